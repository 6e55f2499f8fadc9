/*
 * Builds an OnlineCourseDetailPresenter on every get() call by passing the RetrofitHelper from its
 * provider to the constructor, then running member injection on the new presenter before returning
 * it. The static create method only wraps the member injector and helper provider in a new
 * factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnlineCourseDetailPresenter_Factory implements Factory<OnlineCourseDetailPresenter> {
  private final MembersInjector<OnlineCourseDetailPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public OnlineCourseDetailPresenter_Factory(
      MembersInjector<OnlineCourseDetailPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public OnlineCourseDetailPresenter get() {
    OnlineCourseDetailPresenter presenter = new OnlineCourseDetailPresenter(retrofitHelperProvider.get());
    // Injection comes after construction, so code in the constructor cannot use any of the fields
    // this call fills in.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<OnlineCourseDetailPresenter> create(
      MembersInjector<OnlineCourseDetailPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new OnlineCourseDetailPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
