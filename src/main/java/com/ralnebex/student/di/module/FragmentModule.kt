/*
 * Supplies the host Activity of the given fragment, cached once per FragmentScope component.
 */
package com.ralnebex.student.di.module

import android.app.Activity
import androidx.fragment.app.Fragment
import com.ralnebex.student.di.scope.FragmentScope
import dagger.Module
import dagger.Provides

@Module
class FragmentModule(val fragment: Fragment) {
    @FragmentScope
    @Provides
    fun provideActivity(): Activity {
        // This throws when the fragment is not yet attached to an activity.
        return fragment.activity!!
    }
}
