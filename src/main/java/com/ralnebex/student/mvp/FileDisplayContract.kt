/*
 * Pairs a presenter that downloads a file by URL with a view that receives the raw HTTP response.
 */
package com.ralnebex.student.mvp

import okhttp3.ResponseBody
import retrofit2.Response

interface FileDisplayContract{
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun downloadFile(url: String)
    }

    interface View : BaseContract.BaseView {
        fun downloadFileSuccess(response: Response<ResponseBody>)
    }
}
