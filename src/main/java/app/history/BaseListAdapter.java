/*
 * Base for D-pad lists whose subclasses supply the rows and the item count. When the adapter is
 * attached, it registers itself as the RecyclerView's key listener and an AdapterFocusListener as
 * the focus listener. A key move changes selectedPosition and focusedPosition together, redraws
 * the old and new rows so a subclass can draw the highlight from selectedPosition, and scrolls the
 * new row into view. nextItem is only stored and returned here.
 */
package app.history;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list moved with the D-pad: one selected row, changed by UP and DOWN, chosen with OK, which
 * clicks the row.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnKeyListener {
    public Context context;
    public RecyclerView recyclerView;
    public int selectedPosition = 0;
    // -1 until the list first has focus
    public int nextItem = -1;
    // the row the keys last moved to; -100 before any move
    public int focusedPosition = -100;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public int getNextItem() {
        return nextItem;
    }

    public static void setNextItem(BaseListAdapter adapter, int nextItem) {
        adapter.nextItem = nextItem;
    }

    public static int getSelectedItem(BaseListAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static int getFocusedPosition(BaseListAdapter adapter) {
        return adapter.focusedPosition;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFocusChangeListener(new AdapterFocusListener(this));
        recyclerView.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events return false, so they go on to other handlers.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // The holder is null when the selected row is not laid out; OK is then still consumed
            // but nothing is clicked.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
            if (holder != null) {
                holder.itemView.performClick();
            }
            return true;
        }
        // Any other key maps to -1, which the check below rejects. Example: at row 0, UP gives -1
        // and returns false, so focus can leave the list; at the last row, DOWN gives
        // getItemCount() and also returns false.
        int next = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? selectedPosition + 1
                : keyCode == KeyEvent.KEYCODE_DPAD_UP ? selectedPosition - 1 : -1;
        if (next < 0 || next >= getItemCount()) {
            return false;
        }
        int old = selectedPosition;
        selectedPosition = focusedPosition = next;
        // Both rows are redrawn so the old one loses the highlight and the new one gains it.
        notifyItemChanged(old);
        notifyItemChanged(next);
        recyclerView.scrollToPosition(next);
        return true;
    }
}
