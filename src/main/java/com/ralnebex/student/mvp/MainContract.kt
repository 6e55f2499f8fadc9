/*
 * Declares the main screen's MVP pair: the presenter fetches user, subject, class, city, ad,
 * group, privacy policy and IP data, mostly keyed by module, and the View receives each result
 * through its own callback.
 */
package com.ralnebex.student.mvp

import java.util.ArrayList

interface MainContract {

    /**
     * Every callback here has an empty default, so an implementing View overrides only the results
     * it handles.
     */
    interface View: BaseContract.BaseView {
        fun getUserInfoSuccess(data:UserBean){}
        fun silenceUserRegSuccess(data: SilenceUserBean){}
        fun silenceUserRegFail() {}
        fun getSubjectClassSuccess(list: List<InterestBean>) {}
        fun verifyAuthorizationCodeSuccess(data: ContentBean) {}
        fun getIpAddressSuccess(data:String){}
        fun getIpAddressFail(){}
        fun getAdInfoSuccess(list: List<AdData>) {}
        fun getVirtualGroupSuccess(list: List<VirtualGroupBean>) {}
        fun getClassesListSuccess(list: List<ClassesBean>) {}
        fun getCityListSuccess(list: ArrayList<CityBean>){}
        fun getCityHotListSuccess(list: ArrayList<CityBean>){}
        fun getUserSubjectSuccess(list: List<SubjectBean>) {}
        fun getUserSubjectFail() {}
        fun getPrivacyPolicySuccess(data:PrivacyPolicyBean) {}
    }

    interface Presenter<in T>: BaseContract.BasePresenter<T> {
        fun silenceUserReg(module:String)
        fun getSubjectClass(module:String)
        /**
         * Unlike getUserInfo and getUserSubject, the passport here is nullable.
         */
        fun verifyAuthorizationCode(module:String, passport:String?)
        fun getUserInfo(module:String, passport:String, ip:String)
        fun getIpAddress()
        fun getAdInfo(module:String)
        fun getVirtualGroup(module:String, cityename:String)
        fun getClassesList(module:String, cityename:String)
        /**
         * All filters after module are nullable, so any of them can be left out of the city query.
         */
        fun getCityList(module:String, provinceename:String?, classename:String?, cityename:String?, length:Int?, isfixedhot:Int?)
        fun getUserSubject(module:String, passport:String)
        fun getPrivacyPolicy(module:String)
    }
}
