/*
 * Chooses one shared ad pod factory by flavor when the class loads, and getFactory hands that same
 * instance to every caller.
 */
package com.zenrano.api.model.video;

import com.zenrano.api.model.Flavors;

public class AdPodFactory {
    private static AdPodFactory instance = new AdPodFactory();

    private IAdPodFactory factory;

    public AdPodFactory() {
        factory = (Flavors.isFireTV()) ? new FireTVAdPodFactory() : new AndroidTVAdPodFactory();
    }

    public static IAdPodFactory getFactory() {
        return instance.factory;
    }
}
