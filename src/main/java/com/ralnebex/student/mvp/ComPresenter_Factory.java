/*
 * Makes ComPresenter objects for Dagger. get() takes a RetrofitHelper from the stored provider,
 * builds the presenter with it, and passes the presenter through the members injector before
 * returning it. Both collaborators are final and set once, so every get() call follows these same
 * steps.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComPresenter_Factory implements Factory<ComPresenter> {
  private final MembersInjector<ComPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ComPresenter_Factory(
      MembersInjector<ComPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ComPresenter get() {
    // The helper goes in through the constructor, so it is available before member injection
    // starts.
    ComPresenter presenter = new ComPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ComPresenter> create(
      MembersInjector<ComPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ComPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
