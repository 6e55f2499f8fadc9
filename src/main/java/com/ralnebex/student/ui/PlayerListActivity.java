/*
 * Holds an IjkMediaPlayer for the activity's lifetime: onCreate inflates the layout, looks up the
 * surface view and creates the player, and onDestroy releases it.
 */
package com.ralnebex.student.ui;

import android.os.Bundle;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnebex.student.R;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerListActivity extends AppCompatActivity {
    private IjkMediaPlayer ijkMediaPlayer;
    private SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_list);
        surfaceView = findViewById(R.id.surfaceView);
        ijkMediaPlayer = new IjkMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
            // Nulling after release makes any repeated onDestroy skip the release call.
            ijkMediaPlayer = null;
        }
        super.onDestroy();
    }
}
