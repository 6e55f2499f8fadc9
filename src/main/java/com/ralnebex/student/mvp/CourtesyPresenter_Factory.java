/*
 * Produces a CourtesyPresenter for Dagger: get() builds a new presenter from the provider's
 * RetrofitHelper, then runs member injection on it before returning. The static create method just
 * wraps the member injector and helper provider in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourtesyPresenter_Factory implements Factory<CourtesyPresenter> {
  private final MembersInjector<CourtesyPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public CourtesyPresenter_Factory(
      MembersInjector<CourtesyPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public CourtesyPresenter get() {
    CourtesyPresenter presenter = new CourtesyPresenter(retrofitHelperProvider.get());
    // Runs once the constructor has returned, so any field set here is still unset while the
    // constructor is running.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<CourtesyPresenter> create(
      MembersInjector<CourtesyPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new CourtesyPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
