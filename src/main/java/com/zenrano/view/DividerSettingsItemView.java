/*
 * A settings row with no content, inflated from the divider layout. build ignores the setting, and
 * only the inflation constructor that takes attributes is provided.
 */
package com.zenrano.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrano.settings.BaseSettingItem;

public class DividerSettingsItemView extends BaseSettingsItemView {

    public DividerSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseSettingItem.ViewType getViewType() {
        return BaseSettingItem.ViewType.DIVIDER;
    }

    @Override
    public void build(BaseSettingItem setting) {
        // Nothing to build here
    }
}
