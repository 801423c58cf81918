/*
 * Shows the activity_home layout and places one EchallanFragment in its container on a fresh
 * start.
 */
package com.valrodor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valrodor.R;
import com.valrodor.fragment.EchallanFragment;

/**
 * Main screen, opened by the splash and by a notification's tap. It holds EchallanFragment with
 * its My Vehicle and View Echallan tabs.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding another here would stack two fragments in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new EchallanFragment())
                    .commit();
        }
    }
}
