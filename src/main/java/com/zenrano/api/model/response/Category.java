package com.zenrano.api.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A story category: the name shown and used as the story list's key, and the tag used in the
 * API path and as the push tag.
 */
public class Category implements Serializable
{
    private static final long serialVersionUID = 1L;

    @Expose
    private String name;
    @Expose
    private String tag;

    public String getName()
    {
        return name;
    }

    public String getTag()
    {
        return tag;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Category))
        {
            return false;
        }
        Category other = (Category) o;
        return (tag == null ? other.tag == null : tag.equals(other.tag))
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode()
    {
        return tag == null ? 0 : tag.hashCode();
    }
}
