/*
 * A settings row that shows only a title. build stores the setting, reuses or creates a ViewHolder
 * kept in the view's tag, then writes the setting's title into it.
 */
package com.zenrano.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrano.R;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.settings.BaseSettingItem;
import com.zenrano.settings.TextSettingItem;

public class TextSettingsItemView extends BaseSettingsItemView {
	/**
	 * Holds the item from the latest build call; the cast there throws ClassCastException if
	 * another item type is passed.
	 */
	private TextSettingItem mSetting;
	private ViewHolder mViewHolder;
	public TextSettingsItemView(Context context) {
		super(context);
	}

	public TextSettingsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextSettingsItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public BaseSettingItem.ViewType getViewType() {
		return BaseSettingItem.ViewType.TEXT;
	}

	/**
	 * The holder lives in the view's tag, so a reused row skips the findViewById lookup and font
	 * loading. Only the first build of a given view does that work.
	 */
	private void initView() {
    	mViewHolder = (ViewHolder) getTag();
    	if (mViewHolder == null) {
    		mViewHolder = new ViewHolder();
	        mViewHolder.title = ((TextView) findViewById(R.id.title));
	        Typeface typeFace = Typeface.createFromAsset(getResources().getAssets(),
	        		ZenranoApplication.ZENRANO_MAIN_FONT);
	        mViewHolder.title.setTypeface(typeFace);
	        setTag(mViewHolder);
    	}
	}

	@Override
	public void build(BaseSettingItem setting) {
		mSetting = (TextSettingItem) setting;
		initView();
	    mViewHolder.title.setText(mSetting.getTitle());
	}

	/**
	 * Caches the title view that initView looks up, so later builds need no lookup.
	 */
	public class ViewHolder {
		public TextView title;
	}
}
