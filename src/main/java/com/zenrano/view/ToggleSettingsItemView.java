/*
 * A settings row with a title, an optional subtitle, an optional icon and a checkbox tied to a
 * ToggleSettingItem. build casts the item, sets up the cached ViewHolder once per view through the
 * view's tag, and fills the texts. It then calls setIcon and setToggle, which subclasses may
 * replace. Both read mSetting and mViewHolder, so they need a build call first.
 */
package com.zenrano.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrano.R;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.settings.BaseSettingItem;
import com.zenrano.settings.ToggleSettingItem;

public class ToggleSettingsItemView extends BaseSettingsItemView {
	/**
	 * Protected so subclasses can read them in their own setToggle. Both are replaced on every
	 * build.
	 */
	protected ToggleSettingItem mSetting;
	protected ViewHolder mViewHolder;
	public ToggleSettingsItemView(Context context) {
		super(context);
	}

	public ToggleSettingsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToggleSettingsItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public BaseSettingItem.ViewType getViewType() {
		return BaseSettingItem.ViewType.TOGGLE;
	}

	/**
	 * On the first build of this view, finds the title, subtitle, icon and checkbox, sets the font
	 * on both texts, and stores the holder in the tag. Later builds only read it back.
	 */
	private void initView() {
    	mViewHolder = (ViewHolder) getTag();
    	if (mViewHolder == null) {
    		mViewHolder = new ViewHolder();
	        mViewHolder.title = ((TextView) findViewById(R.id.title));
	        mViewHolder.subtitle = (TextView) findViewById(R.id.subtitle);
	        Typeface typeFace = Typeface.createFromAsset(getResources().getAssets(),
	        		ZenranoApplication.ZENRANO_MAIN_FONT);
	        mViewHolder.title.setTypeface(typeFace);
	        mViewHolder.subtitle.setTypeface(typeFace);
			mViewHolder.icon = (ImageView)findViewById(R.id.icon);
			mViewHolder.toggle = (CheckBox)findViewById(R.id.toggle);
	        setTag(mViewHolder);
    	}
	}

	@Override
	public void build(BaseSettingItem setting) {
		mSetting = (ToggleSettingItem) setting;
		initView();
	    mViewHolder.title.setText(mSetting.getTitle());
	    // With no subtitle the view is made GONE, not INVISIBLE, so a reused row takes up no space
	    // for a subtitle left over from an earlier item.
	    if (mSetting.getSubTitle() != null) {
	        mViewHolder.subtitle.setText(mSetting.getSubTitle());
	        mViewHolder.subtitle.setVisibility(View.VISIBLE);
	    } else {
	        if (mViewHolder.subtitle.getVisibility() == View.VISIBLE) {
	            mViewHolder.subtitle.setVisibility(View.GONE);
	        }
	    }
	    setIcon();
	    setToggle();
	}

	/**
	 * A null icon id hides the icon with GONE; any other id is shown, so reused rows never keep a
	 * stale image.
	 */
	public void setIcon() {
		Integer iconResId = mSetting.getIconResId();
		if (iconResId != null) {
			mViewHolder.icon.setImageResource(iconResId);
			mViewHolder.icon.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.icon.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the checkbox to the setting. Tapping it or the row writes the new state back through
	 * setSettingsValue.
	 */
	public void setToggle() {
        final boolean enabled = mSetting.isEnabled();
		// Runs before the new listener is attached, so the listener made here is not called for
		// this initial value.
		mViewHolder.toggle.setChecked(mSetting.getSettingsValue());
        mViewHolder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSetting.setSettingsValue(isChecked);
            }
        });
        // enabled is read once per build, so a later change to the setting's enabled state has no
        // effect until the row is built again.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled) {
					mViewHolder.toggle.toggle();
                }
            }
        });
        // A disabled setting also gets the disabled_toggle_text title color; an enabled one is set
        // back to black, so a reused row doesn't keep the grey.
        mViewHolder.toggle.setEnabled(enabled);
        if (!enabled) {
            mViewHolder.title.setTextColor(getResources().getColor(R.color.disabled_toggle_text));
        } else {
            mViewHolder.title.setTextColor(getResources().getColor(R.color.black));
        }
	}

	/**
	 * Views found once by initView and reused by every later build of the same row.
	 */
	public class ViewHolder {
		public TextView title;
		public TextView subtitle;
		public ImageView icon;
		public CheckBox toggle;
	}
}
