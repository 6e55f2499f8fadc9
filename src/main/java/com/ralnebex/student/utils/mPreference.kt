/*
 * Groups location, help-dialog and alias settings in one singleton. Each is delegated to
 * DelegatesExt.preference with its own key and default, and callers set each value on its own.
 */
package com.ralnebex.student.utils

import com.ralnebex.student.BaseApplication

object mPreference {

    /**
     * cityNameLoc and cityName use separate keys, so the two can hold different cities.
     */
    var cityNameLoc: String by DelegatesExt.preference(BaseApplication.getInstance(), "cityNameLoc", "")

    var cityenameLoc: String by DelegatesExt.preference(BaseApplication.getInstance(), "cityenameLoc", "")

    var cityName: String by DelegatesExt.preference(BaseApplication.getInstance(), "cityName", "")


    var cityename: String by DelegatesExt.preference(BaseApplication.getInstance(), "cityename", "")

    var curStreet: String by DelegatesExt.preference(BaseApplication.getInstance(), "streetname", "")

    /**
     * Latitude and longitude are kept as strings, empty by default.
     */
    var curLati: String by DelegatesExt.preference(BaseApplication.getInstance(), "latitude", "")

    var curLongi: String by DelegatesExt.preference(BaseApplication.getInstance(), "longitude", "")

    var showHelpDiaTime: Long by DelegatesExt.preference(BaseApplication.getInstance(), "helpshowTime", 0L)

    var lastShowClassname: String by DelegatesExt.preference(BaseApplication.getInstance(), "lastclassname", "")

    var alias: String by DelegatesExt.preference(BaseApplication.getInstance(), "alias", "")
}
