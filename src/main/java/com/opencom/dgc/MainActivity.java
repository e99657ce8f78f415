/*
 * Routes a launch: when the intent asks for post details, the screen passes post_id on to
 * LbbsPostViewActivity and closes itself. Otherwise it shows only the app name as a title.
 */
package com.opencom.dgc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import selnotia.dimension.R;
import selnotia.lbbs.LbbsPostViewActivity;

/**
 * The program's main screen. Started with START_POSTS_DETAILS_ACTIVITY, it opens the post
 * post_id; the rest of the main screen (sign-in among it) belongs to the larger program.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so an ordinary launch falls through to the title view.
        if (getIntent().getBooleanExtra("START_POSTS_DETAILS_ACTIVITY", false)) {
            Intent intent = new Intent(this, LbbsPostViewActivity.class);
            intent.putExtra("post_id", getIntent().getStringExtra("post_id"));
            startActivity(intent);
            // finish plus return keeps this screen off the back stack and skips setting a content
            // view on a screen that is closing.
            finish();
            return;
        }
        TextView titleView = new TextView(this);
        titleView.setText(R.string.app_name);
        setContentView(titleView);
    }
}
