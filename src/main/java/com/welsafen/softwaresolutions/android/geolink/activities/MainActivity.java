/*
 * Shows the main layout and, once its views are bound, schedules a single delayed setup task on
 * the calling thread's looper.
 */
package com.welsafen.softwaresolutions.android.geolink.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.main_activity)
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Posts the delayed view setup task once the views are bound.
     */
    @AfterViews
    public void setupViews() {
        // 0.6 seconds in milliseconds: 0.6 * 1000 = 600.0, and the int cast gives 600.
        int mDelayedTaskDelay = (int) (0.6 * 1000);
        new Handler().postDelayed(new DelayedViewSetupTask(this), mDelayedTaskDelay);
    }
}
