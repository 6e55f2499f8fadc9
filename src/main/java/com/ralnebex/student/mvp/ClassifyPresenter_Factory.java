/*
 * Supplies ClassifyPresenter instances to Dagger. Two collaborators are fixed at construction: a
 * provider of the RetrofitHelper given to the presenter's constructor, and a members injector run
 * on the result. get() builds first and injects second, returning a new presenter per call.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassifyPresenter_Factory implements Factory<ClassifyPresenter> {
  private final MembersInjector<ClassifyPresenter> membersInjector;

  /**
   * Queried once per get() call, so whether the helper is shared is decided by whoever supplies
   * this provider.
   */
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ClassifyPresenter_Factory(
      MembersInjector<ClassifyPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ClassifyPresenter get() {
    ClassifyPresenter presenter = new ClassifyPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ClassifyPresenter> create(
      MembersInjector<ClassifyPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ClassifyPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
