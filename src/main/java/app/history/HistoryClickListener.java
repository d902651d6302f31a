package app.history;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.EpgBeans;
import org.sopcast.android.beans.HistoryBean;

import app.player.channel.StringDecoder;
import app.auth.ChannelData;
import app.auth.ChannelStore;
import app.auth.EpgData;
import app.player.channel.AppTypes.ListType;
import app.player.channel.AppTypes.MenuType;
import app.live.menu.HistoryFragment;

public class HistoryClickListener implements View.OnClickListener {
    public final HistoryAdapter owner;

    public final HistoryBean history;

    public HistoryClickListener(HistoryAdapter adapter, HistoryBean history) {
        this.owner = adapter;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        owner.notifyItemChanged(owner.selectedItem);
        owner.nextItem = owner.recyclerView.getChildAdapterPosition(v);
        owner.selectedItem = owner.recyclerView.getChildAdapterPosition(v);
        owner.notifyItemChanged(owner.selectedItem);

        Message msg = null;
        Bundle bundle = null;

        if(history.type == ListType.BSLIVE && ChannelData.channels != null){
            ChannelBean channel = ChannelData.channels.get(history.chid);
            if(channel != null){
                msg = new Message();
                msg.what = 80;
                bundle = new Bundle();
                bundle.putInt("chid", channel.getChid());
                bundle.putString("url", channel.getSources().get(0).getAddress());
                if(channel.getSid() > 0){
                    bundle.putString("name", channel.getSid() + "." + channel.getName().getInit());
                }else{
                    bundle.putString(StringDecoder.decode(""), channel.getName().getInit());
                }
                bundle.putString(StringDecoder.decode(""), "");
                bundle.putString(StringDecoder.decode(""), "");
                bundle.putString(StringDecoder.decode(""), ListType.BSLIVE.name());
                bundle.putString(StringDecoder.decode(""), MenuType.HISTORY.name());
                msg.setData(bundle);
                SopCast.handler.sendMessage(msg);
                HistoryFragment.selectedType = ListType.BSLIVE;
            }
        }else if(history.type == ListType.BSPALYBACK && ChannelData.channels != null){
            ChannelBean channel = ChannelData.channels.get(history.chid);
            EpgBeans.EpgBean epg = null;
            for(EpgBeans.EpgBean e : EpgData.epgs.getEpgs(Integer.valueOf(history.chid))){
                if(e.getId().equals(history.subId)){
                    epg = e;
                    break;
                }
            }
            if(channel != null && epg != null){
                msg = new Message();
                msg.what = 80;
                bundle = new Bundle();
                bundle.putInt(StringDecoder.decode(""), channel.getChid());
                bundle.putString(StringDecoder.decode(""), history.subId);
                bundle.putString(StringDecoder.decode(""), epg.getPlaybackUrl());
                bundle.putString(StringDecoder.decode(""), channel.getName().getInit());
                bundle.putString(StringDecoder.decode(""), epg.getName());
                bundle.putString(StringDecoder.decode(""), ListType.BSPALYBACK.name());
                bundle.putString(StringDecoder.decode(""), MenuType.HISTORY.name());
                msg.setData(bundle);
                SopCast.handler.sendMessage(msg);
                HistoryFragment.selectedType = ListType.BSVOD;
            }
        }else if(history.type == ListType.BSVOD && ChannelStore.channels != null){
            ChannelBean channel = ChannelStore.channels.get(history.chid);
            ChannelBean.SourcesBean source = null;
            if(channel != null){
                for(ChannelBean.SourcesBean s : channel.getSources()){
                    if(s.getId() == Integer.parseInt(history.subId)){
                        source = s;
                        break;
                    }
                }
            }
            if(source != null){
                msg = new Message();
                msg.what = 80;
                bundle = new Bundle();
                bundle.putString(StringDecoder.decode(""), source.getAddress());
                bundle.putInt(StringDecoder.decode(""), channel.getChid());
                bundle.putString(StringDecoder.decode(""), channel.getName().getInit());
                bundle.putString(StringDecoder.decode(""), history.subId);
                bundle.putString(StringDecoder.decode(""), source.getSubTitle());
                bundle.putString(StringDecoder.decode(""), ListType.BSVOD.name());

                bundle.putString(StringDecoder.decode(""), MenuType.HISTORY.name());
                msg.setData(bundle);
                SopCast.handler.sendMessage(msg);
                HistoryFragment.selectedType = ListType.BSVOD;
            }
        }
    }
}
