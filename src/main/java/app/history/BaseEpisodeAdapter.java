package app.history;

import android.content.Context;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseEpisodeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    public static String logTag = "EpisodeGridRecyclerViewAdapter";
    public RecyclerView recyclerView;
    public int selectedPosition = 0;
    public int focusedPosition = 0;

    public BaseEpisodeAdapter(Context context) {
        this.context = context;
    }

    // Keeps the RecyclerView and installs the D-pad key listener on it.
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnKeyListener(new EpisodeKeyListener(this, recyclerView));
    }

    public static boolean moveSelection(BaseEpisodeAdapter adapter, RecyclerView.LayoutManager layoutManager, int delta) {
        boolean keyHandled = true;
        adapter.focusedPosition = adapter.selectedPosition + delta;
        if (adapter.focusedPosition < 0) {
            return true;
        }
        if (adapter.focusedPosition >= 0
                && adapter.focusedPosition < ((EpisodeAdapter) adapter).sources.size()) {
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = adapter.focusedPosition;
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.recyclerView.scrollToPosition(adapter.selectedPosition);

        } else if (adapter.focusedPosition == ((EpisodeAdapter) adapter).sources.size()) {

        }else{
            keyHandled = false;
        }


        return keyHandled;
    }

    public static boolean isSelectKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_BUTTON_A;
    }

    public static Context getContext(BaseEpisodeAdapter adapter) {
        return adapter.context;
    }

    public static RecyclerView getRecyclerView(BaseEpisodeAdapter adapter) {
        return adapter.recyclerView;
    }
}
