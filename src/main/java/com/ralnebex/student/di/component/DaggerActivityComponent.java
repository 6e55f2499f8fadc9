/*
 * Builds the activity-level dependency graph and uses it to fill activities with their presenters.
 * A Builder collects an ActivityModule and an AppComponent, and the private constructor then
 * creates a Provider for each presenter type and a MembersInjector for each activity class handed
 * to inject(...), except PayResultActivity, which gets a no-op injector. Every presenter provider
 * gets its RetrofitHelper from one shared provider that forwards to
 * AppComponent.getRetrofitHelper(). The Activity provider is wrapped in ScopedProvider, so one
 * component hands out one Activity. Each activity injector reuses the BaseInjectActivity injector
 * for that activity's presenter type through MembersInjectors.delegatingTo, so several activities
 * share one injector. The three initialize methods must run in their fixed order, because later
 * steps read fields that earlier steps set.
 */
package com.ralnebex.student.di.component;

import android.app.Activity;

import com.ralnebex.student.AppraiseWebActivity;
import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.BaseInjectActivity_MembersInjector;
import com.ralnebex.student.CommonWebActivity;
import com.ralnebex.student.LoginActivity;
import com.ralnebex.student.MainActivity;
import com.ralnebex.student.SplashActivity;
import com.ralnebex.student.di.module.ActivityModule;
import com.ralnebex.student.di.module.ActivityModule_ProvideActivityFactory;
import com.ralnebex.student.mvp.AppraisePresenter;
import com.ralnebex.student.mvp.AppraisePresenter_Factory;
import com.ralnebex.student.mvp.ClassifyPresenter;
import com.ralnebex.student.mvp.ClassifyPresenter_Factory;
import com.ralnebex.student.mvp.CollectPresenter;
import com.ralnebex.student.mvp.CollectPresenter_Factory;
import com.ralnebex.student.mvp.ComAcDetailPresenter;
import com.ralnebex.student.mvp.ComAcDetailPresenter_Factory;
import com.ralnebex.student.mvp.ComBriefPresenter;
import com.ralnebex.student.mvp.ComBriefPresenter_Factory;
import com.ralnebex.student.mvp.ComDetailPresenter;
import com.ralnebex.student.mvp.ComDetailPresenter_Factory;
import com.ralnebex.student.mvp.ComKnowledgeNewPresenter;
import com.ralnebex.student.mvp.ComKnowledgeNewPresenter_Factory;
import com.ralnebex.student.mvp.ComPhotoPresenter;
import com.ralnebex.student.mvp.ComPhotoPresenter_Factory;
import com.ralnebex.student.mvp.ComPresenter;
import com.ralnebex.student.mvp.ComPresenter_Factory;
import com.ralnebex.student.mvp.ComSchoolPresenter;
import com.ralnebex.student.mvp.ComSchoolPresenter_Factory;
import com.ralnebex.student.mvp.ComTeacherPresenter;
import com.ralnebex.student.mvp.ComTeacherPresenter_Factory;
import com.ralnebex.student.mvp.ComTruePricePresenter;
import com.ralnebex.student.mvp.ComTruePricePresenter_Factory;
import com.ralnebex.student.mvp.CommonWebPresenter;
import com.ralnebex.student.mvp.CommonWebPresenter_Factory;
import com.ralnebex.student.mvp.CompanyCommentPresenter;
import com.ralnebex.student.mvp.CompanyCommentPresenter_Factory;
import com.ralnebex.student.mvp.CompanyCoursePresenter;
import com.ralnebex.student.mvp.CompanyCoursePresenter_Factory;
import com.ralnebex.student.mvp.CompanyPresenter;
import com.ralnebex.student.mvp.CompanyPresenter_Factory;
import com.ralnebex.student.mvp.CourtesyPresenter;
import com.ralnebex.student.mvp.CourtesyPresenter_Factory;
import com.ralnebex.student.mvp.EduHeadlinePresenter;
import com.ralnebex.student.mvp.EduHeadlinePresenter_Factory;
import com.ralnebex.student.mvp.FeedbackPresenter;
import com.ralnebex.student.mvp.FeedbackPresenter_Factory;
import com.ralnebex.student.mvp.FileDisplayPresenter;
import com.ralnebex.student.mvp.FileDisplayPresenter_Factory;
import com.ralnebex.student.mvp.InterestPresenter;
import com.ralnebex.student.mvp.InterestPresenter_Factory;
import com.ralnebex.student.mvp.LetterPkPresenter;
import com.ralnebex.student.mvp.LetterPkPresenter_Factory;
import com.ralnebex.student.mvp.LoginPresenter;
import com.ralnebex.student.mvp.LoginPresenter_Factory;
import com.ralnebex.student.mvp.MainPresenter;
import com.ralnebex.student.mvp.MainPresenter_Factory;
import com.ralnebex.student.mvp.MinePresenter;
import com.ralnebex.student.mvp.MinePresenter_Factory;
import com.ralnebex.student.mvp.MyCommentPresenter;
import com.ralnebex.student.mvp.MyCommentPresenter_Factory;
import com.ralnebex.student.mvp.NewsPresenter;
import com.ralnebex.student.mvp.NewsPresenter_Factory;
import com.ralnebex.student.mvp.OnlineCourseDetailPresenter;
import com.ralnebex.student.mvp.OnlineCourseDetailPresenter_Factory;
import com.ralnebex.student.mvp.OnlineMainPresenter;
import com.ralnebex.student.mvp.OnlineMainPresenter_Factory;
import com.ralnebex.student.mvp.OnlinePurchasePresenter;
import com.ralnebex.student.mvp.OnlinePurchasePresenter_Factory;
import com.ralnebex.student.mvp.PayPresenter;
import com.ralnebex.student.mvp.PayPresenter_Factory;
import com.ralnebex.student.mvp.RankListPresenter;
import com.ralnebex.student.mvp.RankListPresenter_Factory;
import com.ralnebex.student.mvp.SearchPresenter;
import com.ralnebex.student.mvp.SearchPresenter_Factory;
import com.ralnebex.student.mvp.SelectCityPresenter;
import com.ralnebex.student.mvp.SelectCityPresenter_Factory;
import com.ralnebex.student.mvp.UserPwdPresenter;
import com.ralnebex.student.mvp.UserPwdPresenter_Factory;
import com.ralnebex.student.mvp.YzxjgPresenter;
import com.ralnebex.student.mvp.YzxjgPresenter_Factory;
import com.ralnebex.student.retrofit.RetrofitHelper;
import com.ralnebex.student.ui.AddReadyCompanyActivity;
import com.ralnebex.student.ui.ApplyRefundActivity;
import com.ralnebex.student.ui.AppraiseDetailActivity;
import com.ralnebex.student.ui.ComSubjectDetailActivity;
import com.ralnebex.student.ui.CompanyPkActivity;
import com.ralnebex.student.ui.CorrectWrongActivity;
import com.ralnebex.student.ui.ModifyPwdVerifyPhoneActivity;
import com.ralnebex.student.ui.MyCourtesyDetailActivity;
import com.ralnebex.student.ui.MyOnlinePurchaseActivity;
import com.ralnebex.student.ui.OnlineCourseDetailActivity;
import com.ralnebex.student.ui.OnlineCourseListActivity;
import com.ralnebex.student.ui.OnlineCourseOrderActivity;
import com.ralnebex.student.ui.OnlineCourseProviderActivity;
import com.ralnebex.student.ui.OnlineMainActivity;
import com.ralnebex.student.ui.OnlineMoreListActivity;
import com.ralnebex.student.ui.OnlinePlayAudioActivity;
import com.ralnebex.student.ui.OnlineSearchActivity;
import com.ralnebex.student.ui.OnlineSearchListActivity;
import com.ralnebex.student.ui.OrderAlipayActivity;
import com.ralnebex.student.ui.PayResultActivity;
import com.ralnebex.student.ui.PkDetailActivity;
import com.ralnebex.student.ui.PlayVideoActivity;
import com.ralnebex.student.ui.RefundProgressActivity;
import com.ralnebex.student.ui.SetPasswordActivity;
import com.ralnebex.student.ui.ShortVideoListActivity;
import com.ralnebex.student.ui.SubmitOrderActivity;
import com.ralnebex.student.ui.VerifyPhoneActivity;
import com.ralnebex.student.ui.VerifyPwdActivity;
import com.ralnebex.student.ui.company.ComAcDetailActivity;
import com.ralnebex.student.ui.company.ComAcDetailActivity1;
import com.ralnebex.student.ui.company.ComBriefActivity;
import com.ralnebex.student.ui.company.ComCommentActivity;
import com.ralnebex.student.ui.company.ComCourseDetailActivity;
import com.ralnebex.student.ui.company.ComCourseListActivity;
import com.ralnebex.student.ui.company.ComKnowledgeActivity;
import com.ralnebex.student.ui.company.ComKnowledgeDetailActivity;
import com.ralnebex.student.ui.company.ComListActivity;
import com.ralnebex.student.ui.company.ComListActivity2;
import com.ralnebex.student.ui.company.ComNewsActivity;
import com.ralnebex.student.ui.company.ComNewsDetailActivity;
import com.ralnebex.student.ui.company.ComPhotoActivity;
import com.ralnebex.student.ui.company.ComSchoolActivity;
import com.ralnebex.student.ui.company.ComTeacherDetailActivity;
import com.ralnebex.student.ui.company.ComTeacherListActivity;
import com.ralnebex.student.ui.company.ComTruePriceActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.ui.company.FileDisplayActivity;
import com.ralnebex.student.ui.company.RankListActivity;
import com.ralnebex.student.ui.home.ClassifyActivity;
import com.ralnebex.student.ui.home.CourseListActivity;
import com.ralnebex.student.ui.home.CourseListSearchActivity;
import com.ralnebex.student.ui.home.EduHeadlineDetailActivity;
import com.ralnebex.student.ui.home.EduHeadlineListActivity;
import com.ralnebex.student.ui.home.NewDetailActivity;
import com.ralnebex.student.ui.home.NewsActivity;
import com.ralnebex.student.ui.home.SearchActivity;
import com.ralnebex.student.ui.home.SelectCityActivity;
import com.ralnebex.student.ui.interest.LottieActivity;
import com.ralnebex.student.ui.interest.SelectInterestClassActivity;
import com.ralnebex.student.ui.mine.ForgetPwdActivity;
import com.ralnebex.student.ui.mine.MyCommentActivity;
import com.ralnebex.student.ui.mine.PersonActivity;
import com.ralnebex.student.ui.mine.PersonMailboxActivity;
import com.ralnebex.student.ui.mine.PersonMobilePhoneActivity;
import com.ralnebex.student.ui.mine.PersonNicknameActivity;
import com.ralnebex.student.ui.mine.PersonPwActivity;
import com.ralnebex.student.ui.mine.PersonRealnameActivity;
import com.ralnebex.student.ui.mine.PersonSignatureActivity;
import com.ralnebex.student.ui.mine.YzxjgActivity;
import com.ralnebex.student.ui.service.MineFeedbackActivity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import java.util.Objects;

import javax.inject.Provider;

/**
 * All fields are assigned once during construction, and the public methods only read them, so once
 * the constructor returns, every inject call is a single delegation to a prepared injector.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Shared by every presenter factory below and by getRetrofitHelper(). It is not wrapped in
   * ScopedProvider, so each get() asks AppComponent again and this class keeps no RetrofitHelper
   * of its own.
   */
  private Provider<RetrofitHelper> getRetrofitHelperProvider;

  /**
   * Wrapped in ScopedProvider, so the module's Activity is obtained on the first get() and the
   * same instance is returned for the rest of this component's life.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Unlike the Activity provider, presenter providers are not wrapped in ScopedProvider, so this
   * class keeps no presenter between injections.
   */
  private Provider<MainPresenter> mainPresenterProvider;

  /**
   * The injector for BaseInjectActivity<MainPresenter>. MainActivity and SplashActivity both
   * delegate to it.
   */
  private MembersInjector<BaseInjectActivity<MainPresenter>> baseInjectActivityMembersInjector;

  /**
   * Because delegatingTo is used, this holds the same injector as
   * baseInjectActivityMembersInjector, typed for MainActivity.
   */
  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<PayPresenter> payPresenterProvider;

  /**
   * Shared by SubmitOrderActivity, PlayVideoActivity and OrderAlipayActivity, all of which take a
   * PayPresenter.
   */
  private MembersInjector<BaseInjectActivity<PayPresenter>> baseInjectActivityMembersInjector1;

  private MembersInjector<SubmitOrderActivity> submitOrderActivityMembersInjector;

  private Provider<LoginPresenter> loginPresenterProvider;

  /**
   * Used only by LoginActivity.
   */
  private MembersInjector<BaseInjectActivity<LoginPresenter>> baseInjectActivityMembersInjector2;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<ComPresenter> comPresenterProvider;

  /**
   * Reused by four activities: ComListActivity, ComListActivity2, CourseListActivity and
   * CourseListSearchActivity.
   */
  private MembersInjector<BaseInjectActivity<ComPresenter>> baseInjectActivityMembersInjector3;

  private MembersInjector<ComListActivity> comListActivityMembersInjector;

  private Provider<SelectCityPresenter> selectCityPresenterProvider;

  /**
   * Serves only SelectCityActivity.
   */
  private MembersInjector<BaseInjectActivity<SelectCityPresenter>>
      baseInjectActivityMembersInjector4;

  private MembersInjector<SelectCityActivity> selectCityActivityMembersInjector;

  private Provider<CompanyPresenter> companyPresenterProvider;

  /**
   * Serves only CompanyActivity.
   */
  private MembersInjector<BaseInjectActivity<CompanyPresenter>> baseInjectActivityMembersInjector5;

  private MembersInjector<CompanyActivity> companyActivityMembersInjector;

  private Provider<ComPhotoPresenter> comPhotoPresenterProvider;

  /**
   * Serves only ComPhotoActivity.
   */
  private MembersInjector<BaseInjectActivity<ComPhotoPresenter>> baseInjectActivityMembersInjector6;

  private MembersInjector<ComPhotoActivity> comPhotoActivityMembersInjector;

  private Provider<CompanyCoursePresenter> companyCoursePresenterProvider;

  /**
   * Shared by the course list and course detail activities below.
   */
  private MembersInjector<BaseInjectActivity<CompanyCoursePresenter>>
      baseInjectActivityMembersInjector7;

  private MembersInjector<ComCourseDetailActivity> comCourseDetailActivityMembersInjector;

  private MembersInjector<ComCourseListActivity> comCourseListActivityMembersInjector;

  private Provider<ComTeacherPresenter> comTeacherPresenterProvider;

  /**
   * Shared by the teacher list and teacher detail activities.
   */
  private MembersInjector<BaseInjectActivity<ComTeacherPresenter>> baseInjectActivityMembersInjector8;

  private MembersInjector<ComTeacherDetailActivity> comTeacherDetailActivityMembersInjector;

  private MembersInjector<ComTeacherListActivity> comTeacherListActivityMembersInjector;

  private Provider<ComSchoolPresenter> comSchoolPresenterProvider;

  /**
   * Reused by ComSchoolActivity and, in initialize2, by CorrectWrongActivity and
   * ComSubjectDetailActivity.
   */
  private MembersInjector<BaseInjectActivity<ComSchoolPresenter>> baseInjectActivityMembersInjector9;

  private MembersInjector<ComSchoolActivity> comSchoolActivityMembersInjector;

  private Provider<CompanyCommentPresenter> companyCommentPresenterProvider;

  /**
   * Serves only ComCommentActivity.
   */
  private MembersInjector<BaseInjectActivity<CompanyCommentPresenter>> baseInjectActivityMembersInjector10;

  private MembersInjector<ComCommentActivity> comCommentActivityMembersInjector;

  private Provider<ComTruePricePresenter> comTruePricePresenterProvider;

  /**
   * Serves only ComTruePriceActivity.
   */
  private MembersInjector<BaseInjectActivity<ComTruePricePresenter>> baseInjectActivityMembersInjector11;

  private MembersInjector<ComTruePriceActivity> comTruePriceActivityMembersInjector;

  private Provider<ComKnowledgeNewPresenter> comKnowledgeNewPresenterProvider;

  /**
   * One ComKnowledgeNewPresenter injector serves four activities: knowledge, knowledge detail,
   * news and news detail.
   */
  private MembersInjector<BaseInjectActivity<ComKnowledgeNewPresenter>> baseInjectActivityMembersInjector12;

  private MembersInjector<ComKnowledgeActivity> comKnowledgeActivityMembersInjector;

  private MembersInjector<ComNewsActivity> comNewsActivityMembersInjector;

  private MembersInjector<ComNewsDetailActivity> comNewsDetailActivityMembersInjector;

  private MembersInjector<ComKnowledgeDetailActivity> comKnowledgeDetailActivityMembersInjector;

  private Provider<FileDisplayPresenter> fileDisplayPresenterProvider;

  /**
   * Serves only FileDisplayActivity.
   */
  private MembersInjector<BaseInjectActivity<FileDisplayPresenter>> baseInjectActivityMembersInjector13;

  private MembersInjector<FileDisplayActivity> fileDisplayActivityMembersInjector;

  private Provider<SearchPresenter> searchPresenterProvider;

  /**
   * Shared by SearchActivity and OnlineSearchActivity.
   */
  private MembersInjector<BaseInjectActivity<SearchPresenter>> baseInjectActivityMembersInjector14;

  private MembersInjector<SearchActivity> searchActivityMembersInjector;

  private Provider<ClassifyPresenter> classifyPresenterProvider;

  /**
   * Serves only ClassifyActivity.
   */
  private MembersInjector<BaseInjectActivity<ClassifyPresenter>> baseInjectActivityMembersInjector15;

  private MembersInjector<ClassifyActivity> classifyActivityMembersInjector;

  private Provider<ComBriefPresenter> comBriefPresenterProvider;

  /**
   * Built at the start of initialize1, from a provider that initialize creates.
   */
  private MembersInjector<BaseInjectActivity<ComBriefPresenter>> baseInjectActivityMembersInjector16;

  private MembersInjector<ComBriefActivity> comBriefActivityMembersInjector;

  private Provider<ComAcDetailPresenter> comAcDetailPresenterProvider;

  /**
   * Shared by ComAcDetailActivity and ComAcDetailActivity1.
   */
  private MembersInjector<BaseInjectActivity<ComAcDetailPresenter>> baseInjectActivityMembersInjector17;

  private MembersInjector<ComAcDetailActivity> comAcDetailActivityMembersInjector;

  private MembersInjector<ComAcDetailActivity1> comAcDetailActivity1MembersInjector;

  private Provider<MinePresenter> minePresenterProvider;

  /**
   * Reused by eight activities: PersonActivity, the realname, nickname, signature, mobile phone
   * and mailbox screens, PersonPwActivity and ForgetPwdActivity.
   */
  private MembersInjector<BaseInjectActivity<MinePresenter>> baseInjectActivityMembersInjector18;

  private MembersInjector<PersonActivity> personActivityMembersInjector;

  private MembersInjector<PersonRealnameActivity> personRealnameActivityMembersInjector;

  private MembersInjector<PersonNicknameActivity> personNicknameActivityMembersInjector;

  private MembersInjector<PersonSignatureActivity> personSignatureActivityMembersInjector;

  private MembersInjector<PersonMobilePhoneActivity> personMobilePhoneActivityMembersInjector;

  private MembersInjector<PersonMailboxActivity> personMailboxActivityMembersInjector;

  private MembersInjector<PersonPwActivity> personPwActivityMembersInjector;

  /**
   * Delegates to the MinePresenter injector, like the person screens above.
   */
  private MembersInjector<ForgetPwdActivity> forgetPwdActivityMembersInjector;

  private Provider<YzxjgPresenter> yzxjgPresenterProvider;

  /**
   * Shared by YzxjgActivity, ApplyRefundActivity and RefundProgressActivity.
   */
  private MembersInjector<BaseInjectActivity<YzxjgPresenter>> baseInjectActivityMembersInjector19;

  private MembersInjector<YzxjgActivity> yzxjgActivityMembersInjector;

  private Provider<MyCommentPresenter> myCommentPresenterProvider;

  /**
   * Serves only MyCommentActivity.
   */
  private MembersInjector<BaseInjectActivity<MyCommentPresenter>> baseInjectActivityMembersInjector20;

  private MembersInjector<MyCommentActivity> myCommentActivityMembersInjector;

  /**
   * Has no injector of its own. It delegates to the MainPresenter injector that initialize builds,
   * and is assigned in initialize1.
   */
  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private Provider<CommonWebPresenter> commonWebPresenterProvider;

  /**
   * Shared by CommonWebActivity and AppraiseWebActivity. It is set in initialize1 and read again
   * in initialize2.
   */
  private MembersInjector<BaseInjectActivity<CommonWebPresenter>> baseInjectActivityMembersInjector21;

  private MembersInjector<CommonWebActivity> commonWebActivityMembersInjector;

  private Provider<RankListPresenter> rankListPresenterProvider;

  /**
   * Serves only RankListActivity.
   */
  private MembersInjector<BaseInjectActivity<RankListPresenter>> baseInjectActivityMembersInjector22;

  private MembersInjector<RankListActivity> rankListActivityMembersInjector;

  private Provider<InterestPresenter> interestPresenterProvider;

  /**
   * Shared by SelectInterestClassActivity and LottieActivity.
   */
  private MembersInjector<BaseInjectActivity<InterestPresenter>> baseInjectActivityMembersInjector23;

  private MembersInjector<SelectInterestClassActivity> selectInterestClassActivityMembersInjector;

  private MembersInjector<LottieActivity> lottieActivityMembersInjector;

  /**
   * Reuses the ComPresenter injector from initialize.
   */
  private MembersInjector<ComListActivity2> comListActivity2MembersInjector;

  private MembersInjector<CourseListActivity> courseListActivityMembersInjector;

  private MembersInjector<CourseListSearchActivity> courseListSearchActivityMembersInjector;

  private Provider<EduHeadlinePresenter> eduHeadlinePresenterProvider;

  /**
   * Shared by the edu headline detail and list activities.
   */
  private MembersInjector<BaseInjectActivity<EduHeadlinePresenter>> baseInjectActivityMembersInjector24;

  private MembersInjector<EduHeadlineDetailActivity> eduHeadlineDetailActivityMembersInjector;

  private MembersInjector<EduHeadlineListActivity> eduHeadlineListActivityMembersInjector;

  private Provider<NewsPresenter> newsPresenterProvider;

  /**
   * Shared by NewsActivity and NewDetailActivity.
   */
  private MembersInjector<BaseInjectActivity<NewsPresenter>> baseInjectActivityMembersInjector25;

  private MembersInjector<NewsActivity> newsActivityMembersInjector;

  private MembersInjector<NewDetailActivity> newDetailActivityMembersInjector;

  private Provider<CollectPresenter> collectPresenterProvider;

  /**
   * Serves only CompanyPkActivity.
   */
  private MembersInjector<BaseInjectActivity<CollectPresenter>> baseInjectActivityMembersInjector26;

  private MembersInjector<CompanyPkActivity> companyPkActivityMembersInjector;

  private Provider<LetterPkPresenter> letterPkPresenterProvider;

  /**
   * Shared by AddReadyCompanyActivity and ShortVideoListActivity.
   */
  private MembersInjector<BaseInjectActivity<LetterPkPresenter>> baseInjectActivityMembersInjector27;

  private MembersInjector<AddReadyCompanyActivity> addReadyCompanyActivityMembersInjector;

  private Provider<ComDetailPresenter> comDetailPresenterProvider;

  /**
   * Serves only PkDetailActivity.
   */
  private MembersInjector<BaseInjectActivity<ComDetailPresenter>> baseInjectActivityMembersInjector28;

  private MembersInjector<PkDetailActivity> pkDetailActivityMembersInjector;

  /**
   * Delegates to the PayPresenter injector, not to an injector of its own.
   */
  private MembersInjector<PlayVideoActivity> playVideoActivityMembersInjector;

  private MembersInjector<ShortVideoListActivity> shortVideoListActivityMembersInjector;

  private Provider<UserPwdPresenter> userPwdPresenterProvider;

  /**
   * Shared by VerifyPwdActivity, VerifyPhoneActivity, SetPasswordActivity and
   * ModifyPwdVerifyPhoneActivity.
   */
  private MembersInjector<BaseInjectActivity<UserPwdPresenter>> baseInjectActivityMembersInjector29;

  private MembersInjector<VerifyPwdActivity> verifyPwdActivityMembersInjector;

  private MembersInjector<VerifyPhoneActivity> verifyPhoneActivityMembersInjector;

  private MembersInjector<SetPasswordActivity> setPasswordActivityMembersInjector;

  /**
   * Delegates to the YzxjgPresenter injector, as does refundProgressActivityMembersInjector below.
   */
  private MembersInjector<ApplyRefundActivity> applyRefundActivityMembersInjector;

  private MembersInjector<RefundProgressActivity> refundProgressActivityMembersInjector;

  /**
   * A third user of the PayPresenter injector.
   */
  private MembersInjector<OrderAlipayActivity> orderAlipayActivityMembersInjector;

  private Provider<AppraisePresenter> appraisePresenterProvider;

  /**
   * Serves only AppraiseDetailActivity.
   */
  private MembersInjector<BaseInjectActivity<AppraisePresenter>> baseInjectActivityMembersInjector30;

  private MembersInjector<AppraiseDetailActivity> appraiseDetailActivityMembersInjector;

  private Provider<FeedbackPresenter> feedbackPresenterProvider;

  /**
   * Serves only MineFeedbackActivity.
   */
  private MembersInjector<BaseInjectActivity<FeedbackPresenter>> baseInjectActivityMembersInjector31;

  private MembersInjector<MineFeedbackActivity> mineFeedbackActivityMembersInjector;

  private MembersInjector<ModifyPwdVerifyPhoneActivity> modifyPwdVerifyPhoneActivityMembersInjector;

  /**
   * Reuses the CommonWebPresenter injector.
   */
  private MembersInjector<AppraiseWebActivity> appraiseWebActivityMembersInjector;

  private Provider<CourtesyPresenter> courtesyPresenterProvider;

  /**
   * Serves only MyCourtesyDetailActivity.
   */
  private MembersInjector<BaseInjectActivity<CourtesyPresenter>> baseInjectActivityMembersInjector32;

  private MembersInjector<MyCourtesyDetailActivity> myCourtesyDetailActivityMembersInjector;

  /**
   * Both this field and the next one delegate to the ComSchoolPresenter injector.
   */
  private MembersInjector<CorrectWrongActivity> correctWrongActivityMembersInjector;

  private MembersInjector<ComSubjectDetailActivity> comSubjectDetailActivityMembersInjector;

  private Provider<OnlineMainPresenter> onlineMainPresenterProvider;

  /**
   * Shared by five activities: OnlineMainActivity, OnlineMoreListActivity,
   * OnlineSearchListActivity, OnlineCourseProviderActivity and OnlineCourseListActivity.
   */
  private MembersInjector<BaseInjectActivity<OnlineMainPresenter>> baseInjectActivityMembersInjector33;

  private MembersInjector<OnlineMainActivity> onlineMainActivityMembersInjector;

  private MembersInjector<OnlineMoreListActivity> onlineMoreListActivityMembersInjector;

  private Provider<OnlineCourseDetailPresenter> onlineCourseDetailPresenterProvider;

  /**
   * Shared by OnlineCourseDetailActivity, OnlineCourseOrderActivity and OnlinePlayAudioActivity.
   */
  private MembersInjector<BaseInjectActivity<OnlineCourseDetailPresenter>>
      baseInjectActivityMembersInjector34;

  private MembersInjector<OnlineCourseDetailActivity> onlineCourseDetailActivityMembersInjector;

  private MembersInjector<OnlineCourseOrderActivity> onlineCourseOrderActivityMembersInjector;

  /**
   * Reuses the SearchPresenter injector built in initialize, not an online-specific one.
   */
  private MembersInjector<OnlineSearchActivity> onlineSearchActivityMembersInjector;

  private MembersInjector<OnlineSearchListActivity> onlineSearchListActivityMembersInjector;

  private MembersInjector<OnlineCourseProviderActivity> onlineCourseProviderActivityMembersInjector;

  private MembersInjector<OnlinePlayAudioActivity> onlinePlayAudioActivityMembersInjector;

  private Provider<OnlinePurchasePresenter> onlinePurchasePresenterProvider;

  /**
   * Serves only MyOnlinePurchaseActivity.
   */
  private MembersInjector<BaseInjectActivity<OnlinePurchasePresenter>> baseInjectActivityMembersInjector35;

  private MembersInjector<MyOnlinePurchaseActivity> myOnlinePurchaseActivityMembersInjector;

  private MembersInjector<OnlineCourseListActivity> onlineCourseListActivityMembersInjector;

  /**
   * Reached only from Builder.build(), after both builder fields have been checked as non-null.
   */
  private DaggerActivityComponent(Builder builder) {
    // Must run first. It creates getRetrofitHelperProvider and the early injectors that the later
    // steps read.
    initialize(builder);
    // Reads comBriefPresenterProvider, baseInjectActivityMembersInjector,
    // baseInjectActivityMembersInjector1 and baseInjectActivityMembersInjector3 from the first
    // step. If it ran earlier, those arguments would still be null.
    initialize1(builder);
    // Reads baseInjectActivityMembersInjector9 and baseInjectActivityMembersInjector14 from the
    // first step and baseInjectActivityMembersInjector21 from the second.
    initialize2(builder);
  }

  /**
   * The Builder's constructor is private, so this is the only way to get one. Each call returns a
   * fresh Builder with both inputs unset.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates the two root providers before any presenter factory, because each factory call below
   * takes getRetrofitHelperProvider and would receive null if it were still unassigned.
   */
  private void initialize(final Builder builder) {

    // builder.activityModule is known to be non-null because build() checks it. ScopedProvider
    // makes the module's provide step run at most once per component, so getActivity() always
    // returns that first instance.
    this.provideActivityProvider =
        ScopedProvider.create(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

    // An inline Factory adapts AppComponent's getter into a Provider, so presenter factories can
    // depend on RetrofitHelper without holding AppComponent.
    this.getRetrofitHelperProvider =
        new Factory<RetrofitHelper>() {
          // Read when this Factory is constructed, so calling Builder.appComponent(...) again
          // after build() does not change an existing component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public RetrofitHelper get() {
            // Throws NullPointerException with this message if AppComponent returns null, so a
            // null RetrofitHelper is never handed to a presenter.
            return Objects.requireNonNull(
                appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Each presenter factory is given a no-op MembersInjector, so the presenter gets no field
    // injection from here. The RetrofitHelper provider is the only dependency this component
    // passes in.
    this.mainPresenterProvider =
        MainPresenter_Factory.create(MembersInjectors.<MainPresenter>noOp(), getRetrofitHelperProvider);

    // The supertype injector passed in is no-op, so nothing is injected for BaseInjectActivity's
    // own superclasses. Only the MainPresenter provider is supplied.
    this.baseInjectActivityMembersInjector =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), mainPresenterProvider);

    // delegatingTo reuses the BaseInjectActivity<MainPresenter> injector for MainActivity. This
    // type-checks only while MainActivity is a BaseInjectActivity<MainPresenter>, so changing an
    // activity's presenter type means pointing it at another injector.
    this.mainActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector);

    // Starts the PayPresenter chain. Its injector is reused in initialize1 for PlayVideoActivity
    // and OrderAlipayActivity.
    this.payPresenterProvider =
        PayPresenter_Factory.create(MembersInjectors.<PayPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector1 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), payPresenterProvider);

    this.submitOrderActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector1);

    // LoginActivity is the only activity wired to the LoginPresenter provider.
    this.loginPresenterProvider =
        LoginPresenter_Factory.create(MembersInjectors.<LoginPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector2 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), loginPresenterProvider);

    this.loginActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector2);

    // Its injector is reused for three more activities in initialize1, so it has to be assigned
    // before that method runs.
    this.comPresenterProvider =
        ComPresenter_Factory.create(MembersInjectors.<ComPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector3 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), comPresenterProvider);

    this.comListActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector3);

    // This factory, like the others, needs a RetrofitHelper provider, and that provider forwards
    // every request to AppComponent.
    this.selectCityPresenterProvider =
        SelectCityPresenter_Factory.create(
            MembersInjectors.<SelectCityPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector4 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            selectCityPresenterProvider);

    this.selectCityActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector4);

    // CompanyPresenter feeds only CompanyActivity.
    this.companyPresenterProvider =
        CompanyPresenter_Factory.create(
            MembersInjectors.<CompanyPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector5 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), companyPresenterProvider);

    this.companyActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector5);

    // ComPhotoPresenter feeds only ComPhotoActivity.
    this.comPhotoPresenterProvider =
        ComPhotoPresenter_Factory.create(
            MembersInjectors.<ComPhotoPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector6 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), comPhotoPresenterProvider);

    this.comPhotoActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector6);

    // One CompanyCoursePresenter provider backs both course screens below.
    this.companyCoursePresenterProvider =
        CompanyCoursePresenter_Factory.create(
            MembersInjectors.<CompanyCoursePresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector7 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            companyCoursePresenterProvider);

    // The list and detail injectors refer to the same delegate, so changing that injector affects
    // both activities.
    this.comCourseListActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector7);

    this.comCourseDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector7);

    // The teacher list and teacher detail screens share this provider through one injector.
    this.comTeacherPresenterProvider =
        ComTeacherPresenter_Factory.create(
            MembersInjectors.<ComTeacherPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector8 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            comTeacherPresenterProvider);

    this.comTeacherListActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector8);

    this.comTeacherDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector8);

    // This presenter's injector is read again two methods later, in initialize2, for two more
    // activities.
    this.comSchoolPresenterProvider =
        ComSchoolPresenter_Factory.create(
            MembersInjectors.<ComSchoolPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector9 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), comSchoolPresenterProvider);

    this.comSchoolActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector9);

    // CompanyCommentPresenter feeds only ComCommentActivity.
    this.companyCommentPresenterProvider =
        CompanyCommentPresenter_Factory.create(
            MembersInjectors.<CompanyCommentPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector10 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            companyCommentPresenterProvider);

    this.comCommentActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector10);

    // ComTruePricePresenter feeds only ComTruePriceActivity.
    this.comTruePricePresenterProvider =
        ComTruePricePresenter_Factory.create(
            MembersInjectors.<ComTruePricePresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector11 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            comTruePricePresenterProvider);

    this.comTruePriceActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector11);

    // One provider feeds four activities: knowledge, news, news detail and knowledge detail all
    // receive a ComKnowledgeNewPresenter.
    this.comKnowledgeNewPresenterProvider =
        ComKnowledgeNewPresenter_Factory.create(
            MembersInjectors.<ComKnowledgeNewPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector12 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            comKnowledgeNewPresenterProvider);

    this.comKnowledgeActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector12);

    // A news screen sharing the knowledge presenter's injector, so it must extend
    // BaseInjectActivity<ComKnowledgeNewPresenter>.
    this.comNewsActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector12);

    this.comNewsDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector12);

    this.comKnowledgeDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector12);

    // FileDisplayPresenter feeds only FileDisplayActivity.
    this.fileDisplayPresenterProvider =
        FileDisplayPresenter_Factory.create(
            MembersInjectors.<FileDisplayPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector13 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            fileDisplayPresenterProvider);

    this.fileDisplayActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector13);

    // Its injector is reused in initialize2 for OnlineSearchActivity.
    this.searchPresenterProvider =
        SearchPresenter_Factory.create(
            MembersInjectors.<SearchPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector14 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), searchPresenterProvider);

    this.searchActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector14);

    // ClassifyPresenter feeds only ClassifyActivity.
    this.classifyPresenterProvider =
        ClassifyPresenter_Factory.create(
            MembersInjectors.<ClassifyPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector15 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), classifyPresenterProvider);

    this.classifyActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector15);

    // Only the provider is created here. Its BaseInjectActivity injector is the first thing
    // initialize1 builds, which is one reason initialize has to come first.
    this.comBriefPresenterProvider =
        ComBriefPresenter_Factory.create(
            MembersInjectors.<ComBriefPresenter>noOp(), getRetrofitHelperProvider);
  }

  /**
   * Continues the wiring in the same pattern. It reads fields set by initialize and sets
   * baseInjectActivityMembersInjector21, which initialize2 later reuses.
   */
  private void initialize1(final Builder builder) {

    // Uses comBriefPresenterProvider from the end of initialize.
    this.baseInjectActivityMembersInjector16 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), comBriefPresenterProvider);

    this.comBriefActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector16);

    this.comAcDetailPresenterProvider =
        ComAcDetailPresenter_Factory.create(
            MembersInjectors.<ComAcDetailPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector17 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), comAcDetailPresenterProvider);

    this.comAcDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector17);

    // The second ComAcDetail screen shares the first one's injector, so both get a
    // ComAcDetailPresenter.
    this.comAcDetailActivity1MembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector17);

    // MinePresenter backs the widest group in this class.
    this.minePresenterProvider =
        MinePresenter_Factory.create(MembersInjectors.<MinePresenter>noOp(), getRetrofitHelperProvider);

    // Shared by eight delegating injectors, from personActivityMembersInjector down to
    // forgetPwdActivityMembersInjector.
    this.baseInjectActivityMembersInjector18 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), minePresenterProvider);

    this.personActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector18);

    this.personRealnameActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector18);

    this.personNicknameActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector18);

    this.personSignatureActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector18);

    this.personMobilePhoneActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector18);

    this.personMailboxActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector18);

    this.personPwActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector18);

    // ForgetPwdActivity is also wired to the MinePresenter injector, not the UserPwdPresenter one.
    this.forgetPwdActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector18);

    this.yzxjgPresenterProvider =
        YzxjgPresenter_Factory.create(
            MembersInjectors.<YzxjgPresenter>noOp(), getRetrofitHelperProvider);

    // Besides YzxjgActivity, this injector is reused further down for ApplyRefundActivity and
    // RefundProgressActivity. Those assignments come after this one, so they see a non-null
    // delegate.
    this.baseInjectActivityMembersInjector19 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), yzxjgPresenterProvider);

    this.yzxjgActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector19);

    // MyCommentPresenter feeds only MyCommentActivity.
    this.myCommentPresenterProvider =
        MyCommentPresenter_Factory.create(
            MembersInjectors.<MyCommentPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector20 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), myCommentPresenterProvider);

    this.myCommentActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector20);

    // Reuses the MainPresenter injector from initialize. No SplashPresenter provider exists in
    // this graph.
    this.splashActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector);

    this.commonWebPresenterProvider =
        CommonWebPresenter_Factory.create(
            MembersInjectors.<CommonWebPresenter>noOp(), getRetrofitHelperProvider);

    // Read again in initialize2 for AppraiseWebActivity, which is why initialize2 runs after this
    // method.
    this.baseInjectActivityMembersInjector21 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), commonWebPresenterProvider);

    this.commonWebActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector21);

    // RankListPresenter feeds only RankListActivity.
    this.rankListPresenterProvider =
        RankListPresenter_Factory.create(
            MembersInjectors.<RankListPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector22 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), rankListPresenterProvider);

    this.rankListActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector22);

    // InterestPresenter feeds both interest screens.
    this.interestPresenterProvider =
        InterestPresenter_Factory.create(
            MembersInjectors.<InterestPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector23 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), interestPresenterProvider);

    this.selectInterestClassActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector23);

    // LottieActivity shares the InterestPresenter injector with SelectInterestClassActivity.
    this.lottieActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector23);

    // No new ComPresenter injector is built. This assignment and the two after it reuse the one
    // from initialize.
    this.comListActivity2MembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector3);

    this.courseListActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector3);

    this.courseListSearchActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector3);

    // EduHeadlinePresenter feeds the headline detail and list screens.
    this.eduHeadlinePresenterProvider =
        EduHeadlinePresenter_Factory.create(
            MembersInjectors.<EduHeadlinePresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector24 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            eduHeadlinePresenterProvider);

    this.eduHeadlineDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector24);

    this.eduHeadlineListActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector24);

    // NewsPresenter feeds NewsActivity and NewDetailActivity.
    this.newsPresenterProvider =
        NewsPresenter_Factory.create(MembersInjectors.<NewsPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector25 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), newsPresenterProvider);

    this.newsActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector25);

    this.newDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector25);

    // CollectPresenter feeds only CompanyPkActivity.
    this.collectPresenterProvider =
        CollectPresenter_Factory.create(
            MembersInjectors.<CollectPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector26 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), collectPresenterProvider);

    this.companyPkActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector26);

    // LetterPkPresenter feeds AddReadyCompanyActivity and ShortVideoListActivity.
    this.letterPkPresenterProvider =
        LetterPkPresenter_Factory.create(
            MembersInjectors.<LetterPkPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector27 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), letterPkPresenterProvider);

    this.addReadyCompanyActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector27);

    // ComDetailPresenter feeds only PkDetailActivity.
    this.comDetailPresenterProvider =
        ComDetailPresenter_Factory.create(
            MembersInjectors.<ComDetailPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector28 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), comDetailPresenterProvider);

    this.pkDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector28);

    // PlayVideoActivity is wired to the PayPresenter injector from initialize.
    this.playVideoActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector1);

    // Reuses the LetterPkPresenter injector assigned a few steps above.
    this.shortVideoListActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector27);

    // UserPwdPresenter backs four password and phone screens, the last of which is wired at the
    // end of this method.
    this.userPwdPresenterProvider =
        UserPwdPresenter_Factory.create(
            MembersInjectors.<UserPwdPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector29 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), userPwdPresenterProvider);

    this.verifyPwdActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector29);

    this.verifyPhoneActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector29);

    this.setPasswordActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector29);

    // ApplyRefundActivity and the next injector reuse the YzxjgPresenter injector assigned earlier
    // in this method.
    this.applyRefundActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector19);

    this.refundProgressActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector19);

    // The third activity on the PayPresenter injector, after SubmitOrderActivity and
    // PlayVideoActivity.
    this.orderAlipayActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector1);

    // AppraisePresenter feeds only AppraiseDetailActivity.
    this.appraisePresenterProvider =
        AppraisePresenter_Factory.create(
            MembersInjectors.<AppraisePresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector30 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), appraisePresenterProvider);

    this.appraiseDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector30);

    // FeedbackPresenter feeds only MineFeedbackActivity.
    this.feedbackPresenterProvider =
        FeedbackPresenter_Factory.create(
            MembersInjectors.<FeedbackPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector31 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), feedbackPresenterProvider);

    this.mineFeedbackActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector31);

    // The fourth delegate of the UserPwdPresenter injector.
    this.modifyPwdVerifyPhoneActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector29);
  }

  /**
   * The last wiring step. It reads baseInjectActivityMembersInjector9 and
   * baseInjectActivityMembersInjector14 from initialize and baseInjectActivityMembersInjector21
   * from initialize1, and adds the courtesy, online and purchase injectors.
   */
  private void initialize2(final Builder builder) {

    // AppraiseWebActivity reuses the CommonWebPresenter injector assigned in initialize1.
    this.appraiseWebActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector21);

    // CourtesyPresenter feeds only MyCourtesyDetailActivity.
    this.courtesyPresenterProvider =
        CourtesyPresenter_Factory.create(
            MembersInjectors.<CourtesyPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector32 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), courtesyPresenterProvider);

    this.myCourtesyDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector32);

    // This injector and the next one reuse the ComSchoolPresenter injector from initialize.
    this.correctWrongActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector9);

    this.comSubjectDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector9);

    // OnlineMainPresenter backs five online screens through one injector.
    this.onlineMainPresenterProvider =
        OnlineMainPresenter_Factory.create(
            MembersInjectors.<OnlineMainPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector33 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(), onlineMainPresenterProvider);

    this.onlineMainActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector33);

    this.onlineMoreListActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector33);

    // OnlineCourseDetailPresenter feeds the course detail, course order and audio-playback
    // screens.
    this.onlineCourseDetailPresenterProvider =
        OnlineCourseDetailPresenter_Factory.create(
            MembersInjectors.<OnlineCourseDetailPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector34 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            onlineCourseDetailPresenterProvider);

    this.onlineCourseDetailActivityMembersInjector =
        MembersInjectors
            .delegatingTo(baseInjectActivityMembersInjector34);

    this.onlineCourseOrderActivityMembersInjector =
        MembersInjectors
            .delegatingTo(baseInjectActivityMembersInjector34);

    // OnlineSearchActivity takes a SearchPresenter, through the injector from initialize.
    this.onlineSearchActivityMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectActivityMembersInjector14);

    // Reuses the OnlineMainPresenter injector, not the SearchPresenter one used just above.
    this.onlineSearchListActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector33);

    this.onlineCourseProviderActivityMembersInjector =
        MembersInjectors
            .delegatingTo(baseInjectActivityMembersInjector33);

    // Audio playback shares the OnlineCourseDetailPresenter injector.
    this.onlinePlayAudioActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector34);

    // OnlinePurchasePresenter feeds only MyOnlinePurchaseActivity.
    this.onlinePurchasePresenterProvider =
        OnlinePurchasePresenter_Factory.create(
            MembersInjectors.<OnlinePurchasePresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectActivityMembersInjector35 =
        BaseInjectActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            onlinePurchasePresenterProvider);

    this.myOnlinePurchaseActivityMembersInjector =
        MembersInjectors.delegatingTo(baseInjectActivityMembersInjector35);

    // The fifth activity on the OnlineMainPresenter injector.
    this.onlineCourseListActivityMembersInjector =
        MembersInjectors
            .delegatingTo(baseInjectActivityMembersInjector33);
  }

  /**
   * Returns the value cached by the ScopedProvider. Repeated calls on one component give the same
   * Activity, which is created on the first call.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Each inject overload passes the activity to the injector field for its parameter type. Java
   * picks the overload from the static type at compile time, so a subclass passed as a listed
   * parent type gets that parent's injection.
   */
  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SubmitOrderActivity activity) {
    submitOrderActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComListActivity activity) {
    comListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SelectCityActivity activity) {
    selectCityActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CompanyActivity activity) {
    companyActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComPhotoActivity activity) {
    comPhotoActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComCourseListActivity activity) {
    comCourseListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComCourseDetailActivity activity) {
    comCourseDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComTeacherListActivity activity) {
    comTeacherListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComTeacherDetailActivity activity) {
    comTeacherDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComSchoolActivity activity) {
    comSchoolActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComCommentActivity activity) {
    comCommentActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComTruePriceActivity activity) {
    comTruePriceActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComKnowledgeActivity activity) {
    comKnowledgeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComNewsActivity activity) {
    comNewsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComNewsDetailActivity activity) {
    comNewsDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComKnowledgeDetailActivity activity) {
    comKnowledgeDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FileDisplayActivity activity) {
    fileDisplayActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SearchActivity activity) {
    searchActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ClassifyActivity activity) {
    classifyActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComBriefActivity activity) {
    comBriefActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComAcDetailActivity activity) {
    comAcDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComAcDetailActivity1 activity) {
    comAcDetailActivity1MembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonActivity activity) {
    personActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonRealnameActivity activity) {
    personRealnameActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonNicknameActivity activity) {
    personNicknameActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonSignatureActivity activity) {
    personSignatureActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonMobilePhoneActivity activity) {
    personMobilePhoneActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonMailboxActivity activity) {
    personMailboxActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonPwActivity activity) {
    personPwActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ForgetPwdActivity activity) {
    forgetPwdActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(YzxjgActivity activity) {
    yzxjgActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyCommentActivity activity) {
    myCommentActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Goes through the same MainPresenter injector as MainActivity.
   */
  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CommonWebActivity activity) {
    commonWebActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RankListActivity activity) {
    rankListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SelectInterestClassActivity activity) {
    selectInterestClassActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LottieActivity activity) {
    lottieActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Shares the ComPresenter injector with ComListActivity and the course list screens.
   */
  @Override
  public void inject(ComListActivity2 activity) {
    comListActivity2MembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CourseListActivity activity) {
    courseListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CourseListSearchActivity activity) {
    courseListSearchActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EduHeadlineDetailActivity activity) {
    eduHeadlineDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EduHeadlineListActivity activity) {
    eduHeadlineListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NewsActivity activity) {
    newsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NewDetailActivity activity) {
    newDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CompanyPkActivity activity) {
    companyPkActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AddReadyCompanyActivity activity) {
    addReadyCompanyActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PkDetailActivity activity) {
    pkDetailActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injected through the PayPresenter injector.
   */
  @Override
  public void inject(PlayVideoActivity activity) {
    playVideoActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ShortVideoListActivity activity) {
    shortVideoListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(VerifyPwdActivity activity) {
    verifyPwdActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(VerifyPhoneActivity activity) {
    verifyPhoneActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SetPasswordActivity activity) {
    setPasswordActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injected through the YzxjgPresenter injector.
   */
  @Override
  public void inject(ApplyRefundActivity activity) {
    applyRefundActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RefundProgressActivity activity) {
    refundProgressActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injected through the PayPresenter injector, like SubmitOrderActivity.
   */
  @Override
  public void inject(OrderAlipayActivity activity) {
    orderAlipayActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AppraiseDetailActivity activity) {
    appraiseDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MineFeedbackActivity activity) {
    mineFeedbackActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ModifyPwdVerifyPhoneActivity activity) {
    modifyPwdVerifyPhoneActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injected through the CommonWebPresenter injector.
   */
  @Override
  public void inject(AppraiseWebActivity activity) {
    appraiseWebActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyCourtesyDetailActivity activity) {
    myCourtesyDetailActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injected through the ComSchoolPresenter injector.
   */
  @Override
  public void inject(CorrectWrongActivity activity) {
    correctWrongActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ComSubjectDetailActivity activity) {
    comSubjectDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OnlineMainActivity activity) {
    onlineMainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OnlineMoreListActivity activity) {
    onlineMoreListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OnlineCourseDetailActivity activity) {
    onlineCourseDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OnlineCourseOrderActivity activity) {
    onlineCourseOrderActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injected through the SearchPresenter injector, not the OnlineMainPresenter one.
   */
  @Override
  public void inject(OnlineSearchActivity activity) {
    onlineSearchActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OnlineSearchListActivity activity) {
    onlineSearchListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OnlineCourseProviderActivity activity) {
    onlineCourseProviderActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OnlinePlayAudioActivity activity) {
    onlinePlayAudioActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyOnlinePurchaseActivity activity) {
    myOnlinePurchaseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OnlineCourseListActivity activity) {
    onlineCourseListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * No field holds an injector for this type. A no-op injector is fetched on each call, so no
   * presenter or other member is set on the activity.
   */
  @Override
  public void inject(PayResultActivity activity) {
    MembersInjectors.<PayResultActivity>noOp().injectMembers(activity);
  }

  /**
   * Uses the same unscoped provider the presenters use, so it returns what AppComponent returns on
   * this call and throws NullPointerException if that is null.
   */
  @Override
  public RetrofitHelper getRetrofitHelper() {
    return getRetrofitHelperProvider.get();
  }

  /**
   * Collects the two required inputs. build() does not reset them, so the same Builder can build
   * more than once, and each component gets its own ScopedProvider cache.
   */
  public static final class Builder {
    /**
     * Required. It stays null until the setter is called, and build() rejects null.
     */
    private ActivityModule activityModule;

    /**
     * Required. The constructor reads it to create the RetrofitHelper factory.
     */
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Checks the fields in declaration order, so if neither is set the exception names
     * activityModule. The component is returned as the ActivityComponent interface.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      // Reached only when both inputs are non-null. The constructor reads them right away during
      // wiring.
      return new DaggerActivityComponent(this);
    }

    /**
     * Rejects null here with a NullPointerException whose message is the parameter name. Calling
     * it again replaces the earlier module for later builds only.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Objects.requireNonNull(activityModule, "activityModule");
      return this;
    }

    /**
     * Same null check as the module setter. The value is read when the component is constructed,
     * not on each RetrofitHelper request.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Objects.requireNonNull(appComponent, "appComponent");
      return this;
    }
  }
}
