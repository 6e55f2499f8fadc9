/*
 * Provides one shared MediaPlayer completion listener that does nothing when playback ends.
 */
package com.ralnebex.student.ui.company

import android.media.MediaPlayer

object ComAcDetailSetViewDataListener:MediaPlayer.OnCompletionListener{
    override fun onCompletion(player: MediaPlayer?) {
    }
}
