/*
 * Gives Dagger the activity this module was built with; @ActivityScope ties the binding to an
 * activity-scoped component.
 */
package com.ralnebex.student.di.module

import android.app.Activity
import com.ralnebex.student.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(val activity: Activity) {
    @ActivityScope
    @Provides
    fun provideActivity(): Activity {
        return activity
    }
}
