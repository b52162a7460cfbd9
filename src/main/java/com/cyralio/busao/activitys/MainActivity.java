/*
 * Home screen reached after login, or straight from the splash for a signed-in user. It loads a
 * banner ad, shows the chosen city and state in the header, offers a share button and hosts three
 * tabs backed by Fragment_Lines, Fragment_Favorites and Fragment_Sobre. The advertising image
 * opens the URL held in its content description and is animated by TAnimationBanner, whose timer
 * onDestroy stops.
 */
package com.cyralio.busao.activitys;

import android.content.Intent;
import android.os.Bundle;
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
import com.cyralio.busao.fragments.Fragment_Favorites;
import com.cyralio.busao.fragments.Fragment_Lines;
import com.cyralio.busao.fragments.Fragment_Sobre;
import com.cyralio.busao.helpers.TAds;
import com.cyralio.busao.helpers.TAnimationBanner;
import com.cyralio.busao.helpers.TOpenURLinBrowser;

public class MainActivity extends AppCompatActivity {

    /**
     * Kept as a field so onDestroy can stop its timer animation.
     */
    private TAnimationBanner animationBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try
        {
            LinearLayout linearLayout_ads = findViewById(R.id.linearLayout_ads);
            // The banner ad is placed into linearLayout_ads before the rest of the screen is set
            // up.
            TAds ads = new TAds(this,linearLayout_ads);
            ads.loadBanner();




            Bundle bundle = getIntent().getExtras();
            // With no extras the city header keeps its layout text; if only one key is present,
            // getString yields null and the header reads, for example, "null - PE".
            if (bundle != null) {

                String sEstado = bundle.getString("state");
                String sCidade = bundle.getString("city");

                //Atualiza os dados da cidade
                TextView textViewCidade = findViewById(R.id.textViewCidade);
                textViewCidade.setText(sCidade + " - " + sEstado);
            }

            ImageButton imageButtonParrente = findViewById(R.id.imageButtonParrente);
            imageButtonParrente.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds a plain-text share with a fixed subject and body and lets the user
                    // pick the target app through a chooser titled with the app name.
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
            });

            // Any exception during setup is only printed, and the activity stays open with
            // whatever was set up before it.
            InitSmartTab();
            setAnimationAdvertising();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Tapping the ad image opens the URL held in its content description at the moment of the tap;
     * the banner animation is then started on the same view.
     */
    private void setAnimationAdvertising()
    {

        ImageView imageView_Advertising = findViewById(R.id.imageView_Advertising);
        imageView_Advertising.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    TOpenURLinBrowser openURLinBrowser = new TOpenURLinBrowser();
                    String sURL = imageView_Advertising.getContentDescription().toString();
                    openURLinBrowser.openUrl(MainActivity.this, sURL);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }

            }
        });

        animationBanner = new TAnimationBanner();
        animationBanner.animationBanner(this, imageView_Advertising);

    }
    @Override
    protected void onDestroy() {
        // Stops the banner timer before the activity is torn down, so it no longer drives the
        // image view.
        if (animationBanner != null) {
            animationBanner.stopTimerAnimation();
        }
        super.onDestroy();
        finish();
    }


    //Inicializa componentes
    private void InitSmartTab()
    {
        //Carrega o tabs
        final SmartTabLayout smartTabLayout = findViewById(R.id.viewpagertab);
        final ViewPager viewPager = findViewById(R.id.viewpager);
        // Pages are added in the order lines, favorites, Sobre, so position 1 in the tab listener
        // below is the favorites page.
        final FragmentPagerItemAdapter fragmentPagerItemAdapter =  new FragmentPagerItemAdapter
                (
                    getSupportFragmentManager(),
                    FragmentPagerItems
                            .with(this)
                            .add(R.string.titleA, Fragment_Lines.class)
                            .add(R.string.titleB, Fragment_Favorites.class)
                            .add(R.string.titleC, Fragment_Sobre.class)
                            .create()
                );
        viewPager.setAdapter(fragmentPagerItemAdapter);

        smartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {

                if (position == 1)
                {
                    // Refresh the favorites page when its tab is clicked.
                    fragmentPagerItemAdapter.getPage(position).onResume();
                }

            }
        });

        // Binds the tab strip to the pager once the adapter has been set.
        smartTabLayout.setViewPager(viewPager);
    }
}
