/*
 * Shows three schedule tabs in a ViewPager with a SmartTabLayout strip, one tab each for
 * Fragment_Schedule01, 02 and 03. Every tab receives this fragment's own arguments bundle, so each
 * can read the selected route from it. On each view creation, InitSmartTab builds a new adapter on
 * the child fragment manager and then opens the tab that matches the current day of the week.
 */
package com.cyralio.busao.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.cyralio.busao.R;
import com.cyralio.busao.helpers.TMicellaneas;

/**
 * Fragment main schedule
 *
 */
public class Fragment_Schedule extends Fragment {

    /**
     * Initialize smartTab
     * @param _rootView inflated fragment layout
     */
    private void InitSmartTab(View _rootView){
        // A null view or missing arguments leaves the layout empty: no adapter is set and no tabs
        // appear.
        if (_rootView != null) {
            try {
                //verify if bundle is null
                Bundle bundle = this.getArguments();
                // The same bundle is shared by all three tabs, which read its "routes" entry.
                if (bundle != null) {
                    //initialize smarttab
                    SmartTabLayout viewPagerTab = _rootView.findViewById(R.id.viewpagertabschedule);

                    ViewPager viewPager = _rootView.findViewById(R.id.viewpagerschedule);

                    //add fragment to ViewPager
                    FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(),
                            FragmentPagerItems.with(getActivity())
                                    .add(R.string.titleF, Fragment_Schedule01.class, bundle)
                                    .add(R.string.titleG, Fragment_Schedule02.class, bundle)
                                    .add(R.string.titleH, Fragment_Schedule03.class, bundle)
                                    .create());

                    //set adapter to view pager
                    viewPager.setAdapter(adapter);

                    //view pager settings smartabtab
                    viewPagerTab.setViewPager(viewPager);

                    //get day on week
                    //I choose schedule depending on current day.
                    TMicellaneas tMicellaneas = new TMicellaneas();
                    // The day name is upper-cased before comparing, e.g. "Saturday" becomes
                    // "SATURDAY" and selects tab index 1; any other value leaves the pager on its
                    // first tab, index 0.
                    String dayofweek = tMicellaneas.getDayOfWeek().toUpperCase();

                    if(dayofweek.equals("SATURDAY"))
                        viewPager.setCurrentItem(1);

                    // The two checks are independent; at most one of them can match a given
                    // string.
                    if(dayofweek.equals("SUNDAY"))
                        viewPager.setCurrentItem(2);
                }
            }catch(Exception e){
                // Failures are only logged; the view is returned as inflated.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment__schedule, container, false);
        // Runs on every view creation, so a recreated view gets a fresh adapter and day selection.
        InitSmartTab(rootView);
        return rootView;
    }
}
