package com.dalsanix.brothergamemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.AppEnv;
import com.dalsanix.brothergamemanager.StoreTestBase;
import com.dalsanix.brothergamemanager.manager.UpdateManager;
import com.dalsanix.brotherhousekeep.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StoreTestBase {

    @After
    public void noUpdate() {
        System.clearProperty("store.versionCode");
        System.clearProperty("store.bytesPerSecond");
    }

    private ActivityController<MainActivity> openHome() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Returns only once the static UpdateManager.latestVersion is set, so a settings screen
        // opened afterwards sees a finished version check.
        idleUntil("the version", () -> UpdateManager.latestVersion != null);
        return home;
    }

    private static SetttingActivity openSettings(Intent intent) {
        SetttingActivity settings = Robolectric.buildActivity(SetttingActivity.class, intent).setup().get();
        // Runs the main looper's queued work so that posted view updates land before the test
        // reads the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return settings;
    }

    private static void tap(SetttingActivity settings, int tile) {
        ((RecyclerView) settings.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(tile).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutShowsTheManifestsVersion() throws Exception {
        openHome();
        SetttingActivity settings = openSettings(new Intent());
        tap(settings, 0);
        assertEquals("版本：2.0.2（202）", ((TextView) settings.findViewById(R.id.version_info)).getText().toString());
    }

    @Test
    public void theSaveTrafficSwitchIsStoredAndStopsImagesOffWifi() throws Exception {
        AppEnv.updateNetworkState(); // Robolectric's network is mobile, not Wi-Fi
        SetttingActivity settings = openSettings(new Intent());
        tap(settings, 1);
        ImageButton toggle = (ImageButton) settings.findViewById(R.id.change_model_btn);
        assertEquals(R.drawable.switch_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertTrue(AppEnv.shouldLoadImages());
        toggle.performClick();
        assertEquals(R.drawable.switch_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertFalse("off Wi-Fi with save-traffic on, no images", AppEnv.shouldLoadImages());

        // A second activity shows the switch still on, so the choice is stored rather than held by
        // the first screen.
        SetttingActivity again = openSettings(new Intent());
        tap(again, 1);
        ImageButton stored = (ImageButton) again.findViewById(R.id.change_model_btn);
        assertEquals(R.drawable.switch_on, shadowOf(stored.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theUpdateTileGivesTheToastWithNoNewerVersion() throws Exception {
        openHome();
        SetttingActivity settings = openSettings(new Intent());
        tap(settings, 2);
        assertEquals(settings.getString(R.string.current_latest_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndTheAgreementOpen() throws Exception {
        SetttingActivity settings = openSettings(new Intent());
        tap(settings, 4);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));

        tap(settings, 5);
        WebView agreement = (WebView) settings.findViewById(R.id.webview);
        assertEquals("https://app.gamehub.example/SA.html", shadowOf(agreement).getLastLoadedUrl());
    }

    @Test
    public void aNewerVersionShowsTheBadgeAndTheTipOnceADay() throws Exception {
        // 300 is above the app's 202, so the home screen sees a newer version.
        System.setProperty("store.versionCode", "300");
        ActivityController<MainActivity> home = openHome();
        home.pause().resume();
        View badge = ((ViewGroup) home.get().findViewById(R.id.btn_setting)).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The tip appears on resume, after the version check that openHome waited for.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(tip);
        assertEquals(home.get().getString(R.string.has_update_version),
                ((TextView) tip.findViewById(R.id.message)).getText().toString());
        tip.findViewById(R.id.ok_btn).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // The tip's OK opens the settings screen flagged to show the update.
        assertTrue(intent.getBooleanExtra(SetttingActivity.EXTRA_UPDATE, false));

        home.pause().resume();
        // A second resume leaves the same dialog as the latest one, so no second tip was shown.
        assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());

        SetttingActivity settings = openSettings(intent);
        // Only the code was overridden, so the new version name is still the catalogue's.
        assertEquals("新版本：2.0.2", ((TextView) settings.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void theUpdateDownloadRunsAndIsRefusedByTheSignatureCheck() throws Exception {
        System.setProperty("store.versionCode", "300");
        System.setProperty("store.bytesPerSecond", "100000");
        openHome();
        SetttingActivity settings = openSettings(new Intent());
        tap(settings, 2);
        final TextView download = (TextView) settings.findViewById(R.id.download_btn);
        final ProgressBar progress = (ProgressBar) settings.findViewById(R.id.download_progress);
        download.performClick();
        assertFalse(download.isEnabled());
        idleUntil("progress", () -> progress.getProgress() > 0);
        idleUntil("the refusal", () -> download.isEnabled());
        assertEquals(settings.getString(R.string.download_and_update), download.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());

        // back in its download state, a tap downloads again
        download.performClick();
        assertFalse(download.isEnabled());
        assertTrue(UpdateManager.isDownloading());
        idleUntil("the second refusal", () -> download.isEnabled());
    }
}
