/*
 * Shows one story on a details pager page. On phones it shows date, title and author; on every
 * device it shows the body text and the source list as HTML with tappable links. build must store
 * the story before onActivityCreated, because onActivityCreated fills the views from mStory after
 * onViewCreated has found them. Each link in the HTML is swapped for a span that logs a "View
 * Source" analytics event and then opens the URL in another activity with an ACTION_VIEW intent.
 */
package com.zenrano.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrano.R;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.util.AnalyticsHelper;
import com.zenrano.util.DateUtils;
import com.zenrano.util.TabletUtils;

import java.util.HashMap;

public class DeviceStoryDetailsPagerFragment extends BaseStoryDetailsPagerFragment {

    /**
     * Set only by build, which ignores null, so once set it stays non-null. Read by
     * onActivityCreated and by link taps for analytics dimensions.
     */
    private Story mStory;

    private TextView mStoryDate;
    private TextView mStoryTitle;
    private TextView mStoryAuthor;
    private TextView mStorySources;
    private TextView mStoryDetailsView;

    /**
     * The last text given to setStoryDetailsText, with the placeholder already substituted for
     * empty text; it is stored even before the view exists.
     */
    private String mStoryDetails;

    private ScrollView mScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_fragment_story_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One typeface is loaded from the app assets each time the view is created and shared by
        // every text view here.
        final Typeface regularTypeface = Typeface.createFromAsset(getResources().getAssets(), ZenranoApplication.ZENRANO_MAIN_FONT);


        // Date, title, author and scroll view are looked up only on phones and stay null on
        // tablets, which is why onActivityCreated calls setStoryMetadata only off tablets.
        if (!TabletUtils.isTablet()) {
            mStoryDate = (TextView) view.findViewById(R.id.story_date);
            mStoryTitle = (TextView) view.findViewById(R.id.story_title);
            mStoryAuthor = (TextView) view.findViewById(R.id.story_author);
            mScrollView = (ScrollView) view.findViewById(R.id.story_details_scroll_view);

            mStoryDate.setTypeface(regularTypeface);
            mStoryAuthor.setTypeface(regularTypeface);
            mStoryTitle.setTypeface(regularTypeface);
        }
        mStorySources = (TextView) view.findViewById(R.id.story_sources);
        mStoryDetailsView = (TextView) view.findViewById(R.id.story_details);
        // LinkMovementMethod lets the clickable spans set by setTextViewHTML receive taps.
        mStoryDetailsView.setMovementMethod(LinkMovementMethod.getInstance());
        mStorySources.setMovementMethod(LinkMovementMethod.getInstance());

        mStorySources.setTypeface(regularTypeface);
        mStoryDetailsView.setTypeface(regularTypeface);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views exist by now. Each setter skips a null story, so nothing is filled unless build
        // ran first.
        if (!TabletUtils.isTablet()) {
            setStoryMetadata(mStory);
        }
        setStoryDetails(mStory);
        setStorySources(mStory);
    }

    public void setStoryDetails(final Story story) {
        if (story != null) {
            setStoryDetailsText(story.getText());
        }
    }

    /**
     * Null or empty text becomes the "no text" string resource. The view is updated only if
     * onViewCreated has already found it.
     */
    public void setStoryDetailsText(String storyDetailsText) {
        if (TextUtils.isEmpty(storyDetailsText)) {
            storyDetailsText = getString(R.string.story_details_no_text);
        }

        mStoryDetails = storyDetailsText;
        if (mStoryDetailsView != null) {
            setTextViewHTML(mStoryDetailsView, storyDetailsText);
        }
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same start, end and flags. On tap it
     * builds dimensions 1 to 4 from the story id, first category name, first writer name and
     * "Manual". Any exception while building them, such as an empty list or no story, makes the
     * whole map null, but the event is still logged before the URL opens.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                String url = span.getURL();
                HashMap<Integer, String> customDimens = null;
                try {
                    customDimens = new HashMap<>();
                    customDimens.put(1, Integer.toString(mStory.getId()));
                    customDimens.put(2, mStory.getCategories().get(0).getName());
                    customDimens.put(3, mStory.getWriters().get(0).getName());
                    customDimens.put(4, "Manual");
                } catch (Exception e) {
                    customDimens = null;
                }
                AnalyticsHelper.logEvent("interaction", "View Source", url, customDimens);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        };
        // Start, end and flags were read before the old span is removed; once removed,
        // getSpanStart would no longer find it.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Html.fromHtml parses the markup, and a SpannableStringBuilder copy lets spans be swapped.
     * Every URLSpan across the full length is replaced before the text is set.
     */
    protected void setTextViewHTML(TextView text, String html){
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setStoryMetadata(final Story story) {
        if (story != null) {
            // Uses the phone-only views, so callers must run it only where onViewCreated found
            // them.
            mStoryDate.setText(DateUtils.formatUnixTimeStamp(story.getDate(), DateUtils.MONTH_TEXT_DAY_FORMAT));
            mStoryTitle.setText(story.getTitle());
            mStoryAuthor.setText(story.getFormattedWriters());
        }
    }

    public void setStorySources(final Story story) {
        if (story != null) {
            String storySources = story.getFormattedSources();
            // An empty formatted source string shows the "no sources" resource; a null story
            // leaves the view as it was.
            if (!TextUtils.isEmpty(storySources)) {
                setTextViewHTML(mStorySources, storySources);
            } else {
                mStorySources.setText(getString(R.string.story_details_no_sources));
            }
        }
    }

    /**
     * A null story is ignored, so an earlier story is kept.
     */
    public void build(Story story) {
        if (story != null) {
            mStory = story;
        }
    }

    /**
     * Jumps to the top of the scroll view, which is found only on phones.
     */
    public void scrollUp() {
        mScrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
