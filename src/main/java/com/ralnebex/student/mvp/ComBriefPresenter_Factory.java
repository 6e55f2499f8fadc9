/*
 * Hands out ComBriefPresenter objects to Dagger. A RetrofitHelper taken from the held provider
 * goes into the constructor, and the members injector then completes the new presenter. Nothing is
 * cached here: each get() call returns a presenter that no earlier call has returned.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComBriefPresenter_Factory implements Factory<ComBriefPresenter> {
  /**
   * Fills the presenter's injected fields and methods; it receives the exact instance get() has
   * just built.
   */
  private final MembersInjector<ComBriefPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ComBriefPresenter_Factory(
      MembersInjector<ComBriefPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ComBriefPresenter get() {
    ComBriefPresenter presenter = new ComBriefPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ComBriefPresenter> create(
      MembersInjector<ComBriefPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ComBriefPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
