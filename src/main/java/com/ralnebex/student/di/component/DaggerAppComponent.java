/*
 * Wires the app's network stack once: initialize chains ApiModule factories so the
 * Retrofit.Builder and OkHttpClient feed a Retrofit, that Retrofit feeds AppService, and
 * AppService feeds RetrofitHelper. getRetrofitHelper pulls the end of that chain, and each
 * ScopedProvider keeps the first value it makes, so every call returns the same helper. Instances
 * come only through Builder, whose build supplies a default ApiModule and insists on an AppModule.
 */
package com.ralnebex.student.di.component;

import com.ralnebex.student.di.module.ApiModule;
import com.ralnebex.student.di.module.ApiModule_ProvideAppRetrofitFactory;
import com.ralnebex.student.di.module.ApiModule_ProvideAppServiceFactory;
import com.ralnebex.student.di.module.ApiModule_ProvideOkHttpClientFactory;
import com.ralnebex.student.di.module.ApiModule_ProvideRetrofitBuilderFactory;
import com.ralnebex.student.di.module.ApiModule_ProvideRetrofitHelperFactory;
import com.ralnebex.student.di.module.AppModule;
import com.ralnebex.student.retrofit.AppService;
import com.ralnebex.student.retrofit.RetrofitHelper;

import dagger.internal.ScopedProvider;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * App-level component. Every ApiModule binding is @Singleton, so each provider is wrapped in
 * ScopedProvider and one RetrofitHelper serves the whole app.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideAppRetrofitProvider;

  private Provider<AppService> provideAppServiceProvider;

  private Provider<RetrofitHelper> provideRetrofitHelperProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must be assigned before it is passed to a dependent factory,
   * since the factory keeps the reference it is given; moving a step above the one it depends on
   * would hand it null.
   */
  private void initialize(final Builder builder) {

    this.provideRetrofitBuilderProvider =
        ScopedProvider.create(ApiModule_ProvideRetrofitBuilderFactory.create(builder.apiModule));

    this.provideOkHttpClientProvider =
        ScopedProvider.create(ApiModule_ProvideOkHttpClientFactory.create(builder.apiModule));

    this.provideAppRetrofitProvider =
        ScopedProvider.create(
            ApiModule_ProvideAppRetrofitFactory.create(
                builder.apiModule, provideRetrofitBuilderProvider, provideOkHttpClientProvider));

    this.provideAppServiceProvider =
        ScopedProvider.create(
            ApiModule_ProvideAppServiceFactory.create(builder.apiModule, provideAppRetrofitProvider));

    this.provideRetrofitHelperProvider =
        ScopedProvider.create(
            ApiModule_ProvideRetrofitHelperFactory.create(builder.apiModule, provideAppServiceProvider));
  }

  @Override
  public RetrofitHelper getRetrofitHelper() {
    // The first call builds the whole chain on demand; later calls return the cached helper.
    return provideRetrofitHelperProvider.get();
  }

  public static final class Builder {
    private ApiModule apiModule;

    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // When no ApiModule was given, a default one is created.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // AppModule has no default, so build fails with IllegalStateException until appModule(...)
      // has been called.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder apiModule(ApiModule apiModule) {
      // A null argument fails at once with a NullPointerException naming the module.
      this.apiModule = Objects.requireNonNull(apiModule, "apiModule");
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Objects.requireNonNull(appModule, "appModule");
      return this;
    }
  }
}
