/*
 * Declares a public class with no members beyond Java's implicit default constructor.
 */
package com.zenrano.api.database;

public class StoryEntityDatabase {
}
