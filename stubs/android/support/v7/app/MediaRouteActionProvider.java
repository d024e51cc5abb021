/*
 * Stand-in for the support library's MediaRouteActionProvider (mediarouter-v7 is not served): a
 * "Cast" button in the action bar that connects to the receiver route matching its selector, or
 * disconnects (back to the default route) when a receiver is selected.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.Button;

public class MediaRouteActionProvider extends ActionProvider {
    private final MediaRouter mRouter;
    private MediaRouteSelector mSelector;
    private Button mButton;

    public MediaRouteActionProvider(Context context) {
        super(context);
        mRouter = MediaRouter.getInstance(context);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        mSelector = selector;
    }

    @Override
    public View onCreateActionView() {
        mButton = new Button(getContext());
        mButton.setText("Cast");
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPerformDefaultAction();
            }
        });
        return mButton;
    }

    @Override
    public boolean onPerformDefaultAction() {
        if (!mRouter.getSelectedRoute().isDefault()) {
            mRouter.selectRoute(mRouter.getDefaultRoute());
            return true;
        }
        for (MediaRouter.RouteInfo route : mRouter.getRoutes()) {
            if (route.matchesSelector(mSelector)) {
                mRouter.selectRoute(route);
                return true;
            }
        }
        return false;
    }
}
