/*
 * Shows the activity_submit_appraise layout and adds no behaviour of its own.
 */
package com.ralnebex.student.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnebex.student.R;

public class SubmitAppraiseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_appraise);
    }
}
