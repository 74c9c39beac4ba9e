/*
 * Keeps the running Application in two static fields, both set to the same object in onCreate and
 * null until it runs.
 */
package com.norravio.mimevex;

import android.app.Application;

public class WheelApplication extends Application {

    public static WheelApplication instance;

    public static WheelApplication appInstance;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        appInstance = this;
    }
}
