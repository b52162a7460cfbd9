/*
 * Lists the departure times for a route and colours each one by comparing it with the current
 * local time. Past times get one colour. Upcoming times are red if the text contains a letter and
 * yellow if it does not. While binding, the adapter records in nIndexHour the first position it
 * finds that is not yet past, and callers read it through getnIndexHour. Colouring happens only on
 * API 26 and above, where java.time is available, and only when an activity was supplied for
 * resource lookup.
 */
package com.cyralio.busao.adapters;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralio.busao.R;
import com.cyralio.busao.helpers.TMicellaneas;
import com.cyralio.busao.models.modelSchedule;

import java.time.OffsetTime;
import java.util.List;

public class adapterSchedule extends RecyclerView.Adapter<adapterSchedule.MyViewHolder> {

    private final List<modelSchedule> schedules;
    private final Activity activity;
    /**
     * Set only while rows are bound, so it reflects only the rows RecyclerView has bound so far.
     * The value -1 stands for "not set".
     */
    private int nIndexHour = -1;

    public adapterSchedule(Activity activity, List<modelSchedule> schedules) {
        this.activity = activity;
        this.schedules = schedules;
    }


    /**
     * Returns -1 until a row at or after the current minute has been bound.
     */
    public int getnIndexHour() {
        return nIndexHour;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_schedule, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        try {
            TMicellaneas t = new TMicellaneas();
            String sTemp = schedules.get(position).getTime().toUpperCase();

            sTemp = t.SubstringMaxLength(sTemp);
            holder.textview.setText(sTemp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The helper converts the time text to minutes after midnight, so it can be
                // compared with nCurrentTime in the same unit.
                int nValue = t.getMinutesToStringTime(sTemp);
                boolean lValue = false;

                // Stops at the first letter, so lValue ends true if any character is a letter. For
                // "06:30" every character is a digit or a colon, so lValue stays false and an
                // upcoming row is yellow.
                for (int i = 0; i < sTemp.length(); i++) {
                    lValue = Character.isLetter((char) sTemp.getBytes()[i]);
                    if (lValue) {
                        break;
                    }
                }

                OffsetTime currentTime = OffsetTime.now();
                // For example, 14:05 gives 14*60+5 = 845, so a departure at 840 counts as passed.
                int nCurrentTime = (currentTime.getHour() * 60) + (currentTime.getMinute());

                if (activity != null) {
                    // Only strictly smaller values count as passed, so a departure in the current
                    // minute is still treated as upcoming.
                    if (nValue < nCurrentTime) {
                        holder.textview.setTextColor(activity.getResources().getColor(R.color.color_time_passed, null));
                    } else {
                        // Only the first upcoming position that is bound is kept; later binds,
                        // including rebinds of recycled rows, never change it.
                        if (nIndexHour == -1) {
                            nIndexHour = position;
                        }

                        if (lValue) {
                            holder.textview.setTextColor(activity.getResources().getColor(R.color.colorRed, null));
                        } else {
                            holder.textview.setTextColor(activity.getResources().getColor(R.color.colorYellow, null));
                        }

                    }
                }
            }

        } catch (Exception e) {
            // A bind failure is only printed, and the row keeps the colour and text its recycled
            // holder had.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView textview;

        private MyViewHolder(@NonNull View itemView) {
            super(itemView);

            textview = itemView.findViewById(R.id.textview_itemschedule);
        }
    }

}
