/*
 * Supplies CommonWebPresenter objects to Dagger. get() fetches a RetrofitHelper from its provider,
 * creates the presenter with it and passes the result to the members injector before handing it
 * out. The two collaborators are kept in final fields and used in this order on every call.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonWebPresenter_Factory implements Factory<CommonWebPresenter> {
  private final MembersInjector<CommonWebPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public CommonWebPresenter_Factory(
      MembersInjector<CommonWebPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    // Both references are stored as given; a null one fails only when get() is called.
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public CommonWebPresenter get() {
    CommonWebPresenter presenter = new CommonWebPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<CommonWebPresenter> create(
      MembersInjector<CommonWebPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new CommonWebPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
