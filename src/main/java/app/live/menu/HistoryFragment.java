/*
 * Shows the user's live and VOD watch history as two horizontal rows, each with a placeholder that
 * appears when its list is empty. onCreateView builds both RecyclerViews, sets up the key, focus
 * and click listeners, and calls refreshHistory. refreshHistory rebuilds each row's HistoryAdapter
 * from SopCast.history, but only after onStart has set started. On first creation onCreateView
 * runs before onStart, so the rows are first filled by the refreshHistory call in onResume, which
 * also reloads them each time the screen resumes. The container and page layouts, and
 * selectedType, are static, so the latest instance's values are the ones other code sees.
 */
package app.live.menu;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.pandabin.R;

import app.history.HistoryAdapter;
import app.player.channel.AppTypes.ListType;
import app.player.channel.StringDecoder;
import app.ui.usercenter.UserCenterFragment;
import app.widget.SpacingItemDecoration;

import org.sopcast.android.SopApplication;
import org.sopcast.android.SopCast;

public class HistoryFragment extends BaseFragment
        implements View.OnKeyListener, View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener {

    public static final String TAG = "BSHistory";
    public RecyclerView liveRecyclerView, vodRecyclerView;
    public RelativeLayout menuLayout, vodEmptyLayout, liveEmptyLayout, historyContainerView;
    public HistoryAdapter liveAdapter, vodAdapter;
    public View rootView;
    public GridLayoutManager gridLayoutManager;
    /**
     * Set only while null, to the first history type that has entries (live is checked before
     * VOD), and never cleared in this class.
     */
    public static ListType selectedType;
    /**
     * Becomes true in onStart and is never set back to false here; refreshHistory does nothing
     * until it is true.
     */
    public boolean started = false;
    /**
     * Overwritten by each onCreateView, so they point at the views of the most recently created
     * instance.
     */
    public static RelativeLayout historyContainer, pageLayout;

    @Override
    public void onResume() {
        StringDecoder.a("Ew4GLABXFiVLA1E=");
        StringDecoder.a("Cg8wBBZMDgY=");
        super.onResume();
        // Runs after the superclass resume so the started flag checked in refreshHistory is
        // already set by onStart.
        refreshHistory();
    }

    @Override
    public void onStart() {
        StringDecoder.a("Ew4GLABXFiVLA1E=");
        StringDecoder.a("Cg8xFQRLFw==");
        super.onStart();
        started = true;
    }

    public HistoryFragment() {
        // A HistoryHandler is built with this fragment and the main looper; this class keeps no
        // reference to it.
        new HistoryHandler(this, Looper.getMainLooper());
    }

    public void refreshHistory() {
        StringDecoder.a("CQ4DBSJLDBZJJldGAh8fHQ==");
        // If either condition fails, both rows and their placeholders keep whatever visibility
        // they already had.
        if (!started || SopCast.history == null) {
            StringDecoder.a("DA8LFQBdQwVYDkVXTxFDVhJER1g=");
            return;
        }
        // Example: 3 live entries and 0 VOD entries show the live row, hide its placeholder, hide
        // the VOD row, show the VOD placeholder, and set selectedType to BSLIVE if it was null.
        if (liveRecyclerView != null && SopCast.history.getLiveHistory().size() > 0) {
            // If the constructor throws, the error is printed and the row gets the previous
            // adapter, or null.
            try {
                liveAdapter = new HistoryAdapter(SopCast.history.getLiveHistory(), ListType.BSLIVE, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            liveRecyclerView.setAdapter(liveAdapter);
            // Because live is handled first, selectedType becomes BSLIVE whenever both lists have
            // entries and it was null.
            if (selectedType == null)
                selectedType = ListType.BSLIVE;
            liveRecyclerView.setVisibility(View.VISIBLE);
            liveEmptyLayout.setVisibility(View.GONE);
        } else {
            liveRecyclerView.setVisibility(View.GONE);
            liveEmptyLayout.setVisibility(View.VISIBLE);
        }
        String vodViewMessage = "vodHistoryRView != null" + (vodRecyclerView != null);
        String vodSizeMessage = "SopCast.history.getVodHistoryList().size()" + SopCast.history.getVodHistory().size();
        if (vodRecyclerView != null && SopCast.history.getVodHistory().size() > 0) {
            try {
                vodAdapter = new HistoryAdapter(SopCast.history.getVodHistory(), ListType.BSVOD, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            vodRecyclerView.setAdapter(vodAdapter);
            if (selectedType == null)
                selectedType = ListType.BSVOD;
            vodRecyclerView.setVisibility(View.VISIBLE);
            vodEmptyLayout.setVisibility(View.GONE);
        } else {
            vodRecyclerView.setVisibility(View.GONE);
            vodEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only redraws the existing adapters; a list that goes from empty to non-empty needs
     * refreshHistory, which is where adapters and visibility are set.
     */
    public void notifyAdapters() {
        StringDecoder.a("EBEGABFcJwJNA2VXFxEfHUg=");
        // tells the adapters' observers that the data changed
        if (liveAdapter != null) {
            liveAdapter.notifyDataSetChanged();
        }
        if (vodAdapter != null) {
            vodAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, null);
        menuLayout = rootView.findViewById(R.id.history_menu);
        historyContainerView = rootView.findViewById(R.id.cl_his);
        historyContainer = historyContainerView;
        pageLayout = rootView.findViewById(R.id.khit);

        menuLayout.setOnKeyListener(this);
        SpacingItemDecoration liveDecoration = new SpacingItemDecoration(0, 0, 0, 0);
        liveRecyclerView = rootView.findViewById(R.id.history_live_rview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        liveRecyclerView.setLayoutManager(layoutManager);
        liveRecyclerView.addItemDecoration(liveDecoration);
        liveRecyclerView.setOnFocusChangeListener(this);
        liveRecyclerView.setOnKeyListener(this);

        historyContainerView.setOnKeyListener(this);
        historyContainerView.setOnClickListener(this);

        vodRecyclerView = rootView.findViewById(R.id.history_vod_rview);
        LinearLayoutManager vodLayoutManager = new LinearLayoutManager(getContext());
        vodLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        vodRecyclerView.setLayoutManager(vodLayoutManager);
        SpacingItemDecoration vodDecoration = new SpacingItemDecoration(0, 0, 0, 0);
        vodRecyclerView.addItemDecoration(vodDecoration);
        vodRecyclerView.setOnFocusChangeListener(this);
        vodRecyclerView.setOnKeyListener(this);

        liveEmptyLayout = rootView.findViewById(R.id.live_history_placehold);
        vodEmptyLayout = rootView.findViewById(R.id.vod_history_placehold);
        // Both calls return early until onStart has run.
        refreshHistory();
        refreshHistory();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The container gets a focus selector built from SopCast.historyGradient, and the page
        // layout gets the shared page background.
        historyContainer.setBackground(UserCenterFragment.makeFocusSelector(SopCast.historyGradient));
        SopCast.applyBackground(SopApplication.instance.getApplicationContext(), SopCast.pageBackground, pageLayout);
        return rootView;
    }

    /**
     * Takes a View visibility constant, and does nothing before onCreateView has set menuLayout.
     */
    public void setMenuVisibility(int visibility) {
        if (menuLayout != null) {
            menuLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // Clicking the history container performs a click on
        // SettingFragment.clearDataLayoutStatic, then moves focus to SopCast.menuRadioButton; both
        // statics must be set before this runs.
        if (vid == historyContainer.getId()) {
            SettingFragment.clearDataLayoutStatic.performClick();
            RadioButton radioButton = SopCast.menuRadioButton;
            radioButton.requestFocus();
            radioButton.requestFocusFromTouch();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int vid = view.getId();
        // requestFocusFromTouch also takes focus when the device is in touch mode, so the row
        // keeps focus either way.
        if (hasFocus && vid == liveRecyclerView.getId()) {
            StringDecoder.a("CQgUBC1QEBdWEE9gNVhUREZeW3ALUkdG");
            liveRecyclerView.requestFocus();
            liveRecyclerView.requestFocusFromTouch();
        } else if (hasFocus && vid == vodRecyclerView.getId()) {
            StringDecoder.a("Ew4GKQxKFwxLG2RkClRGEwlfc1kHREE=");
            vodRecyclerView.requestFocus();
            vodRecyclerView.requestFocusFromTouch();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int vid = v.getId();
        boolean down = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        String message = "onkey " + keyCode;
        return super.onKey(v, keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_UP it runs the view's click listener. Returning true consumes every touch
        // event, so the view's own touch handling never runs.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                String message = "onTouch" + event;
                v.callOnClick();
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * All four corners get a radius of 6 pixels (the array holds x and y pairs), and the given
     * drawable is changed in place. The empty state set matches every state, so the selector
     * always shows this drawable.
     */
    public static StateListDrawable createSelector(GradientDrawable drawable) {
        StateListDrawable selector = new StateListDrawable();
        drawable.setCornerRadii(new float[]{6.0f, 6.0f, 6.0f, 6.0f, 6.0f, 6.0f, 6.0f, 6.0f});
        selector.addState(new int[]{}, drawable);
        return selector;
    }
}
