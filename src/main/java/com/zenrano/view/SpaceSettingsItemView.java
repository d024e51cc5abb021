/*
 * A settings row that shows nothing but the blank space from its layout; it reports the SPACE view
 * type and reads nothing from its setting.
 */
package com.zenrano.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrano.settings.BaseSettingItem;

// For now, this is just white space.
public class SpaceSettingsItemView extends BaseSettingsItemView {
	public SpaceSettingsItemView(Context context) {
		super(context);
	}

	public SpaceSettingsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpaceSettingsItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public BaseSettingItem.ViewType getViewType() {
		return BaseSettingItem.ViewType.SPACE;
	}

	/**
	 * The setting is ignored, so any item, including null, is accepted.
	 */
	@Override
	public void build(BaseSettingItem setting) {
		// Nothing to do
	}
}
