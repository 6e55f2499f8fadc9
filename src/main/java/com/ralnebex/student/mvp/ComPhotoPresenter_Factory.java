/*
 * Creates ComPhotoPresenter objects for Dagger. Constructor arguments and member injection come
 * from separate sources: the RetrofitHelper provider supplies the single constructor argument, and
 * the members injector handles everything injected after that. get() runs them in this order,
 * returning a new presenter on every call.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComPhotoPresenter_Factory implements Factory<ComPhotoPresenter> {
  private final MembersInjector<ComPhotoPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  /**
   * Only stores both collaborators; nothing is resolved until get() runs.
   */
  public ComPhotoPresenter_Factory(
      MembersInjector<ComPhotoPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ComPhotoPresenter get() {
    ComPhotoPresenter presenter = new ComPhotoPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ComPhotoPresenter> create(
      MembersInjector<ComPhotoPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ComPhotoPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
