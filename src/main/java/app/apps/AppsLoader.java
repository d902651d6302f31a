package app.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;

import org.sopcast.android.appbrowser.PackageIntentReceiver;

/**
 * Loader that keeps the last delivered list of AppEntry and hands it back on restart instead of
 * reloading.
 */
public class AppsLoader extends a.n.b.a_2 {

    public PackageIntentReceiver packageReceiver;
    public final PackageManager packageManager;
    public ArrayList<AppEntry> apps;
    public static final Comparator<AppEntry> APP_ORDER = new AppComparator();

    public AppsLoader(Context context) {

        super(context);

        packageManager = context.getPackageManager();
        Log.d("AppsLoader", "");
    }

    @Override
    public void b(Object o) {
        ArrayList data = (ArrayList) o;
        // Cache the result first so a later start can redeliver it without a new load.
        apps = data;

        // Deliver only while the loader is started and a listener is registered; otherwise the
        // list just waits in the cache.
        if (d) {
            if (b_4 != null) {
                b_4.a(this, data);
            }
        }
    }

    @Override
    public void c(Object o) {
        ArrayList data = (ArrayList) o;
    }

    @Override
    public void d() {
        // Stop any running load before dropping the cache and the receiver.
        a();
        if (apps != null){
            apps = null;
        }
        if (packageReceiver != null){
            // Unregister through the stored context so the receiver does not outlive the loader.
            c_4.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    @Override
    public void e() {

        // A cached list is delivered at once, so the screen fills before any reload finishes.
        if (apps != null) {
            ArrayList<AppEntry> oldApps = apps;
            apps = oldApps;
            if (d) {
                if (b_4 != null) {
                    b_4.a(this, oldApps);
                }
            }
        }

        if (packageReceiver == null) {
            packageReceiver = new PackageIntentReceiver(this);
        }

        boolean contentChanged = g;
        g = false;
        // Take the content-changed flag and clear it, keeping the pending-change flag set if it
        // was raised.
        h |= contentChanged;

        // Load again only when content changed or nothing has been cached yet.
        if (contentChanged || apps == null) {
            c();
        }
    }

    @Override
    public void f() {

        a();

    }
}
