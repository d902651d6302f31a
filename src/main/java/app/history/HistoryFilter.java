/*
 * Rebuilds a HistoryAdapter's list so it keeps only entries that can still be opened. While
 * SopCast.parentalUnlocked is false, entries whose channel level is 18 or more are dropped first.
 * Each remaining entry is then checked according to its type. Live entries need their channel in
 * ChannelData.channelMap. Playback entries also need their programme in the EPG cache. VOD and
 * static entries need their source in ChannelStore.channelMap. The constraint argument is ignored,
 * and publishResults installs the list and refreshes the adapter.
 */
package app.history;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import app.auth.ChannelData;
import app.auth.ChannelStore;
import app.auth.EpgData;
import util.log.text.core.AppLogger;
import app.player.channel.AuthKeys;
import app.player.channel.StringDecoder;
import org.sopcast.android.SopCast;
import org.sopcast.android.beans.ChannelBean;
import org.sopcast.android.beans.EpgBeans;
import org.sopcast.android.beans.HistoryBean;

public class HistoryFilter extends Filter {
    public final HistoryAdapter adapter;

    public HistoryFilter(HistoryAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults results = new Filter.FilterResults();
        final List<HistoryBean> filtered = new ArrayList<>();
        StringDecoder.decode("LQgRFQpLGiJdA0ZGBkM=");
        // A null list counts as empty and yields an empty result.
        String sizeLog = "!!!!!88!!!!! history size:" + (adapter.historyItems == null ? 0 : adapter.historyItems.size()) + " " + adapter.sourceType.name();
        if (adapter.historyItems != null) {
            for (int i = 0; i < adapter.historyItems.size(); i++) {
                HistoryBean item = adapter.historyItems.get(i);

                // A channel missing from its map passes the parental check here but is dropped by
                // the existence checks below.
                if (!SopCast.parentalUnlocked) {
                    // live or playback
                    if (item.type == AuthKeys.ListType.BSLIVE || item.type == AuthKeys.ListType.BSPALYBACK) {
                        if (ChannelData.channelMap != null) {
                            ChannelBean channel = ChannelData.channelMap.get(item.chid);
                            // A level of 18 hides the entry, while 17 keeps it.
                            if (channel != null && channel.getLevel() >= 18) {
                                StringDecoder.decode("LQgRFQpLGiJdA0ZGBkM=");
                                StringDecoder.decode("CQgUBC1QEBdWEE8SD1RHVgoRCwtEAAoZFUBSDUJEC1wCQUxPSw==");
                                continue;
                            }
                        }
                    } else if (item.type == AuthKeys.ListType.BSVOD || item.type == AuthKeys.ListType.STATIC) {
                        if (ChannelStore.channelMap != null) {
                            ChannelBean channel = ChannelStore.channelMap.get(item.chid);
                            if (channel != null && channel.getLevel() >= 18) {
                                StringDecoder.decode("LQgRFQpLGiJdA0ZGBkM=");
                                StringDecoder.decode("Ew4GKQxKFwxLGxZeBkdUX0YPCBZVCR4VRlhQFEJdDFVFT0xP");
                                continue;
                            }
                        }
                    }
                }

                // Entries of any type other than these four are never added.
                if (item.type == AuthKeys.ListType.BSLIVE) {
                    if (ChannelData.channelMap != null) {
                        ChannelBean channel = ChannelData.channelMap.get(item.chid);
                        if (channel != null) {
                            filtered.add(item);
                        }
                    }
                } else if (item.type == AuthKeys.ListType.BSPALYBACK) {
                    if (ChannelData.channelMap != null) {
                        ChannelBean channel = ChannelData.channelMap.get(item.chid);
                        // A playback entry stays only when its subId equals the id of a programme
                        // in that channel's cached EPG list.
                        List<EpgBeans.EpgBean> epgs = EpgData.epgCache.getEpgList(Integer.valueOf(item.chid));
                        if (channel != null && epgs != null) {
                            final EpgBeans.EpgBean programme = epgs.stream().filter(e -> e.getId().equals(item.subId)).findFirst().orElse(null);
                            if (programme != null) {
                                filtered.add(item);
                            }
                        }
                    }
                } else if (item.type == AuthKeys.ListType.BSVOD || item.type == AuthKeys.ListType.STATIC) {
                    if (ChannelStore.channelMap != null) {
                        ChannelBean channel = ChannelStore.channelMap.get(item.chid);
                        if (channel != null && channel.getSources() != null) {
                            // For VOD and static entries subId is parsed as an int source id, and
                            // a non-numeric value throws NumberFormatException; with no sources
                            // the lambda never runs.
                            final ChannelBean.SourcesBean sourceBean = channel.getSources().stream().filter(e -> e.getId() == Integer.parseInt(item.subId)).findFirst().orElse(null);
                            if (sourceBean != null) {
                                filtered.add(item);
                            }
                        }
                    }
                }

            }

        }

        results.count = filtered.size();
        // values is always the ArrayList built above, which lets publishResults cast it.
        results.values = filtered;
        AppLogger.newBuilder("LQgRFQpLGiJdA0ZGBkM=").append("!!!!!88!!!!! results.count: ").append(results.count).append(" ").append(adapter.sourceType.name()).toString();

        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // Filter calls this on the UI thread, so the list swap and the notify happen where the
        // RecyclerView can safely read them.
        adapter.historyItems = (List<HistoryBean>) results.values;
        AppLogger.newBuilder("LQgRFQpLGiJdA0ZGBkM=").append("!!!!!88!!!!! publishResults ").append(adapter.sourceType.name()).toString();
        adapter.notifyDataSetChanged();
    }
}
