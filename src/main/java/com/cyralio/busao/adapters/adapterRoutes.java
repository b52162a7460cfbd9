/*
 * Lists the routes of one bus line and opens MapsActivity for a route when its GPS or hour icon is
 * tapped. Each row shows only the route name. The holder listens to both icons and passes the
 * clicked view and its adapter position to startActivity, which builds the intent through
 * getIntent. The line key and line name given at construction go into every intent, while the
 * route key and name come from the tapped item. The id of the clicked icon decides which tab index
 * the intent carries.
 */
package com.cyralio.busao.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralio.busao.R;
import com.cyralio.busao.activitys.MapsActivity;
import com.cyralio.busao.helpers.TMicellaneas;
import com.cyralio.busao.models.modelRoutes;

import java.util.List;

public class adapterRoutes extends RecyclerView.Adapter<adapterRoutes.MyViewHolder> {

    private final List<modelRoutes> routes;
    private final String sLineName;
    private final String sLine;
    /**
     * Serves as the context for the intent and starts the activity; when it is null, taps are
     * ignored.
     */
    private final Activity activity;

    public adapterRoutes(Activity activity, List<modelRoutes> routes, String sLine, String sLineName) {
        this.activity = activity;
        this.routes = routes;
        this.sLineName = sLineName;
        this.sLine = sLine;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_routes, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        try {
            TMicellaneas t = new TMicellaneas();

            String sTemp = routes.get(position).getName().toUpperCase();

            sTemp = t.SubstringMaxLength(sTemp);
            holder.textview_itemroutes.setText(sTemp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    /**
     * A non-static inner class, so onClick can reach the adapter's routes and activity through
     * startActivity.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView textview_itemroutes;

        private MyViewHolder(@NonNull View itemView) {
            super(itemView);

            textview_itemroutes = itemView.findViewById(R.id.textview_itemroutes);
            AppCompatImageView appCompatImageView_Gps = itemView.findViewById(R.id.appCompatImageView_Gps);
            AppCompatImageView appCompatImageView_hour = itemView.findViewById(R.id.appCompatImageView_hour);

            appCompatImageView_hour.setOnClickListener(this);
            appCompatImageView_Gps.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // While the adapter is updating, getAdapterPosition can return -1; routes.get then
            // throws, the exception is printed, and the tap does nothing.
            startActivity(v, getAdapterPosition());
        }

    }

    private void startActivity(View view, int nItem) {
        try {

            // A null or empty list, or a missing activity, ends the call before any lookup.
            if (routes == null || activity == null || routes.isEmpty())
                return;

            modelRoutes model = routes.get(nItem); //  Recupera o item clicado

            if (model != null) {

                Intent intent = getIntent(view, model.getKey(), model.getName());

                activity.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private Intent getIntent(View v, String sItem, String sName) {
        Intent intent = new Intent(activity, MapsActivity.class);

        // Only these two icon ids set tab_index: the GPS icon gives 0 and the hour icon gives 1. A
        // view with any other id yields an intent with no tab_index extra.
        if (v.getId() == R.id.appCompatImageView_Gps) {
            intent.putExtra("tab_index", 0);
        }

        if (v.getId() == R.id.appCompatImageView_hour) {
            intent.putExtra("tab_index", 1);
        }

        // These extra names must match the ones the receiving activity reads. routes carries the
        // route key, lines carries the line key passed in as sLine, and line_name and route_name
        // carry the display names.
        intent.putExtra("routes", sItem);
        intent.putExtra("lines", sLine);
        intent.putExtra("line_name", sLineName);
        intent.putExtra("route_name", sName);
        return intent;
    }
}
