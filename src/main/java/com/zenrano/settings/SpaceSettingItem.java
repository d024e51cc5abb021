/*
 * Settings row with no data, reporting the SPACE view type.
 */
package com.zenrano.settings;

public class SpaceSettingItem extends BaseSettingItem {

	@Override
	public ViewType getViewType() {
		return ViewType.SPACE;
	}
}
