package com.ralnebex.student.retrofit.helper

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object OkHttpHelper {
    /**
     * A SocketTimeoutException from these limits reaches BaseSubscriber as the timeout message.
     */
    @JvmStatic
    fun getOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
    }
}
