/*
 * Toggle row always bound to the NOTIFICATIONS setting, so its switch reads and writes the
 * preference key for its tag; it reports NOTIFICATIONS_TOGGLE instead of TOGGLE.
 */
package com.zenrano.settings;

public class NotificationsSettingItem extends ToggleSettingItem {

	public NotificationsSettingItem(String title, Integer iconId, String tag) {
		super(title, null, iconId, Setting.NOTIFICATIONS, tag);
	}

	public NotificationsSettingItem(String title, String subtitle, Integer iconId, String tag) {
		super(title, subtitle, iconId, Setting.NOTIFICATIONS, tag);
	}

	public NotificationsSettingItem(String title, String tag) {
		super(title, null, null, Setting.NOTIFICATIONS, tag);
	}

	@Override
	public ViewType getViewType() {
		return ViewType.NOTIFICATIONS_TOGGLE;
	}
}
