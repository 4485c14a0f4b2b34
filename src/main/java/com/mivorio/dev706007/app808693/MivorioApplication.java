package com.mivorio.dev706007.app808693;

import android.app.Application;

/**
 * The app's Application; getInstance serves code that has no Context of its own.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
