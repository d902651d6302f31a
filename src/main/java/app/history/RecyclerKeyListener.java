package app.history;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import org.sopcast.android.SopCast;

import app.player.channel.StringDecoder;
import app.live.menu.MainPanel;
import app.player.channel.util.CommonUtil;

public class RecyclerKeyListener implements View.OnKeyListener {
    public final BaseVodAdapter owner;

    public final RecyclerView recyclerView;

    public RecyclerKeyListener(BaseVodAdapter owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if(SopCast.isOverlayMode() && SopCast.videoShowing){
                SopCast.handler.sendEmptyMessage(100);
                return true;
            }
            StringDecoder.decode("");
            StringDecoder.decode("");
            //返回键
            CommonUtil.confirmExit(BaseVodAdapter.getContext(this.owner));
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (HistoryRecyclerViewAdapter.isSelectKey(event)) {
                if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {

                    if (BaseVodAdapter.getRecyclerView(owner).findViewHolderForAdapterPosition(BaseVodAdapter.getSelectedItem(owner)) != null)
                        BaseVodAdapter.getRecyclerView(owner).findViewHolderForAdapterPosition(BaseVodAdapter.getSelectedItem(owner)).itemView.performLongClick();
                } else {
                    event.startTracking();
                }
                return true;
            } else if(true == MainPanel.groupList.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                RadioButton editBtn = SopCast.menuRadioButton;
                editBtn.requestFocus();
                editBtn.requestFocus();
                return true;
            } else if(true == MainPanel.groupList.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                SopCast.handler.sendEmptyMessage(126);
            }
            if (keyCode == (true==MainPanel.groupList.hasFocus()?KeyEvent.KEYCODE_DPAD_DOWN :KeyEvent.KEYCODE_DPAD_RIGHT)) {
                return BaseVodAdapter.moveSelection(owner, layoutManager, 1);
            }
            else if (keyCode == ( true==MainPanel.groupList.hasFocus()?KeyEvent.KEYCODE_DPAD_UP :KeyEvent.KEYCODE_DPAD_LEFT)) {
                return BaseVodAdapter.moveSelection(owner, layoutManager, -1);
            }
        }
        else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (HistoryRecyclerViewAdapter.isSelectKey(event) && HistoryRecyclerViewAdapter.isShortPress(event)) {

                if (BaseVodAdapter.getRecyclerView(owner).findViewHolderForAdapterPosition(BaseVodAdapter.getSelectedItem(owner)) != null)
                    BaseVodAdapter.getRecyclerView(owner).findViewHolderForAdapterPosition(BaseVodAdapter.getSelectedItem(owner)).itemView.performClick();

                return true;
            }
        }
        return false;
    }
}
