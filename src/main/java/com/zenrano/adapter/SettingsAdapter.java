/*
 * Backs a list of settings, each drawn by a BaseSettingsItemView made for that setting's view
 * type. A recycled view is reused only if its view type equals the setting's; otherwise createItem
 * makes a new one. Every row reports disabled, so the list does not treat rows as selectable.
 */
package com.zenrano.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrano.settings.BaseSettingItem;
import com.zenrano.view.BaseSettingsItemView;

import java.util.List;

public class SettingsAdapter extends BaseAdapter {

    protected Context mContext;
	protected List<BaseSettingItem> mSettingsList;

    public SettingsAdapter(Context context, List<BaseSettingItem> listItems) {
		mContext = context;
        mSettingsList = listItems;
    }
	
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        BaseSettingItem setting = mSettingsList.get(position);

        // The cast assumes every convertView came from this adapter, and a null one falls through
        // to creation.
        BaseSettingsItemView view = (BaseSettingsItemView) convertView;

        if (view == null || !view.getViewType().equals(setting.getViewType())) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            view = BaseSettingsItemView.createItem(inflater, parent, setting);
        }
        view.build(setting);

		return view;
	}

    @Override
    public int getCount() {
        return mSettingsList.size();
    }

    @Override
    public Object getItem(int i) {
        return mSettingsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return i;
    }
}
