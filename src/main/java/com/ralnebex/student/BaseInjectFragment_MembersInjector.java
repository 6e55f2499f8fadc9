/*
 * Injects a BaseInjectFragment in two steps: the BaseFragment injector fills the inherited fields
 * first, and then mPresenter is taken from the provider. create only wraps the two dependencies.
 */
package com.ralnebex.student;

import com.ralnebex.student.mvp.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectFragment_MembersInjector<T extends BaseContract.BasePresenter<?>> implements MembersInjector<BaseInjectFragment<T>> {
  private final MembersInjector<BaseFragment> supertypeInjector;

  private final Provider<T> mPresenterProvider;

  public BaseInjectFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector, Provider<T> mPresenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(BaseInjectFragment<T> instance) {
    // A null target fails at once, before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every call.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseInjectFragment<T>> create(
      MembersInjector<BaseFragment> supertypeInjector, Provider<T> mPresenterProvider) {
    return new BaseInjectFragment_MembersInjector<T>(supertypeInjector, mPresenterProvider);
  }
}
