/*
 * Supplies HomePresenter2 objects to Dagger: get() constructs a new one from the provider's
 * RetrofitHelper, then injects its members and returns it. The static create method simply wraps
 * both dependencies in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter2_Factory implements Factory<HomePresenter2> {
  private final MembersInjector<HomePresenter2> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public HomePresenter2_Factory(
      MembersInjector<HomePresenter2> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public HomePresenter2 get() {
    HomePresenter2 presenter = new HomePresenter2(retrofitHelperProvider.get());
    // Runs after construction, so any field injected here is still unset while the constructor
    // body runs.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<HomePresenter2> create(
      MembersInjector<HomePresenter2> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new HomePresenter2_Factory(membersInjector, retrofitHelperProvider);
  }
}
