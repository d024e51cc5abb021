/*
 * Declares one void, parameterless query for a story's sources; calling it does nothing.
 */
package com.zenrano.api.database;

public class SourceDao {

    public void sourcesForStory(){
    }

}
