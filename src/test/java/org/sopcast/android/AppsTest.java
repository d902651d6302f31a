/*
 * Installs made-up packages into Robolectric's shadow PackageManager, opens the apps tab and
 * checks that the grid shows the label of each launchable app in alphabetical order, with the app
 * itself ("PandaBin") among them. A package installed later is announced through a PACKAGE_ADDED
 * broadcast, and the test waits until the grid lists it. Clicking a cell must then start that
 * package's activity.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.menu.AppsFragment;

import com.studio.pandabin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppsTest extends AppTest {

    /**
     * Registers pkg under the given label. A null category returns early, so the package has no
     * main activity and no launcher entry. Otherwise a ".Main" activity is added with an
     * ACTION_MAIN filter in that category, which lets the test cover both the phone launcher
     * category and the leanback (TV) launcher category.
     */
    private static void install(String pkg, String label, String category) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        if (category == null)
            return;
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /**
     * Reads the app_label text of each child the grid has laid out, in child order. Cells the
     * RecyclerView has not attached are not counted.
     */
    private static List<String> labels(RecyclerView grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_label)).getText().toString());
        return labels;
    }

    @Test
    public void theTabListsTheInstalledAppsSortedAndFollowsANewPackage() {
        install("org.example.zebra", "Zebra Notes", Intent.CATEGORY_LAUNCHER);
        install("org.example.alpha", "Alpha Maps", Intent.CATEGORY_LEANBACK_LAUNCHER);
        install("org.example.hidden", "Hidden Service", null); // nothing to launch
        start();
        activity.appsRadioButton.requestFocus();
        run(0.5);
        // Pager item 5 is the apps fragment, and the test expects focus on the apps radio button
        // to switch the pager to it.
        AppsFragment apps = (AppsFragment) activity.pagerAdapter.getItem(5);
        assertEquals(5, activity.viewPager.getCurrentItem());
        assertEquals(View.GONE, apps.progressBar.getVisibility());
        // "Hidden Service" is missing because it has no main activity. The sort places PandaBin
        // between Alpha and Zebra.
        assertEquals(Arrays.asList("Alpha Maps", "PandaBin", "Zebra Notes"), labels(apps.appsRecyclerView));

        install("org.example.mango", "Mango Radio", Intent.CATEGORY_LAUNCHER);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.mango")));
        assertTrue(runUntil(() -> labels(apps.appsRecyclerView).contains("Mango Radio"), 5));
        assertEquals(Arrays.asList("Alpha Maps", "Mango Radio", "PandaBin", "Zebra Notes"), labels(apps.appsRecyclerView));

        // After the sort, child 1 is Mango Radio, so clicking it must launch org.example.mango.
        apps.appsRecyclerView.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.mango", started.getComponent().getPackageName());
    }
}
