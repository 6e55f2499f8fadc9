/*
 * Declares the Dagger component through which Fragments get their dependencies. It is built from
 * an AppComponent instance plus FragmentModule and scoped with @FragmentScope, so scoped bindings
 * live as long as one built component. Each Fragment passes itself to its inject overload, and
 * Dagger fills the @Inject members of that static type.
 */
package com.ralnebex.student.di.component

import android.app.Activity

import com.ralnebex.student.di.module.FragmentModule
import com.ralnebex.student.di.scope.FragmentScope
import com.ralnebex.student.fragments.AppraiseNotFragment
import com.ralnebex.student.fragments.BaseCollectFragment
import com.ralnebex.student.fragments.BaseConsultFragment
import com.ralnebex.student.fragments.BaseOrdersFragment
import com.ralnebex.student.fragments.BaseRightsFragment
import com.ralnebex.student.fragments.CollectComFragment
import com.ralnebex.student.fragments.CollectContentFragment
import com.ralnebex.student.fragments.CollectCourseFragment
import com.ralnebex.student.fragments.ComCommentListFragment
import com.ralnebex.student.fragments.ComCourseListFragment
import com.ralnebex.student.fragments.ComKnowledgeListFragment
import com.ralnebex.student.fragments.ComNewsListFragment
import com.ralnebex.student.fragments.ComPhotoListFragment
import com.ralnebex.student.fragments.ComSchoolListFragment
import com.ralnebex.student.fragments.ComTeacherListFragment
import com.ralnebex.student.fragments.ConsultFragment
import com.ralnebex.student.fragments.MineJFragment
import com.ralnebex.student.fragments.OnlineCourseOrdersFragment
import com.ralnebex.student.fragments.OnlineMainFragment
import com.ralnebex.student.fragments.OnlineOtherFragment
import com.ralnebex.student.fragments.OnlineShopGridFragment
import com.ralnebex.student.fragments.ShortVideoListFragment
import com.ralnebex.student.fragments.SignedBeforeFragment
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.ui.course.CourseFragment
import com.ralnebex.student.ui.home.HomeFragment
import com.ralnebex.student.ui.home.HomeFragment2
import com.ralnebex.student.ui.mine.MineFragment
import com.ralnebex.student.ui.service.ServiceFragment

import dagger.Component

/**
 * Fragment级别Component
 */
@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [FragmentModule::class])
interface FragmentComponent {

    /**
     * Exposes an Activity from a fragment-level graph; the binding must come from FragmentModule
     * or from AppComponent's provision methods.
     */
    fun getActivity(): Activity

    fun getRetrofitHelper() : RetrofitHelper

    fun inject(fragment: AppraiseNotFragment)

    /**
     * Base classes such as BaseCollectFragment get their own overload. If inject(this) is called
     * inside a base class, this has the base type, so only members declared on the base class and
     * its supertypes are filled, not those added by a subclass like CollectComFragment.
     */
    fun inject(fragment: BaseCollectFragment)

    fun inject(fragment: BaseConsultFragment)

    fun inject(fragment: BaseOrdersFragment)

    fun inject(fragment: BaseRightsFragment)

    fun inject(fragment: CollectComFragment)

    fun inject(fragment: CollectContentFragment)

    fun inject(fragment: CollectCourseFragment)

    fun inject(fragment: ComCommentListFragment)

    fun inject(fragment: ComCourseListFragment)

    fun inject(fragment: ComKnowledgeListFragment)

    fun inject(fragment: ComNewsListFragment)

    fun inject(fragment: ComPhotoListFragment)

    fun inject(fragment: ComSchoolListFragment)

    fun inject(fragment: ComTeacherListFragment)

    fun inject(fragment: ConsultFragment)

    fun inject(fragment: MineJFragment)

    fun inject(fragment: OnlineCourseOrdersFragment)

    fun inject(fragment: OnlineMainFragment)

    fun inject(fragment: OnlineOtherFragment)

    fun inject(fragment: OnlineShopGridFragment)

    fun inject(fragment: ShortVideoListFragment)

    fun inject(fragment: SignedBeforeFragment)

    fun inject(fragment: CourseFragment)


    /**
     * HomeFragment2 and HomeFragment are separate types with separate overloads, and each
     * generated injector covers only its own class's members.
     */
    fun inject(fragment: HomeFragment2)

    fun inject( fragment : HomeFragment)


    fun inject(fragment: MineFragment)

    /**
     * Every Fragment that calls inject needs an overload here; without one the call has no match
     * and the build fails.
     */
    fun inject(fragment: ServiceFragment)
}
