package com.dalsanix.brothergamemanager;

import android.app.Application;

/**
 * 进程启动时把上下文交给AppEnv
 */
public class GameManagerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppEnv.setContext(this);
    }
}
