/*
 * Declares four void, parameterless story operations; calling any of them does nothing.
 */
package com.zenrano.api.database;

public class StoryDao {

    public void insert(){
    }

    public void update(){
    }

    public void storiesForCategory(){
    }

    public void delete(){
    }


}
