/*
 * Shows the saved vibration choice in a switch, saves each change to it at once, and finishes on
 * close, returning to whatever screen started it.
 */
package com.zalsalia.onecard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

/**
 * Settings screen. The switch shows and saves whether the one-card warning vibrates. Tapping close
 * finishes it and returns to the previous screen.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Switch vibrate = findViewById(R.id.vibrate);
        // The switch is set before its listener is attached, so showing the saved value does not
        // write it back.
        vibrate.setChecked(AppConfiguration.getVibrate(getApplicationContext()));
        vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved straight away, so the choice holds however the screen is
                // left.
                AppConfiguration.setVibrate(getApplicationContext(), isChecked);
            }
        });

        RelativeLayout closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
