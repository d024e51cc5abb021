/*
 * Settings row with no data, reporting the DIVIDER view type.
 */
package com.zenrano.settings;

public class DividerSettingItem extends BaseSettingItem {

	@Override
	public ViewType getViewType() {
		return ViewType.DIVIDER;
	}
}
