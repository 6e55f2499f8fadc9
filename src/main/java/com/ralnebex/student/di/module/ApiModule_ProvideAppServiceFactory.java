/*
 * Dagger factory for AppService: each get() asks retrofitProvider for a Retrofit, passes it to
 * ApiModule.provideAppService and returns the result, creating nothing ahead of time.
 */
package com.ralnebex.student.di.module;

import com.ralnebex.student.retrofit.AppService;

import dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideAppServiceFactory implements Factory<AppService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAppServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppService get() {
    AppService service = module.provideAppService(retrofitProvider.get());
    // A null from the provider method throws a NullPointerException with this message instead of
    // reaching the injection site.
    Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }

  public static Factory<AppService> create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAppServiceFactory(module, retrofitProvider);
  }
}
