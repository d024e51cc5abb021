/*
 * Gson model of a writer with one exposed field, its name; serializable with a fixed
 * serialVersionUID.
 */
package com.zenrano.api.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Writer implements Serializable
{
    private static final long serialVersionUID = 1L;

    @Expose
    private String name;

    public String getName()
    {
        return name;
    }
}
