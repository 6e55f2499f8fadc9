/*
 * Loads lookup and listing data (regions, business circles, class parameters, feature labels,
 * organisation and course lists) and reads or saves a user's subject choice, all through the same
 * pattern. Each method gets a sign and timestamp for its module from RetrofitHelper and passes
 * them, with the filters, to the matching RetrofitHelper call. It then applies rxSchedulerHelper,
 * subscribes with a BaseSubscriber bound to mView, and hands the subscription to addSubscribe from
 * the RxPresenter base. Results, and in most methods errors, go to the view through mView, which
 * may be null.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject

class ComPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ComContract.View>(), ComContract.Presenter<ComContract.View> {

    /**
     * Lists the regions of the city named by cityename. The list goes to getRegionListSuccess, and
     * failures go to showErrorMsg with their code and message.
     */
    override fun getRegionList(module: String, cityename: String) {
        val map = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getRegionList(module, map.sign, map.timestamp, cityename)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<RegionBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<RegionBean>>) {
                    mView?.getRegionListSuccess(data.data)
                }
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })

        // Sign and timestamp come from the same getSign result, so the pair sent with the request
        // always matches.
        addSubscribe(subscriber)
    }

    /**
     * Business circles are optionally narrowed by areaename. The response is the same RegionBean
     * list type that getRegionList returns.
     */
    override fun getBusinessCircles(module: String, cityename: String, areaename: String?) {
        val map = retrofitHelper.getSign(module)

        val subscriber = retrofitHelper.getBusiCircles(module, map.sign, map.timestamp, cityename, areaename)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<RegionBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<RegionBean>>) {
                    mView?.getBusinessCirclesSuccess(data.data)
                }
                override fun onFailure(code: Int, message: String) {
                    // Unlike the other handlers, this one discards the code and message, so the
                    // view only learns that the request failed.
                    mView?.getBusinessCirclesFail()
                }
            })

        addSubscribe(subscriber)
    }

    /**
     * Both city and class are required here, while getFeatureLabels accepts either one as null.
     */
    override fun getClassPara(module: String, cityename: String, classename: String) {
        val map = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getClassPara(module, map.sign, map.timestamp,cityename,classename)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ClassParaBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<ClassParaBean>>) {
                    mView?.getClassParaSuccess(data.data)
                }
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * A null cityename or classename is passed to RetrofitHelper unchanged.
     */
    override fun getFeatureLabels(module: String, cityename: String?, classename: String?) {
        val map = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getFeatureLabels(module,map.sign,map.timestamp,cityename,classename)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<FeatureBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<FeatureBean>>) {
                    mView?.getFeatureLabelsSuccess(data.data)
                }
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Location-aware organisation list: coordinate and length are sent along with the paging,
     * sort, parameter, keyword and label filters, and version is passed through as given.
     */
    override fun getComLists2(module: String, pagesize: Int?, page: Int?, cityename: String?, classename: String?, order: String?, parameterename: String?, comename: String?, length: Long?, coordinate: String?, keywords: String?, labelename: String?, version: Int?) {
        val module_value = retrofitHelper.getSign(module)
        // 网络请求
        val subscriber = retrofitHelper.getComLists2(module,module_value.sign,module_value.timestamp,pagesize,page,cityename,classename,order,parameterename,comename,length,coordinate,keywords,labelename, version)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComListBean2>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<ComListBean2>>) {
                    mView?.getComLists2Success(data.data)
                }
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Makes the same request as getComLists2 but without a coordinate. Its result goes to the same
     * getComLists2Success callback, so the view cannot tell which of the two produced a list.
     */
    override fun getComNoLocLists2(module: String, pagesize: Int?, page: Int?, cityename: String?, classename: String?, order: String?, parameterename: String?, comename: String?, length: Long?, keywords: String?, labelename: String?,version: Int?) {
        val module_value = retrofitHelper.getSign(module)
        // 网络请求
        val subscriber = retrofitHelper.getComNoLocLists2(module,module_value.sign,module_value.timestamp,pagesize,page,cityename,classename,order,parameterename,comename,length,keywords,labelename, version)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComListBean2>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<ComListBean2>>) {
                    mView?.getComLists2Success(data.data)
                }
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Course search returns a single CourseData object rather than a list. Here order and israndom
     * are integers, whereas getComLists2 takes order as a string.
     */
    override fun getCourseLists(module: String, cityename: String?, classename: String?, parameterename: String?, serviceid: String?, comename: String?, word: String?, length: Long?, order: Int?, coordinate: String?, labelename: String?, pagesize: Int?, page: Int?,israndom:Int?) {
        val module_value = retrofitHelper.getSign(module)
        // 网络请求
        val subscriber = retrofitHelper.getCourseLists(module,module_value.sign,module_value.timestamp,cityename,classename,parameterename,serviceid,comename,word,length,order,coordinate,labelename,pagesize,page,israndom)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<CourseData>>(mView) {
                override fun onSuccess(data: BaseResponseBean<CourseData>) {
                    mView?.getCourseListsSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Unlike the other calls, the parameters are bundled into a setUserSubjectParm object instead
     * of being passed one by one.
     */
    override fun setUserSubject(module: String, passport: String, subjectcode: String) {
        val map = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.setUserSubject(setUserSubjectParm(module,map.sign,map.timestamp,passport,subjectcode))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                // The returned string is ignored and only success is reported. With no onFailure
                // override, a failure is handled by BaseSubscriber alone.
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.setUserSubjectSuccess()
                }

            })
        addSubscribe(subscriber)
    }

    /**
     * Reads the subjects saved for passport. As in setUserSubject, failures are left to
     * BaseSubscriber.
     */
    override fun getUserSubject(module: String, passport: String) {
        val map = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getUserSubject(module,map.sign, map.timestamp,passport)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<SubjectBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<SubjectBean>>) {
                    mView?.getUserSubjectSuccess(data.data)
                }

            })
        addSubscribe(subscriber)
    }
}
