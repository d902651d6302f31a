package app.history;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.pandabin.R;

import java.util.List;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.HistoryBean;

import app.auth.HistoryManager;
import app.player.channel.AppTypes.ListType;
import app.player.channel.AppTypes.MenuType;
import app.ui.dialog.EpisodeDialog;

public class EpisodeAdapter extends BaseEpisodeAdapter {

    public static final String TAG = "EpisodeAdapter";
    public List<ChannelBean.SourcesBean> sources;
    public Context context2;

    public String channelName;
    public int channelId;

    public EpisodeAdapter(List<ChannelBean.SourcesBean> items, int channelId, String channelName, Context context) {
        super(context);
        this.context2 = context;
        this.sources = items;
        this.channelName = channelName;
        this.channelId = channelId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(context2).inflate(R.layout.vod_episode_item, parent, false);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final
                                 int position) {
        final EpisodeViewHolder vh = (EpisodeViewHolder) holder;
        boolean isSelected = (position == selectedPosition);
        boolean isFocused = isSelected && (focusedPosition  >= 0);
        vh.itemView.setSelected(isSelected);

        ChannelBean.SourcesBean item = sources.get(position);
        String text = item.getSubTitle();
        if(sources.size() == 1){
            //如果只有一个源，则显示 "播放" 字
            text = context2.getString(R.string.Play);
        }

        String address = item.getAddress();

        vh.nameText.setText(text);

        RelativeLayout.LayoutParams divLP = (RelativeLayout.LayoutParams) vh.divLayout.getLayoutParams();
        String sizeLog = "-----------get divLP width,height :" + divLP.width + " " + divLP.height;

        HistoryBean history = HistoryManager.getLastHistory(channelId, "" + item.getId());

        int currentPosition = 0;
        if(history != null && history.lastPosition > 0){
            currentPosition = history.lastPosition;
        }

        int width = 0;
        if(currentPosition > 0 && item.getDuration() > 0){
            width = (int)((currentPosition / 1000 * divLP.width / item.getDuration()));
        }else if(currentPosition == 0){
            width = 5;
        }

        RelativeLayout.LayoutParams positionLP = new RelativeLayout.LayoutParams(width, divLP.height);

        vh.positionLayout.setLayoutParams(positionLP);

        if (isFocused) {
            vh.nameText.setTextColor(Color.WHITE);

            CharSequence selectedCs = (CharSequence) EpisodeDialog.wrapText(vh.nameText.getText());
            EpisodeDialog.previewText.setText(selectedCs);
            vh.itemView.setBackgroundResource(R.mipmap.episode_focus);

        } else {
            vh.nameText.setTextColor(0x8fffffff);
            vh.itemView.setBackgroundResource(R.mipmap.episode_unfocus);
        }

        vh.itemView.setOnClickListener(new EpisodeClickListener(this, address, item));
    }

    public static void sendPlayMessage(EpisodeAdapter adapter, String name, String subId, String url) {
        adapter.sendPlayMessage(name, subId, url);
    }

    public final void sendPlayMessage(String name, String subId, String url){
        Message msg = new Message();

        msg.what = 80;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("chid", channelId);
        bundle.putString("name", channelName);
        bundle.putString("subId", subId);
        bundle.putString("subTitle", name);

        String type = ListType.STATIC.name();
        if(url.indexOf("tvcar://") >= 0){
            type = ListType.BSVOD.name();
        }
        bundle.putString("type", type);
        bundle.putString("menuType", MenuType.VOD_CHANNEL.name());
        msg.setData(bundle);
        SopCast.handler.sendMessage(msg);
        EpisodeDialog.close();
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView statusText;
        public LinearLayout divLayout;
        public LinearLayout positionLayout;

        public EpisodeViewHolder(View view) {
            super(view);
            positionLayout  = view.findViewById(R.id.position);
            positionLayout.setBackground(SopCast.episodePositionGradient);
            divLayout       = view.findViewById(R.id.episode_div);
            nameText        = view.findViewById(R.id.episode_name);
            statusText      = view.findViewById(R.id.otlh);
            statusText.setBackground(SopCast.episodeStatusGradient);

            app.ui.scale.ScreenScaler.scaleView(view, 3, 2);
            app.ui.scale.ScreenScaler.scaleView(positionLayout, 3, 2);
        }
    }
}
