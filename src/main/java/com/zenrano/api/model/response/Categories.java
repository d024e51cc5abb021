/*
 * A linked list of Category objects under its own type name.
 */
package com.zenrano.api.model.response;

import java.util.LinkedList;

public class Categories extends LinkedList<Category>
{

}
