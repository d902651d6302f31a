/*
 * Shows the installed apps as a grid in the menu and fills it from AppsLoader through
 * LoaderManager callbacks. onCreateView inflates the layout, sets up the grid and its adapter, and
 * starts loader 0 only when ChannelConfig.appsEnabled is set. The loader manager then calls
 * onCreateLoader to build the AppsLoader, and onLoadFinished passes its sorted list to the adapter
 * and hides the progress bar. onLoaderReset empties the adapter, and key presses fall through to
 * the base class's back handling.
 */
package app.live.menu;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.pandabin.R;

import java.util.ArrayList;

import app.apps.AppEntry;
import app.apps.AppsLoader;
import app.history.AppsAdapter;
import app.player.channel.ChannelConfig;
import app.player.channel.StringDecoder;
import app.widget.SpacingItemDecoration;

public class AppsFragment extends BaseFragment
        implements View.OnKeyListener, View.OnFocusChangeListener, LoaderManager.LoaderCallbacks<ArrayList<AppEntry>> {
    public static final String TAG = "BSApps";
    public RecyclerView appsRecyclerView;
    public AppsAdapter appsAdapter;
    public View rootView;
    public RelativeLayout menuLayout;
    /**
     * Only onLoadFinished hides it, so if no loader is started it keeps whatever visibility the
     * layout gives it.
     */
    public ProgressBar progressBar;

    /**
     * Load finished: show the apps and hide the spinner.
     */
    @Override
    public void onLoadFinished(Loader<ArrayList<AppEntry>> loader, ArrayList<AppEntry> list) {
        String message = "onLoadFinished " + list.size();
        // The list arrives already sorted by AppsLoader.APP_ORDER.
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
        // This fragment adds no keys of its own; BaseFragment.onKey handles a back press and
        // returns false for every other key.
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
        // The column count comes from ChannelConfig.appsSpanCount; the grid scrolls vertically and
        // is not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), ChannelConfig.appsSpanCount, RecyclerView.VERTICAL, false);
        appsRecyclerView.addItemDecoration(playListDecoration);
        appsRecyclerView.setLayoutManager(layoutManager);
        appsRecyclerView.setOnFocusChangeListener(this);
        appsRecyclerView.setOnKeyListener(this);

        // An exception from the adapter constructor is printed and swallowed, and appsAdapter
        // keeps its earlier value.
        try {
            appsAdapter = new AppsAdapter(getContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        appsRecyclerView.setAdapter(appsAdapter);
        if (appsRecyclerView.getVisibility() == View.GONE) {
            appsRecyclerView.setVisibility(View.VISIBLE);
        }
        // With apps disabled no loader starts, so onLoadFinished never runs and the grid gets no
        // data.
        if (ChannelConfig.appsEnabled) {
            StringDecoder.a("DA8LFSlWAgdcEBYC");
            // registers this fragment as the callbacks of loader 0, creating the loader if needed
            LoaderManager.getInstance(this).initLoader(0, null, this);
        }
        // The hosting activity is switched to landscape each time this view is built.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return rootView;
    }

    @Override
    public Loader<ArrayList<AppEntry>> onCreateLoader(int i, Bundle bundle) {
        StringDecoder.a("JBESEilWAgdcEA==");
        // LoaderManager calls this only when loader 0 does not exist yet, passing the id and the
        // null arguments given to initLoader.
        return new AppsLoader(getActivity());
    }

    /**
     * The loader's data is gone: the grid is emptied.
     */
    @Override
    public void onLoaderReset(Loader<ArrayList<AppEntry>> loader) {
        appsAdapter.setApps(null);
    }
}
