/*
 * Dagger factory for RetrofitHelper: each get() asks appServiceProvider for an AppService and
 * passes it to ApiModule.provideRetrofitHelper, rejecting a null result.
 */
package com.ralnebex.student.di.module;

import com.ralnebex.student.retrofit.AppService;
import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

public final class ApiModule_ProvideRetrofitHelperFactory implements Factory<RetrofitHelper> {
  private final ApiModule module;

  private final Provider<AppService> appServiceProvider;

  public ApiModule_ProvideRetrofitHelperFactory(ApiModule module,
      Provider<AppService> appServiceProvider) {
    this.module = module;
    this.appServiceProvider = appServiceProvider;
  }

  @Override
  public RetrofitHelper get() {
    // Nothing is cached here, so every get() repeats both the AppService lookup and the module
    // call; any single-instance behaviour must come from whatever wraps this factory.
    RetrofitHelper helper = module.provideRetrofitHelper(appServiceProvider.get());
    Objects.requireNonNull(helper, "Cannot return null from a non-@Nullable @Provides method");
    return helper;
  }

  public static Factory<RetrofitHelper> create(ApiModule module,
      Provider<AppService> appServiceProvider) {
    return new ApiModule_ProvideRetrofitHelperFactory(module, appServiceProvider);
  }
}
