/*
 * Fills a static DisplayMetrics from the first activity passed in; later calls keep those first
 * values and skip measuring.
 */
package com.dalsanix.brothergamemanager.ui;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayHelper {

  public static DisplayMetrics displayMetrics;

  public static void initDisplayMetrics(Activity activity) {
    if (displayMetrics == null) {
      displayMetrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }
  }
}
