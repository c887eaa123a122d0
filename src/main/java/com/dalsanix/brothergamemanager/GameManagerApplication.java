package com.dalsanix.brothergamemanager;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.dalsanix.brotherhousekeep.R;

/**
 * 进程启动时把上下文交给AppEnv
 */
public class GameManagerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppEnv.setContext(this);
        // 轮播图的ImageView自己使用setTag保存位置，Glide改用单独的tag id
        ViewTarget.setTagId(R.id.glide_tag);
    }
}
