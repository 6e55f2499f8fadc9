/*
 * Supplies MinePresenter instances to Dagger: get() constructs a new one from the provider's
 * RetrofitHelper and then runs member injection on it. The static create method just wraps the
 * member injector and helper provider in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinePresenter_Factory implements Factory<MinePresenter> {
  private final MembersInjector<MinePresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MinePresenter_Factory(
      MembersInjector<MinePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MinePresenter get() {
    MinePresenter presenter = new MinePresenter(retrofitHelperProvider.get());
    // Has to follow the constructor, because member injection works only on an object that already
    // exists.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<MinePresenter> create(
      MembersInjector<MinePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MinePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
