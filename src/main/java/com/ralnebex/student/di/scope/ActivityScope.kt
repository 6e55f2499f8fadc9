package com.ralnebex.student.di.scope

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import javax.inject.Scope

/**
 * 用于对Activity进行注释，被它注释了的Activity将使用相同的Module实例
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
annotation class ActivityScope
