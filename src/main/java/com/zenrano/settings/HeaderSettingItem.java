/*
 * Settings row holding one mutable title string, which may be null, reported as the HEADER view
 * type.
 */
package com.zenrano.settings;

public class HeaderSettingItem extends BaseSettingItem {

	private String mTitle;

	public HeaderSettingItem(String title) {
		super();
		mTitle = title;
	}

	@Override
	public ViewType getViewType() {
		return ViewType.HEADER;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
}
