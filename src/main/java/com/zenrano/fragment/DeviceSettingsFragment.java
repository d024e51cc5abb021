/*
 * Builds the settings screen as a ListView of typed setting rows. initSettings creates the rows in
 * a fixed order and hands them to SettingsAdapter. The notifications section appears only when the
 * application currently holds a non-empty Categories list. The fragment registers itself on the
 * app bus while resumed.
 */
package com.zenrano.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrano.R;
import com.zenrano.adapter.SettingsAdapter;
import com.zenrano.api.model.response.Categories;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.settings.BaseSettingItem;
import com.zenrano.settings.DividerSettingItem;
import com.zenrano.settings.HeaderSettingItem;
import com.zenrano.settings.NotificationsSettingItem;
import com.zenrano.settings.SpaceSettingItem;
import com.zenrano.settings.TextSettingItem;
import com.zenrano.settings.ToggleSettingItem;

import java.util.ArrayList;

public class DeviceSettingsFragment extends Fragment {
    /**
     * Rebuilt from scratch each time the view is created, so the rows reflect the categories known
     * at that moment.
     */
    private ArrayList<BaseSettingItem> mSettings;
    private SettingsAdapter mAdapter;
    private ListView mListView;


    @Override
    public void onResume() {
        super.onResume();
        ZenranoBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ZenranoBus.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView = (ListView) view.findViewById(R.id.device_settings_listview);
        // mListView must be looked up first, because initSettings ends by attaching the adapter to
        // it.
        initSettings();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initSettings() {
        mSettings = new ArrayList<BaseSettingItem>();
        mSettings.add(new HeaderSettingItem(getString(R.string.settings_header_general)));
        mSettings.add(new ToggleSettingItem(getString(R.string.settings_toggle_autoplay), R.drawable.ico_settings_continuousplay_dark, ToggleSettingItem.Setting.AUTOPLAY));
        Categories categories = ZenranoApplication.getInstance().getCategories();
        // With null or empty categories, only the general header and the autoplay toggle are
        // shown.
        if (categories != null && !categories.isEmpty()) {
            mSettings.add(new SpaceSettingItem());
            mSettings.add(new HeaderSettingItem(getString(R.string.settings_header_notifications)));
            // The general news-alerts entry, tagged "news-alerts", comes before the per-category
            // entries.
            mSettings.add(new NotificationsSettingItem(getString(R.string.settings_toggle_alerts), getString(R.string.settings_toggle_alerts_subtitle), R.drawable.ico_settings_newsalerts_dark, "news-alerts"));
            mSettings.add(new SpaceSettingItem());
            mSettings.add(new TextSettingItem(getString(R.string.settings_text_alerts)));
            for (int i = 0; i < categories.size(); i++) {
                mSettings.add(new NotificationsSettingItem(categories.get(i).getName(), categories.get(i).getTag()));
                // Dividers go only between categories: three categories give three items and two
                // dividers, with none after the last.
                if (i < categories.size() - 1) {
                    mSettings.add(new DividerSettingItem());
                }
            }
        }
        mAdapter = new SettingsAdapter(getActivity(), mSettings);
        mListView.setAdapter(mAdapter);
    }
}
