package com.zenrano.util;

import android.app.Application;

import com.zenrano.api.model.response.Categories;
import com.zenrano.api.model.response.Category;
import com.zenrano.settings.PreferencesManager;
import com.urbanairship.UAirship;
import com.urbanairship.actions.ActionRunRequest;

/**
 * A utility class for activating Urban Airship and for managing interaction with it.
 */
public class PushNotificationManager {
  public static final String GENERAL_ALERTS_TAG = "news-alerts";

  public static void init(Application application) {
    // takeOff must run before any UAirship.shared() call below.
    UAirship.takeOff(application);

    // Sets the default as enabled
    if (!PreferencesManager.getInstance().isNotificationsSet(GENERAL_ALERTS_TAG)) {
      UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
      PreferencesManager.getInstance().setNotificationsEnabled(GENERAL_ALERTS_TAG, true);
      setNotificationsEnabled(GENERAL_ALERTS_TAG, true);
    }
  }

  /**
   * Utility method for instantiating an ActionRunRequest and passing the necessary variables to it for enabling/disabling
   * notifications for a category.
   */
  public static void setNotificationsEnabled(String tag, boolean notificationsEnabled) {
    ActionRunRequest.createRequest(notificationsEnabled ? "add_tags_action" : "remove_tags_action").setSituation(
        0).setValue(tag).run();
  }

  /**
   * Verify if user defaults have been set. If not, then set all the defaults stored
   * in categories.
   */
  public static void verifyDefaults(Categories categories) {
    PreferencesManager preferencesManager = PreferencesManager.getInstance();

    for (Category category : categories) {
      if (!preferencesManager.isNotificationsSet(category.getTag())) {
        setNotificationsEnabled(category.getTag(), false);
        preferencesManager.setNotificationsEnabled(category.getTag(), false);
      }
    }
  }
}
