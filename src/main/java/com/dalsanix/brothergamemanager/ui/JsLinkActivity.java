/*
 * Entry point for a link intent: it reads the id query parameter from the intent's data URI, opens
 * the detail screen for that id and closes itself.
 */
package com.dalsanix.brothergamemanager.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class JsLinkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            Uri uri = intent.getData();
            if (uri == null) {
                finish();
            } else {
                String id = uri.getQueryParameter("id");
                // A missing or non-numeric id, e.g. ?id=abc, makes Integer.parseInt throw, so the
                // main screen is opened instead.
                try {
                    Navigator.openDetailFromExternal(this, Integer.parseInt(id));
                    finish();
                } catch (Exception e) {
                    Navigator.openMain(this);
                    finish();
                }
            }
        }
    }
}
