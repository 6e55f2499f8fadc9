/*
 * Dagger factory that asks ApiModule for an OkHttpClient on every get, keeping nothing itself, and
 * throws NullPointerException if provideOkHttpClient returns null.
 */
package com.ralnebex.student.di.module;

import dagger.internal.Factory;

import java.util.Objects;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  public ApiModule_ProvideOkHttpClientFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Any sharing of the client comes from a wrapping provider such as ScopedProvider, not from
    // this factory.
    OkHttpClient client = module.provideOkHttpClient();
    Objects.requireNonNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }

  public static Factory<OkHttpClient> create(ApiModule module) {
    return new ApiModule_ProvideOkHttpClientFactory(module);
  }
}
