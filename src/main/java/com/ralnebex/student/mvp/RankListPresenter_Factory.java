/*
 * Creates a RankListPresenter on each get() call from the RetrofitHelper its provider returns,
 * then runs member injection on the new object before returning it. The static create method just
 * pairs the member injector and helper provider in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RankListPresenter_Factory implements Factory<RankListPresenter> {
  private final MembersInjector<RankListPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public RankListPresenter_Factory(
      MembersInjector<RankListPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public RankListPresenter get() {
    RankListPresenter presenter = new RankListPresenter(retrofitHelperProvider.get());
    // Comes after construction, so fields filled here are not yet set inside the constructor.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<RankListPresenter> create(
      MembersInjector<RankListPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new RankListPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
