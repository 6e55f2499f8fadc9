package com.ralnebex.student.utils

import com.ralnebex.student.BaseApplication

/**
 * Folders and values shared by several screens. Files go to the app's own external folder.
 */
object Constants {
    private val ROOT_PATH: String = (BaseApplication.getInstance().getExternalFilesDir(null)
            ?: BaseApplication.getInstance().filesDir).absolutePath

    //广告图片、视频与Logo
    val THUMB_PATH = "$ROOT_PATH/thumb/"

    //下载的资料文件
    val DOWNLOAD_FILE_PATH = "$ROOT_PATH/download/"

    //拍照与裁剪的临时图片
    val TEMPIMG_DIR_PATH = "$ROOT_PATH/tempimg/"
    val TEMPIMG_PATH = TEMPIMG_DIR_PATH + "temp.jpg"

    //真价页价格条的可用宽度(px)
    var SCREEN_WIDTH = 0

    //服务器看到的本机外网IP，未取到时为null
    var wifi_ip: String? = null
}
