package com.ralnebex.student.di.component

import com.ralnebex.student.di.module.ApiModule
import com.ralnebex.student.di.module.AppModule
import com.ralnebex.student.retrofit.RetrofitHelper

import dagger.Component
import javax.inject.Singleton

/**
 * App级别Component
 */
@Singleton
@Component(modules = [AppModule::class, ApiModule::class])
interface AppComponent {

    /**
     * Java sees getRetrofitHelper(); ActivityComponent and FragmentComponent reach the helper
     * through it.
     */
    val retrofitHelper: RetrofitHelper
}
