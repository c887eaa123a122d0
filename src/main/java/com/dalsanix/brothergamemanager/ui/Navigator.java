/*
 * Static helpers that build explicit intents for the app's activities and start them from the
 * given context; detail screens receive the app id as a string extra.
 */
package com.dalsanix.brothergamemanager.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class for starting the app's activities.
 */
public class Navigator {

  public static void openDetail (Context context, int appId) {
    Intent intent = new Intent(context, DetailActivity.class);
    // The int id travels as a String under "extra_appid", e.g. 42 becomes "42", matching the
    // String ids passed to DetailActivity.fetchData in this package.
    intent.putExtra("extra_appid", String.valueOf(appId));
    context.startActivity(intent);
  }

  public static void openDetailFromExternal (Context context, int appId) {
    Intent intent = new Intent(context, DetailActivity.class);
    intent.putExtra("extra_appid", String.valueOf(appId));
    // Same as openDetail plus a boolean under the exact key "lauch_from_external", which the
    // receiver must read with that same spelling.
    intent.putExtra("lauch_from_external", true);
    context.startActivity(intent);
  }

  public static void openDownloadManager (Context context) {
    context.startActivity(new Intent(context, DownloadManagerActivity.class));
  }

  public static void openSettings (Context context) {
    context.startActivity(new Intent(context, SetttingActivity.class));
  }

  public static void openSettingsForUpdate (Context context) {
    Intent intent = new Intent(context, SetttingActivity.class);
    intent.putExtra("extra_update", true);
    context.startActivity(intent);
  }

  public static void openSearch (Context context) {
    context.startActivity(new Intent(context, SearchActivity.class));
  }

  public static void openMain (Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities above
    // it are finished rather than a new copy being stacked on top.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

}
