package app.live.menu;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.pandabin.R;

import java.lang.reflect.Modifier;
import java.util.ArrayList;

import app.apps.AppEntry;
import app.apps.AppsLoader;
import app.history.AppsAdapter;
import util.log.text.core.AppLogger;
import app.player.channel.ChannelConfig;
import app.player.channel.StringDecoder;
import app.widget.SpacingItemDecoration;

public class AppsFragment extends BaseFragment
        implements View.OnKeyListener, View.OnFocusChangeListener, a.n.a.a_2.a_3<ArrayList<AppEntry>> {
    public static final String TAG = "BSApps";
    public RecyclerView appsRecyclerView;
    public AppsAdapter appsAdapter;
    public View rootView;
    public RelativeLayout menuLayout;
    public ProgressBar progressBar;

    /**
     * Load finished: show the apps and hide the spinner; the list is cast without a check, so a
     * non-ArrayList result would throw here.
     */
    public void a(a.n.b.b_2 loader, Object data) {
        ArrayList list = (ArrayList) data;
        String message = "onLoadFinished " + list.size();
        appsAdapter.setApps(list);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int vid = view.getId();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int vid = v.getId();
        boolean down = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        String message = "onkey " + keyCode;
        return super.onKey(v, keyCode, event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_apps, null);
        StringDecoder.a("DA8LFTNQBhQXTBg=");
        menuLayout = rootView.findViewById(R.id.apps_menu);
        menuLayout.setOnKeyListener(this);
        progressBar = rootView.findViewById(R.id.loading_progress);
        SpacingItemDecoration playListDecoration = new SpacingItemDecoration(0, 0, 0, 0);
        appsRecyclerView = rootView.findViewById(R.id.apps_rview);
        GridLayoutManager layoutManager = new GridLayoutManager(k(), ChannelConfig.appsSpanCount, RecyclerView.VERTICAL, false);
        appsRecyclerView.a(playListDecoration);
        appsRecyclerView.setLayoutManager(layoutManager);
        appsRecyclerView.setOnFocusChangeListener(this);
        appsRecyclerView.setOnKeyListener(this);

        try {
            // If the adapter cannot be built, the recycler gets a null adapter and the grid stays
            // empty.
            appsAdapter = new AppsAdapter(k());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        appsRecyclerView.setAdapter(appsAdapter);
        if (appsRecyclerView.getVisibility() == View.GONE) {
            appsRecyclerView.setVisibility(View.VISIBLE);
        }
        // The loader is set up only when apps are enabled; otherwise the grid keeps its empty
        // adapter and the spinner stays visible.
        if (ChannelConfig.appsEnabled) {
            StringDecoder.a("DA8LFSlWAgdcEBYC");
            // registers this fragment as the callbacks of loader 0, creating the loader if needed
            a.n.a.b_2 loaderManager = (a.n.a.b_2) a.n.a.a_2.a(this);
            // Starting a loader from inside another loader's creation is refused, as is any thread
            // but the main one.
            if (loaderManager.d.d()) {
                throw new IllegalStateException("Called while creating a loader");
            }
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("initLoader must be called on the main thread");
            }
            a.n.a.b_2.a_2 info = loaderManager.d.a(0);
            if (a.n.a.b_2.b_4) {
                Log.v(a.n.a.b_2.a_5, "initLoader in " + loaderManager + ": args=" + null);
            }
            // No loader with id 0 yet: create it while the manager is flagged as creating, so
            // nested init calls fail the check above.
            if (info == null) {
                a.n.a.b_2.a_2 newInfo;
                try {
                    loaderManager.d.f();
                    a.n.b.b_2 loader = a(0, null);
                    // A non-static inner loader would hold on to this fragment, so it is rejected.
                    if (loader.getClass().isMemberClass() && !Modifier.isStatic(loader.getClass().getModifiers())) {
                        throw new IllegalArgumentException("Object returned from onCreateLoader must not be a non-static inner member class: "
                                + loader);
                    }
                    newInfo = new a.n.a.b_2.a_2<>(0, null, loader, null);
                    if (a.n.a.b_2.b_4) {
                        Log.v(a.n.a.b_2.a_5, "  Created new loader " + newInfo);
                    }
                    loaderManager.d.a(0, newInfo);
                } finally {
                    // The creating flag is cleared even when creation throws.
                    loaderManager.d.c();
                }
                newInfo.a(loaderManager.c_4, this);
            } else {
                if (a.n.a.b_2.b_4) {
                    AppLogger.log("RUEwBEhMEApXBRZXG1hCRw9fUhYIXlNRUEEZ", new StringBuilder(), info, a.n.a.b_2.a_5);
                }
                // An existing loader is reused and only gets this fragment as its new callbacks,
                // so cached data survives recreation.
                info.a(loaderManager.c_4, this);
            }
        }
        // This screen always forces landscape.
        g().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return rootView;
    }

    /**
     * Loader factory for id 0; the bundle is ignored.
     */
    public a.n.b.b_2<ArrayList<AppEntry>> a(int i, Bundle bundle) {
        StringDecoder.a("JBESEilWAgdcEA==");
        return new AppsLoader(g());
    }
}
