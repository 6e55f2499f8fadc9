/*
 * Dagger factory that calls ApiModule.provideRetrofitBuilder on every get, caching nothing, and
 * throws NullPointerException if it returns null.
 */
package com.ralnebex.student.di.module;

import dagger.internal.Factory;

import java.util.Objects;

import retrofit2.Retrofit;

public final class ApiModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final ApiModule module;

  public ApiModule_ProvideRetrofitBuilderFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    // A Retrofit.Builder is mutable, so callers share one builder only when a scoped provider
    // wraps this factory.
    Retrofit.Builder builder = module.provideRetrofitBuilder();
    Objects.requireNonNull(builder, "Cannot return null from a non-@Nullable @Provides method");
    return builder;
  }

  public static Factory<Retrofit.Builder> create(ApiModule module) {
    return new ApiModule_ProvideRetrofitBuilderFactory(module);
  }
}
