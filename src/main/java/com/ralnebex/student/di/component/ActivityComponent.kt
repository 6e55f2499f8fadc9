/*
 * Declares the Dagger component that Activities use to receive their dependencies. Dagger
 * generates an implementation of this interface from an AppComponent instance plus ActivityModule,
 * and each Activity passes itself to the matching inject overload to have its @Inject members
 * filled. The only bindings visible here come from ActivityModule and from the provision methods
 * AppComponent exposes, so anything an Activity injects must be reachable from one of those two.
 * Bindings marked @ActivityScope are created once per built component instance, so their lifetime
 * follows whichever object holds that instance.
 */
package com.ralnebex.student.di.component

import android.app.Activity

import com.ralnebex.student.AppraiseWebActivity
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.LoginActivity
import com.ralnebex.student.MainActivity
import com.ralnebex.student.SplashActivity
import com.ralnebex.student.di.module.ActivityModule
import com.ralnebex.student.di.scope.ActivityScope
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.ui.AddReadyCompanyActivity
import com.ralnebex.student.ui.ApplyRefundActivity
import com.ralnebex.student.ui.AppraiseDetailActivity
import com.ralnebex.student.ui.ComSubjectDetailActivity
import com.ralnebex.student.ui.CompanyPkActivity
import com.ralnebex.student.ui.CorrectWrongActivity
import com.ralnebex.student.ui.ModifyPwdVerifyPhoneActivity
import com.ralnebex.student.ui.MyCourtesyDetailActivity
import com.ralnebex.student.ui.MyOnlinePurchaseActivity
import com.ralnebex.student.ui.OnlineCourseDetailActivity
import com.ralnebex.student.ui.OnlineCourseListActivity
import com.ralnebex.student.ui.OnlineCourseOrderActivity
import com.ralnebex.student.ui.OnlineCourseProviderActivity
import com.ralnebex.student.ui.OnlineMainActivity
import com.ralnebex.student.ui.OnlineMoreListActivity
import com.ralnebex.student.ui.OnlinePlayAudioActivity
import com.ralnebex.student.ui.OnlineSearchActivity
import com.ralnebex.student.ui.OnlineSearchListActivity
import com.ralnebex.student.ui.OrderAlipayActivity
import com.ralnebex.student.ui.PayResultActivity
import com.ralnebex.student.ui.PkDetailActivity
import com.ralnebex.student.ui.PlayVideoActivity
import com.ralnebex.student.ui.RefundProgressActivity
import com.ralnebex.student.ui.SetPasswordActivity
import com.ralnebex.student.ui.ShortVideoListActivity
import com.ralnebex.student.ui.SubmitOrderActivity
import com.ralnebex.student.ui.VerifyPhoneActivity
import com.ralnebex.student.ui.VerifyPwdActivity
import com.ralnebex.student.ui.company.ComAcDetailActivity
import com.ralnebex.student.ui.company.ComAcDetailActivity1
import com.ralnebex.student.ui.company.ComBriefActivity
import com.ralnebex.student.ui.company.ComCommentActivity
import com.ralnebex.student.ui.company.ComCourseDetailActivity
import com.ralnebex.student.ui.company.ComCourseListActivity
import com.ralnebex.student.ui.company.ComKnowledgeActivity
import com.ralnebex.student.ui.company.ComKnowledgeDetailActivity
import com.ralnebex.student.ui.company.ComListActivity
import com.ralnebex.student.ui.company.ComListActivity2
import com.ralnebex.student.ui.company.ComNewsActivity
import com.ralnebex.student.ui.company.ComNewsDetailActivity
import com.ralnebex.student.ui.company.ComPhotoActivity
import com.ralnebex.student.ui.company.ComSchoolActivity
import com.ralnebex.student.ui.company.ComTeacherDetailActivity
import com.ralnebex.student.ui.company.ComTeacherListActivity
import com.ralnebex.student.ui.company.ComTruePriceActivity
import com.ralnebex.student.ui.company.CompanyActivity
import com.ralnebex.student.ui.company.FileDisplayActivity
import com.ralnebex.student.ui.company.RankListActivity
import com.ralnebex.student.ui.home.ClassifyActivity
import com.ralnebex.student.ui.home.CourseListActivity
import com.ralnebex.student.ui.home.CourseListSearchActivity
import com.ralnebex.student.ui.home.EduHeadlineDetailActivity
import com.ralnebex.student.ui.home.EduHeadlineListActivity
import com.ralnebex.student.ui.home.NewDetailActivity
import com.ralnebex.student.ui.home.NewsActivity
import com.ralnebex.student.ui.home.SearchActivity
import com.ralnebex.student.ui.home.SelectCityActivity
import com.ralnebex.student.ui.interest.LottieActivity
import com.ralnebex.student.ui.interest.SelectInterestClassActivity
import com.ralnebex.student.ui.mine.ForgetPwdActivity
import com.ralnebex.student.ui.mine.MyCommentActivity
import com.ralnebex.student.ui.mine.PersonActivity
import com.ralnebex.student.ui.mine.PersonMailboxActivity
import com.ralnebex.student.ui.mine.PersonMobilePhoneActivity
import com.ralnebex.student.ui.mine.PersonNicknameActivity
import com.ralnebex.student.ui.mine.PersonPwActivity
import com.ralnebex.student.ui.mine.PersonRealnameActivity
import com.ralnebex.student.ui.mine.PersonSignatureActivity
import com.ralnebex.student.ui.mine.YzxjgActivity
import com.ralnebex.student.ui.service.MineFeedbackActivity

import dagger.Component

/**
 * Activity级别Component
 */
@ActivityScope
@Component(dependencies = [AppComponent::class],
        modules = [ActivityModule::class])
interface ActivityComponent {

    /**
     * Provision method that hands the Activity binding to callers and to any component that
     * depends on this one; ActivityModule or AppComponent has to supply it, since nothing else is
     * installed in this graph.
     */
    fun getActivity(): Activity

    /**
     * Provision method for RetrofitHelper of the same kind; no scope is visible here, so whether
     * callers share one instance depends on how the binding is declared where it is provided.
     */
    fun getRetrofitHelper() : RetrofitHelper

    fun inject(activity: LoginActivity)

    /**
     * The generated builder's build() throws if the AppComponent dependency was not set, so the
     * application-level component must exist before any of these inject methods can be reached.
     */
    fun inject(activity: MainActivity)

    fun inject(activity: SplashActivity)

    fun inject(activity: CommonWebActivity)

    fun inject(activity: AppraiseWebActivity)

    fun inject(activity: AddReadyCompanyActivity)

    fun inject(activity: ApplyRefundActivity)

    fun inject(activity: AppraiseDetailActivity)

    fun inject( activity : ComSubjectDetailActivity)

    fun inject(activity: CompanyPkActivity)

    fun inject(activity: CorrectWrongActivity)

    fun inject(activity: ModifyPwdVerifyPhoneActivity)

    fun inject(activity: MyCourtesyDetailActivity)

    fun inject(activity: MyOnlinePurchaseActivity)

    fun inject(activity: OnlineCourseDetailActivity)

    fun inject(activity: OnlineCourseListActivity)

    fun inject(activity: OnlineCourseOrderActivity)

    fun inject(activity: OnlineCourseProviderActivity)

    fun inject(activity : OnlineMainActivity)

    fun inject( activity : OnlineMoreListActivity)

    fun inject(activity: OnlinePlayAudioActivity)

    fun inject(activity: OnlineSearchActivity)

    fun inject(activity: OnlineSearchListActivity)

    fun inject(activity : OrderAlipayActivity)

    fun inject(activity: PayResultActivity)

    fun inject(activity : PkDetailActivity)

    fun inject(activity: PlayVideoActivity)

    fun inject( activity : RefundProgressActivity)

    fun inject(activity: SetPasswordActivity)

    fun inject( activity : ShortVideoListActivity)

    fun inject(activity: SubmitOrderActivity)

    fun inject(activity: VerifyPhoneActivity)

    fun inject(activity : VerifyPwdActivity)

    fun inject(activity: CompanyActivity)

    /**
     * ComAcDetailActivity1 and ComAcDetailActivity are distinct types, each with its own overload
     * and generated injector; removing either leaves that class's inject(this) call without a
     * matching method.
     */
    fun inject(activity : ComAcDetailActivity1)

    fun inject(activity : ComAcDetailActivity)

    fun inject(activity: ComBriefActivity)

    fun inject(activity: ComCommentActivity)

    fun inject(activity: ComCourseDetailActivity)

    fun inject(activity: ComCourseListActivity)

    fun inject(activity: ComKnowledgeActivity)

    fun inject(activity: ComKnowledgeDetailActivity)

    fun inject(activity: ComListActivity2)

    fun inject(activity: ComListActivity)

    fun inject(activity: ComNewsActivity)

    fun inject(activity: ComNewsDetailActivity)

    fun inject(activity: ComPhotoActivity)

    fun inject(activity: ComSchoolActivity)

    fun inject(activity: ComTeacherDetailActivity)

    fun inject(activity: ComTeacherListActivity)

    fun inject(activity: ComTruePriceActivity)

    fun inject(activity: FileDisplayActivity)

    fun inject(activity: RankListActivity)

    fun inject(activity: ClassifyActivity)

    fun inject(activity: CourseListActivity)

    fun inject(activity: CourseListSearchActivity)

    //   教育头条 相关
    fun inject(activity : EduHeadlineDetailActivity)

    fun inject(activity : EduHeadlineListActivity)

    fun inject(activity: NewDetailActivity)

    fun inject(activity: NewsActivity)

    fun inject(activity : SearchActivity)

    fun inject(activity : SelectCityActivity)

    fun inject(activity: LottieActivity)

    fun inject(activity: SelectInterestClassActivity)

    fun inject(activity: ForgetPwdActivity)

    fun inject(activity: MyCommentActivity)

    fun inject(activity: PersonActivity)

    fun inject(activity: PersonMailboxActivity)

    fun inject(activity : PersonMobilePhoneActivity)

    fun inject(activity: PersonNicknameActivity)

    fun inject(activity: PersonPwActivity)

    fun inject(activity: PersonRealnameActivity)

    fun inject(activity: PersonSignatureActivity)

    fun inject(activity: YzxjgActivity)

    /**
     * Any new Activity that injects dependencies needs its own overload here, declared with its
     * exact class; two overloads taking the same type would clash as conflicting Kotlin
     * declarations.
     */
    fun inject(activity: MineFeedbackActivity)
}
