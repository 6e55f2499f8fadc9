/*
 * Creates an EduHeadlinePresenter each time get() is called: the RetrofitHelper from its provider
 * goes to the constructor, then the member injector fills the new presenter's fields. The static
 * create method simply wraps both dependencies in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EduHeadlinePresenter_Factory implements Factory<EduHeadlinePresenter> {
  private final MembersInjector<EduHeadlinePresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public EduHeadlinePresenter_Factory(
      MembersInjector<EduHeadlinePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public EduHeadlinePresenter get() {
    EduHeadlinePresenter presenter = new EduHeadlinePresenter(retrofitHelperProvider.get());
    // Injection happens after construction, so code in the constructor cannot see the fields this
    // call fills in.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<EduHeadlinePresenter> create(
      MembersInjector<EduHeadlinePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new EduHeadlinePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
