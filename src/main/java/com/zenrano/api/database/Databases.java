package com.zenrano.api.database;

/**
 * Table name constants, so every query names the same tables with the same spelling.
 */
public class Databases {

    /*
    Defines every table name for database actions.
    */
    public static final String STORIES = "stories";
    public static final String CATEGORIES = "categories";
    public static final String SOURCES = "sources";
    public static final String WRITERS = "writers";


    /*
    Defines every table name for join for database actions.
     */
    public static final String STORY_CATEGORIES = "story_categories";
    public static final String STORY_SOURCES = "story_sources";
    public static final String STORY_WRITERS = "story_writers";

}
