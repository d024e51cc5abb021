/*
 * A settings row that shows a header title. build casts the setting to a header setting, prepares
 * the view holder once and sets the title text.
 */
package com.zenrano.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrano.R;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.settings.BaseSettingItem;
import com.zenrano.settings.HeaderSettingItem;

public class HeaderSettingsItemView extends BaseSettingsItemView {

    private HeaderSettingItem mSetting;
    private ViewHolder mViewHolder;

    public HeaderSettingsItemView(Context context) {
        super(context);
    }

    public HeaderSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderSettingsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Caches the title view in the row's tag so a row built again skips the lookup and the font
     * setup.
     */
    public class ViewHolder {
        public TextView title;
    }

    @Override
    public BaseSettingItem.ViewType getViewType() {
        return BaseSettingItem.ViewType.HEADER;
    }

    private void initView() {
        // A row that has been built before already carries its holder in its tag. Only the first
        // build finds the title and applies the font.
        mViewHolder = (ViewHolder)getTag();

        if (mViewHolder == null) {
            mViewHolder = new ViewHolder();
            mViewHolder.title = (TextView)findViewById(R.id.title);

            Typeface defaultTypeFace = Typeface.createFromAsset(
                    getResources().getAssets(), ZenranoApplication.ZENRANO_MAIN_FONT);
            mViewHolder.title.setTypeface(defaultTypeFace);

            this.setTag(mViewHolder);
        }
    }

    @Override
    public void build(BaseSettingItem setting) {
        // Throws ClassCastException for any setting that is not a header setting.
        mSetting = (HeaderSettingItem)setting;

        initView();

        mViewHolder.title.setText(mSetting.getTitle());
    }
}
