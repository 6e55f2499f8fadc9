/*
 * Hands Dagger an OnlineMainPresenter: get() constructs a new one from the RetrofitHelper its
 * provider supplies, then fills its injectable members and returns it. The static create method
 * just wraps both dependencies in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnlineMainPresenter_Factory implements Factory<OnlineMainPresenter> {
  private final MembersInjector<OnlineMainPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public OnlineMainPresenter_Factory(
      MembersInjector<OnlineMainPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public OnlineMainPresenter get() {
    OnlineMainPresenter presenter = new OnlineMainPresenter(retrofitHelperProvider.get());
    // Must run after the constructor, because members can only be injected into an object that
    // already exists.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<OnlineMainPresenter> create(
      MembersInjector<OnlineMainPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new OnlineMainPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
