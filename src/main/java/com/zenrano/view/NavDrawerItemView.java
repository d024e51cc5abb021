/*
 * Renders one navigation drawer entry from its name. The two header names become small gray
 * section labels with a divider; other names become medium entries with a selectable color. Known
 * names then get their selector icon, and every other name hides the icon. View references are
 * looked up again on each build, and setIcon relies on that lookup.
 */
package com.zenrano.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrano.R;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.model.Item;

public class NavDrawerItemView extends RelativeLayout {

    private TextView mCategoryName;

    private ImageView mCategoryIcon;

    private LinearLayout mCategoryContainer;

    private View mCategoryDivider;

    public NavDrawerItemView(Context context) {
        super(context);
    }

    public NavDrawerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavDrawerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView() {
        mCategoryName = (TextView) findViewById(R.id.category_name);
        mCategoryIcon = (ImageView) findViewById(R.id.category_icon);
        mCategoryContainer = (LinearLayout) findViewById(R.id.category_container);
        mCategoryDivider = findViewById(R.id.divider_line);
    }

    public void build(String categoryName) {

        // Runs on every build, so the fields point into the current layout. setIcon and
        // createLabel need it to have run.
        initView();

        if (categoryName.equals(Item.CATEGORIES_HEADER) || categoryName.equals(Item.MORE_HEADER)) {
            createLabel(categoryName);
        } else {
            // setTextAppearance can set the text color, so the selector color is applied after it.
            mCategoryName.setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault_Medium);
            mCategoryName.setText(categoryName);
            mCategoryName.setTextColor(getResources().getColorStateList(R.color.selector_nav_text_color));
            mCategoryName.setVisibility(VISIBLE);
            mCategoryDivider.setVisibility(GONE);
        }

        // Applied after createLabel, so this bold face replaces the main font set there, and
        // header labels end up bold too.
        Typeface boldTypeface = Typeface.createFromAsset(getResources().getAssets(), ZenranoApplication.ZENRANO_BOLD_FONT);
        mCategoryName.setTypeface(boldTypeface);

        checkForNeededIcons(categoryName);

    }

    private void checkForNeededIcons(final String categoryName) {
        if (categoryName.equals(Item.TOP_STORIES)) {
            setIcon(R.drawable.selector_nav_top_stories);
        } else if (categoryName.equals(Item.TRENDING)) {
            setIcon(R.drawable.selector_nav_trending_stories);
        } else if (categoryName.equals(Item.MY_QUEUE)) {
            setIcon(R.drawable.selector_nav_my_queue);
        } else if (categoryName.equals(Item.SETTINGS)) {
            setIcon(R.drawable.selector_nav_settings);
        } else if (categoryName.equals(Item.FEEDBACK)) {
            setIcon(R.drawable.selector_nav_feedback);
        } else {
            // Any name not matched above, header names included, hides the icon.
            mCategoryIcon.setVisibility(GONE);
        }
    }

    public void createLabel(final String categoryName) {
        // matches("") is true only for the empty string, so a null or empty name hides both the
        // name and the icon while the divider is still shown.
        if (categoryName != null && !categoryName.matches("")) {
            mCategoryName.setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault_Small);
            // Set after the text appearance so the style cannot replace it.
            mCategoryName.setTextColor(getResources().getColor(R.color.dark_gray));
            mCategoryName.setText(categoryName);
        } else {
            mCategoryIcon.setVisibility(GONE);
            mCategoryName.setVisibility(GONE);
        }

        Typeface defaultTypeFace = Typeface.createFromAsset(getResources().getAssets(), ZenranoApplication.ZENRANO_MAIN_FONT);

        mCategoryName.setTypeface(defaultTypeFace);

        mCategoryDivider.setVisibility(VISIBLE);
    }

    public void setIcon(int resourceId) {
        mCategoryIcon.setImageResource(resourceId);
        mCategoryIcon.setVisibility(VISIBLE);
    }
}
