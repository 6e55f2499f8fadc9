/*
 * Builds a FileDisplayPresenter on each get() call by giving the constructor the RetrofitHelper
 * from its provider, then running member injection on the result. The static create method just
 * wraps the member injector and helper provider in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileDisplayPresenter_Factory implements Factory<FileDisplayPresenter> {
  private final MembersInjector<FileDisplayPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public FileDisplayPresenter_Factory(
      MembersInjector<FileDisplayPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public FileDisplayPresenter get() {
    FileDisplayPresenter presenter = new FileDisplayPresenter(retrofitHelperProvider.get());
    // Fields filled here are set only after the constructor returns, so the constructor must not
    // rely on them.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<FileDisplayPresenter> create(
      MembersInjector<FileDisplayPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new FileDisplayPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
