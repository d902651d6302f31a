/*
 * Keeps the running Application in a static field once onCreate runs, so LogoProvider can reach
 * resources.
 */
package org.sopcast.android;

import android.app.Application;

public class SopApplication extends Application {
    public static SopApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
