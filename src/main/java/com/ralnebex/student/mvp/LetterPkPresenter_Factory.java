/*
 * Makes a LetterPkPresenter each time get() is called, constructing it from the provider's
 * RetrofitHelper and then letting the member injector fill its fields. The static create method
 * simply wraps the two dependencies in a new factory.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LetterPkPresenter_Factory implements Factory<LetterPkPresenter> {
  private final MembersInjector<LetterPkPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public LetterPkPresenter_Factory(
      MembersInjector<LetterPkPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public LetterPkPresenter get() {
    LetterPkPresenter presenter = new LetterPkPresenter(retrofitHelperProvider.get());
    // Member injection runs only after construction finishes, so the constructor must not depend
    // on these fields.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<LetterPkPresenter> create(
      MembersInjector<LetterPkPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new LetterPkPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
