/*
 * Produces ComAcDetailPresenter instances for Dagger. Creation and member injection are split
 * across two collaborators: the RetrofitHelper provider feeds the constructor, and the members
 * injector then fills the built presenter. Both are held in final fields set once, and every get()
 * repeats the two steps.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComAcDetailPresenter_Factory implements Factory<ComAcDetailPresenter> {
  private final MembersInjector<ComAcDetailPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ComAcDetailPresenter_Factory(
      MembersInjector<ComAcDetailPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ComAcDetailPresenter get() {
    // The provider is called before the constructor, so if it throws, no presenter exists and the
    // members injector is never reached.
    ComAcDetailPresenter presenter = new ComAcDetailPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ComAcDetailPresenter> create(
      MembersInjector<ComAcDetailPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ComAcDetailPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
