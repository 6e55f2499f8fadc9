/*
 * Sends this screen's network requests and routes each reply back to the attached view. Every
 * method except getOnlineCourseDetail first calls retrofitHelper.getSign(module) for a sign and
 * timestamp. It sends them with its own arguments through the matching retrofitHelper call,
 * composes rxSchedulerHelper, subscribes a BaseSubscriber built with mView, and passes the
 * disposable to addSubscribe. The detail methods pass a list position and a CountDownLatch
 * unchanged into both the success and the failure callback, so the view gets them whichever way
 * the call ends. mView is read with a safe call, so when it is null no callback runs.
 */
package com.ralnebex.student.mvp

import com.blankj.utilcode.util.DeviceUtils
import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import java.util.UUID
import java.util.concurrent.CountDownLatch
import javax.inject.Inject

/**
 * Built by injection with the RetrofitHelper, which supplies both the sign pairs and the
 * endpoints.
 */
class CollectPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<CollectContract.View>(), CollectContract.Presenter<CollectContract.View> {

    /**
     * getUserInfo and verifyJiGuang override only onSuccess, so their errors go to
     * BaseSubscriber's own handling and the view gets no failure call of its own.
     */
    override fun getUserInfo(module: String, passport: String, ip: String) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getUserInfo(getUserInfoParm(module, sign.sign, sign.timestamp, passport, ip)
        )
                .compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<UserBean>) {
                        mView?.getUserInfoSuccess(data.data)
                    }
                })
        addSubscribe(disposable)
    }

    override fun verifyJiGuang(module: String, checkType: String, loginToken: String, ip: String) {
        val sign = retrofitHelper.getSign(module)
        // The id from DeviceUtils.getUniqueDeviceId() is sent with the check type and login token.
        val disposable = retrofitHelper.verifyJiGuang(VerifyJiGugangParm(module, sign.sign, sign.timestamp, checkType, DeviceUtils.getUniqueDeviceId(), loginToken, ip)
        ).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<VerifyJiGugangBean>>(mView) {
            override fun onSuccess(data: BaseResponseBean<VerifyJiGugangBean>) {
                mView?.getVerifyJiGuangSuccess(data.data)
            }
        })
        addSubscribe(disposable)
    }

    /**
     * pos marks which slot of the caller's list this detail fills; the presenter never reads or
     * changes it or the latch.
     */
    override fun getComNewsDetail(module: String, articleid: String, pos: Int, countDownLatch: CountDownLatch) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getComNewsDetail(module, sign.sign, sign.timestamp, articleid
        ).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<ComNewsDetailBean>>(mView) {
            override fun onSuccess(data: BaseResponseBean<ComNewsDetailBean>) {
                mView?.getComNewsDetailSuccess(data.data, pos, countDownLatch)
            }

            override fun onFailure(code: Int, message: String) {
                mView?.getComNewsDetailFail(pos, countDownLatch)
            }

        })
        addSubscribe(disposable)
    }

    override fun getComKnowledgeDetail(module: String, knowledgeid: String, pos: Int, countDownLatch: CountDownLatch) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getComKnowledgeDetail(module, sign.sign, sign.timestamp, knowledgeid
        ).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<ComKnowledgeDetailBean>>(mView) {
            override fun onSuccess(data: BaseResponseBean<ComKnowledgeDetailBean>) {
                mView?.getComKnowledgeDetailSuccess(data.data, pos, countDownLatch)
            }

            override fun onFailure(code: Int, message: String) {
                mView?.getComKnowledgeDetailFail(pos, countDownLatch)
            }

        })
        addSubscribe(disposable)
    }

    /**
     * Unlike the other detail calls, productid is an Int and the reply data is a list, which is
     * passed to the view whole.
     */
    override fun getComCourseDetail(module: String, productid: Int, pos: Int, countDownLatch: CountDownLatch) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getComCourseDetail(module, sign.sign, sign.timestamp, productid
        ).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComCourseDetailBean>>>(mView) {
            override fun onSuccess(data: BaseResponseBean<List<ComCourseDetailBean>>) {
                mView?.getComCourseDetailSuccess(data.data, pos, countDownLatch)
            }

            override fun onFailure(code: Int, message: String) {
                mView?.getComCourseDetailFail(pos, countDownLatch)
            }

        })
        addSubscribe(disposable)
    }

    /**
     * This call takes an authentication value and builds its own SHA1 signature instead of using
     * getSign.
     */
    override fun getOnlineCourseDetail(authentication: String, id: String, albumId: String, random: String, pos: Int, countDownLatch: CountDownLatch) {
        // The timestamp and UUID are made once and used in both the hashed string and
        // OnlineCourseDetailParm, so the sent values match the signed ones; making either a second
        // time would give a mismatched signature.
        val timeStamp = Utility.getTimeStamp()
        val uuid = UUID.randomUUID().toString()
        // SHA1 signature over the request path and query
        val sha1Secret = ToolsUtil.getInstance().getSHA1Secret("/getCourseDetails?id=$id&albumId=$albumId&version=1.0.0&clientId=$uuid&random=$random&t=$timeStamp&secretKey=YOUR_SECRET_KEY")
        // The version "1.0.0" appears both here and inside the hashed string, so a change to one
        // must be made to the other.
        val disposable = retrofitHelper.getOnlineCourseDetail(authentication, OnlineCourseDetailParm(id, albumId, "1.0.0", uuid, random, timeStamp, sha1Secret))
                .compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<Any>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<Any>) {
                        // The view gets data.course rather than data.data, unlike every other
                        // endpoint in this class.
                        mView?.getOnlineCourseDetailSuccess(data.course, pos, countDownLatch)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.getOnlineCourseDetailFail(pos, countDownLatch)
                    }

                })
        addSubscribe(disposable)
    }

    /**
     * size and page are nullable and passed on as given; the presenter sets no defaults.
     */
    override fun getCollectList(module: String, passport: String, usertype: String, type: String, url: String, useragent: String, ip: String, size: Int?, page: Int?) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getCollectList(module, sign.sign, sign.timestamp, passport, usertype, type, url, useragent, ip, size, page
        ).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<List<CollectBean>>>(mView) {
            override fun onSuccess(data: BaseResponseBean<List<CollectBean>>) {
                // data.rec goes to the view next to the list.
                mView?.getCollectListSuccess(data.data, data.rec)
            }

            override fun onFailure(code: Int, message: String) {
                // The failure call gives the view neither the code nor the message.
                mView?.getCollectListFail()
            }

        })
        addSubscribe(disposable)
    }

    /**
     * uniqueCodes is one String for the whole batch, sent as given, so any joining of several
     * codes happens in the caller.
     */
    override fun cancelBatchCollect(module: String, passport: String, usertype: String, ip: String, url: String, useragent: String, uniqueCodes: String) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.cancelBatchCollect(module, sign.sign, sign.timestamp, passport, usertype, ip, url, useragent, uniqueCodes
        ).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<CollectResult>>(mView) {
            override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                // The CollectResult is passed on unread, so the view must check its status flags
                // itself.
                mView?.cancelBatchCollectSuccess(data.data)
            }

            override fun onFailure(code: Int, message: String) {
                mView?.cancelBatchCollectFail()
            }

        })
        addSubscribe(disposable)
    }

    override fun getComDetail(module: String, comename: String, pos: Int, countDownLatch: CountDownLatch) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getComDetail(module, sign.sign, sign.timestamp, comename
        ).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<ComDetailBean>>(mView) {
            override fun onSuccess(data: BaseResponseBean<ComDetailBean>) {
                mView?.getComDetailSuccess(data.data, pos, countDownLatch)
            }

            override fun onFailure(code: Int, message: String) {
                mView?.getComDetailFail(pos, countDownLatch)
            }

        })
        addSubscribe(disposable)
    }
}
