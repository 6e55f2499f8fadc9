/*
 * Hands ComSchoolPresenter instances to Dagger. The factory pairs a RetrofitHelper provider, which
 * feeds the presenter's constructor, with a members injector that finishes the new object. get()
 * runs construction then injection and returns a new instance each time.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComSchoolPresenter_Factory implements Factory<ComSchoolPresenter> {
  private final MembersInjector<ComSchoolPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ComSchoolPresenter_Factory(
      MembersInjector<ComSchoolPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ComSchoolPresenter get() {
    ComSchoolPresenter presenter = new ComSchoolPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  /**
   * Static way to obtain the factory; it simply forwards both arguments to the constructor, so the
   * two routes give the same result.
   */
  public static Factory<ComSchoolPresenter> create(
      MembersInjector<ComSchoolPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ComSchoolPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
