/*
 * Stand-in for the support library's MediaRouteSelector (mediarouter-v7 is not served): the
 * control categories a route must offer to be of interest.
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouteSelector {
    private final List<String> mControlCategories;

    private MediaRouteSelector(List<String> controlCategories) {
        mControlCategories = Collections.unmodifiableList(controlCategories);
    }

    public List<String> getControlCategories() {
        return mControlCategories;
    }

    public static final class Builder {
        private final List<String> mControlCategories = new ArrayList<>();

        public Builder addControlCategory(String category) {
            if (!mControlCategories.contains(category)) {
                mControlCategories.add(category);
            }
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<>(mControlCategories));
        }
    }
}
