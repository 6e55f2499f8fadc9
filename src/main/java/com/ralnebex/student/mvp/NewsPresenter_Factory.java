/*
 * Creates a NewsPresenter for Dagger: get() builds a new one around the provider's RetrofitHelper,
 * then injects its members and returns it. The static create method simply pairs both dependencies
 * in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsPresenter_Factory implements Factory<NewsPresenter> {
  private final MembersInjector<NewsPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public NewsPresenter_Factory(
      MembersInjector<NewsPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public NewsPresenter get() {
    NewsPresenter presenter = new NewsPresenter(retrofitHelperProvider.get());
    // Fields injected here arrive only after the constructor returns, so the constructor must not
    // depend on them.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<NewsPresenter> create(
      MembersInjector<NewsPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new NewsPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
