/*
 * Produces a MyCommentPresenter each time get() is called: the constructor receives the
 * RetrofitHelper from its provider, then the member injector fills the new object's fields. The
 * static create method only wraps both dependencies in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyCommentPresenter_Factory implements Factory<MyCommentPresenter> {
  private final MembersInjector<MyCommentPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MyCommentPresenter_Factory(
      MembersInjector<MyCommentPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MyCommentPresenter get() {
    MyCommentPresenter presenter = new MyCommentPresenter(retrofitHelperProvider.get());
    // Runs after construction, so any field set here is still unset while the constructor runs.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<MyCommentPresenter> create(
      MembersInjector<MyCommentPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MyCommentPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
