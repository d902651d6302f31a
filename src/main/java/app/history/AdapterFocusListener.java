/*
 * Redraws the selected row of a BaseListAdapter each time the view it is attached to gains or
 * loses focus, so the row can switch its focused look. On gaining focus it first sets the
 * adapter's next item to 0, and it redraws the selected row a second time while the focused
 * position is not -100.
 */
package app.history;

import android.view.View;

import util.log.text.core.AppLogger;

public class AdapterFocusListener implements View.OnFocusChangeListener {
    public final BaseListAdapter adapter;

    public AdapterFocusListener(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppLogger.start("LTMHAhxaDwZLNF9XFHBVUhZFUEQ=").append("onFocusChange ").append(hasFocus).toString();


        // The next item is set before the redraw below, so any rebind that reads it sees 0.
        if (hasFocus) BaseListAdapter.setNextItem(adapter, 0);

        adapter.notifyItemChanged(BaseListAdapter.getSelectedItem(adapter));

        if (BaseListAdapter.getFocusedPosition(adapter) != -100) {
            adapter.notifyItemChanged(BaseListAdapter.getSelectedItem(adapter));
        }
    }
}
