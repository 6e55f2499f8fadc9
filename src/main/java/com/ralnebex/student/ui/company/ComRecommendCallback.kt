/*
 * Implements the recommendation click callback with both methods empty, so every callback it
 * receives is ignored.
 */
package com.ralnebex.student.ui.company

import com.ralnebex.student.listener.OnCallbackClickListener
import com.ralnebex.student.mvp.ComRecommendBean

internal class ComRecommendCallback: OnCallbackClickListener<ComRecommendBean> {
    override fun onCallback(){

    }
    override fun onCallback(t: ComRecommendBean){

    }
}
