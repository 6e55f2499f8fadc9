/*
 * One request, getCityList, ends in either of two view callbacks, hot cities or the full list,
 * each receiving a java.util.ArrayList of CityBean.
 */
package com.ralnebex.student.mvp

import java.util.ArrayList

interface SelectCityContract {
    interface View : BaseContract.BaseView {
        fun getCityHotListSuccess(list: ArrayList<CityBean>) //获取热门城市列表

        fun getCityListSuccess(list: ArrayList<CityBean>)//获取城市列表成功
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getCityList(
            module: String,
            provinceename: String?,
            classename: String?,
            cityename: String?,
            length: Int?,
            isfixedhot: Int?
        )
    }
}
