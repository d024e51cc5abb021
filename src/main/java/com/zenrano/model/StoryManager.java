/*
 * Declares the StoryManager type, which has no fields or methods.
 */
package com.zenrano.model;

public class StoryManager {
}
