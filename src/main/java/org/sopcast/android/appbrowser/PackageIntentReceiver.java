package org.sopcast.android.appbrowser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.apps.AppsLoader;

/**
 * Registers itself on the loader's context at construction and tells the loader its content
 * changed whenever a package is added, removed or changed.
 */
public class PackageIntentReceiver extends BroadcastReceiver {
    public final AppsLoader loader;

    public PackageIntentReceiver(AppsLoader loader) {
        this.loader = loader;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, and a filter without a data scheme would match
        // none of them.
        filter.addDataScheme("package");
        // The receiver stays registered on the loader's context until it is unregistered from that
        // same context.
        loader.getContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reloads at once while the loader is started, otherwise when it starts again.
        loader.onContentChanged();
    }
}
