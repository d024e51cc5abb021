/*
 * Lists navigation drawer entries as strings, each shown through a NavDrawerItemView built from
 * the entry text. The two header entries are disabled so they cannot be selected. The first time
 * the row at position 0 is drawn, it is marked activated.
 */
package com.zenrano.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenrano.model.Item;
import com.zenrano.view.NavDrawerItemView;

import java.util.List;

public class NavDrawerAdapter extends ArrayAdapter<String> {
	
	protected Context mContext;
	protected List<String> mCategoryList;
	protected int mLayoutResID;
	/**
	 * Cleared once the row at position 0 has been activated, so later redraws of that row do not
	 * activate it again.
	 */
	private boolean mFirstRun = true;
		
	public NavDrawerAdapter(Context context, int layoutResourceID, List<String> listItems) {
		super(context, layoutResourceID ,listItems);
		mContext = context;
		mCategoryList = listItems;
		mLayoutResID = layoutResourceID;
	}
	
	@Override
	public boolean isEnabled(int position) {
		String category = getItem(position);
		// Entries are compared by string value, and a null entry would throw here.
		if (category.equals(Item.CATEGORIES_HEADER) || category.equals(Item.MORE_HEADER)) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String category = getItem(position);
		
		NavDrawerItemView itemView = (NavDrawerItemView) (convertView == null ?
				((Activity) mContext).getLayoutInflater().inflate(mLayoutResID, parent, false)
				: convertView);
		 
		itemView.build(category);
		
		if (position == 0 && mFirstRun) {
			itemView.setActivated(true);
			mFirstRun = false;
		}

		return itemView;
	}
}
