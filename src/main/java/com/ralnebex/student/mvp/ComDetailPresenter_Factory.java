/*
 * Builds ComDetailPresenter instances for Dagger. The factory keeps a provider of RetrofitHelper
 * and a members injector, both set in the constructor and never changed. get() fetches the helper,
 * constructs the presenter with it and injects its members, in that order.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComDetailPresenter_Factory implements Factory<ComDetailPresenter> {
  private final MembersInjector<ComDetailPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ComDetailPresenter_Factory(
      MembersInjector<ComDetailPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  /**
   * Returns the presenter only after injection, so a failure inside the members injector means no
   * presenter is returned.
   */
  @Override
  public ComDetailPresenter get() {
    ComDetailPresenter presenter = new ComDetailPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ComDetailPresenter> create(
      MembersInjector<ComDetailPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ComDetailPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
