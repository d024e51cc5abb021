/*
 * A settings row that works like the plain toggle row but also passes each change of its checkbox
 * to PushNotificationManager, keyed by the setting's tag. Its parent's build fills the title,
 * subtitle and icon and then calls setToggle, which this class replaces.
 */
package com.zenrano.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.zenrano.R;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.settings.BaseSettingItem;
import com.zenrano.util.PushNotificationManager;

public class NotificationsSettingsItemView extends ToggleSettingsItemView {
	public NotificationsSettingsItemView(Context context) {
		super(context);
	}

	public NotificationsSettingsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotificationsSettingsItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public BaseSettingItem.ViewType getViewType() {
		return BaseSettingItem.ViewType.NOTIFICATIONS_TOGGLE;
	}

	/**
	 * Same as the parent's setToggle, plus the push notification call and a font set on the title.
	 * Checking or unchecking first stores the value on the setting and then passes the setting's
	 * tag and the new state to PushNotificationManager.
	 */
	@Override
	public void setToggle() {
        final boolean enabled = mSetting.isEnabled();
		mViewHolder.toggle.setChecked(mSetting.getSettingsValue());
        mViewHolder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSetting.setSettingsValue(isChecked);
                PushNotificationManager.setNotificationsEnabled(mSetting.getTag(), isChecked);
            }
        });
        // Only a setting enabled when the row was built makes a row tap flip the checkbox; the
        // flip then runs the listener above.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled) {
					mViewHolder.toggle.toggle();
                }
            }
        });
        mViewHolder.toggle.setEnabled(enabled);
        if (!enabled) {
            mViewHolder.title.setTextColor(getResources().getColor(R.color.disabled_toggle_text));
        } else {
            mViewHolder.title.setTextColor(getResources().getColor(R.color.black));
        }
        // The title's font is loaded from assets again on every build of the row, even though the
        // parent's initView already set it once.
        Typeface face = Typeface.createFromAsset(getResources().getAssets(), ZenranoApplication.ZENRANO_MAIN_FONT);
        mViewHolder.title.setTypeface(face);
	}
}
