package com.dalsanix.brothergamemanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.manager.UpdateManager;
import com.dalsanix.brothergamemanager.network.RequestQueueHolder;
import com.dalsanix.brothergamemanager.ui.LatestDataCache;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import storestub.StoreServer;

/**
 * Base of the tests that run the app against the store's stand-in: each test starts with the
 * stand-in up and the app's process-wide singletons new, as in a new process.
 */
public abstract class StoreTestBase {
    protected StoreServer store;

    @Before
    public void startStore() throws Exception {
        restartDownloadManager();
        clear(RequestQueueHolder.class, "sQueue");
        LatestDataCache.gameList = null;
        LatestDataCache.viewModel = null;
        LatestDataCache.cacheTime = 0;
        UpdateManager.latestVersion = null;
        UpdateManager.lastCheckTime = 0;
        UpdateManager.currentVersionCode = 0;
        UpdateManager.downloadProgress = 0;
        store = StoreServer.start(StoreServer.DEFAULT_CATALOGUE);
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** Runs the main looper and its clock until the condition holds, while the app's threads and the stand-in work. */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** A new DownloadManager, as after a restart of the app's process. */
    protected static void restartDownloadManager() throws Exception {
        clear(DownloadManager.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
