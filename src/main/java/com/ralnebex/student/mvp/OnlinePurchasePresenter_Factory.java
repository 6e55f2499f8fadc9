/*
 * Produces an OnlinePurchasePresenter each time get() is called: the RetrofitHelper from its
 * provider goes to the constructor, and the member injector then fills the new presenter's fields.
 * The static create method simply pairs both dependencies in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnlinePurchasePresenter_Factory implements Factory<OnlinePurchasePresenter> {
  private final MembersInjector<OnlinePurchasePresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public OnlinePurchasePresenter_Factory(
      MembersInjector<OnlinePurchasePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public OnlinePurchasePresenter get() {
    OnlinePurchasePresenter presenter = new OnlinePurchasePresenter(retrofitHelperProvider.get());
    // Runs once construction is done, so any field set here is unavailable while the constructor
    // body runs.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<OnlinePurchasePresenter> create(
      MembersInjector<OnlinePurchasePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new OnlinePurchasePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
