/*
 * Serves as the home screen. It wires the buttons to other screens or to the share and rate
 * actions, and asks the consent SDK whether requests come from the EEA or an unknown location. On
 * each resume it shows the saved win, streak and XP figures and loads a banner ad. The consent
 * result is stored under show_non_personalized, which onResume reads to set the npa ad extra, so
 * the consent update in onCreate and the ad load in onResume connect only through that saved flag.
 * All counters are read from AppConfiguration.
 */
package com.zalsalia.onecard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class LaunchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Called on every creation of this screen, so the alarm set-up runs each time the home
        // screen is opened.
        AlarmManagerUtility.setAlarm(getApplicationContext());


        //settings button
        FloatingActionButton btn_settings = findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            }
        });

        // rate button
        FloatingActionButton btn_rate = findViewById(R.id.btn_rate);
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApplication();
            }
        });

        //share button
        FloatingActionButton btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApplication();
            }
        });

        FloatingActionButton playbtn = findViewById(R.id.playbtn);
        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });


        FloatingActionButton howto = findViewById(R.id.howto);
        howto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), HowToActivity.class));
            }
        });


        // Ads are non-personalized when the request comes from the EEA or an unknown location.
        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        // The reply arrives asynchronously; an ad loaded before the flag is saved uses the default
        // true read in onResume, which means a non-personalized request.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
                // consentStatus is not used; only the location check decides the flag, so a
                // request from outside the EEA stores false and gets personalized requests on the
                // next resume.
                boolean inEEA = consentInformation.isRequestLocationInEeaOrUnknown();
                AppConfiguration.putSavedBoolean(getApplicationContext(),"show_non_personalized", inEEA);
                // User's consent status successfully updated.
            }

            // On failure nothing is stored, so any earlier saved flag, or else the default, keeps
            // deciding the npa extra.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });




    }

    @Override
    protected void onResume() {
        super.onResume();

        // update stats.
        int wins = AppConfiguration.getWins(getApplicationContext());


        LinearLayout info = findViewById(R.id.info);
        ((TextView)findViewById(R.id.txt_wins)).setText(""+wins);
        TextView wl = findViewById(R.id.winsLeft);
        // With 1 win today this shows 2; at 3 or more wins the value is zero or negative and the
        // info panel is hidden instead.
        int winsLeft = 3-AppConfiguration.getWinsToday(getApplicationContext());
        wl.setText(""+winsLeft);
        if(winsLeft<=0)
        {
            info.setVisibility(View.GONE);
        }
        else
        {
            info.setVisibility(View.VISIBLE);
        }

        TextView nextStreak = findViewById(R.id.nextStreak);
        TextView currentStreakText = findViewById(R.id.txt_streak);
        int currentStreak = AppConfiguration.getStreak(getApplicationContext());
        currentStreakText.setText(""+currentStreak);
        // Shows the streak the player would reach next, e.g. 4 becomes 5.
        nextStreak.setText(""+(currentStreak+1));


        int xp = AppConfiguration.getXP(getApplicationContext());
        ((TextView)findViewById(R.id.txt_rate)).setText(""+xp);



        AdView adView = findViewById(R.id.adView);

        Bundle extras = new Bundle();

        // Default true means a missing flag requests non-personalized ads; npa "1" asks AdMob for
        // non-personalized ads and "0" for personalized ones.
        if(AppConfiguration.getSavedBoolean(getApplicationContext(),"show_non_personalized", true))
        {
            extras.putString("npa", "1");
        }
        else{
            extras.putString("npa", "0");
        }



        adView.loadAd(new AdRequest.Builder()
        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
        .build());

    }


    /**
     * Builds a plain-text store link from the package name and lets the user pick the sharing app
     * through a chooser titled with R.string.share.
     */
    public void shareApplication() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
    }

    public void rateApplication() {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in its own task and keep it out of this app's back stack, so
        // Back from the store returns here.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }
}
