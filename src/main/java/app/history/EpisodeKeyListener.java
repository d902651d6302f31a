/*
 * Key listener for the episode grid's RecyclerView. A D-pad key-down becomes a
 * BaseEpisodeAdapter.moveSelection call, using the GridLayoutManager's span count as the step for
 * one row. The key-up of the select key clicks the selected row. The layout manager must be a
 * GridLayoutManager, or the cast throws ClassCastException on the first key-down that is not the
 * select key.
 */
package app.history;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * D-pad keys of the episode grid: left and right move by one, up and down by a row; the select
 * key plays the selected episode when it is released.
 */
public class EpisodeKeyListener implements View.OnKeyListener {
    public final BaseEpisodeAdapter adapter;
    public final RecyclerView recyclerView;

    public EpisodeKeyListener(BaseEpisodeAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (BaseEpisodeAdapter.isSelectKey(event)) {
                // The select key's key-down is consumed so nothing else acts on it; the episode
                // plays on key-up.
                return true;
            }
            // Example: with 4 columns and episode 6 selected, UP passes -4 and moves to episode 2.
            int rowSize = ((GridLayoutManager) lm).getSpanCount();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return BaseEpisodeAdapter.moveSelection(adapter, lm, -1);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return BaseEpisodeAdapter.moveSelection(adapter, lm, 1);
                case KeyEvent.KEYCODE_DPAD_UP:
                    return BaseEpisodeAdapter.moveSelection(adapter, lm, -rowSize);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return BaseEpisodeAdapter.moveSelection(adapter, lm, rowSize);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && BaseEpisodeAdapter.isSelectKey(event)) {
            // The holder is null when the selected row is not laid out; the key is still consumed.
            RecyclerView.ViewHolder holder = BaseEpisodeAdapter.getRecyclerView(adapter).findViewHolderForAdapterPosition(adapter.selectedPosition);
            if (holder != null)
                holder.itemView.performClick();
            return true;
        }
        // Other keys and actions are left to other handlers.
        return false;
    }
}
