package app.player.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.pandabin.R;

import org.sopcast.android.beans.ChannelBean;

import app.history.EpisodeAdapter;
import app.ui.dialog.EpisodeDialog;

/**
 * The dialog of a VOD title: its name, a preview of the focused episode and the grid of its
 * episodes; choosing an episode plays it and closes the dialog.
 */
public class ChannelDialog extends Dialog {
    public static final int EPISODES_PER_ROW = 4;
    public TextView nameText;
    public RecyclerView episodeList;

    public ChannelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_channel);
        nameText = findViewById(R.id.dialog_channel_name);
        // The preview line is kept in a static so the episode grid can reach it. Each new dialog
        // replaces it, so previews go only to the dialog built last.
        EpisodeDialog.previewText = findViewById(R.id.dialog_episode_preview);
        episodeList = findViewById(R.id.dialog_episode_rview);
        episodeList.setLayoutManager(new GridLayoutManager(context, EPISODES_PER_ROW));
    }

    public ChannelDialog setChannel(ChannelBean channel) {
        String name = channel.getName().getInit();
        nameText.setText(name);
        // Clears the preview of the title shown before, so a newly set title starts with an empty
        // preview line.
        EpisodeDialog.previewText.setText("");
        episodeList.setAdapter(new EpisodeAdapter(channel.getSources(), channel.getChid(), name, getContext()));
        // Focus goes to the grid so the remote's keys reach the episodes at once.
        episodeList.requestFocus();
        return this;
    }
}
