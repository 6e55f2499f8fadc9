/*
 * Makes a CoursePresenter on every get() call by passing the RetrofitHelper from its provider to
 * the constructor, then letting the member injector fill the new object's fields. The static
 * create method simply wraps both dependencies in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoursePresenter_Factory implements Factory<CoursePresenter> {
  private final MembersInjector<CoursePresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public CoursePresenter_Factory(
      MembersInjector<CoursePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public CoursePresenter get() {
    CoursePresenter presenter = new CoursePresenter(retrofitHelperProvider.get());
    // Injected fields are set only after the constructor has finished, so the constructor must not
    // depend on them.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<CoursePresenter> create(
      MembersInjector<CoursePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new CoursePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
