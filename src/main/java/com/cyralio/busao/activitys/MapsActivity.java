/*
 * Route screen: loads a banner ad, shows the route name from the launching intent, offers a share
 * button and hosts two tabs, Fragment_Map and Fragment_Schedule, both given the same intent extras
 * as arguments. The tab_index extra chooses which tab is shown first. Back finishes the activity,
 * onDestroy stops the advertising animation timer, and tapping the advertising image opens the URL
 * stored in its content description.
 */
package com.cyralio.busao.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.cyralio.busao.R;
import com.cyralio.busao.fragments.Fragment_Map;
import com.cyralio.busao.fragments.Fragment_Schedule;
import com.cyralio.busao.helpers.TAds;
import com.cyralio.busao.helpers.TAnimationBanner;
import com.cyralio.busao.helpers.TOpenURLinBrowser;

public class MapsActivity extends AppCompatActivity
{
    /**
     * Intent extras kept for InitSmartTab, which passes them as arguments to both fragments; null
     * when the intent has no extras.
     */
    private Bundle bundle = null;
    /**
     * Tab shown first; stays 0, the map tab, when there are no extras, and getInt also returns 0
     * when tab_index is absent.
     */
    private int nTabIndex = 0;
    private TAnimationBanner animationBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        try
        {
            LinearLayout linearLayout_ads = findViewById(R.id.linearLayout_ads2);
            TAds ads = new TAds(this, linearLayout_ads);
            ads.loadBanner();


            bundle = getIntent().getExtras();
            if (bundle != null)
            {
               // route_name fills the title; getString yields null when the key is missing.
               String sRotaName = bundle.getString("route_name");

                //Tab Active
                nTabIndex = bundle.getInt("tab_index");

                TextView textViewMapRota = findViewById(R.id.textViewMapRota);
                textViewMapRota.setText(sRotaName);

            }

            ImageButton imageButtonParrente2 = findViewById(R.id.imageButtonParrente2);
            imageButtonParrente2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Baixe já o novo app eBusão e tenha o seu destino em suas mãos!");
                        intent.putExtra(Intent.EXTRA_TEXT,
                                "Já imaginou um aplicativo que:" + "\n\n" +
                                        "\uD83D\uDD59 Lhe informa os horários dos ônibus?" + "\n\n" +
                                        "\uD83D\uDE8C Mostra em tempo real no mapa onde eles estão?" + "\n\n" +
                                        "\uD83D\uDE8F Mostra no mapa todas as paradas de ônibus disponíveis na cidade?" + "\n\n" +
                                        "Tudo isso você encontra no app eBusão \uD83D\uDC4D\uD83C\uDFFB" + "\n\n" +
                                        "Agora em Garanhuns/PE, para facilitar seu dia! " + "\n\n" +
                                        "Baixe agora:" + "\n" +
                                        "www.transit-app.example/download");

                        startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });


            // Called after bundle and nTabIndex are set, since both the fragment arguments and the
            // first tab come from them.
            InitSmartTab(nTabIndex);

            setAnimationAdvertising();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key release finishes the activity; returning true marks every key release as
        // handled.
        super.onKeyUp(keyCode,event);
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            try
            {
                this.finish();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (animationBanner != null) {
            animationBanner.stopTimerAnimation();
        }
        super.onDestroy();
    }

    private void InitSmartTab(int tabActive)
    {
        //Carrega o tabs

        try
        {
            final SmartTabLayout smartTabLayout = findViewById(R.id.viewpagertabmap);
            final ViewPager viewPager = findViewById(R.id.viewpagermap);
            // Both pages get the same bundle as fragment arguments, so each receives the full set
            // of extras; position 0 is the map and 1 the schedule.
            final FragmentPagerItemAdapter fragmentPagerItemAdapter = new FragmentPagerItemAdapter
                    (
                            getSupportFragmentManager(),
                            FragmentPagerItems
                                    .with(this)
                                    .add(R.string.titleD, Fragment_Map.class, bundle)
                                    .add(R.string.titleE, Fragment_Schedule.class, bundle)
                                    .create()
                    );
            viewPager.setAdapter(fragmentPagerItemAdapter);
            // Chosen after the adapter is set; for example tab_index 1 opens the schedule first,
            // and ViewPager clamps values outside 0..1 to the nearest page.
            viewPager.setCurrentItem(tabActive);

            smartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
                @Override
                public void onTabClicked(int position) {

                    if (position == 1)
                    {
                        try
                        {
                            // Refresh the schedule page when its tab is clicked.
                            fragmentPagerItemAdapter.getPage(position).onResume();
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }

                    }

                }
            });

            // The tab strip is bound last, after the adapter and the first tab are in place.
            smartTabLayout.setViewPager(viewPager);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Same banner behaviour as the home screen: a tap opens the URL in the image's content
     * description, and TAnimationBanner animates the image until onDestroy stops it.
     */
    private void setAnimationAdvertising()
    {
        try
        {

            ImageView imageView_AdvertisingMap = findViewById(R.id.imageView_AdvertisingMap);
            imageView_AdvertisingMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try
                    {
                        TOpenURLinBrowser openURLinBrowser = new TOpenURLinBrowser();
                        String sURL = imageView_AdvertisingMap.getContentDescription().toString();
                        openURLinBrowser.openUrl(MapsActivity.this, sURL);
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }

                }
            });

            // Stored in the field so onDestroy can stop its timer.
            animationBanner = new TAnimationBanner();
            animationBanner.animationBanner(this, imageView_AdvertisingMap);

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }


    }
}
