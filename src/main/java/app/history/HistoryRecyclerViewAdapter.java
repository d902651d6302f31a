/*
 * Base class for history list adapters that are driven by D-pad keys on the RecyclerView itself
 * rather than on single rows. It tracks selectedItem, the highlighted row, and nextItem, the
 * target of the latest move. On attach it wires the list's key, click, long-click and focus
 * listeners back to itself. moveSelection shifts the highlight and reports the result of the move.
 * isSelectKey and isShortPress sort key events for those listeners. Static accessors expose the
 * fields to the listener classes.
 */
package app.history;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import util.log.text.core.AppLogger;

import app.player.channel.AuthKeys;

public abstract class HistoryRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {


    public static String TAG = "HistoryRecyclerViewAdapter";
    /**
     * Index of the highlighted row; it starts at 0, and in this class only moveSelection changes
     * it.
     */
    public int selectedItem = 0;
    /**
     * The row the last move aimed at; it is -1 until a move or a focus gain sets it, and a focus
     * gain sets it to 0.
     */
    public int nextItem = -1;
    /**
     * Assigned in onAttachedToRecyclerView and null before that, so moveSelection can only scroll
     * once the adapter is attached.
     */
    public RecyclerView recyclerView;
    public Context context;
    public final AuthKeys.ListType listType;


    public int getNextItem() {
        return nextItem;
    }

    public HistoryRecyclerViewAdapter(Context context, AuthKeys.ListType listType) {
        this.context = context;
        this.listType = listType;
    }

    public static Context getContext(HistoryRecyclerViewAdapter adapter) {
        return adapter.context;
    }

    public static int getSelectedItem(HistoryRecyclerViewAdapter adapter) {
        return adapter.selectedItem;
    }

    public static RecyclerView getRecyclerView(HistoryRecyclerViewAdapter adapter) {
        return adapter.recyclerView;
    }

    public static AuthKeys.ListType getListType(HistoryRecyclerViewAdapter adapter) {
        return adapter.listType;
    }

    public static int setNextItem(HistoryRecyclerViewAdapter adapter, int nextItem) {
        adapter.nextItem = nextItem;
        return nextItem;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        // A zero change duration makes each notifyItemChanged redraw at once, so the highlight
        // keeps pace with repeated key presses instead of fading.
        recyclerView.getItemAnimator().setChangeDuration(0);

        // All four listeners go on the RecyclerView, not on rows, so one set of handlers serves
        // every row and reads the selection from this adapter.
        recyclerView.setOnKeyListener(new ListKeyListener(this, recyclerView));

        recyclerView.setOnLongClickListener(new HistoryLongClickListener(this));

        recyclerView.setOnClickListener(new HistoryItemClickListener(this));

        recyclerView.setOnFocusChangeListener(new HistoryAdapterFocusListener(this));
    }


    /**
     * Puts selectedItem + moveCount in nextItem, then branches on it. Below 0, it only redraws the
     * current row and returns false. Inside [0, getItemCount()), it moves the selection, scrolls
     * to it and returns true. At or past the count, it leaves the selection alone and returns
     * true. Example with 5 items and selectedItem 2: +1 gives 3 and moves; -3 gives -1 and returns
     * false; +3 gives 5 and returns true unmoved.
     */
    public static boolean moveSelection(HistoryRecyclerViewAdapter adapter, RecyclerView.LayoutManager layoutManager, int moveCount) {

        adapter.nextItem = adapter.selectedItem + moveCount;
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        builder.append("mSelectedItem: ");
        AppLogger.appendNumberThenText(builder, adapter.selectedItem, "RQ8HGRFqBg9cAUJ7F1RcCUY=");
        builder.append(adapter.nextItem).toString();

        boolean needRefresh = false;
        if (adapter.nextItem < 0) {

            adapter.notifyItemChanged(adapter.selectedItem);

        } else {
            if (adapter.nextItem >= 0 && adapter.nextItem < adapter.getItemCount()) {

                // The old row is redrawn before the index changes and the new row after, so each
                // rebinds with the correct selected state.
                adapter.notifyItemChanged(adapter.selectedItem);

                adapter.selectedItem = adapter.nextItem;

                adapter.notifyItemChanged(adapter.selectedItem);

                // Scrolling keeps the new row on screen when the move crosses the visible edge.
                adapter.recyclerView.scrollToPosition(adapter.selectedItem);

            } else if (adapter.nextItem < adapter.getItemCount()) {

                return needRefresh;

            }
            needRefresh = true;
        }
        return needRefresh;
    }


    public static boolean isSelectKey(KeyEvent event) {
        // D-pad center, Enter and gamepad A all count as the confirm key.
        return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER ||
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A;
    }

    /** A key released before the long-press timeout: a click, where a held key has made its long press. */
    public static boolean isShortPress(KeyEvent event) {
        return event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout();
    }


}
