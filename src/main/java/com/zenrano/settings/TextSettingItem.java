/*
 * Settings row holding one mutable title string, reported as the TEXT view type; it has the same
 * shape as the header row.
 */
package com.zenrano.settings;

public class TextSettingItem extends BaseSettingItem {

	private String mTitle;

	public TextSettingItem(String title) {
		super();
		mTitle = title;
	}

	@Override
	public ViewType getViewType() {
		return ViewType.TEXT;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
}
