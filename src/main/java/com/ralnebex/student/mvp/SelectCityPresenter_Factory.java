/*
 * Builds a SelectCityPresenter each time get() is called: the constructor receives the
 * RetrofitHelper from its provider, and the member injector then fills the new presenter's fields.
 * The static create method only wraps both dependencies in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectCityPresenter_Factory implements Factory<SelectCityPresenter> {
  private final MembersInjector<SelectCityPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SelectCityPresenter_Factory(
      MembersInjector<SelectCityPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SelectCityPresenter get() {
    SelectCityPresenter presenter = new SelectCityPresenter(retrofitHelperProvider.get());
    // Runs after the constructor returns, so the constructor must not depend on any field injected
    // here.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<SelectCityPresenter> create(
      MembersInjector<SelectCityPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SelectCityPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
