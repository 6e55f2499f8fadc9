package com.ralnebex.student.di.scope

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import javax.inject.Scope

/**
 * 用于对Fragment进行注释，被它注释了的Module在同一个单例中有相同的实例对象
 * 自定义@Scope的方式可以区分Fragment单例模式和Activity单例模式绑定
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
annotation class FragmentScope
