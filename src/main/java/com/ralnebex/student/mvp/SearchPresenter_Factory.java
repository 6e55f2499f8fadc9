/*
 * Makes a SearchPresenter for Dagger: get() constructs a new one with the provider's
 * RetrofitHelper, then lets the member injector fill its fields. The static create method simply
 * wraps both dependencies in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final MembersInjector<SearchPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SearchPresenter_Factory(
      MembersInjector<SearchPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SearchPresenter get() {
    SearchPresenter presenter = new SearchPresenter(retrofitHelperProvider.get());
    // Member injection needs an existing object, so the constructor cannot use any field that is
    // set here.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<SearchPresenter> create(
      MembersInjector<SearchPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SearchPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
