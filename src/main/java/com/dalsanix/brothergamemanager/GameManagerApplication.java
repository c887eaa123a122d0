/*
 * Registers Glide's tag id once in a static initializer, when the class loads, and in onCreate
 * gives the application object to AppEnv before any other component can ask for it.
 */
package com.dalsanix.brothergamemanager;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.dalsanix.brotherhousekeep.R;

/**
 * 进程启动时把上下文交给AppEnv
 */
public class GameManagerApplication extends Application {

    static {
        // 轮播图的ImageView自己使用setTag保存位置，Glide改用单独的tag id（每个进程只能设置一次）
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppEnv.setContext(this);
    }
}
