/*
 * Gives Dagger the BaseApplication this module was built with, as a @Singleton binding for the app
 * component.
 */
package com.ralnebex.student.di.module

import com.ralnebex.student.BaseApplication
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(val application: BaseApplication) {
    @Singleton
    @Provides
    fun provideApplication(): BaseApplication {
        return application
    }
}
