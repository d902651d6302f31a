/*
 * Redraws the selected row of a HistoryRecyclerViewAdapter when the RecyclerView it is attached to
 * gains or loses focus; on gaining focus it first sets nextItem to 0.
 */
package app.history;

import android.view.View;

public class HistoryAdapterFocusListener implements View.OnFocusChangeListener {
    public final HistoryRecyclerViewAdapter adapter;

    public HistoryAdapterFocusListener(HistoryRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This is set before notifyItemChanged, so a rebind reads 0 rather than the -1 the adapter
        // starts with.
        if (hasFocus) HistoryRecyclerViewAdapter.setNextItem(adapter, 0);
        String tag = HistoryRecyclerViewAdapter.TAG;
        String message = "-----------onFocusChange " + hasFocus + " mSelectedItem " + HistoryRecyclerViewAdapter.getSelectedItem(adapter);
        adapter.notifyItemChanged(HistoryRecyclerViewAdapter.getSelectedItem(adapter));
    }
}
