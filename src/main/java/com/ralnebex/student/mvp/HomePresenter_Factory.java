/*
 * Produces a HomePresenter on each get(): the RetrofitHelper from its provider goes to the
 * constructor, and the member injector then fills the new object's fields. The static create
 * method only wraps both dependencies in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public HomePresenter_Factory(
      MembersInjector<HomePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public HomePresenter get() {
    HomePresenter presenter = new HomePresenter(retrofitHelperProvider.get());
    // Injection needs an existing object, so the constructor cannot use any field that is set
    // here.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<HomePresenter> create(
      MembersInjector<HomePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new HomePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
