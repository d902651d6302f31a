package app.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListFocusListener implements View.OnFocusChangeListener {

    public final HistoryRecyclerViewAdapter owner;
    public final RecyclerView recyclerView;

    public ListFocusListener(HistoryRecyclerViewAdapter adapter, RecyclerView recycler) {
        this.owner = adapter;
        this.recyclerView = recycler;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.nextItem = 0;
        }

        String focusLog = "-----------onFocusChange " + hasFocus + " mSelectedItem "+ owner.selectedItem;
        if(owner.selectedItem < recyclerView.getAdapter().getItemCount()){
            owner.notifyItemChanged(owner.selectedItem);
        }else{
            owner.selectedItem = 0;
            owner.notifyItemChanged(0);
        }
    }
}
