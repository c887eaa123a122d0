/*
 * Per-game state for the download list. It combines display data copied from AppInfo, download
 * status and sizes stored through toValues and valueOf, and an installed flag refreshed from
 * InstalledAppCache. Identity is the package name alone, through equals and hashCode. update
 * merges status, control and sizes from another record, recomputes progress and reports whether
 * anything changed; compareTo puts higher dbID first. The status texts load from resources when
 * the class initializes, so AppEnv's context must be ready before first use.
 */
package com.dalsanix.brothergamemanager.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalsanix.brothergamemanager.AppEnv;
import com.dalsanix.brothergamemanager.manager.InstalledAppCache;
import com.dalsanix.brotherhousekeep.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 游戏对象数据
 */
public class GameInfo implements DonotStrip, Comparable<GameInfo> {
    /**
     * Two fixed decimals; 1.5 formats as "1.50".
     */
    private static final DecimalFormat df = new DecimalFormat("0.00");

    public static final int CONTROL_RUNING = 1;
    public static final int CONTROL_PAUSE = 2;
    public static final int CONTROL_CANCEL = 3;
    /**
     * Read once at class initialization through AppEnv.getContext().
     */
    private static final String STATUS_IN_QUEUE = AppEnv.getContext().getString(R.string.download_in_queue);
    private static final String STATUS_PAUSE = AppEnv.getContext().getString(R.string.pause_status);

    public String name;
    public String size; // 大小
    public String url;
    public String icon;
    public int rId;
    public String packageName; // 缓存包名
    public String apkName;// 安装包名
    public String content;// 描述简介
    public int id; // 服务端提供 缓存ID
    public int downloads;// 下载量
    public String desc_s; // 游戏的精简描述
    public float rating; // 评价

    /**
     * getShowSpeed reads 1, 2 and 4; InstalledAppCache.refresh treats 5 specially.
     */
    public int status = 0; // 1:排队中，2:下载中，4:暂停
    /**
     * Derived as currentSize * 100 / totalSize by valueOf and update.
     */
    public int progress = 0; // 进度 0-100
    public String speed = "0KB"; // 多少KB/S
    public int control = CONTROL_RUNING; // 停止下载的标识
    /**
     * Filled once by getTotalSizeStr and reused after that.
     */
    public String totalSizeStr;
    public long totalSize;
    public long currentSize;
    /**
     * Row id read from column 0 by valueOf; compareTo orders by it.
     */
    public long dbID;
    // 内部状态追踪
    public boolean installed = false;

    @Override
    public boolean equals(Object o) {
        if (o instanceof GameInfo) {
            // Only packageName is compared, so the argument's packageName must not be null.
            return ((GameInfo) o).packageName.equals(this.packageName);
        }
        return false;
    }

    /**
     * 更新游戏安装状态
     *
     * @return 状态是否发生改变
     */
    public boolean updateInstallState() {
        // Reads the snapshot from the last InstalledAppCache.refresh; returns true only when the
        // flag actually flips.
        final boolean state = InstalledAppCache.getInstance().isInstalled(packageName);
        if (state != installed) {
            installed = state;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    public String getFilepath() {
        // Built from name, so two games with the same name share one file path.
        return AppEnv.getDownloadDir() + File.separator + name + ".apk";
    }

    public File getFile() {
        return new File(getFilepath());
    }

    /**
     * progress, control and dbID are not written; valueOf recomputes progress from the two sizes.
     */
    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("app_name", name);
        values.put("app_size", size);
        values.put("url", url);
        values.put("logo", icon);
        values.put("package", packageName);
        values.put("total_size", totalSize);
        values.put("current_size", currentSize);

        return values;
    }

    /**
     * Reads by column position, so the query must return id, status, app_name, app_size, url,
     * logo, package, total_size and current_size in that order. Example: 3,000,000 of 12,000,000
     * bytes gives progress 25.
     */
    public static GameInfo valueOf(Cursor cursor) {
        GameInfo gameInfo = new GameInfo();
        gameInfo.dbID = cursor.getLong(0);
        gameInfo.status = cursor.getInt(1);
        gameInfo.name = cursor.getString(2);
        gameInfo.size = cursor.getString(3);
        gameInfo.url = cursor.getString(4);
        gameInfo.icon = cursor.getString(5);
        gameInfo.packageName = cursor.getString(6);
        gameInfo.totalSize = cursor.getLong(7);
        gameInfo.currentSize = cursor.getLong(8);
        // A total of 0 would divide by zero, so progress stays 0 instead.
        if (gameInfo.totalSize != 0) {
            gameInfo.progress = (int) (gameInfo.currentSize * 100 / gameInfo.totalSize);
        }

        return gameInfo;
    }

    /**
     * Copies the four fields only from a different object; when another is this object, only
     * progress and the installed state are refreshed.
     */
    public boolean update(GameInfo another) {
        boolean statuChange = false;
        if (this != another) {
            statuChange = this.status != another.status || this.control != another.control || this.currentSize != another.currentSize || this.totalSize != another.totalSize;
            this.status = another.status;
            this.control = another.control;
            this.currentSize = another.currentSize;
            this.totalSize = another.totalSize;
            // Cancelling zeroes currentSize but keeps totalSize, so progress becomes 0.
            if (this.control == CONTROL_CANCEL) {
                this.currentSize = 0;
            }
        }

        // Multiplying in long before dividing keeps whole percents: 450 of 1000 bytes gives 45.
        progress = totalSize != 0 ? (int) (this.currentSize * 100 / this.totalSize) : 0;

        // Short-circuit: when a field changed, updateInstallState is not called, so the installed
        // flag isn't refreshed in that call.
        return statuChange || updateInstallState();
    }

    /**
     * Takes bytes per second. Below 1024 it shows bytes (512 gives "512B/S"). Below 1 MiB it shows
     * whole KB truncated (1536 gives "1KB/S"). Otherwise it shows two decimals (3,145,728 gives
     * "3.00MB/S").
     */
    public void setSpeed(long n) {
        if (n < 1024) {
            this.speed = String.valueOf(n) + "B/S";
        } else if (n < 1024 * 1024) {
            this.speed = String.valueOf(n / 1024) + "KB/S";
        } else {
            double size = n / (1024.0 * 1024);
            this.speed = df.format(size) + "MB/S";
        }
    }

    public String getCurrentSizeStr() {
        // Shown in MiB; 5,242,880 bytes gives "5.00".
        double cur = currentSize / (1024.0 * 1024);

        return df.format(cur);
    }

    /**
     * With no byte total yet it falls back to the size string; otherwise it formats the total
     * once, so 10,485,760 gives "10.00".
     */
    public String getTotalSizeStr() {
        if (this.totalSize == 0) {
            return size;
        } else {
            if (this.totalSizeStr == null) {
                if (this.totalSize > 0) {
                    double total = totalSize / (1024.0 * 1024);
                    this.totalSizeStr = df.format(total);
                }
            }
        }
        return this.totalSizeStr;
    }

    public String getShowSpeed() {
        // Pause is checked first, so a paused record shows the pause text whatever its status;
        // status 2 shows the speed, 1 the queue text, and any other status gives null.
        if (control == CONTROL_PAUSE || status == 4) {
            return STATUS_PAUSE;
        } else if (status == 2) {
            return this.speed;
        } else if (status == 1) {
            return STATUS_IN_QUEUE;
        }

        return null;
    }

    /**
     * Copies each field into a new object one by one; the strings are shared with the original.
     */
    public GameInfo cloneGameInfo() {
        GameInfo gameInfo = new GameInfo();
        gameInfo.name = name;
        gameInfo.size = size;
        gameInfo.rId = rId;
        gameInfo.url = url;
        gameInfo.status = status;
        gameInfo.progress = progress;
        gameInfo.packageName = packageName;
        gameInfo.apkName = apkName;
        gameInfo.content = content;
        gameInfo.icon = icon;
        gameInfo.id = id;
        gameInfo.rating = rating;
        gameInfo.downloads = downloads;
        gameInfo.currentSize = currentSize;
        gameInfo.totalSize = totalSize;
        gameInfo.speed = speed;
        gameInfo.totalSizeStr = totalSizeStr;
        gameInfo.control = control;
        gameInfo.dbID = dbID;
        gameInfo.installed = installed;

        return gameInfo;
    }

    @Override
    public int compareTo(GameInfo another) {
        // Higher dbID sorts first: comparing dbID 7 with 10 gives 3, placing 7 after 10.
        return (int) (another.dbID - this.dbID);
    }
}
