/*
 * Dagger factory that calls ActivityModule.provideActivity on every get, caching nothing itself,
 * and throws NullPointerException if the module returns null, since that method is not marked
 * @Nullable.
 */
package com.ralnebex.student.di.module;

import android.app.Activity;

import dagger.internal.Factory;

import java.util.Objects;

public final class ActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    Activity activity = module.provideActivity();
    Objects.requireNonNull(activity, "Cannot return null from a non-@Nullable @Provides method");
    return activity;
  }

  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }
}
