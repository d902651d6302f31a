/*
 * Handles selection in the live menu's type list. It stores the row as the anchor, sets
 * SopCast.currentType from ChannelData.types at the row's index, and replaces any pending message
 * 2 on LiveMenuFragment.handler with one carrying that index. It also sets the owner's
 * group-allowed flag, which ChannelSelectedListener clears on the next channel selection.
 */
package app.live.menu;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.auth.ChannelData;
import app.player.channel.StringDecoder;

import org.sopcast.android.SopCast;

public class TypeSelectedListener implements AdapterView.OnItemSelectedListener {

    public final LiveMenuFragment owner;
    public boolean firstSelection;

    public TypeSelectedListener(LiveMenuFragment owner) {
        this.owner = owner;
        firstSelection = true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (view == null) {
            StringDecoder.a("JzIvBAtM");
            StringDecoder.a("AhMNFBUZFQpcFRZcFl1d");
            return;
        }
        owner.anchorView = view;
        // The row tag must be an Integer index into ChannelData.types; for example, tag 3 takes
        // types.get(3).type and is sent as arg1.
        int index = (int) view.getTag();
        if (ChannelData.types != null){
            SopCast.currentType = ChannelData.types.get(index).type;
        }
        LiveMenuFragment.setGroupAllowed(owner, true);
        // Removing any queued message 2 first means fast scrolling through the types leaves only
        // the last index waiting.
        LiveMenuFragment.handler.removeMessages(2);
        Message message = Message.obtain(LiveMenuFragment.handler, 2, index, 0);
        LiveMenuFragment.handler.sendMessage(message);
        if (firstSelection) {
            firstSelection = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        StringDecoder.a("JzIvBAtM");
        StringDecoder.a("Cg8sDhFRCg1eMVNeBlJFVgI=");
    }
}
