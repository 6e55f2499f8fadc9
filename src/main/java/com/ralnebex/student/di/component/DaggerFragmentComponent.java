/*
 * Wires up the objects that fragment screens need. A Builder receives a FragmentModule and an
 * AppComponent, and the constructor then assigns every provider and injector field in one pass.
 * Each presenter type gets a provider fed by one RetrofitHelper provider, which forwards to the
 * AppComponent, and a BaseInjectFragment injector built on that presenter provider. Concrete
 * fragment injectors are thin delegates onto those base injectors, sometimes through an
 * intermediate base-fragment injector, so several fragments share one injection path. Callers use
 * the inject overloads to fill a fragment, and getActivity or getRetrofitHelper to read the shared
 * objects.
 */
package com.ralnebex.student.di.component;

import android.app.Activity;

import com.ralnebex.student.BaseInjectFragment;
import com.ralnebex.student.BaseInjectFragment_MembersInjector;
import com.ralnebex.student.di.module.FragmentModule;
import com.ralnebex.student.di.module.FragmentModule_ProvideActivityFactory;
import com.ralnebex.student.fragments.AppraiseNotFragment;
import com.ralnebex.student.fragments.BaseCollectFragment;
import com.ralnebex.student.fragments.BaseConsultFragment;
import com.ralnebex.student.fragments.BaseOrdersFragment;
import com.ralnebex.student.fragments.BaseRightsFragment;
import com.ralnebex.student.fragments.CollectComFragment;
import com.ralnebex.student.fragments.CollectContentFragment;
import com.ralnebex.student.fragments.CollectCourseFragment;
import com.ralnebex.student.fragments.ComCommentListFragment;
import com.ralnebex.student.fragments.ComCourseListFragment;
import com.ralnebex.student.fragments.ComKnowledgeListFragment;
import com.ralnebex.student.fragments.ComNewsListFragment;
import com.ralnebex.student.fragments.ComPhotoListFragment;
import com.ralnebex.student.fragments.ComSchoolListFragment;
import com.ralnebex.student.fragments.ComTeacherListFragment;
import com.ralnebex.student.fragments.ConsultFragment;
import com.ralnebex.student.fragments.MineJFragment;
import com.ralnebex.student.fragments.OnlineCourseOrdersFragment;
import com.ralnebex.student.fragments.OnlineMainFragment;
import com.ralnebex.student.fragments.OnlineOtherFragment;
import com.ralnebex.student.fragments.OnlineShopGridFragment;
import com.ralnebex.student.fragments.ShortVideoListFragment;
import com.ralnebex.student.fragments.SignedBeforeFragment;
import com.ralnebex.student.mvp.CollectPresenter;
import com.ralnebex.student.mvp.CollectPresenter_Factory;
import com.ralnebex.student.mvp.ComKnowledgeNewPresenter;
import com.ralnebex.student.mvp.ComKnowledgeNewPresenter_Factory;
import com.ralnebex.student.mvp.ComPhotoPresenter;
import com.ralnebex.student.mvp.ComPhotoPresenter_Factory;
import com.ralnebex.student.mvp.ComSchoolPresenter;
import com.ralnebex.student.mvp.ComSchoolPresenter_Factory;
import com.ralnebex.student.mvp.ComTeacherPresenter;
import com.ralnebex.student.mvp.ComTeacherPresenter_Factory;
import com.ralnebex.student.mvp.CompanyCommentPresenter;
import com.ralnebex.student.mvp.CompanyCommentPresenter_Factory;
import com.ralnebex.student.mvp.CompanyCoursePresenter;
import com.ralnebex.student.mvp.CompanyCoursePresenter_Factory;
import com.ralnebex.student.mvp.CoursePresenter;
import com.ralnebex.student.mvp.CoursePresenter_Factory;
import com.ralnebex.student.mvp.HomePresenter;
import com.ralnebex.student.mvp.HomePresenter2;
import com.ralnebex.student.mvp.HomePresenter2_Factory;
import com.ralnebex.student.mvp.HomePresenter_Factory;
import com.ralnebex.student.mvp.LetterPkPresenter;
import com.ralnebex.student.mvp.LetterPkPresenter_Factory;
import com.ralnebex.student.mvp.MinePresenter;
import com.ralnebex.student.mvp.MinePresenter_Factory;
import com.ralnebex.student.mvp.OnlineMainPresenter;
import com.ralnebex.student.mvp.OnlineMainPresenter_Factory;
import com.ralnebex.student.mvp.OnlinePurchasePresenter;
import com.ralnebex.student.mvp.OnlinePurchasePresenter_Factory;
import com.ralnebex.student.mvp.YzxjgPresenter;
import com.ralnebex.student.mvp.YzxjgPresenter_Factory;
import com.ralnebex.student.retrofit.RetrofitHelper;
import com.ralnebex.student.ui.course.CourseFragment;
import com.ralnebex.student.ui.home.HomeFragment;
import com.ralnebex.student.ui.home.HomeFragment2;
import com.ralnebex.student.ui.mine.MineFragment;
import com.ralnebex.student.ui.service.ServiceFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Holds the whole graph as fields that are assigned once in initialize and never reassigned, so
 * one instance can serve any number of inject calls.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Most per-fragment injectors are delegates; each has its own field so that every inject
   * overload has an injector of exactly its parameter type.
   */
  private MembersInjector<AppraiseNotFragment> appraiseNotFragmentMembersInjector;

  private MembersInjector<BaseCollectFragment> baseCollectFragmentMembersInjector;

  private MembersInjector<BaseConsultFragment> baseConsultFragmentMembersInjector;

  /**
   * There is one base injector per presenter type, and each supplies a fragment's presenter. Every
   * concrete fragment injector ends up at one of these.
   */
  private MembersInjector<BaseInjectFragment<HomePresenter>>
      baseInjectFragmentHomePresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<MinePresenter>>
      baseInjectFragmentMinePresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<ComSchoolPresenter>>
      baseInjectFragmentComSchoolPresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<ComKnowledgeNewPresenter>>
      baseInjectFragmentComKnowledgeNewPresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<ComPhotoPresenter>>
      baseInjectFragmentComPhotoPresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<OnlineMainPresenter>>
      baseInjectFragmentOnlineMainPresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<OnlinePurchasePresenter>>
      baseInjectFragmentOnlinePurchasePresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<CoursePresenter>>
      baseInjectFragmentCoursePresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<HomePresenter2>>
      baseInjectFragmentHomePresenter2MembersInjector;

  private MembersInjector<BaseInjectFragment<YzxjgPresenter>>
      baseInjectFragmentYzxjgPresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<CollectPresenter>>
      baseInjectFragmentCollectPresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<CompanyCoursePresenter>>
      baseInjectFragmentCompanyCoursePresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<LetterPkPresenter>>
      baseInjectFragmentLetterPkPresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<CompanyCommentPresenter>>
      baseInjectFragmentCompanyCommentPresenterMembersInjector;

  private MembersInjector<BaseInjectFragment<ComTeacherPresenter>>
      baseInjectFragmentComTeacherPresenterMembersInjector;

  private MembersInjector<BaseOrdersFragment> baseOrdersFragmentMembersInjector;

  private MembersInjector<BaseRightsFragment> baseRightsFragmentMembersInjector;

  private MembersInjector<CollectComFragment> collectComFragmentMembersInjector;

  private MembersInjector<CollectContentFragment> collectContentFragmentMembersInjector;

  private MembersInjector<CollectCourseFragment> collectCourseFragmentMembersInjector;

  /**
   * Every presenter provider depends on getRetrofitHelperProvider, and none is wrapped in
   * ScopedProvider, so this component keeps no presenter instance of its own.
   */
  private Provider<CollectPresenter> collectPresenterProvider;

  private MembersInjector<ComCommentListFragment> comCommentListFragmentMembersInjector;

  private MembersInjector<ComCourseListFragment> comCourseListFragmentMembersInjector;

  private MembersInjector<ComKnowledgeListFragment> comKnowledgeListFragmentMembersInjector;

  private Provider<ComKnowledgeNewPresenter> comKnowledgeNewPresenterProvider;

  private MembersInjector<ComNewsListFragment> comNewsListFragmentMembersInjector;

  private MembersInjector<ComPhotoListFragment> comPhotoListFragmentMembersInjector;

  private Provider<ComPhotoPresenter> comPhotoPresenterProvider;

  private MembersInjector<ComSchoolListFragment> comSchoolListFragmentMembersInjector;

  private Provider<ComSchoolPresenter> comSchoolPresenterProvider;

  private MembersInjector<ComTeacherListFragment> comTeacherListFragmentMembersInjector;

  private Provider<ComTeacherPresenter> comTeacherPresenterProvider;

  private Provider<CompanyCommentPresenter> companyCommentPresenterProvider;

  private Provider<CompanyCoursePresenter> companyCoursePresenterProvider;

  private MembersInjector<ConsultFragment> consultFragmentMembersInjector;

  private MembersInjector<CourseFragment> courseFragmentMembersInjector;

  private Provider<CoursePresenter> coursePresenterProvider;

  /**
   * Forwards to the AppComponent on every get call; it is built in initialize.
   */
  private Provider<RetrofitHelper> getRetrofitHelperProvider;

  private MembersInjector<HomeFragment2> homeFragment2MembersInjector;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private Provider<HomePresenter2> homePresenter2Provider;

  private Provider<HomePresenter> homePresenterProvider;

  private Provider<LetterPkPresenter> letterPkPresenterProvider;

  private MembersInjector<MineFragment> mineFragmentMembersInjector;

  private MembersInjector<MineJFragment> mineJFragmentMembersInjector;

  private Provider<MinePresenter> minePresenterProvider;

  private MembersInjector<OnlineCourseOrdersFragment> onlineCourseOrdersFragmentMembersInjector;

  private MembersInjector<OnlineMainFragment> onlineMainFragmentMembersInjector;

  private Provider<OnlineMainPresenter> onlineMainPresenterProvider;

  private MembersInjector<OnlineOtherFragment> onlineOtherFragmentMembersInjector;

  private Provider<OnlinePurchasePresenter> onlinePurchasePresenterProvider;

  private MembersInjector<OnlineShopGridFragment> onlineShopGridFragmentMembersInjector;

  /**
   * This is the only scoped binding here: the Activity from FragmentModule is cached after the
   * first get.
   */
  private Provider<Activity> provideActivityProvider;

  private MembersInjector<ServiceFragment> serviceFragmentMembersInjector;

  private MembersInjector<ShortVideoListFragment> shortVideoListFragmentMembersInjector;

  private MembersInjector<SignedBeforeFragment> signedBeforeFragmentMembersInjector;

  private Provider<YzxjgPresenter> yzxjgPresenterProvider;

  /**
   * Private so that instances come only from Builder.build, which has already checked that both
   * dependencies are set.
   */
  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Starts a fresh Builder: set fragmentModule and appComponent, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns fields in dependency order. Each create or delegatingTo call captures the field's
   * current value, so a provider must be assigned before any injector that uses it, or that
   * injector would hold null and fail on first use. For example, homePresenterProvider is set
   * before baseInjectFragmentHomePresenterMembersInjector, which is set before
   * homeFragmentMembersInjector.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // ScopedProvider wraps the module factory so that repeated getActivity calls return the same
    // Activity instead of asking the module each time.
    this.provideActivityProvider =
        ScopedProvider.create(FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));

    // Anonymous Factory that reads the helper from the AppComponent lazily. It copies
    // builder.appComponent into its own field, so the Builder is not needed after construction.
    this.getRetrofitHelperProvider = new Factory<RetrofitHelper>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public RetrofitHelper get() {
        // No caching: each get asks the AppComponent again, and every presenter receives whatever
        // that component returns at that moment.
        RetrofitHelper retrofitHelper = appComponent.getRetrofitHelper();
        // A null helper throws NullPointerException here, with this message, before it can reach a
        // presenter or a caller.
        Objects.requireNonNull(retrofitHelper, "Cannot return null from a non-@Nullable component method");
        return retrofitHelper;
      }
    };

    // Presenter factories receive a no-op members injector plus the shared RetrofitHelper
    // provider. The same pattern repeats for every presenter below.
    this.homePresenterProvider =
        HomePresenter_Factory.create(
            MembersInjectors.<HomePresenter>noOp(), getRetrofitHelperProvider);

    // The no-op first argument is the supertype injector, so nothing above BaseInjectFragment is
    // injected and only the presenter provider is used.
    this.baseInjectFragmentHomePresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), homePresenterProvider);

    // delegatingTo forwards injectMembers to the base injector unchanged, so HomeFragment receives
    // exactly what BaseInjectFragment<HomePresenter> declares.
    this.homeFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectFragmentHomePresenterMembersInjector);

    // The MinePresenter chain is built once and shared by three fragment injectors below.
    this.minePresenterProvider =
        MinePresenter_Factory.create(
            MembersInjectors.<MinePresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentMinePresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), minePresenterProvider);

    // ServiceFragment reuses the MinePresenter base injector, as do MineFragment and
    // MineJFragment, so all three get a MinePresenter.
    this.serviceFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectFragmentMinePresenterMembersInjector);

    this.coursePresenterProvider =
        CoursePresenter_Factory.create(
            MembersInjectors.<CoursePresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentCoursePresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), coursePresenterProvider);

    this.courseFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectFragmentCoursePresenterMembersInjector);

    // Reuses the base injector that ServiceFragment uses; no second MinePresenter chain is built.
    this.mineFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectFragmentMinePresenterMembersInjector);

    this.mineJFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectFragmentMinePresenterMembersInjector);

    // HomePresenter2 gets its own provider and base injector, separate from the HomePresenter
    // chain above.
    this.homePresenter2Provider =
        HomePresenter2_Factory.create(
            MembersInjectors.<HomePresenter2>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentHomePresenter2MembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), homePresenter2Provider);

    this.homeFragment2MembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectFragmentHomePresenter2MembersInjector);

    // YzxjgPresenter backs six injectors: BaseConsultFragment and its three delegates, plus
    // BaseOrdersFragment and BaseRightsFragment.
    this.yzxjgPresenterProvider =
        YzxjgPresenter_Factory.create(
            MembersInjectors.<YzxjgPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentYzxjgPresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), yzxjgPresenterProvider);

    // Intermediate level: the consult fragments delegate to this injector rather than to the Yzxjg
    // one directly, so this field must be assigned before them.
    this.baseConsultFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectFragmentYzxjgPresenterMembersInjector);

    // Two-level chain: ConsultFragment goes to baseConsultFragmentMembersInjector, then to
    // baseInjectFragmentYzxjgPresenterMembersInjector, and ends with a YzxjgPresenter from its
    // provider.
    this.consultFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseConsultFragmentMembersInjector);

    this.signedBeforeFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseConsultFragmentMembersInjector);

    this.appraiseNotFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseConsultFragmentMembersInjector);

    // The orders and rights fragments skip the consult level and delegate straight to the Yzxjg
    // base injector.
    this.baseOrdersFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectFragmentYzxjgPresenterMembersInjector);

    this.baseRightsFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectFragmentYzxjgPresenterMembersInjector);

    // Same two-level pattern as the consult group: three collect fragments go through
    // baseCollectFragmentMembersInjector to the CollectPresenter base injector.
    this.collectPresenterProvider =
        CollectPresenter_Factory.create(
            MembersInjectors.<CollectPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentCollectPresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), collectPresenterProvider);

    this.baseCollectFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectFragmentCollectPresenterMembersInjector);

    this.collectComFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseCollectFragmentMembersInjector);

    this.collectContentFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseCollectFragmentMembersInjector);

    this.collectCourseFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseCollectFragmentMembersInjector);

    // From here on, each presenter serves one to three fragments. For each, the provider, the base
    // injector and the delegates are assigned in that order.
    this.companyCoursePresenterProvider =
        CompanyCoursePresenter_Factory.create(
            MembersInjectors.<CompanyCoursePresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentCompanyCoursePresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            companyCoursePresenterProvider);

    this.comCourseListFragmentMembersInjector =
        MembersInjectors
            .delegatingTo(
                baseInjectFragmentCompanyCoursePresenterMembersInjector);

    // ShortVideoListFragment is the only fragment whose injector delegates to the
    // LetterPkPresenter base injector.
    this.letterPkPresenterProvider =
        LetterPkPresenter_Factory.create(
            MembersInjectors.<LetterPkPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentLetterPkPresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), letterPkPresenterProvider);

    this.shortVideoListFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectFragmentLetterPkPresenterMembersInjector);

    this.companyCommentPresenterProvider =
        CompanyCommentPresenter_Factory.create(
            MembersInjectors.<CompanyCommentPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentCompanyCommentPresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            companyCommentPresenterProvider);

    this.comCommentListFragmentMembersInjector =
        MembersInjectors.delegatingTo(
            baseInjectFragmentCompanyCommentPresenterMembersInjector);

    // The teacher list gets its own ComTeacherPresenter chain; no other fragment uses it.
    this.comTeacherPresenterProvider =
        ComTeacherPresenter_Factory.create(
            MembersInjectors.<ComTeacherPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentComTeacherPresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            comTeacherPresenterProvider);

    this.comTeacherListFragmentMembersInjector =
        MembersInjectors
            .delegatingTo(
                baseInjectFragmentComTeacherPresenterMembersInjector);

    this.comSchoolPresenterProvider =
        ComSchoolPresenter_Factory.create(
            MembersInjectors.<ComSchoolPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentComSchoolPresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), comSchoolPresenterProvider);

    this.comSchoolListFragmentMembersInjector =
        MembersInjectors
            .delegatingTo(
                baseInjectFragmentComSchoolPresenterMembersInjector);

    // ComNewsListFragment and ComKnowledgeListFragment below share this one presenter provider and
    // base injector.
    this.comKnowledgeNewPresenterProvider =
        ComKnowledgeNewPresenter_Factory.create(
            MembersInjectors.<ComKnowledgeNewPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentComKnowledgeNewPresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            comKnowledgeNewPresenterProvider);

    this.comNewsListFragmentMembersInjector =
        MembersInjectors
            .delegatingTo(
                baseInjectFragmentComKnowledgeNewPresenterMembersInjector);

    this.comKnowledgeListFragmentMembersInjector =
        MembersInjectors
            .delegatingTo(
                baseInjectFragmentComKnowledgeNewPresenterMembersInjector);

    this.comPhotoPresenterProvider =
        ComPhotoPresenter_Factory.create(
            MembersInjectors.<ComPhotoPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentComPhotoPresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), comPhotoPresenterProvider);

    this.comPhotoListFragmentMembersInjector =
        MembersInjectors
            .delegatingTo(
                baseInjectFragmentComPhotoPresenterMembersInjector);

    // OnlineMainPresenter serves three fragments: OnlineMainFragment, OnlineOtherFragment and
    // OnlineShopGridFragment.
    this.onlineMainPresenterProvider =
        OnlineMainPresenter_Factory.create(
            MembersInjectors.<OnlineMainPresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentOnlineMainPresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            onlineMainPresenterProvider);

    this.onlineMainFragmentMembersInjector =
        MembersInjectors
            .delegatingTo(
                baseInjectFragmentOnlineMainPresenterMembersInjector);

    this.onlineOtherFragmentMembersInjector =
        MembersInjectors
            .delegatingTo(
                baseInjectFragmentOnlineMainPresenterMembersInjector);

    this.onlineShopGridFragmentMembersInjector =
        MembersInjectors
            .delegatingTo(
                baseInjectFragmentOnlineMainPresenterMembersInjector);

    // This is the last group. After it every field is assigned, so any inject overload or getter
    // can run.
    this.onlinePurchasePresenterProvider =
        OnlinePurchasePresenter_Factory.create(
            MembersInjectors.<OnlinePurchasePresenter>noOp(), getRetrofitHelperProvider);

    this.baseInjectFragmentOnlinePurchasePresenterMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            onlinePurchasePresenterProvider);

    this.onlineCourseOrdersFragmentMembersInjector =
        MembersInjectors
            .delegatingTo(
                baseInjectFragmentOnlinePurchasePresenterMembersInjector);
  }

  /**
   * Returns the Activity cached by ScopedProvider. The first call asks FragmentModule, and later
   * calls reuse that result for the life of this component.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Fills fields of an already created fragment; the injector does not construct it. The overload
   * is chosen at compile time from the argument's declared type.
   */
  @Override
  public void inject(HomeFragment fragment) {
    homeFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * ServiceFragment, MineFragment and MineJFragment all end at the same MinePresenter base
   * injector.
   */
  @Override
  public void inject(ServiceFragment fragment) {
    serviceFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CourseFragment fragment) {
    courseFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MineFragment fragment) {
    mineFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MineJFragment fragment) {
    mineJFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * HomeFragment2 goes through the HomePresenter2 chain, which is separate from HomeFragment's
   * HomePresenter chain.
   */
  @Override
  public void inject(HomeFragment2 fragment) {
    homeFragment2MembersInjector.injectMembers(fragment);
  }

  /**
   * Runs the two-level consult chain that ends at the YzxjgPresenter base injector.
   */
  @Override
  public void inject(ConsultFragment fragment) {
    consultFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SignedBeforeFragment fragment) {
    signedBeforeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AppraiseNotFragment fragment) {
    appraiseNotFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Base orders and rights fragments go directly through the Yzxjg base injector, without the
   * consult level.
   */
  @Override
  public void inject(BaseOrdersFragment fragment) {
    baseOrdersFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BaseRightsFragment fragment) {
    baseRightsFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Injecting a base type runs the same path its subclasses use: BaseCollectFragment goes straight
   * to the CollectPresenter base injector.
   */
  @Override
  public void inject(BaseCollectFragment fragment) {
    baseCollectFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * A ConsultFragment held in a BaseConsultFragment variable resolves to this overload instead.
   * Here that still ends at the same Yzxjg base injector, so the result matches.
   */
  @Override
  public void inject(BaseConsultFragment fragment) {
    baseConsultFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * The three collect overloads differ only in parameter type; all reach the CollectPresenter base
   * injector.
   */
  @Override
  public void inject(CollectComFragment fragment) {
    collectComFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CollectContentFragment fragment) {
    collectContentFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CollectCourseFragment fragment) {
    collectCourseFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * ComCourseListFragment gets a CompanyCoursePresenter, not a CoursePresenter; the two chains are
   * separate.
   */
  @Override
  public void inject(ComCourseListFragment fragment) {
    comCourseListFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Injects a LetterPkPresenter through that presenter's own base injector.
   */
  @Override
  public void inject(ShortVideoListFragment fragment) {
    shortVideoListFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Gets a CompanyCommentPresenter through its own base injector.
   */
  @Override
  public void inject(ComCommentListFragment fragment) {
    comCommentListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ComTeacherListFragment fragment) {
    comTeacherListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ComSchoolListFragment fragment) {
    comSchoolListFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Uses the same ComKnowledgeNewPresenter chain as ComKnowledgeListFragment below.
   */
  @Override
  public void inject(ComNewsListFragment fragment) {
    comNewsListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ComKnowledgeListFragment fragment) {
    comKnowledgeListFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Gets a ComPhotoPresenter; no other fragment shares this chain.
   */
  @Override
  public void inject(ComPhotoListFragment fragment) {
    comPhotoListFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * OnlineMainFragment, OnlineOtherFragment and OnlineShopGridFragment share the
   * OnlineMainPresenter base injector.
   */
  @Override
  public void inject(OnlineMainFragment fragment) {
    onlineMainFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OnlineOtherFragment fragment) {
    onlineOtherFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OnlineShopGridFragment fragment) {
    onlineShopGridFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * This is the only fragment on the OnlinePurchasePresenter chain.
   */
  @Override
  public void inject(OnlineCourseOrdersFragment fragment) {
    onlineCourseOrdersFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Uses the same non-caching provider as the presenters, so it asks the AppComponent again and
   * throws NullPointerException if that returns null.
   */
  @Override
  public RetrofitHelper getRetrofitHelper() {
    return getRetrofitHelperProvider.get();
  }

  /**
   * Collects the two required dependencies. The setters may be called in any order and more than
   * once, with the last value winning, and build may be called repeatedly to make separate
   * components that share those inputs.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Checks presence only at build time: a missing module or AppComponent gives an
     * IllegalStateException that names the field.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so build's check only catches a setter that
     * was never called.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      Objects.requireNonNull(fragmentModule, "fragmentModule");
      this.fragmentModule = fragmentModule;
      return this;
    }

    /**
     * The AppComponent is only stored here. Its getRetrofitHelper is called later, each time a
     * presenter provider or getRetrofitHelper needs a helper.
     */
    public Builder appComponent(AppComponent appComponent) {
      Objects.requireNonNull(appComponent, "appComponent");
      this.appComponent = appComponent;
      return this;
    }
  }
}
