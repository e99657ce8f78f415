/*
 * Displays a user's name from the launching intent as one large padded text view; callers also
 * pass user_id and tx_id, which this screen does not read.
 */
package com.opencom.dgc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A user's page: extras user_id, name and tx_id. It shows the name.
 */
public class PersonalMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView nameView = new TextView(this);
        // Size 20 is in scaled pixels, the unit setTextSize(float) uses; the padding below is in
        // raw pixels.
        nameView.setTextSize(20);
        nameView.setPadding(32, 32, 32, 32);
        nameView.setText(getIntent().getStringExtra("name"));
        setContentView(nameView);
    }
}
