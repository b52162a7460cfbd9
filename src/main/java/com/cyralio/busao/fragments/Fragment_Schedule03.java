/*
 * Lists the schedule of kind _SCHEDULE_03 for the route passed as the "routes" argument. On each
 * view creation a new adapter wraps the shared schedules list and is set on a fresh RecyclerView,
 * while the Firebase search runs only once per fragment instance and gets that first view's
 * widgets. A looping CountDownTimer notifies the adapter every 60 seconds so the displayed times
 * advance, and onDestroy cancels it.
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
public class Fragment_Schedule03 extends Fragment {

    /**
     * Fragment-wide, so rows fetched once stay available to every later view's adapter.
     */
    private final List<modelSchedule> schedules = new ArrayList<>();
    /**
     * Taken in onCreate; while it is null, onCreateView does nothing beyond inflating.
     */
    private Activity activity = null;
    /**
     * Refresh timer of the current view; replaced on each view creation and cancelled in
     * onDestroy.
     */
    private CountDownTimer timerUpdateRecycleView = null;
    /**
     * Turned off after the first search and never turned back on, so one search at most per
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
        View rootView = inflater.inflate(R.layout.fragment__schedule03, container, false);
        // Setup needs the layout, the activity and the arguments; without any one of them the list
        // stays empty.
        if (rootView != null) {
            try {
                ProgressBar progressBar = rootView.findViewById(R.id.progressBar_schedule03);
                RecyclerView RecycleViewSchedules = rootView.findViewById(R.id.recyclerview_schedule03);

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
                        // Fixed size lets the RecyclerView skip relayout on adapter notifications.
                        RecycleViewSchedules.setHasFixedSize(true);
                        RecycleViewSchedules.setAdapter(adapterSchedules);

                        //search in Firebase schedules.
                        if (lSearchSchedule){
                            // The progress bar, adapter and RecyclerView passed here belong to the
                            // first view only.
                            new TFirebaseUtils().searchSchedule(activity, selectedRoute, TConstants._SCHEDULE_03, schedules, adapterSchedules, progressBar, RecycleViewSchedules);
                            lSearchSchedule = false;
                        }

                        // A rebuilt view stops the timer of the view before it.
                        if (timerUpdateRecycleView != null) {
                            // Cancelling first prevents an old timer from running alongside the
                            // new one.
                            timerUpdateRecycleView.cancel();
                        }

                        //A countdown to update the adapter. That way show the correct time running.
                        timerUpdateRecycleView = new CountDownTimer(60000, TConstants._ONE_SECOND) {
                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {
                                try{
                                    // Rebinds every row so time-based text is recomputed.
                                    adapterSchedules.notifyDataSetChanged();
                                    // Restarting from onFinish turns the one-shot countdown into a
                                    // repeating one.
                                    start();
                                }catch(Exception e){
                                    // If notifyDataSetChanged throws, start() is skipped and the
                                    // refresh loop stops.
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            }catch(Exception e){
                // Failures are only logged; the inflated view is returned regardless.
                e.printStackTrace();
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        try{
            // The timer is cancelled here rather than in onDestroyView, so it outlives a destroyed
            // view until the next view creation swaps it.
            if (timerUpdateRecycleView != null){
                timerUpdateRecycleView.cancel();
                timerUpdateRecycleView = null;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        // The timer is stopped before the base class finishes teardown.
        super.onDestroy();
    }
}
