/*
 * Main-screen click handler that opens SearchActivity through Navigator, using the held
 * MainActivity as the context.
 */
package com.dalsanix.brothergamemanager.ui;

import android.view.View;

class SearchOpenListener implements View.OnClickListener {

    final MainActivity mainActivity;

    SearchOpenListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(View view) {
        Navigator.openSearch(mainActivity);
    }

}
