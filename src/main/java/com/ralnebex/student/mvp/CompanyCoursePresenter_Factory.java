/*
 * Builds a CompanyCoursePresenter for Dagger: each get() call constructs a new presenter around
 * the RetrofitHelper its provider supplies, then fills in the presenter's injectable members
 * before returning it. The static create method only wraps the two dependencies in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompanyCoursePresenter_Factory implements Factory<CompanyCoursePresenter> {
  private final MembersInjector<CompanyCoursePresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public CompanyCoursePresenter_Factory(
      MembersInjector<CompanyCoursePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public CompanyCoursePresenter get() {
    CompanyCoursePresenter presenter = new CompanyCoursePresenter(retrofitHelperProvider.get());
    // Member injection runs after the constructor returns, so the constructor cannot rely on any
    // field filled here.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<CompanyCoursePresenter> create(
      MembersInjector<CompanyCoursePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new CompanyCoursePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
