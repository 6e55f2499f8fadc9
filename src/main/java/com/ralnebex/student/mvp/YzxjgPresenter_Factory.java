/*
 * Builds a YzxjgPresenter on each get() call. The RetrofitHelper taken from the provider goes to
 * the constructor, and the members injector then completes the new instance before it is returned.
 * create() is a static route to the same constructor.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class YzxjgPresenter_Factory implements Factory<YzxjgPresenter> {
  private final MembersInjector<YzxjgPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public YzxjgPresenter_Factory(
      MembersInjector<YzxjgPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public YzxjgPresenter get() {
    YzxjgPresenter presenter = new YzxjgPresenter(retrofitHelperProvider.get());
    // This step needs the instance built above, so the two steps cannot swap.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<YzxjgPresenter> create(
      MembersInjector<YzxjgPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new YzxjgPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
