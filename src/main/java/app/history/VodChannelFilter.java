/*
 * Runs searches for VodChannelAdapter. performFiltering, which Filter runs on a worker thread,
 * keeps each channel in ChannelStore group -10 whose search text contains the lowercased query.
 * publishResults, on the UI thread, swaps that list into the adapter, sets the selection to row 0
 * and redraws all rows.
 */
package app.history;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import org.sopcast.android.beans.ChannelBean;

import util.log.text.core.AppLogger;

import app.auth.ChannelStore;

public class VodChannelFilter extends Filter {
    public final VodChannelAdapter adapter;

    public VodChannelFilter(VodChannelAdapter vodChannelAdapter) {
        super();
        this.adapter = vodChannelAdapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<ChannelBean> FList = new ArrayList<>();
        // The constraint must be non-null. Both sides are lowercased with the default locale, so
        // the query "News" matches the search text "World news".
        String filterPattern = constraint.toString().toLowerCase();
        // Each query reads group -10 afresh rather than the adapter's current list, so a new query
        // does not narrow the previous result.
        List<ChannelBean> chlist = ChannelStore.groups.get(-10).channnels;
        AppLogger.start("Mw4GIg1YDQ1cDndWAkFFVhQ=").append("chlist size ").append(chlist.size()).toString();
        for (int i = 0; i < chlist.size(); i++) {
            AppLogger.start("Mw4GIg1YDQ1cDndWAkFFVhQ=")
                    .append(chlist.get(i).getSearch()).append(" ").append(filterPattern).append(" ")
                    .append(chlist.get(i).getSearch().toLowerCase().indexOf(filterPattern)).toString();
            // indexOf >= 0 is a substring test; an empty query matches at index 0, so every
            // channel in the group is kept.
            if (chlist.get(i).getSearch().toLowerCase().indexOf(filterPattern) >= 0) {
                FList.add(chlist.get(i));
            }
        }
        results.count = FList.size();
        results.values = FList;
        AppLogger.start("Mw4GIg1YDQ1cDndWAkFFVhQ=").append("results.count").append(results.count).toString();
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // values is the list built in performFiltering, so the cast holds for results produced by
        // this filter.
        adapter.channels = (List<ChannelBean>) results.values;
        // The old selection may lie past the end of the new list.
        adapter.selectedPosition = 0;
        // A full redraw is used because the whole list has been replaced.
        adapter.notifyDataSetChanged();
    }
}
