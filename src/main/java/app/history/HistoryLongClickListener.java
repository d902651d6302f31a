package app.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long click on the history RecyclerView: passed on to the selected row, like a long press of the
 * select key.
 */
public class HistoryLongClickListener implements View.OnLongClickListener {
    public final HistoryRecyclerViewAdapter owner;

    public HistoryLongClickListener(HistoryRecyclerViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        // The long click goes to the selected row's view, whose own handler acts on it.
        RecyclerView.ViewHolder holder = HistoryRecyclerViewAdapter.getRecyclerView(owner).findViewHolderForAdapterPosition(HistoryRecyclerViewAdapter.getSelectedItem(owner));
        if (holder != null) {
            holder.itemView.performLongClick();
        }
        // True even when no row was found, so the long click always counts as handled.
        return true;
    }
}
