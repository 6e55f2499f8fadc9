/*
 * Dagger factory for the Activity that FragmentModule.provideActivity returns; each get calls it
 * anew, caches nothing, and throws NullPointerException on a null result since the method is not
 * @Nullable.
 */
package com.ralnebex.student.di.module;

import android.app.Activity;

import dagger.internal.Factory;

import java.util.Objects;

public final class FragmentModule_ProvideActivityFactory implements Factory<Activity> {
  private final FragmentModule module;

  public FragmentModule_ProvideActivityFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    Activity activity = module.provideActivity();
    Objects.requireNonNull(activity, "Cannot return null from a non-@Nullable @Provides method");
    return activity;
  }

  public static Factory<Activity> create(FragmentModule module) {
    return new FragmentModule_ProvideActivityFactory(module);
  }
}
