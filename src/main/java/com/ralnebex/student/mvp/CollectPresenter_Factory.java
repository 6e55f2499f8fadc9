/*
 * Creates CollectPresenter objects on request from Dagger. get() pulls a RetrofitHelper from its
 * provider, constructs the presenter with it, and then runs the members injector on that same
 * instance before returning it, so callers only ever see a presenter that has been through both
 * steps.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectPresenter_Factory implements Factory<CollectPresenter> {
  private final MembersInjector<CollectPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public CollectPresenter_Factory(
      MembersInjector<CollectPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public CollectPresenter get() {
    CollectPresenter presenter = new CollectPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  /**
   * Wraps the two arguments in a new factory without checking them; a null argument fails only
   * once get() runs.
   */
  public static Factory<CollectPresenter> create(
      MembersInjector<CollectPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new CollectPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
