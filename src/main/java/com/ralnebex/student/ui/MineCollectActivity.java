/*
 * Shows the activity_mine_collect layout and nothing else; no data, listeners or state are
 * attached.
 */
package com.ralnebex.student.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnebex.student.R;

public class MineCollectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
    }
}
