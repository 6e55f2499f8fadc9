/*
 * Downloads a file from a URL and passes the unread HTTP response to the view. Success is decided
 * in onNext from the HTTP status, so other statuses go to onFailure, which shows the error on the
 * view. The subscription is handed to RxPresenter through addSubscribe.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class FileDisplayPresenter @Inject constructor(
        val retrofitHelper: RetrofitHelper
) : RxPresenter<FileDisplayContract.View>(), FileDisplayContract.Presenter<FileDisplayContract.View> {

    override fun downloadFile(url: String) {
        val subscriber = retrofitHelper.downloadFile(url)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<Response<ResponseBody>>(mView) {
                    // The raw Response holds the connection, which Gson can't serialize on a JVM host,
                    // so it is judged by its HTTP status instead.
                    override fun onNext(response: Response<ResponseBody>) {
                        // isSuccessful covers codes 200 to 299, so a 404 with reason "Not Found"
                        // goes to onFailure as (404, "Not Found") and never reaches
                        // downloadFileSuccess.
                        if (response.isSuccessful) onSuccess(response) else onFailure(response.code(), response.message())
                    }

                    override fun onSuccess(data: Response<ResponseBody>) {
                        // The body is not read here, so reading and closing it is left to the
                        // view.
                        mView?.downloadFileSuccess(data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        // The code and message go straight to showErrorMsg, without calling
                        // super.onFailure.
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscriber)
    }
}
