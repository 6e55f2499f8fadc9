/*
 * A runtime-retained qualifier that marks the Retrofit binding built for the app's API.
 */
package com.ralnebex.student.di.qualifier

import java.lang.annotation.Documented
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import javax.inject.Qualifier

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
annotation class AppUrl
