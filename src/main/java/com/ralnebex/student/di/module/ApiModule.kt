/*
 * Builds the app's network stack for Dagger as singletons: a Retrofit.Builder and an OkHttpClient
 * from OkHttpHelper are combined by createRetrofit into the @AppUrl Retrofit, which creates
 * AppService, which RetrofitHelper then wraps. Dagger resolves this chain from the provider
 * parameters, so each piece is created once per component and in dependency order.
 */
package com.ralnebex.student.di.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ralnebex.student.di.qualifier.AppUrl
import com.ralnebex.student.retrofit.AppService
import com.ralnebex.student.retrofit.CustomizeGsonConverterFactory
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.helper.OkHttpHelper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Module
class ApiModule {
    var gson: Gson = GsonBuilder()
        .setLenient()
        .create()

    /**
     * 提供RetrofitBuilder
     */
    @Singleton
    @Provides
    fun provideRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        return OkHttpHelper.getOkHttpClient()
    }


    @Singleton
    @Provides
    fun provideRetrofitHelper(appService: AppService): RetrofitHelper {
        // Because it needs AppService, Dagger must build the whole Retrofit chain before this
        // helper.
        return RetrofitHelper(appService)
    }

    /**
     * 提供Retrofit
     */
    fun createRetrofit(builder: Retrofit.Builder, client: OkHttpClient, url: String): Retrofit {
        // This is not a @Provides method, so only provideAppRetrofit calls it, and Retrofit
        // requires the base URL to end in a slash.
        return builder
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomizeGsonConverterFactory.create())
                .baseUrl(url)
                .build()
    }

    @AppUrl
    @Singleton
    @Provides
    fun provideAppRetrofit(builder: Retrofit.Builder, client: OkHttpClient): Retrofit {

        // The JVM property student.api.url, if set, replaces the default base URL.
        return createRetrofit(builder, client, System.getProperty("student.api.url", "https://webapi.example/v1/"))
    }

    /**
     * 提供AppService
     */
    @Singleton
    @Provides
    fun provideAppService(@AppUrl retrofit: Retrofit): AppService {
        return retrofit.create(AppService::class.java)
    }


}
