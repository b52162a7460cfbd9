/*
 * Lists the schedule of kind _SCHEDULE_01 for the route in the "routes" argument. Each view
 * creation wires a new adapter over the fragment-wide schedules list, but the Firebase search is
 * started only once per instance and receives the views of that first creation. A CountDownTimer
 * re-notifies the adapter every 60 seconds so the shown times stay current, and onDestroy cancels
 * it.
 */
package com.cyralio.busao.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralio.busao.R;
import com.cyralio.busao.adapters.adapterSchedule;
import com.cyralio.busao.helpers.TConstants;
import com.cyralio.busao.helpers.TFirebaseUtils;
import com.cyralio.busao.models.modelSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment Schedule
 *
 */
public class Fragment_Schedule01 extends Fragment {
    /**
     * Outlives individual views, so a recreated view's adapter shows rows already fetched without
     * searching again.
     */
    private final List<modelSchedule> schedules = new ArrayList<>();
    /**
     * Captured in onCreate; while it is null, onCreateView only inflates the layout.
     */
    private Activity activity = null;
    /**
     * Current refresh timer; replaced on each view creation and cancelled in onDestroy.
     */
    private CountDownTimer timerUpdateRecycleView = null;
    /**
     * Set false after the first search and never reset, so at most one search runs per fragment
     * instance.
     */
    private boolean lSearchSchedule = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment__schedule01, container, false);
        // All setup is skipped if inflation, the activity or the arguments are missing, leaving an
        // empty list on screen.
        if (rootView != null) {
            try {
                ProgressBar progressBar = rootView.findViewById(R.id.progressBar_schedule01);
                RecyclerView RecycleViewSchedules = rootView.findViewById(R.id.recyclerview_schedule01);

                if(activity != null) {

                    //verify if bundle is null
                    Bundle bundle = this.getArguments();
                    if (bundle != null) {

                        //get bundle data.
                        String selectedRoute = bundle.getString("routes");

                        //Set recyclerview
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity.getApplicationContext());

                        //Initialize adapter.
                        adapterSchedule adapterSchedules = new adapterSchedule(activity, schedules);

                        //Set RecycleViewSchedule
                        RecycleViewSchedules.setLayoutManager(linearLayoutManager);
                        // Fixed size lets the RecyclerView skip relayout when the adapter content
                        // changes.
                        RecycleViewSchedules.setHasFixedSize(true);
                        RecycleViewSchedules.setAdapter(adapterSchedules);

                        //search in Firebase schedules.
                        if (lSearchSchedule){
                            // The search receives the list, adapter, progress bar and RecyclerView
                            // of this first view only.
                            new TFirebaseUtils().searchSchedule(activity, selectedRoute, TConstants._SCHEDULE_01, schedules, adapterSchedules, progressBar, RecycleViewSchedules);
                            lSearchSchedule = false;
                        }

                        // A rebuilt view stops the timer of the view before it.
                        if (timerUpdateRecycleView != null) {
                            timerUpdateRecycleView.cancel();
                        }

                        // 60000 ms total with ticks every _ONE_SECOND; onTick does nothing, so the
                        // effect is one refresh every 60 seconds.
                        timerUpdateRecycleView = new CountDownTimer(60000, TConstants._ONE_SECOND) {
                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {
                                // Rebinds all rows so time-based text is recomputed.
                                adapterSchedules.notifyDataSetChanged();
                                // Restarting from onFinish makes the timer repeat until it is
                                // cancelled.
                                start();
                            }
                        }.start();

                    }
                }
            }catch(Exception e){
                // Failures are only logged; the inflated view is still returned.
                e.printStackTrace();
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        try{
            // Cancelled in onDestroy rather than onDestroyView, so between those calls the timer
            // keeps notifying the adapter of the old view.
            if (timerUpdateRecycleView != null){
                timerUpdateRecycleView.cancel();
                timerUpdateRecycleView = null;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        // Timer is stopped before the fragment finishes tearing down.
        super.onDestroy();
    }
}
