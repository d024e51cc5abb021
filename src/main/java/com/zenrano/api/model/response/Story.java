package com.zenrano.api.model.response;

import com.google.gson.annotations.Expose;
import com.zenrano.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Story implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Returned by getId when no id was set.
     */
    public static final int NO_STORY_ID = -1;

    @Expose
    private Long date;
    @Expose
    private String embedCode;
    @Expose
    private String streamURL;
    @Expose
    private String image;
    @Expose
    private String image_x;
    @Expose
    private String image_z;
    @Expose
    private String imageCredit;
    @Expose
    private String length;
    @Expose
    private String summary;
    @Expose
    private String videoURL;
    @Expose
    private String title;
    @Expose
    private Integer id;
    @Expose
    private String text;

    /**
     * Lists start empty; the formatted getters still handle null, since the setters accept it.
     */
    @Expose
    private List<Source> sources = new ArrayList<>();

    @Expose
    private List<Category> categories = new ArrayList<>();

    @Expose
    private List<Writer> writers = new ArrayList<>();


    /**
     *
     * @return
     * The id
     */
    public Integer getId()
    {
        // A null id comes back as NO_STORY_ID instead of null.
        return (this.id == null) ? NO_STORY_ID : this.id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(Integer id)
    {
        this.id = id;
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     *
     * @return
     * The date
     */
    public Long getDate()
    {
        // A null date comes back as 0.
        return (this.date == null) ? 0 : this.date;
    }

    /**
     *
     * @param date
     * The date
     */
    public void setDate(Long date)
    {
        this.date = date;
    }

    /**
     *
     * @return
     * The length
     */
    public String getLength()
    {
        return length;
    }

    /**
     *
     * @param length
     * The length
     */
    public void setLength(String length)
    {
        this.length = length;
    }

    /**
     *
     * @return
     * The image
     */
    public String getImage()
    {
        return image;
    }

    /**
     *
     * @param image
     * The image
     */
    public void setImage(String image)
    {
        this.image = image;
    }

    /**
     *
     * @return
     * The imageX
     */
    public String getImageX()
    {
        return image_x;
    }

    /**
     *
     * @param imageX
     * The image_x
     */
    public void setImageX(String imageX)
    {
        this.image_x = imageX;
    }

    /**
     *
     * @return
     * The imageZ
     */
    public String getImageZ()
    {
        return image_z;
    }

    /**
     *
     * @param imageZ
     * The image_z
     */
    public void setImageZ(String imageZ)
    {
        this.image_z = imageZ;
    }

    /**
     *
     * @return
     * The summary
     */
    public String getSummary()
    {
        return summary;
    }

    /**
     *
     * @param summary
     * The summary
     */
    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    /**
     *
     * @return
     * The text
     */
    public String getText()
    {
        return text;
    }

    /**
     *
     * @param text
     * The text
     */
    public void setText(String text)
    {
        this.text = text;
    }

    /**
     *
     * @return
     * The sources
     */
    public List<Source> getSources()
    {
        return sources;
    }

    /**
     *
     * @param sources
     * The sources
     */
    public void setSources(List<Source> sources)
    {
        this.sources = sources;
    }

    /**
     *
     * @return
     * The categories
     */
    public List<Category> getCategories()
    {
        return categories;
    }

    /**
     *
     * @param categories
     * The categories
     */
    public void setCategories(List<Category> categories)
    {
        this.categories = categories;
    }

    /**
     *
     * @return
     * The writers
     */
    public List<Writer> getWriters()
    {
        return writers;
    }

    /**
     *
     * @param writers
     * The writers
     */
    public void setWriters(List<Writer> writers)
    {
        this.writers = writers;
    }

    /**
     * @return The imageCredit
     */
    public String getImageCredit()
    {
        return imageCredit;
    }

    /**
     * @param imageCredit The imageCredit
     */
    public void setImageCredit(String imageCredit)
    {
        this.imageCredit = imageCredit;
    }

    /**
     * @return The embedCode
     */
    public String getEmbedCode()
    {
        return embedCode;
    }

    /**
     * @param embedCode The embedCode
     */
    public void setEmbedCode(String embedCode)
    {
        this.embedCode = embedCode;
    }

    /**
     * @return The videoURL
     */
    public String getVideoURL()
    {
        return videoURL;
    }

    /**
     * @param videoURL The videoURL
     */
    public void setVideoURL(String videoURL)
    {
        this.videoURL = videoURL;
    }



    public String getStreamURL()
    {
        return streamURL;
    }

    /**
     * The parameter follows a '?', so streamURL is expected to carry no query of its own.
     */
    public String getStreamURL(String qualityParameter)
    {
        return getStreamURL() + "?" + qualityParameter;
    }

    /**
     * The ad parameter comes first and is joined to the quality parameter with '&'.
     */
    public String getStreamURL(String adParameter, String qualityParameter)
    {
        return getStreamURL() + "?" + adParameter + "&" + qualityParameter;
    }

    public void setStreamURL(String streamURL)
    {
        this.streamURL = streamURL;
    }

    /**
     * Returns the formatted_title reference if it is
     * not null, otherwise returns an empty string
     */
    public String getFormattedTitle()
    {
        return (title == null) ? "" : title;
    }

    /**
     * Returns the formatted_text reference if it is
     * not null, otherwise returns an empty string
     */
    public String getFormattedText()
    {
        // Stripping writes back to the text field, so later getText calls also return the text
        // without anchor tags. The non-greedy match stops at the first '>', so "<a
        // href=\"x\">Read</a> more" becomes "Read more". Null text gives "".
        if (text != null)
        {
            // Replace the <a href> tag
            text = text.replaceAll("<a href.*?>", "");
            text = text.replaceAll("</a>", "");
            text = text.trim();
        }
        return (text == null) ? "" : text;
    }

    /**
     * Returns the imageCredit reference if it is
     * not null, otherwise returns an empty string
     */
    public String getFormattedImageCredit()
    {
        // Null or empty credit both give "".
        return (imageCredit == null || imageCredit.isEmpty()) ? "" : imageCredit;
    }

    /**
     * Returns the formatted_date reference if it is
     * not null, otherwise returns an empty string
     */
    public String getFormattedDate()
    {
        String formattedUnixTimeStamp = DateUtils.formatUnixTimeStamp(date, DateUtils.MONTH_DAY_FORMAT);
        // Capitalises the first letter and lowercases the rest, e.g. "JAN 5" becomes "Jan 5".
        formattedUnixTimeStamp = formattedUnixTimeStamp.substring(0,1).toUpperCase() + formattedUnixTimeStamp.substring(1).toLowerCase();
        // A null date gives "".
        return (date == null) ? "" : formattedUnixTimeStamp;
    }


    /**
     * Returns the formattedWriters reference if it is
     * not null, otherwise returns an empty string
     */
    public String getFormattedWriters()
    {
        // Joins writer names after "by ", e.g. writers A and B give "by A, B". A null or empty
        // list gives "".
        String concatenatedWriters = "";
        if (writers != null && !writers.isEmpty())
        {
            concatenatedWriters = "by ";
            for (int i = 0; i < writers.size(); i++)
            {
                if (i > 0)
                    concatenatedWriters += ", ";
                concatenatedWriters += writers.get(i).getName();
            }
        }
        return concatenatedWriters;
    }

    /**
     * Returns the formatted_sources reference if it is
     * not null, otherwise returns an empty string
     */
    public String getFormattedSources()
    {
        // Joins source names after "Sources: ", e.g. "Sources: A, B". A null or empty list gives
        // "".
        String concatenatedSources = "";
        if (sources != null && !sources.isEmpty())
        {
            concatenatedSources = "Sources: ";
            for (int i = 0; i < sources.size(); i++)
            {
                if (i > 0)
                    concatenatedSources += ", ";
                concatenatedSources += sources.get(i).getName();
            }
        }
        return concatenatedSources;
    }

}
