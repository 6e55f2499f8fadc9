/*
 * Builds a UserPwdPresenter on each get() call. It takes a RetrofitHelper from the stored
 * provider, passes it to the constructor, then runs the members injector on the new object before
 * returning it. create() wraps the constructor with the same two dependencies.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPwdPresenter_Factory implements Factory<UserPwdPresenter> {
  private final MembersInjector<UserPwdPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public UserPwdPresenter_Factory(
      MembersInjector<UserPwdPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public UserPwdPresenter get() {
    UserPwdPresenter presenter = new UserPwdPresenter(retrofitHelperProvider.get());
    // This runs after construction because member injection needs an existing instance to fill in.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<UserPwdPresenter> create(
      MembersInjector<UserPwdPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new UserPwdPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
