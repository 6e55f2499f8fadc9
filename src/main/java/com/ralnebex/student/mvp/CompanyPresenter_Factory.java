/*
 * Supplies CompanyPresenter instances to Dagger: get() creates a new presenter from the
 * RetrofitHelper provider's current value, then injects its members and returns it. The create
 * method just pairs the member injector and helper provider in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompanyPresenter_Factory implements Factory<CompanyPresenter> {
  private final MembersInjector<CompanyPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public CompanyPresenter_Factory(
      MembersInjector<CompanyPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public CompanyPresenter get() {
    CompanyPresenter presenter = new CompanyPresenter(retrofitHelperProvider.get());
    // This has to follow construction, because member injection needs an existing object; fields
    // set here are unset inside the constructor.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<CompanyPresenter> create(
      MembersInjector<CompanyPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new CompanyPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
