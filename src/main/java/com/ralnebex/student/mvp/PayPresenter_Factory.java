/*
 * Supplies PayPresenter objects to Dagger: get() builds a new one around the provider's
 * RetrofitHelper, then injects its members and returns it. The static create method only wraps
 * both dependencies in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayPresenter_Factory implements Factory<PayPresenter> {
  private final MembersInjector<PayPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public PayPresenter_Factory(
      MembersInjector<PayPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public PayPresenter get() {
    PayPresenter presenter = new PayPresenter(retrofitHelperProvider.get());
    // Injected fields are set only after the constructor returns, so the constructor must not rely
    // on them.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<PayPresenter> create(
      MembersInjector<PayPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new PayPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
