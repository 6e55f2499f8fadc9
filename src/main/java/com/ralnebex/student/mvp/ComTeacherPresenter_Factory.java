/*
 * Produces ComTeacherPresenter objects on demand from Dagger. Each get() resolves a RetrofitHelper
 * from the held provider, constructs the presenter with it and lets the members injector fill the
 * rest of the presenter. The provider and injector are fixed at construction, so repeated calls
 * behave the same apart from what the provider returns.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComTeacherPresenter_Factory implements Factory<ComTeacherPresenter> {
  private final MembersInjector<ComTeacherPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ComTeacherPresenter_Factory(
      MembersInjector<ComTeacherPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ComTeacherPresenter get() {
    // The provider is asked again on every call; two presenters share a helper only if the
    // provider returns the same one.
    ComTeacherPresenter presenter = new ComTeacherPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ComTeacherPresenter> create(
      MembersInjector<ComTeacherPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ComTeacherPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
