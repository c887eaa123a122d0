package com.dalsanix.brothergamemanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsanix.brothergamemanager.download.DownloadManager;
import com.dalsanix.brothergamemanager.manager.UpdateManager;
import com.dalsanix.brothergamemanager.network.RequestQueueHolder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Helpers shared by the tests: waiting for the app's answers, and fresh singletons per test. */
public final class StoreTestSupport {

    private StoreTestSupport() {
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

    /** The app's process-wide singletons would outlive a test's application: start each test afresh. */
    public static void resetSingletons() throws Exception {
        clear(DownloadManager.class, "instance");
        clear(RequestQueueHolder.class, "sQueue");
        UpdateManager.latestVersion = null;
        UpdateManager.lastCheckTime = 0;
        UpdateManager.currentVersionCode = 0;
        UpdateManager.downloadProgress = 0;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
