/*
 * Shows a completion screen whose only control, the finish button, closes this activity and
 * returns to the one below it in the back stack.
 */
package com.ralnebex.student.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnebex.student.R;

public class WrongSuccessActivity extends AppCompatActivity {

    private TextView tv_wrong_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_success);

        tv_wrong_finish = findViewById(R.id.tv_wrong_finish);
        tv_wrong_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
