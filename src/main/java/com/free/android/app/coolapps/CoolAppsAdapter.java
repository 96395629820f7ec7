/*
 * RecyclerView adapter over the screen's list of CoolApp entries: it inflates the row layout,
 * whose root view is cast to a TextView, sets each row's text to the app's name, and on a tap
 * passes the holder's adapter position to the click listener. The list is kept by reference, not
 * copied, so changes made to it show once the adapter is notified.
 */
package com.free.android.app.coolapps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

import java.util.ArrayList;

/**
 * One row a cool app, showing its name; a tapped row goes to the click listener.
 */
public final class CoolAppsAdapter extends RecyclerView.Adapter<CoolAppsAdapter.AppViewHolder> {

    private final CoolAppsActivity activity;
    private final ArrayList<CoolApp> apps;
    private final AppClickListener clickListener;

    public CoolAppsAdapter(CoolAppsActivity activity, ArrayList<CoolApp> apps, AppClickListener clickListener) {
        this.activity = activity;
        this.apps = apps;
        this.clickListener = clickListener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself; the parent is still passed
        // so that its layout params apply to the row.
        View row = LayoutInflater.from(activity).inflate(CoolAppsLayouts.cool_apps_row, parent, false);
        return new AppViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(apps.get(position).name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so a row
                // that has moved since binding still opens the app it now shows.
                clickListener.invoke(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static final class AppViewHolder extends RecyclerView.ViewHolder {

        AppViewHolder(View itemView) {
            super(itemView);
        }
    }
}
