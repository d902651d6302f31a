/*
 * Shows the AppEntry list in a RecyclerView grid. setApps replaces the whole list and redraws
 * every row; until it is called the grid is empty, because getItemCount reports 0 for a null list.
 * Each bound row carries its AppEntry as its view tag, and the adapter itself is the single click
 * listener that reads that tag and starts the entry's launch intent through the stored context.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.pandabin.R;

import java.util.ArrayList;

import app.apps.AppEntry;
import app.ui.scale.ScreenScaler;

/**
 * Grid of the installed apps, icon over label; clicking one starts it.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> implements View.OnClickListener {
    public ArrayList<AppEntry> apps;
    public Context context;

    public AppsAdapter(Context context) {
        this.context = context;
    }

    public void setApps(ArrayList<AppEntry> apps) {
        // The list is kept by reference, so later changes to it show only after another notify
        // call.
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView labelView;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            labelView = itemView.findViewById(R.id.app_label);
            // Scaling runs once, when the holder is created, so recycled rows keep it.
            ScreenScaler.scaleView(itemView, 3, 2);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.apps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppEntry entry = apps.get(position);
        holder.iconView.setImageDrawable(entry.icon);
        holder.labelView.setText(entry.label);
        // The tag is set again on every bind so that a recycled view always points at the entry it
        // now shows; onClick depends on this.
        holder.itemView.setTag(entry);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The entry is the one stored by onBindViewHolder for this row.
        context.startActivity(((AppEntry) v.getTag()).launchIntent);
    }
}
