package com.ralnebex.student.mvp

//机构简介详情
data class IntroductionContent(val content: String = "", val flag: Int = 0,
                               val id: Int = 0, val jj: String = "", val title: String = "", val typebh: String = "")
