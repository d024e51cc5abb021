/*
 * Declares one void, parameterless query for a story's writers; calling it does nothing.
 */
package com.zenrano.api.database;

public class WriterDao {

    public void writersForStory(){
    }

}
