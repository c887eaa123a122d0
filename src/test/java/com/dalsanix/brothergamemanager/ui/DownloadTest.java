/*
 * End-to-end download tests driven through the screens, against the StoreServer from the base
 * class. The system property store.bytesPerSecond throttles the server so a test can act
 * mid-transfer, and it is cleared after each test. Tasks are always read from DownloadManager's
 * own map, and waits run the main looper until a condition holds.
 */
package com.dalsanix.brothergamemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.dalsanix.brothergamemanager.StoreTestBase;
import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.model.GameInfo;
import com.dalsanix.brotherhousekeep.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends StoreTestBase {

    @After
    public void fullSpeed() {
        // Clears the throttle so the next test downloads at full speed.
        System.clearProperty("store.bytesPerSecond");
    }

    /**
     * Kept so a test can pause, stop and restart the detail screen.
     */
    private ActivityController<DetailActivity> detailController;

    private DetailActivity openDetail(final int id) throws Exception {
        Intent intent = new Intent().putExtra(DetailActivity.EXTRA_APPID, String.valueOf(id));
        detailController = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        final DetailActivity detail = detailController.get();
        idleUntil("the detail", () -> detail.mGameInfo != null);
        return detail;
    }

    /**
     * The manager's own task object, not a screen's copy.
     */
    private static GameInfo task(String packageName) {
        return DownloadManager.getInstance().getDownloadMap().get(packageName);
    }

    private static void waitForStatus(final String packageName, final int status) throws Exception {
        idleUntil("status " + status + " of " + packageName, () -> task(packageName) != null && task(packageName).status == status);
    }

    private static String label(DetailActivity detail) {
        return detail.mDownloadBtn.getText().toString();
    }

    @Test
    public void aDownloadShowsProgressAndTheFinishedGameInstallsAndSurvivesARestart() throws Exception {
        // At 200000 bytes per second the 419430-byte file takes about two seconds, which leaves
        // time to watch progress.
        System.setProperty("store.bytesPerSecond", "200000");
        final DetailActivity detail = openDetail(5);
        assertEquals("下载", label(detail));
        detail.mDownloadBtn.performClick();
        // The label changes at once because download copies the queued state back into the
        // screen's GameInfo.
        assertEquals("暂停", label(detail));
        // The second child of the download-manager button is the badge that shows the
        // unfinished-task count.
        TextView badge = (TextView) ((android.view.ViewGroup) detail.findViewById(R.id.btn_download_manage)).getChildAt(1);
        idleUntil("the badge", () -> "1".equals(badge.getText().toString()));

        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        idleUntil("progress in the button", () -> detail.mGameInfo.progress > 0 && detail.mGameInfo.progress < 100);
        idleUntil("progress in the download manager", () -> {
            RecyclerView.ViewHolder row = manager.mRecyclerView.findViewHolderForAdapterPosition(1);
            // 419430 bytes over 1048576 comes to about 0.40.
            return row != null && ((TextView) row.itemView.findViewById(R.id.progress_tv)).getText().toString().contains("/0.40M");
        });

        waitForStatus("com.example.game05", 3);
        idleUntil("the install label", () -> "安装".equals(label(detail)));
        File apk = detail.mGameInfo.getFile();
        // The finished file holds every byte the server sent.
        assertEquals(419430, apk.length());
        // Tapping the install label starts an ACTION_VIEW for the file with the APK MIME type.
        detail.mDownloadBtn.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A new manager reads the table again. Status 3 is kept, since only 1 and 2 become paused,
        // and it does not count as unfinished.
        restartDownloadManager();
        assertEquals(3, task("com.example.game05").status);
        assertEquals(0, DownloadManager.getInstance().getDownloadCount());
    }

    @Test
    public void pauseAndResumeContinueTheSameFileWhileASecondGameWaits() throws Exception {
        // At 300000 bytes per second the 734003-byte file takes about 2.4 seconds.
        System.setProperty("store.bytesPerSecond", "300000");
        DetailActivity first = openDetail(1);
        DetailActivity second = openDetail(2);
        first.mDownloadBtn.performClick();
        // The single download thread is busy with game01, so game02 waits in the queue at status
        // 1.
        second.mDownloadBtn.performClick();
        waitForStatus("com.example.game01", 2);
        assertEquals(1, task("com.example.game02").status);
        assertEquals("等待中", task("com.example.game02").getShowSpeed());
        // Statuses 2 and 1 both count as unfinished.
        assertEquals(2, DownloadManager.getInstance().getDownloadCount());

        // Waiting for more than 100000 bytes makes the pause land in the middle of the file.
        idleUntil("some bytes", () -> task("com.example.game01").currentSize > 100000);
        // Tapping a running task pauses it; the runnable sees the pause after its current read and
        // sets status 4.
        first.mDownloadBtn.performClick();
        waitForStatus("com.example.game01", 4);
        // The partial file is kept on disk for the resume.
        long paused = first.mGameInfo.getFile().length();
        assertTrue(paused > 0 && paused < 734003);
        assertEquals("下载", label(first));

        // The resumed task queues behind game02, which took the thread after the pause, so game02
        // finishes first. game01 then continues from the file's length with a Range request.
        first.mDownloadBtn.performClick();
        waitForStatus("com.example.game02", 3);
        waitForStatus("com.example.game01", 3);
        byte[] bytes = Files.readAllBytes(first.mGameInfo.getFile().toPath());
        assertEquals(734003, bytes.length);
        // Byte i equals (byte) i all through the file, so the resumed part joins the paused part
        // with no gap or repeat.
        for (int i = 0; i < bytes.length; i++) {
            assertEquals((byte) i, bytes[i]);
        }
    }

    @Test
    public void deleteAsksFirstThenRemovesTheTaskAndItsFile() throws Exception {
        // With no throttle set, the file downloads at full speed.
        DetailActivity detail = openDetail(5);
        detail.mDownloadBtn.performClick();
        waitForStatus("com.example.game05", 3);
        File apk = detail.mGameInfo.getFile();
        // The detail is paused and stopped so that restarting it later makes it sync its state
        // again.
        detailController.pause().stop();
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        // The task's row is at adapter position 1.
        idleUntil("the row", () -> manager.mRecyclerView.findViewHolderForAdapterPosition(1) != null);

        manager.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Button) dialog.findViewById(R.id.cancel_btn)).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(task("com.example.game05"));

        manager.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_btn).performClick();
        ((Button) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_btn)).performClick();
        assertFalse(DownloadManager.getInstance().getDownloadMap().containsKey("com.example.game05"));
        assertFalse(apk.exists());
        idleUntil("the empty list", () -> manager.findViewById(R.id.empty_download_list) == null);
        // Tapping the title finishes the manager screen.
        manager.findViewById(R.id.title).performClick();
        assertTrue(manager.isFinishing());
        // On restart the detail syncs with the manager; with no task left its state resets, so the
        // label reads download and progress is 0.
        detailController.restart().resume();
        assertEquals("下载", label(detail));
        assertEquals(0, detail.mGameInfo.progress);
    }

    @Test
    public void anInstalledGameOpensAndItsTaskGoesWhenItIsRemoved() throws Exception {
        // The home activity supplies the package manager and sends the package broadcasts.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final DetailActivity detail = openDetail(5);
        detail.mDownloadBtn.performClick();
        waitForStatus("com.example.game05", 3);

        // Registers an installed package with a launcher activity in Robolectric's package
        // manager, so the open label has something to start.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game05";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        ComponentName launcher = new ComponentName(game.packageName, game.packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).installPackage(game);
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // The added-package broadcast makes the receiver move the downloaded task from 3 to 5.
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game05")));
        waitForStatus("com.example.game05", 5);
        idleUntil("the open label", () -> "打开".equals(label(detail)));
        detail.mDownloadBtn.performClick();
        // Opening an installed game starts its launcher activity.
        assertEquals(launcher, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

        shadowOf(home.getPackageManager()).deletePackage("com.example.game05");
        // After the removal broadcast, the refresh of the installed-app cache drops the installed
        // task.
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game05")));
        idleUntil("the task to go", () -> task("com.example.game05") == null);
    }

    @Test
    public void aDownloadWhoseServerFailsEndsPaused() throws Exception {
        // A slow transfer gives time to stop the server mid-download.
        System.setProperty("store.bytesPerSecond", "100000");
        DetailActivity detail = openDetail(1);
        detail.mDownloadBtn.performClick();
        idleUntil("some bytes", () -> task("com.example.game01").currentSize > 0);
        // With the server gone the transfer fails, and the runnable's catch sets status 4 so it
        // can be retried.
        store.stop();
        waitForStatus("com.example.game01", 4);
        idleUntil("the download label", () -> "下载".equals(label(detail)));
    }

    @Test
    public void aDownloadStartedInTheLatestListShowsInItsRow() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        final RecyclerView list = (RecyclerView) home.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.recycler_view);
        idleUntil("the latest page", () -> list.findViewHolderForAdapterPosition(1) != null);
        // The number of child views before the download starts.
        int rows = list.getChildCount();
        // row 1 holds game 22, the first after the row of four
        final TextView button = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.game_download_btn);
        // Starts game 22's download from its row in the list.
        button.performClick();
        waitForStatus("com.example.game22", 3);
        idleUntil("the row's install label", () -> "安装".equals(((TextView) list.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.game_download_btn)).getText().toString()));
        // each changed row's old view has left the list, and comes back from the pool at full alpha
        assertEquals(rows, list.getChildCount());
        list.scrollBy(0, 300);
        // A condition that always holds runs the looper once, so the scroll is laid out.
        idleUntil("the scroll", () -> true);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row that comes back from the pool must be fully opaque.
            assertEquals(1f, list.getChildAt(i).getAlpha(), 0);
        }
    }
}
