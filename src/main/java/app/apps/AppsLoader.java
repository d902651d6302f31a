/*
 * Loads the installed apps that have a launch intent on a background thread through the androidx
 * loader framework, and caches the last list in apps so a restart can hand it back at once.
 * onStartLoading delivers any cached list, creates the package receiver once, and forces a new
 * load when content changed or nothing is cached. loadInBackground builds and sorts the list, and
 * deliverResult stores it and passes it on only while the loader is started. onStopLoading and
 * onReset cancel a running load, and onReset also drops the cache and unregisters the receiver.
 */
package app.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.sopcast.android.appbrowser.PackageIntentReceiver;

public class AppsLoader extends AsyncTaskLoader<ArrayList<AppEntry>> {

    /**
     * Created lazily in onStartLoading with this loader as its argument; onReset unregisters it
     * and sets it back to null.
     */
    public PackageIntentReceiver packageReceiver;
    public final PackageManager packageManager;
    /**
     * Last delivered list, or null before the first result and after reset; a null value is what
     * makes onStartLoading force a load.
     */
    public ArrayList<AppEntry> apps;
    public static final Comparator<AppEntry> APP_ORDER = new AppComparator();

    public AppsLoader(Context context) {

        super(context);

        packageManager = context.getPackageManager();
        Log.d("AppsLoader", "");
    }

    /**
     * Builds the list of installed apps that can be launched (from the TV launcher or the usual
     * one), sorted by APP_ORDER.
     */
    @Override
    public ArrayList<AppEntry> loadInBackground() {
        ArrayList<AppEntry> entries = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            // The leanback intent is tried first, so an app that offers both gets its TV entry
            // point.
            Intent intent = packageManager.getLeanbackLaunchIntentForPackage(info.packageName);
            if (intent == null)
                intent = packageManager.getLaunchIntentForPackage(info.packageName);
            // A package with neither kind of launch intent is left out of the list.
            if (intent != null)
                entries.add(new AppEntry(info.loadLabel(packageManager).toString(), info.loadIcon(packageManager), intent));
        }
        Collections.sort(entries, APP_ORDER);
        return entries;
    }

    @Override
    public void deliverResult(ArrayList<AppEntry> data) {
        // Cached even while stopped, so the next onStartLoading can deliver it without a reload.
        apps = data;

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public void onCanceled(ArrayList<AppEntry> data) {
        super.onCanceled(data);
    }

    @Override
    public void onReset() {
        cancelLoad();
        if (apps != null){
            apps = null;
        }
        if (packageReceiver != null){
            getContext().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    @Override
    public void onStartLoading() {

        if (apps != null) {
            if (isStarted()) {
                super.deliverResult(apps);
            }
        }

        if (packageReceiver == null) {
            packageReceiver = new PackageIntentReceiver(this);
        }

        // Take the content-changed flag and clear it.
        boolean contentChanged = takeContentChanged();

        // A cached list has already been delivered above; a new load runs only when content
        // changed or there is no cache yet.
        if (contentChanged || apps == null) {
            forceLoad();
        }
    }

    @Override
    public void onStopLoading() {

        cancelLoad();

    }
}
