package app.history;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.live.menu.MainPanel;
import app.player.channel.AuthKeys;

/**
 * D-pad driven adapter of the VOD panel: one selected row, drawn focused while focusedPosition is 0
 * or more; the VOD key listener goes on the RecyclerView.
 */
public abstract class BaseVodAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context baseContext;
    public final AuthKeys.MenuType menuType;
    public RecyclerView recyclerView;
    public int selectedPosition = 0;
    public int focusedPosition = -1;

    public BaseVodAdapter(Context context, AuthKeys.MenuType menuType) {
        this.baseContext = context;
        this.menuType = menuType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Change animations are off so the highlight moves at once when rows are redrawn.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setOnKeyListener(new RecyclerKeyListener(this, recyclerView));
    }

    public void removeItem(int position) {
        // Only notifies the view; the item must already be gone from the data.
        notifyItemRemoved(position);
    }

    /**
     * Moves the selection by delta rows and makes this list the active VOD column. Returns false
     * when the move went below 0, so the key leaves the list, and true otherwise.
     */
    public static boolean moveSelection(BaseVodAdapter adapter, RecyclerView.LayoutManager layoutManager, int delta) {
        // Set before the range check, so even a rejected move makes this list the active column.
        MainPanel.menuType = adapter.menuType;
        int next = adapter.selectedPosition + delta;
        if (next < 0) {
            return false;
        }
        // Past the end the selection stays, but true is still returned, so the key is consumed.
        if (next < adapter.getItemCount()) {
            // The old row is redrawn under the old index, the new one after the index changes.
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.focusedPosition = next;
            adapter.selectedPosition = next;
            adapter.notifyItemChanged(next);
            adapter.recyclerView.scrollToPosition(next);
        }
        return true;
    }

    public static Context getContext(BaseVodAdapter adapter) {
        return adapter.baseContext;
    }

    public static RecyclerView getRecyclerView(BaseVodAdapter adapter) {
        return adapter.recyclerView;
    }

    public static int getSelectedItem(BaseVodAdapter adapter) {
        return adapter.selectedPosition;
    }
}
