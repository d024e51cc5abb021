/*
 * Serves as the common base for the rows of a settings list: createItem picks a row layout from
 * the setting's view type and inflates it, each concrete row fills itself in through build, and
 * each row reports its own type through getViewType. Callers are expected to inflate through
 * createItem and then call build with the same setting.
 */
package com.zenrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenrano.R;
import com.zenrano.settings.BaseSettingItem;

public abstract class BaseSettingsItemView extends RelativeLayout {

    public BaseSettingsItemView(Context context) {
        super(context);
    }

    public BaseSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSettingsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each layout's root must be the matching subclass, or the cast throws ClassCastException.
     * Passing parent with attachToRoot false lets the inflater use the parent's layout params
     * without adding the row to it. A view type missing from the switch returns null.
     */
    public static BaseSettingsItemView createItem(LayoutInflater inflater, ViewGroup parent, BaseSettingItem setting) {
        switch (setting.getViewType()) {
            case HEADER:
                return (HeaderSettingsItemView)inflater.inflate(R.layout.listitem_zenrano_settings_header,
                        parent, false);

            case TOGGLE:
                return (ToggleSettingsItemView)inflater.inflate(R.layout.listitem_zenrano_settings_toggle, parent, false);

            case SPACE:
                return (SpaceSettingsItemView)inflater.inflate(R.layout.listitem_zenrano_settings_space, parent, false);

            case TEXT:
                return (TextSettingsItemView)inflater.inflate(R.layout.listitem_zenrano_settings_text, parent, false);

            case DIVIDER:
                return (DividerSettingsItemView)inflater.inflate(R.layout.listitem_zenrano_settings_divider,
                        parent, false);

            case NOTIFICATIONS_TOGGLE:
                return (NotificationsSettingsItemView)inflater.inflate(R.layout.listitem_zenrano_settings_notifications,
                        parent, false);
        }

        return null;
    }

    public abstract void build(BaseSettingItem setting);

    public abstract BaseSettingItem.ViewType getViewType();
}
