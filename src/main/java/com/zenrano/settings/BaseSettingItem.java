/*
 * Abstract base for settings rows; each subclass reports one ViewType constant for display.
 */
package com.zenrano.settings;

public abstract class BaseSettingItem {

	public enum ViewType {
		HEADER,
		TOGGLE,
		NOTIFICATIONS_TOGGLE,
		TEXT,
		SPACE,
		DIVIDER
	}

	protected BaseSettingItem() {
	}

	public abstract ViewType getViewType();
}
