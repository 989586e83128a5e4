/*
 * Reads the start and destination coordinates from the launching intent and measures the
 * straight-line distance between them with Location.distanceBetween. It then shows both ends and
 * the rounded metres in one formatted line of text.
 */
package com.quadadex.fugu.ui.activity.store;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadadex.fugu.R;
import com.quadadex.fugu.ui.activity.BaseAppCompatActivity;

/**
 * Directions from the member's position to a store: both ends and the distance between them.
 */
public class DirectionActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direction);
        // A missing extra reads as 0, so an intent without coordinates measures from or to
        // latitude 0, longitude 0.
        double startLat = getIntent().getDoubleExtra("start_lat", 0);
        double startLng = getIntent().getDoubleExtra("start_lng", 0);
        double destiLat = getIntent().getDoubleExtra("desti_lat", 0);
        double destiLng = getIntent().getDoubleExtra("desti_lng", 0);
        // distanceBetween writes the distance in metres into the first slot of this array, and
        // Math.round makes it whole, e.g. 1234.6 becomes 1235.
        float[] metres = new float[1];
        Location.distanceBetween(startLat, startLng, destiLat, destiLng, metres);
        ((TextView) findViewById(R.id.tv_direction)).setText(getString(R.string.direction_route, startLat, startLng, destiLat, destiLng, Math.round(metres[0])));
    }

    public void onBackClick(View v) {
        finish();
    }
}
