/*
 * Creates an InterestPresenter for Dagger: get() builds a new presenter with the RetrofitHelper
 * its provider supplies, then runs member injection before returning it. The static create method
 * just pairs the member injector and helper provider in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterestPresenter_Factory implements Factory<InterestPresenter> {
  private final MembersInjector<InterestPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public InterestPresenter_Factory(
      MembersInjector<InterestPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public InterestPresenter get() {
    InterestPresenter presenter = new InterestPresenter(retrofitHelperProvider.get());
    // Comes after the constructor call, so fields filled here are not yet available inside the
    // constructor.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<InterestPresenter> create(
      MembersInjector<InterestPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new InterestPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
