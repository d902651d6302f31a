/*
 * Handles remote-control keys for the history lists. Back goes to CommonUtil.handleBack. A select
 * key is consumed on key down: a long press long-clicks the selected row, and otherwise tracking
 * starts so that a short press clicks the row on key up. In the live list, items form one line,
 * and left at position 0 exits. In the VOD list, items form rows of ChannelConfig.vodColumns.
 * Exiting sends 112 to SopCast.handler, records the list type in HistoryFragment.selectedType and
 * sets the next item to -100.
 */
package app.history;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.live.menu.HistoryFragment;
import app.player.channel.AuthKeys;
import app.player.channel.ChannelConfig;
import app.player.channel.StringDecoder;
import app.player.channel.util.CommonUtil;
import org.sopcast.android.SopCast;

/**
 * Key press listener for navigation in history list
 */
public class ListKeyListener implements View.OnKeyListener {
    public final HistoryRecyclerViewAdapter owner;
    public final RecyclerView recyclerView;

    public ListKeyListener(HistoryRecyclerViewAdapter owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The layout manager is read once and passed to each moveSelection call.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            String tag = HistoryRecyclerViewAdapter.TAG + StringDecoder.decode("FgkNFjRMChd9C1deDFY=");
            // Returning true consumes Back so the default handling does not also run.
            CommonUtil.handleBack(HistoryRecyclerViewAdapter.getContext(owner));
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (HistoryRecyclerViewAdapter.isSelectKey(event)) {
                // press and hold 'center' button
                if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
                    // The null checks are needed because findViewHolderForAdapterPosition returns
                    // null when the selected row is not laid out, for instance after it scrolls
                    // off screen.
                    if (HistoryRecyclerViewAdapter.getRecyclerView(owner).findViewHolderForAdapterPosition(HistoryRecyclerViewAdapter.getSelectedItem(owner)) != null && HistoryRecyclerViewAdapter.getRecyclerView(owner).findViewHolderForAdapterPosition(HistoryRecyclerViewAdapter.getSelectedItem(owner)).itemView != null) {
                        HistoryRecyclerViewAdapter.getRecyclerView(owner).findViewHolderForAdapterPosition(HistoryRecyclerViewAdapter.getSelectedItem(owner)).itemView.performLongClick();
                    }
                } else {
                    // startTracking asks the framework to track this key, which lets later repeats
                    // arrive marked with FLAG_LONG_PRESS.
                    event.startTracking();
                }
                return true;
            }
            if (HistoryRecyclerViewAdapter.getListType(owner) == AuthKeys.ListType.BSLIVE) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return HistoryRecyclerViewAdapter.moveSelection(owner, lm, 1);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (HistoryRecyclerViewAdapter.getSelectedItem(owner) == 0) {
                        SopCast.handler.sendEmptyMessage(112);
                        HistoryFragment.selectedType = AuthKeys.ListType.BSLIVE;
                        // A negative value makes HistoryAdapter stop highlighting the selected
                        // row.
                        HistoryRecyclerViewAdapter.setNextItem(owner, -100);
                        return true;
                    } else {
                        return HistoryRecyclerViewAdapter.moveSelection(owner, lm, -1);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up is consumed in the live list without moving anything.
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // The offset is minus the selected position minus one, e.g. -4 from position
                    // 3.
                    return HistoryRecyclerViewAdapter.moveSelection(owner, lm, -HistoryRecyclerViewAdapter.getSelectedItem(owner) - 1);
                }
            } else if (HistoryRecyclerViewAdapter.getListType(owner) == AuthKeys.ListType.BSVOD) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return HistoryRecyclerViewAdapter.moveSelection(owner, lm, 1);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                    // The VOD list is treated as rows of ChannelConfig.vodColumns items; left at a
                    // row's first column leaves the list.
                    if (HistoryRecyclerViewAdapter.getSelectedItem(owner) % ChannelConfig.vodColumns == 0) {
                        SopCast.handler.sendEmptyMessage(112);
                        HistoryFragment.selectedType = AuthKeys.ListType.BSVOD;
                        HistoryRecyclerViewAdapter.setNextItem(owner, -100);
                        return true;
                    } else {
                        // With 4 columns, position 5 steps left by one, while positions 0, 4 and 8
                        // take the exit branch above.
                        return HistoryRecyclerViewAdapter.moveSelection(owner, lm, -1);
                    }

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up and down move by a row.
                    return HistoryRecyclerViewAdapter.moveSelection(owner, lm, -ChannelConfig.vodColumns);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    boolean moved = HistoryRecyclerViewAdapter.moveSelection(owner, lm, ChannelConfig.vodColumns);

                    // Focus is requested on historyContainer in both normal and touch mode,
                    // whether or not the row step happened.
                    HistoryFragment.historyContainer.requestFocus();
                    HistoryFragment.historyContainer.requestFocusFromTouch();
                    return moved;
                }
            }
        } else if ((event.getAction() == KeyEvent.ACTION_UP) && HistoryRecyclerViewAdapter.isSelectKey(event)
                && HistoryRecyclerViewAdapter.isShortPress(event)) {
            // The click fires only on key up after a short press, because long presses were
            // already handled on key down.
            if (HistoryRecyclerViewAdapter.getRecyclerView(owner).findViewHolderForAdapterPosition(HistoryRecyclerViewAdapter.getSelectedItem(owner)) != null && HistoryRecyclerViewAdapter.getRecyclerView(owner).findViewHolderForAdapterPosition(HistoryRecyclerViewAdapter.getSelectedItem(owner)).itemView != null) {
                HistoryRecyclerViewAdapter.getRecyclerView(owner).findViewHolderForAdapterPosition(HistoryRecyclerViewAdapter.getSelectedItem(owner)).itemView.performClick();
            }
            return true;
        }

        // Unhandled keys fall through, including every direction key when the list type is neither
        // BSLIVE nor BSVOD.
        return false;
    }
}
