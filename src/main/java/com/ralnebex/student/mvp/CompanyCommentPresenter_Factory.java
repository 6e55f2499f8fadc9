/*
 * Creates CompanyCommentPresenter objects for Dagger's object graph. A RetrofitHelper from the
 * held provider is passed to the presenter's constructor, and the members injector then fills the
 * presenter's injected fields and methods. The factory caches nothing itself, so each get() call
 * gives a new presenter built in the same two steps.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompanyCommentPresenter_Factory implements Factory<CompanyCommentPresenter> {
  private final MembersInjector<CompanyCommentPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public CompanyCommentPresenter_Factory(
      MembersInjector<CompanyCommentPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public CompanyCommentPresenter get() {
    // The provider is called first; if it throws, no presenter is built and injection never runs.
    CompanyCommentPresenter presenter = new CompanyCommentPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<CompanyCommentPresenter> create(
      MembersInjector<CompanyCommentPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new CompanyCommentPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
