/*
 * Ad pod with no URL, prefix or sid and an empty, unmodifiable ad list.
 */
package com.zenrano.api.model.video;

import java.util.Collections;

public class EmptyAdPod extends AdPod {

    public EmptyAdPod() {
        super(null, null, null, Collections.<Ad>emptyList());
    }
}
