/*
 * Dagger factory for the app's Retrofit: each get pulls a Retrofit.Builder and an OkHttpClient
 * from the providers given at creation and passes both to ApiModule.provideAppRetrofit, throwing
 * NullPointerException on a null result.
 */
package com.ralnebex.student.di.module;

import dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideAppRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideAppRetrofitFactory(ApiModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Whether builder and client are shared across calls depends on the providers passed in; in
    // DaggerAppComponent they are ScopedProviders, so each is made once.
    Retrofit retrofit = module.provideAppRetrofit(builderProvider.get(), clientProvider.get());
    Objects.requireNonNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }

  public static Factory<Retrofit> create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideAppRetrofitFactory(module, builderProvider, clientProvider);
  }
}
