/*
 * Subclasses JCommonService without adding anything, so it inherits all of that class's behaviour.
 */
package com.ralnebex.student.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
// 这个类什么都不用写
}
