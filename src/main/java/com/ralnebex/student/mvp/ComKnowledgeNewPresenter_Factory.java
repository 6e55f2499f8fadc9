/*
 * Supplies ComKnowledgeNewPresenter objects to Dagger's graph. get() resolves a RetrofitHelper
 * from its provider, passes it to the presenter's constructor and then runs the members injector
 * on the result. The two collaborators come from create() or the constructor and stay fixed, so
 * each call repeats the same two steps.
 */
package com.ralnebex.student.mvp;

import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComKnowledgeNewPresenter_Factory implements Factory<ComKnowledgeNewPresenter> {
  private final MembersInjector<ComKnowledgeNewPresenter> membersInjector;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ComKnowledgeNewPresenter_Factory(
      MembersInjector<ComKnowledgeNewPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  /**
   * A new presenter and a fresh provider lookup happen on every call; any reuse must come from the
   * provider's own scope.
   */
  @Override
  public ComKnowledgeNewPresenter get() {
    ComKnowledgeNewPresenter presenter = new ComKnowledgeNewPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ComKnowledgeNewPresenter> create(
      MembersInjector<ComKnowledgeNewPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ComKnowledgeNewPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
