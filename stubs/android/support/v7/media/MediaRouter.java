/*
 * Stand-in for the support library's MediaRouter (mediarouter-v7 is not served, and a receiver is
 * a device): two routes, this device's own (the default) and one Cast receiver, whose extras name
 * its CastDevice. Selecting a route tells the callbacks whose selector it matches, as the library
 * does: onRouteUnselected for the route left, onRouteSelected for the new one.
 */
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;

    private static final String CAST_CATEGORY = "com.google.android.gms.cast.CATEGORY_CAST";
    private static MediaRouter sInstance;

    private final RouteInfo mDefaultRoute;
    private final RouteInfo mReceiverRoute;
    private final Map<Callback, MediaRouteSelector> mCallbacks = new LinkedHashMap<>();
    private RouteInfo mSelectedRoute;

    private MediaRouter() {
        mDefaultRoute = new RouteInfo(this, null, new Bundle());
        Bundle extras = new Bundle();
        new CastDevice("receiver-1", "Living Room TV").putInBundle(extras);
        mReceiverRoute = new RouteInfo(this, CAST_CATEGORY, extras);
        mSelectedRoute = mDefaultRoute;
    }

    /**
     * The context is ignored here. The library's getInstance throws on a null context and must be
     * called on the main thread.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaRouter();
        }
        return sInstance;
    }

    /**
     * Always the same two routes, default first, whereas the library lists the routes its
     * providers have discovered.
     */
    public List<RouteInfo> getRoutes() {
        List<RouteInfo> routes = new ArrayList<>();
        routes.add(mDefaultRoute);
        routes.add(mReceiverRoute);
        return routes;
    }

    public RouteInfo getDefaultRoute() {
        return mDefaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return mSelectedRoute;
    }

    /**
     * The flags are ignored, so discovery flags change nothing here. The library also rejects a
     * null selector or callback, which this stub stores.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        mCallbacks.put(callback, selector);
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * A null route is not rejected here, while the library throws IllegalArgumentException for it.
     */
    public void selectRoute(RouteInfo route) {
        if (route == mSelectedRoute) {
            return;
        }
        RouteInfo previous = mSelectedRoute;
        mSelectedRoute = route;
        for (Map.Entry<Callback, MediaRouteSelector> entry : new ArrayList<>(mCallbacks.entrySet())) {
            if (previous.matchesSelector(entry.getValue())) {
                entry.getKey().onRouteUnselected(this, previous);
            }
            if (route.matchesSelector(entry.getValue())) {
                entry.getKey().onRouteSelected(this, route);
            }
        }
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    public static class RouteInfo {
        private final MediaRouter mRouter;
        private final String mControlCategory;
        private final Bundle mExtras;

        RouteInfo(MediaRouter router, String controlCategory, Bundle extras) {
            mRouter = router;
            mControlCategory = controlCategory;
            mExtras = extras;
        }

        public Bundle getExtras() {
            return mExtras;
        }

        public boolean isDefault() {
            return this == mRouter.mDefaultRoute;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            if (mControlCategory == null || selector == null) {
                return false;
            }
            for (String category : selector.getControlCategories()) {
                if (category.equals(mControlCategory) || category.startsWith(mControlCategory + "/")) {
                    return true;
                }
            }
            return false;
        }
    }
}
