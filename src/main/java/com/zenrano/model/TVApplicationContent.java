/*
 * Immutable holder for the TV app's loaded state: app configuration, public IP, advertising id and
 * a map of story lists keyed by string. Fields are final and set once in the constructor; each
 * getter returns the object that was passed in.
 */
package com.zenrano.model;

import com.zenrano.api.model.response.Story;

import java.util.List;
import java.util.Map;

public class TVApplicationContent
{

    private final AppConfiguration appConfiguration;
    private final PublicIP ip;
    private final AdvertisingId advertisingId;
    private final Map<String, List<Story>> stories;

    public TVApplicationContent(final AppConfiguration appConfiguration, final PublicIP ip, final AdvertisingId advertisingId, final Map<String, List<Story>> stories)
    {
        this.appConfiguration = appConfiguration;
        this.ip = ip;
        this.advertisingId = advertisingId;
        this.stories = stories;
    }

    public AppConfiguration getAppConfiguration()
    {
        return appConfiguration;
    }

    public AdvertisingId getAdvertisingId()
    {
        return advertisingId;
    }

    public Map<String, List<Story>> getStories()
    {
        return stories;
    }

    public PublicIP getIp()
    {
        return ip;
    }
}
