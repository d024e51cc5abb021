/*
 * Loads a regular and a bold typeface from the app assets once, then applies them across a view
 * tree. assignTypeface walks ViewGroups recursively and passes each leaf to setTypeface.
 * setTypeface keeps the existing weight: a TextView that is currently bold gets the bold face, and
 * every other TextView gets the regular face. The instance is meant to be created once and reused,
 * since each construction reads both font files again.
 */
package com.zenrano.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrano.application.ZenranoApplication;

/**
 * The goal of this class is to make sure that all text on the screen is styled with the fonts being used.
 */
public final class TypefaceAssigner {

    public final Typeface DEFAULT;
    public final Typeface DEFAULT_BOLD;

    public TypefaceAssigner(AssetManager assets) {
        DEFAULT = Typeface.createFromAsset(assets, ZenranoApplication.ZENRANO_MAIN_FONT);
        // The bold face comes from a fixed asset name; the regular face uses the application-wide
        // main font constant.
        DEFAULT_BOLD = Typeface.createFromAsset(assets, "avenir_heavy.ttf");
    }

    public void assignTypeface(View rootView) {
        // Only the children of a ViewGroup are styled; the group itself is never passed to
        // setTypeface.
        if (rootView instanceof ViewGroup) {
            for (int position = 0; position < ((ViewGroup) rootView).getChildCount(); position++) {
                View child = ((ViewGroup) rootView).getChildAt(position);
                // Continue recursion
                if (child instanceof ViewGroup) {
                    assignTypeface(child);
                } else {
                    setTypeface(child);
                }
            }
        } else {
            setTypeface(rootView);
        }
    }

    private void setTypeface(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            Typeface originalTypeface = tv.getTypeface();
            // A null typeface counts as regular, so such a view gets DEFAULT.
            if (originalTypeface != null && originalTypeface.isBold()) {
                tv.setTypeface(DEFAULT_BOLD);
            } else {
                tv.setTypeface(DEFAULT);
            }
        } else if (view instanceof Button) {
            Button button = (Button) view;
            button.setTypeface(DEFAULT);
        }
    }
}
