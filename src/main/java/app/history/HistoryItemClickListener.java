package app.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click on the history RecyclerView: passed on to the selected row, which plays it.
 */
public class HistoryItemClickListener implements View.OnClickListener {
    public final HistoryRecyclerViewAdapter owner;

    public HistoryItemClickListener(HistoryRecyclerViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The click goes to the selected row's view, whose own handler plays it; with no holder on
        // screen nothing happens.
        RecyclerView.ViewHolder holder = HistoryRecyclerViewAdapter.getRecyclerView(owner).findViewHolderForAdapterPosition(HistoryRecyclerViewAdapter.getSelectedItem(owner));
        if (holder != null) {
            holder.itemView.performClick();
        }
    }
}
