/*
 * Shows the activity_start2 layout and passes this activity to BLNetwork's shared instance through
 * init, then calls L.i.
 */
package com.ralbenex.photoretouch;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralbenex.network.BLNetwork;
import com.ralbenex.photoretouch.utils.L;

public class StartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start2);

        BLNetwork.getInstance().init(this);


        L.i("onCreate");



    }
}
