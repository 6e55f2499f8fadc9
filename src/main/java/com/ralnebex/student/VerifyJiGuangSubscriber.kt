/*
 * Subscriber for a verification response. It requests one item on subscription and ignores the
 * item, any error and completion.
 */
package com.ralnebex.student

import com.ralnebex.student.mvp.BaseResponseBean
import com.ralnebex.student.mvp.VerifyJiGugangBean
import io.reactivex.FlowableSubscriber
import org.reactivestreams.Subscription

class VerifyJiGuangSubscriber : FlowableSubscriber<BaseResponseBean<VerifyJiGugangBean>>{
    override fun onSubscribe(s: Subscription) {
        // Requesting 1 lets the upstream emit a single response; a Flowable emits nothing until
        // something is requested.
        s.request(1L)
    }

    override fun onComplete() {

    }

    override fun onError(t: Throwable?) {

    }

    override fun onNext(t: BaseResponseBean<VerifyJiGugangBean>?) {

    }
}
