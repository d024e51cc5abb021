/*
 * Settings row with a title, an optional subtitle, an icon id and a tag. Its switch state is kept
 * in preferences, not in the object. getSettingsValue and setSettingsValue pick the preference by
 * the Setting constant: AUTOPLAY uses the single autoplay key, and NOTIFICATIONS uses the key for
 * this row's tag.
 */
package com.zenrano.settings;

public class ToggleSettingItem extends BaseSettingItem {

	public enum Setting {
		AUTOPLAY,
		NOTIFICATIONS
	}

	private Integer mIconResId;
	private String mTitle;
	private String mSubTitle;
	private String mTag;

	private Setting mSetting;

	/**
	 * Leaves the subtitle and tag null; the AUTOPLAY branch never reads the tag.
	 */
	public ToggleSettingItem(String title, Integer iconId, Setting setting) {
		super();
		mTitle = title;
		mIconResId = iconId;
		mSetting = setting;
	}

	public ToggleSettingItem(String title, String subTitle, Integer iconId, Setting setting, String tag) {
		super();
		mTitle = title;
		mSubTitle = subTitle;
		mIconResId = iconId;
		mSetting = setting;
		mTag = tag;
	}

	@Override
	public ViewType getViewType() {
		return ViewType.TOGGLE;
	}

	public boolean getSettingsValue() {
		// Each call reads the current preference. A null mSetting makes this switch throw
		// NullPointerException.
		switch (mSetting) {
			case AUTOPLAY:
				return PreferencesManager.getInstance().getAutoplay();
			case NOTIFICATIONS:
				return PreferencesManager.getInstance().getNotificationsEnabled(mTag);
			default:
				return false;
		}
	}

	/**
	 * Writes through to preferences at once with apply(); any other constant falls through and
	 * writes nothing.
	 */
	public void setSettingsValue(boolean newValue) {
		switch(mSetting) {
			case AUTOPLAY:
				PreferencesManager.getInstance().setAutoplay(newValue);
				break;
			case NOTIFICATIONS:
				PreferencesManager.getInstance().setNotificationsEnabled(mTag, newValue);
				break;
		}
	}

	public Integer getIconResId() {
		return mIconResId;
	}

	public void setIconResId(Integer mIconResource) {
		this.mIconResId = mIconResource;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getSubTitle() {
		return mSubTitle;
	}

	public void setSubTitle(String mSubTitle) {
		this.mSubTitle = mSubTitle;
	}

	public Setting getSetting() {
		return mSetting;
	}

	public void setSetting(Setting mSetting) {
		this.mSetting = mSetting;
	}

	public String getTag() {
		return mTag;
	}

	public void setTag(String tag) {
		mTag = tag;
	}

	public boolean isEnabled() {
		return true;
	}
}
