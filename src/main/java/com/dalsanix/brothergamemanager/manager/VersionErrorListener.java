/*
 * Error callback for the version request that ignores failures, leaving
 * UpdateManager.latestVersion as it was.
 */
package com.dalsanix.brothergamemanager.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class VersionErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
