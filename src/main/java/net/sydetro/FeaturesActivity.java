/*
 * Shows a fixed features layout with the action bar hidden; it loads no data and does nothing
 * else.
 */
package net.sydetro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.sydetro.SYDETRO.R;

public class FeaturesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_features);
        getSupportActionBar().hide();
    }
}
