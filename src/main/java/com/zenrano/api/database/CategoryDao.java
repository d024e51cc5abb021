/*
 * Declares two void, parameterless category query methods; calling either one does nothing.
 */
package com.zenrano.api.database;

public class CategoryDao {

    public void getMainCategories(){
    }

    public void categoriesForStory(){
    }

}
