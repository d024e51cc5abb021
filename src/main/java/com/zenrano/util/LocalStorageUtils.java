/*
 * Stores lists of Story objects as JSON files in the app's internal files directory, one file per
 * tag or category name, plus one file holding a Categories object. A single eagerly built instance
 * holds the Gson setup, the list type, the directory and four built-in category names, and the
 * public static methods hand their work to it. getAllStories reads the built-in names and then the
 * names from the categories file, and joins each name's stories into one list. getStory searches
 * that joined list. Reads give an empty list, or null for categories, when a file cannot be
 * opened, and writes report failure by returning false.
 */
package com.zenrano.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.zenrano.api.model.response.Categories;
import com.zenrano.api.model.response.Category;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.model.Item;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocalStorageUtils {

    /**
     * SDUtil also uses this name for its cached list of category names.
     */
    public static final String CATEGORY_FILENAME = "categories";

    /**
     * Built eagerly when the class is first used. The constructor calls
     * ZenranoApplication.getInstance(), so that must be usable by then.
     */
    private static LocalStorageUtils instance = new LocalStorageUtils();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Keeps the generic List<Story> type, so Gson builds Story elements on read rather than
     * generic maps.
     */
    private final Type storyListTypeToken = new TypeToken<List<Story>>(){}.getType();

    /**
     * Every story file and the categories file are resolved against this directory.
     */
    private final File filesDir;

    /**
     * Filled in a fixed order in the constructor, and getAllStories reads these names in that
     * order before any stored ones.
     */
    private final List<String> localCategories = new ArrayList<>();

    private LocalStorageUtils() {
        localCategories.add(Item.TOP_STORIES);
        localCategories.add(Item.HEADLINES);
        localCategories.add(Item.TRENDING);
        localCategories.add(Item.MY_QUEUE);

        filesDir = ZenranoApplication.getInstance().getApplicationContext().getFilesDir();
    }

    private boolean validTag(String tag) {
        return tag != null && tag.length() > 0;
    }

    /**
     * An empty list counts as invalid, so putStories returns false and leaves any existing file
     * for that tag as it was.
     */
    private boolean validStoryList(List<Story> stories) {
        return stories != null && stories.size() > 0;
    }

    private boolean putStories(String tag, List<Story> stories) {
        // Verify the input is valid.
        if (!validTag(tag) || !validStoryList(stories)) {
            return false;
        }

        // Write the Stories to local storage.
        return writeStoriesToFile(tag, stories);
    }

    /**
     * Appends by reading the stored list, or an empty one if there is no file, then rewriting the
     * whole file with the new story at the end.
     */
    private boolean putStory(String tag, Story story) {
        if (!validTag(tag) || !validStory(story)) {
            return false;
        }

        List<Story> storedStories = LocalStorageUtils.getStories(tag);
        List<Story> stories = new ArrayList<>(storedStories);
        stories.add(story);

        return writeStoriesToFile(tag, stories);
    }

    /**
     * FileWriter truncates any existing file, so the written list fully replaces what was stored
     * under that name.
     */
    private boolean writeStoriesToFile(String fileName, List<Story> stories) {
        boolean wroteSuccessfully = true;

        try {
            // A tag such as "world/europe" becomes the single file "world_europe" in filesDir
            // rather than a path into a subdirectory.
            fileName = fileNameWithoutSlash(fileName);
            JsonWriter fileWriter = gson.newJsonWriter(
                    new FileWriter(new File(filesDir, fileName)));
            gson.toJson(stories, storyListTypeToken, fileWriter);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            wroteSuccessfully = false;
        }

        return wroteSuccessfully;
    }

    /**
     * A missing file raises FileNotFoundException, which is caught, so the caller gets an empty
     * list. A file holding null or [] also gives an empty list, and the result is always a new
     * mutable list.
     */
    private List<Story> readStoriesFromFile(String fileName) {
        List<Story> stories = new ArrayList<>();

        try {
            // Uses the same name mapping as writeStoriesToFile, so a read finds what a write with
            // the same tag stored.
            fileName = fileNameWithoutSlash(fileName);
            File file = new File(filesDir, fileName);
            JsonReader jsonReader = gson.newJsonReader(new FileReader(file));
            List<Story> readStories = gson.fromJson(jsonReader, storyListTypeToken);
            if (readStories != null && !readStories.isEmpty()) {
                stories.addAll(readStories);
            }
            jsonReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stories;
    }

    /**
     * Appends "\n" after every line, so the result always ends with a newline, and "\r\n" line
     * endings come back as "\n".
     */
    private String stringFromFile(File file) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
        StringBuilder contentBuilder = new StringBuilder();
        String line = bufferedReader.readLine();
        while (line != null) {
            contentBuilder.append(line);
            contentBuilder.append("\n");
            line = bufferedReader.readLine();
        }
        bufferedReader.close();
        return contentBuilder.toString();
    }

    /**
     * Only the platform separator is replaced, so "a/b" becomes "a_b" on Android.
     */
    private static String fileNameWithoutSlash(String fileName) {
        return fileName.replace(File.separatorChar, '_');
    }

    /**
     * Overwrites the categories file with the whole Categories object.
     */
    private boolean writeCategoriesToFile(Categories categories) {
        boolean wroteSuccessfully = true;

        try {
            FileWriter fileWriter = new FileWriter(
                    new File(filesDir, CATEGORY_FILENAME));
            gson.toJson(categories, fileWriter);
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            wroteSuccessfully = false;
        }

        return wroteSuccessfully;
    }

    /**
     * Returns null when no categories file exists yet or it cannot be read, so callers must handle
     * null, as getAllStories does.
     */
    private Categories readCategoriesFromFile() {
        Categories categories = null;

        try {
            FileReader fileReader = new FileReader(new File(filesDir, CATEGORY_FILENAME));
            categories = gson.fromJson(fileReader, Categories.class);
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return categories;
    }

    private static List<String> localCategories() {
        return instance.localCategories;
    }

    /**
     * The write result is dropped, so a failure shows only as a printed stack trace.
     */
    public static void putCategories(Categories categories) {
        instance.writeCategoriesToFile(categories);
    }

    public static List<Story> getAllStories() {
        // Get all of the category names.
        List<String> categoryNames = new ArrayList<>();
        categoryNames.addAll(instance.localCategories);
        // Names from the categories file are added after the local ones. A name in both lists is
        // read twice, and its stories appear twice. Before any categories were stored there are
        // none to add.
        Categories categories = instance.readCategoriesFromFile();
        for (Category category : categories != null ? categories : new Categories()) {
            categoryNames.add(category.getName());
        }

        // For each category name, concatenate that category's Stories into one list.
        List<Story> stories = new ArrayList<>();
        for (String categoryName : categoryNames) {
            // Each name's file is read on its own, and a name with no file adds nothing.
            stories.addAll(instance.readStoriesFromFile(categoryName));
        }

        return stories;
    }

    /**
     * Reads every category file on each call and returns the first match in getAllStories order,
     * or null when no story has the id.
     */
    public static Story getStory(int id) {
        Story story = null;

        for (Story storyIter : getAllStories()) {
            if (id == storyIter.getId()) {
                story = storyIter;
                break;
            }
        }

        return story;
    }

    public static List<Story> getStories(String tag) {
        return instance.readStoriesFromFile(tag);
    }

    /**
     * Unlike putStories, there is no validation here, so an empty list is written as an empty JSON
     * array.
     */
    public static void setStoriesForCategory(String categoryName, List<Story> stories) {
        instance.writeStoriesToFile(categoryName, stories);
    }

    /**
     * Only null is rejected, so a Story with empty fields is still stored.
     */
    private boolean validStory(Story story) {
        return story != null;
    }
}
