/*
 * One string property, logoLocalPath, read and written through DelegatesExt.preference on the
 * application instance.
 */
package com.ralnebex.student.utils

import com.ralnebex.student.BaseApplication

object mAdPreference {

    //本地保存的广告Logo路径
    var logoLocalPath: String by DelegatesExt.preference(BaseApplication.getInstance(), "logoLocalPath", "")
}
