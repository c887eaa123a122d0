/*
 * Receives the version request's body as a string, parses it with JsonParser into
 * UpdateManager.VersionInfo and stores the result as UpdateManager.latestVersion.
 */
package com.dalsanix.brothergamemanager.manager;

import com.android.volley.Response;
import com.dalsanix.brothergamemanager.network.JsonParser;

final class VersionResponseListener implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        parseVersionInfo(response);
    }

    /**
     * 解析版本请求的结果
     *
     * @param response 返回的结果
     */
    public void parseVersionInfo(final String response) {
        UpdateManager.VersionInfo info = JsonParser.parse(response, UpdateManager.VersionInfo.class);
        // A null parse result keeps the previous latestVersion, so an unparsable response does not
        // erase a known update.
        if (info != null) {
            UpdateManager.latestVersion = info;
        }
    }
}
