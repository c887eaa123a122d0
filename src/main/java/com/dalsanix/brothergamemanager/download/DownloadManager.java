/*
 * Keeps one download task per package in memory, backed by a SQLite table, and runs the tasks one
 * at a time on a single-thread executor through DownloadRunnable. Callers pass their own GameInfo;
 * the manager works on its own copy in mTasks and copies state back with GameInfo.update. The main
 * thread and the download thread share each task object: pause and delete write its control field,
 * the runnable reads it, and both write status. Listener callbacks are always posted to the main
 * looper. At construction, rows left queued or downloading are turned into paused ones.
 */
package com.dalsanix.brothergamemanager.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.dalsanix.brothergamemanager.AppEnv;
import com.dalsanix.brothergamemanager.model.GameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：任务按包名保存，逐个下载，状态存入数据库
 * status 1:排队中，2:下载中，3:已下载待安装，4:暂停，5:已安装
 */
public class DownloadManager {
    /**
     * Table name, also used by the helper's CREATE statement.
     */
    private static final String TABLE = "download";
    private static DownloadManager instance;

    /**
     * Keyed by package name, so a second download call for the same package reuses the existing
     * task instead of adding a row.
     */
    private final Map<String, GameInfo> mTasks = new HashMap<String, GameInfo>();
    /**
     * The notify methods iterate over a copy, so a listener can remove itself during a callback.
     */
    private final List<DownloadListener> mListeners = new ArrayList<DownloadListener>();
    // 单线程：同一时间只下载一个，其余排队
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so listener callbacks can touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SQLiteDatabase mDb;

    /**
     * Built lazily with AppEnv's context, so AppEnv.setContext must have run first; synchronized
     * so two threads cannot create two instances.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager(AppEnv.getContext());
        }
        return instance;
    }

    private DownloadManager(Context context) {
        // The first call to getWritableDatabase creates the table through the helper's onCreate.
        mDb = new DownloadDbHelper(context).getWritableDatabase();
        Cursor cursor = mDb.query(TABLE, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            GameInfo task = GameInfo.valueOf(cursor);
            // 上次退出时未完成的任务改为暂停
            if (task.status == 1 || task.status == 2) {
                // No thread runs these tasks after a restart, so they are shown as paused and need
                // another download call to continue.
                task.status = 4;
            }
            mTasks.put(task.packageName, task);
        }
        cursor.close();
    }

    public void addDownloadListener(DownloadListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDownloadListener(DownloadListener listener) {
        mListeners.remove(listener);
    }

    public Map<String, GameInfo> getDownloadMap() {
        return mTasks;
    }

    /**
     * @return 未下载完成的任务数（排队、下载中、暂停）
     */
    public int getDownloadCount() {
        // Counts statuses 1, 2 and 4 only. Example: one downloading, one paused and one installed
        // task give 2.
        int count = 0;
        for (GameInfo task : mTasks.values()) {
            if (task.status == 1 || task.status == 2 || task.status == 4) {
                count++;
            }
        }
        return count;
    }

    /**
     * Starts or resumes a task. A new package gets a clone of the caller's game, inserted as a new
     * row whose id goes into dbID; an existing task is updated in its row.
     */
    public void download(GameInfo game) {
        GameInfo task = mTasks.get(game.packageName);
        boolean isNew = task == null;
        if (isNew) {
            task = game.cloneGameInfo();
            mTasks.put(task.packageName, task);
        }
        // Set before queueing, because the runnable returns at once unless control is running.
        task.control = GameInfo.CONTROL_RUNING;
        // 仍在下载的任务继续即可
        if (task.status != 2) {
            // A task already at status 2 keeps it: its thread goes on, and the runnable queued
            // below returns at once because it only proceeds from status 1.
            task.status = 1;
        }
        if (isNew) {
            task.dbID = mDb.insert(TABLE, null, task.toValues());
        } else {
            save(task);
        }
        // Copies the task's new state into the caller's object, so the caller's screen can show
        // the queued state without waiting for a callback.
        game.update(task);
        // Each call queues another runnable. Only the first one to find status 1 downloads; any
        // later ones return at once, because by then the status has moved on.
        mExecutor.execute(new DownloadRunnable(this, task));
        notifyStatusChanged(task);
    }

    /**
     * The package must already have a task in mTasks.
     */
    public void pause(GameInfo game) {
        GameInfo task = mTasks.get(game.packageName);
        task.control = GameInfo.CONTROL_PAUSE;
        // 下载中的任务由下载线程改为暂停
        if (task.status == 1) {
            task.status = 4;
            save(task);
        }
        game.update(task);
        notifyStatusChanged(task);
    }

    /**
     * The task leaves the map, the table and the disk before listeners hear of it. A runnable
     * still on this task sees CONTROL_CANCEL, deletes the file again and returns without saving.
     */
    public void delete(GameInfo game) {
        GameInfo task = mTasks.remove(game.packageName);
        task.control = GameInfo.CONTROL_CANCEL;
        mDb.delete(TABLE, "_id = ?", new String[]{String.valueOf(task.dbID)});
        task.getFile().delete();
        notifyStatusChanged(task);
    }

    /**
     * 把任务的状态同步到列表中同一个包名的游戏
     *
     * @return 状态是否发生改变
     */
    public boolean syncDownloadState(GameInfo game) {
        GameInfo task = mTasks.get(game.packageName);
        // With no task for the package, the game is compared with a new GameInfo, which resets its
        // download fields: in the tests, status 3 and currentSize 100 both become 0 and the result
        // is true.
        return game.update(task != null ? task : new GameInfo());
    }

    /**
     * 已下载的游戏安装完成
     */
    public void markInstalled(String packageName) {
        GameInfo task = mTasks.get(packageName);
        // Only a downloaded task (status 3) becomes installed; queued, paused or unknown packages
        // are left as they are.
        if (task != null && task.status == 3) {
            task.status = 5;
            save(task);
            notifyStatusChanged(task);
        }
    }

    /**
     * Also called from the download thread. Cancelled tasks are skipped, so a runnable that ends
     * after delete writes nothing.
     */
    void save(GameInfo task) {
        if (task.control != GameInfo.CONTROL_CANCEL) {
            mDb.update(TABLE, task.toValues(), "_id = ?", new String[]{String.valueOf(task.dbID)});
        }
    }

    void notifyProgressUpdate(final GameInfo task) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates a copy of the listener list so listeners may add or remove themselves
                // while being called.
                for (DownloadListener listener : new ArrayList<DownloadListener>(mListeners)) {
                    listener.onDownloadProgressUpdate(task);
                }
            }
        });
    }

    void notifyStatusChanged(final GameInfo task) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : new ArrayList<DownloadListener>(mListeners)) {
                    listener.onDownloadStatusChanged(task);
                }
            }
        });
    }

    /**
     * Schema version 1; onUpgrade does nothing, so a version change would keep the old table as it
     * is.
     */
    private static class DownloadDbHelper extends SQLiteOpenHelper {

        DownloadDbHelper(Context context) {
            super(context, "download.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // 列的顺序与GameInfo.valueOf读取的顺序一致
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, status INTEGER,"
                    + " app_name TEXT, app_size TEXT, url TEXT, logo TEXT, package TEXT,"
                    + " total_size INTEGER, current_size INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
