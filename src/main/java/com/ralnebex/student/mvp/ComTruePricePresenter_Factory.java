/*
 * Builds ComTruePricePresenter instances for Dagger's graph. Construction takes a RetrofitHelper
 * drawn from the stored provider; the members injector then runs on the new presenter, so injected
 * members are set only after the constructor has finished. Every get() call returns a presenter no
 * earlier call has returned.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComTruePricePresenter_Factory implements Factory<ComTruePricePresenter> {
  private final MembersInjector<ComTruePricePresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ComTruePricePresenter_Factory(
      MembersInjector<ComTruePricePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  /**
   * Injection needs an existing instance, so construction must come first; the presenter is
   * returned only after both steps.
   */
  @Override
  public ComTruePricePresenter get() {
    ComTruePricePresenter presenter = new ComTruePricePresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ComTruePricePresenter> create(
      MembersInjector<ComTruePricePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ComTruePricePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
