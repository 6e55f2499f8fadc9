/*
 * Builds AppraisePresenter objects for Dagger's object graph. get() asks the held provider for a
 * RetrofitHelper, passes it to the presenter's constructor, then hands the new presenter to the
 * members injector, so constructor arguments are set before any injected fields or methods are
 * filled.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppraisePresenter_Factory implements Factory<AppraisePresenter> {
  private final MembersInjector<AppraisePresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public AppraisePresenter_Factory(
      MembersInjector<AppraisePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public AppraisePresenter get() {
    // Each call yields a fresh presenter; the factory caches nothing itself.
    AppraisePresenter presenter = new AppraisePresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<AppraisePresenter> create(
      MembersInjector<AppraisePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new AppraisePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
