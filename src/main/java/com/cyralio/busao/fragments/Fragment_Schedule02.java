/*
 * Lists the schedule of kind _SCHEDULE_02 for the route given in the "routes" argument. Every view
 * creation builds a new adapter over the same fragment-wide schedules list and attaches it to a
 * fresh RecyclerView, while the Firebase search runs only on the first creation of the instance. A
 * self-restarting CountDownTimer notifies the adapter once a minute, and onDestroy cancels it.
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
public class Fragment_Schedule02 extends Fragment {
    /**
     * Survives view recreation, so later adapters show the rows fetched earlier without a new
     * search.
     */
    private final List<modelSchedule> schedules = new ArrayList<>();
    /**
     * Set in onCreate; while it is null, onCreateView only inflates the layout.
     */
    private Activity activity = null;
    /**
     * Holds the running refresh timer; each view creation replaces it and onDestroy cancels it.
     */
    private CountDownTimer timerUpdateRecycleView = null;
    /**
     * Cleared after the first search and never reset, so at most one Firebase search runs per
     * fragment instance.
     */
    private boolean lSearchSchedule = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment__schedule02, container, false);
        // Missing layout, activity or arguments all skip setup and leave an empty list on screen.
        if (rootView != null) {
            try {
                ProgressBar progressBar = rootView.findViewById(R.id.progressBar_schedule02);
                RecyclerView RecycleViewSchedules = rootView.findViewById(R.id.recyclerview_schedule02);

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
                        // Fixed size spares the RecyclerView a relayout when the adapter is
                        // notified.
                        RecycleViewSchedules.setHasFixedSize(true);
                        RecycleViewSchedules.setAdapter(adapterSchedules);

                        //search in Firebase schedules.
                        if (lSearchSchedule){
                            // The search receives this view's adapter, progress bar and
                            // RecyclerView; views built later are not passed to it.
                            new TFirebaseUtils().searchSchedule(activity, selectedRoute, TConstants._SCHEDULE_02, schedules, adapterSchedules, progressBar, RecycleViewSchedules);
                            lSearchSchedule = false;
                        }

                        // A rebuilt view stops the timer of the view before it.
                        if (timerUpdateRecycleView != null) {
                            // Cancelling before replacing stops two timers from refreshing at
                            // once.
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
                                    // Rebinds all rows so time-dependent text is recalculated.
                                    adapterSchedules.notifyDataSetChanged();
                                    // Restarting the same timer from onFinish keeps it looping
                                    // until cancel is called.
                                    start();
                                }catch(Exception e){
                                    // A failed refresh is logged; because start() comes after
                                    // notifyDataSetChanged, an exception there also ends the loop.
                                    e.printStackTrace();
                                }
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
            // Cancelled only here, not in onDestroyView, so the timer keeps running while no view
            // is shown until the next view creation replaces it.
            if (timerUpdateRecycleView != null){
                timerUpdateRecycleView.cancel();
                timerUpdateRecycleView = null;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        // The timer is stopped before the rest of the teardown.
        super.onDestroy();
    }
}
