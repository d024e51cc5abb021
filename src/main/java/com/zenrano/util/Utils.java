/*
 * Provides device checks and change detection for category and story lists. Both public
 * comparators follow the same steps: a null list is swapped for an empty one, two empty lists
 * count as equal, and lists of different sizes count as different. Lists of equal size are
 * compared position by position by a private helper that stops at the first mismatch. Position
 * matters, so the same items in another order count as different.
 */
package com.zenrano.util;

import android.os.Build;
import android.text.TextUtils;

import com.zenrano.api.model.response.Categories;
import com.zenrano.api.model.response.Story;

import java.util.Collections;
import java.util.List;

public class Utils {

    public static boolean isAmazon() {
        // The manufacturer is compared ignoring case, so "Amazon" and "AMAZON" both match.
        return Build.MANUFACTURER.equalsIgnoreCase("amazon");
    }

    public static boolean isFireTV() {
        return false;
    }

    /**
     * this method compares two <Categories> objects based on the category's name
     *
     * @return whether the lists are different
     */
    public static boolean areCategoriesDifferent(Categories oldList, Categories newList) {
        // Swapping null for an empty Categories means null versus empty reports no difference. The
        // recursion goes only one level deep because the replacement is not null.
        if (oldList == null) {
            return areCategoriesDifferent(new Categories(), newList);
        }

        if (newList == null) {
            return areCategoriesDifferent(oldList, new Categories());
        }

        int oldSize = oldList.size();
        int newSize = newList.size();
        // Starts false only when both lists are empty; otherwise the size check and then the
        // element check decide.
        boolean listDifferent = !(oldSize == 0 && newSize == 0);

        if (listDifferent) {
            listDifferent = oldSize != newSize;
            if (oldSize == newSize) {
                listDifferent = areEqualSizedCategoriesDifferent(oldList, newList);
            }
        }

        return listDifferent;
    }

    private static boolean areEqualSizedCategoriesDifferent(Categories oldList, Categories newList) {
        boolean listDifferent = false;
        int size = oldList.size();
        int i = 0;
        while (i < size && !listDifferent) {
            String oldName = oldList.get(i).getName();
            String newName = newList.get(i).getName();
            // TextUtils.equals treats two null names as equal and a null against a non-null name
            // as different.
            listDifferent = !TextUtils.equals(oldName, newName);
            i++;
        }
        return listDifferent;
    }

    /**
     * this method compares two <Story> list objects based on the story title and id
     *
     * @return whether the lists are different
     */
    public static boolean areListDifferent(List<Story> oldList, List<Story> newList) {
        if (oldList == null) {
            // A null story list behaves as an empty one, so null against an empty list returns
            // false.
            return areListDifferent(Collections.<Story>emptyList(), newList);
        }

        if (newList == null) {
            return areListDifferent(oldList, Collections.<Story>emptyList());
        }

        int oldSize = oldList.size();
        int newSize = newList.size();
        boolean listDifferent = !(oldSize == 0 && newSize == 0);

        if (listDifferent) {
            listDifferent = oldSize != newSize;
            if (newSize == oldSize) {
                listDifferent = areEqualSizedListDifferent(oldList, newList);
            }
        }

        return listDifferent;
    }

    private static boolean areEqualSizedListDifferent(List<Story> oldList, List<Story> newList) {
        boolean listDifferent = false;
        int size = oldList.size();
        int i = 0;
        while (i < size && !listDifferent) {
            Story oldStory = oldList.get(i);
            int oldId = oldStory.getId();
            String oldTitle = oldStory.getTitle();
            Story newStory = newList.get(i);
            int newId = newStory.getId();
            String newTitle = newStory.getTitle();
            // Both title and id must match. For example, the same title with ids 5 and 6 counts as
            // different, and the loop stops there.
            listDifferent = !TextUtils.equals(oldTitle, newTitle) || oldId != newId;
            i++;
        }
        return listDifferent;
    }
}
