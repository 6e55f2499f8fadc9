/*
 * Presenter for the online course detail screen. Each public method builds one request on the
 * injected RetrofitHelper, applies rxSchedulerHelper, and subscribes a BaseSubscriber whose
 * onSuccess and onFailure call the matching callback on mView. The collection calls take their
 * sign and timestamp from retrofitHelper.getSign(module). The course, order, playback and history
 * calls build their own SHA-1 signature from a query string that holds a fresh UUID clientId, the
 * caller's random value and a timestamp. Every disposable is registered through addSubscribe, and
 * every callback reads mView with ?., so a result that arrives while mView is null is dropped.
 */
package com.ralnebex.student.mvp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import java.util.UUID
import javax.inject.Inject

/**
 * mView, used in every callback, is not declared in this class, so it comes from the RxPresenter
 * base or the contract.
 */
class OnlineCourseDetailPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<OnlineCourseDetailContract.View>(),
        OnlineCourseDetailContract.Presenter<OnlineCourseDetailContract.View> {

    /**
     * Asks whether an item is collected. getSign(module) is called right before the request, and
     * its sign and timestamp are passed next to the caller's fields. Success hands data.data to
     * checkCollectSuccess. Any failure collapses to collectFail, with code and message discarded.
     */
    override fun checkCollect(module: String, passport: String, usertype:String,
                              comename: String, cityename: String,
                              itemid: String, type: String, ip: String, url: String,
                              useragent: String) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.checkCollect(module, sign.sign, sign.timestamp,
                passport, usertype, comename, cityename, itemid, type, ip, url, useragent)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<CollectResult>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                        mView?.checkCollectSuccess(data.data)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.collectFail()
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * Success hands data.data to addCollectSuccess, and failure calls addCollectFail without
     * forwarding the code or message.
     */
    override fun addCollect(module: String, passport: String, usertype:String,
                            comename: String, cityename: String,
                            itemid: String, type: String, ip: String, url: String,
                            useragent: String) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.checkCollect(module, sign.sign, sign.timestamp,
                passport, usertype, comename, cityename, itemid, type, ip, url, useragent)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<CollectResult>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                        mView?.addCollectSuccess(data.data)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.addCollectFail()
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * Unlike the check, this identifies the entry only by uniqueCode plus the caller and client
     * fields, with no item, type or city values. Success goes to cancelCollectSuccess with
     * data.data, and failure goes to cancelCollectFail.
     */
    override fun cancelCollect(module: String, passport: String, usertype:String,
                               ip: String, url: String, useragent: String, uniqueCode: String) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.cancelCollect(module, sign.sign, sign.timestamp,
                passport, usertype, ip, url, useragent, uniqueCode)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<CollectResult>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                        mView?.cancelCollectSuccess(data.data)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.cancelCollectFail()
                    }
                })
        addSubscribe(disposable)
    }

    //获取在线课程详情
    override fun getOnlineCourseDetail(authentication:String,id: String, albumId: String, random: String) {
        // timestamp, clientId and random appear both in the hashed string and in
        // OnlineCourseDetailParm. Each is read once into a local so both places carry identical
        // values. A new UUID is made per call, so two calls never share a clientId.
        val timestamp = Utility.getTimeStamp()
        val clientId = UUID.randomUUID().toString()
        // The digest covers the path and the fields in a fixed order: id, albumId, version,
        // clientId, random, t, then secretKey. With id 12 and albumId 3 the string begins
        // "/getCourseDetails?id=12&albumId=3&version=1.0.0&clientId=". Changing the order or the
        // version literal here without the same change in the Parm arguments yields a different
        // signature.
        val signature = ToolsUtil.getInstance().getSHA1Secret("/getCourseDetails?id="+id+"&albumId="+albumId+"&version=1.0.0&clientId="+clientId+"&random="+random+"&t="+timestamp+"&secretKey=YOUR_SECRET_KEY")
        val disposable = retrofitHelper.getOnlineCourseDetail(authentication, OnlineCourseDetailParm(id,albumId,"1.0.0",clientId,random,timestamp,signature))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<Any>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<Any>) {
                        // lastWatchLesson arrives untyped, and both an empty string and null mean
                        // no last-watched lesson, so the view gets a null catalog bean. Any other
                        // value is serialized back to JSON and re-read as OnlineCatalogBean to
                        // turn Gson's untyped result into the typed bean. asJsonObject throws if
                        // that JSON is an array or a primitive.
                        if ("" != data.lastWatchLesson && null != data.lastWatchLesson){
                            val str = JsonParser().parse(Gson().toJson(data.lastWatchLesson))
                            val jobj = str.asJsonObject
                            val catalogBean: OnlineCatalogBean = Gson().fromJson(jobj,OnlineCatalogBean::class.java)
                            mView?.getOnlineCourseDetailSuccess(data.course,data.shop,catalogBean)
                        }else{
                            mView?.getOnlineCourseDetailSuccess(data.course,data.shop,null)
                        }

                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.getOnlineCourseDetailFail()
                    }
                })
        addSubscribe(disposable)
    }

    //获取在线课程详情-目录数据
    override fun getOnlineCatalogDetail(authentication:String,id: String, albumId: String, random: String) {
        // Builds and sends the same signed /getCourseDetails request as getOnlineCourseDetail. It
        // forwards only data.course and ignores shop and lastWatchLesson.
        val timestamp = Utility.getTimeStamp()
        val clientId = UUID.randomUUID().toString()
        val signature = ToolsUtil.getInstance().getSHA1Secret("/getCourseDetails?id="+id+"&albumId="+albumId+"&version=1.0.0&clientId="+clientId+"&random="+random+"&t="+timestamp+"&secretKey=YOUR_SECRET_KEY")
        val disposable = retrofitHelper.getOnlineCourseDetail(authentication, OnlineCourseDetailParm(id,albumId,"1.0.0",clientId,random,timestamp,signature))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<Any>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<Any>) {
                        mView?.getOnlineCatalogDetailSuccess(data.course)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.getOnlineCatalogDetailFail()
                    }
                })
        addSubscribe(disposable)
    }

    //获取在线课程详情-相关课程
    override fun getOnlineRelateCourses(id: String, random: String) {
        val timestamp = Utility.getTimeStamp()
        val clientId = UUID.randomUUID().toString()
        // albumId is passed as null to the Parm and left out of the signed string, which covers id
        // plus the common version, clientId, random, t and secretKey fields.
        val signature = ToolsUtil.getInstance().getSHA1Secret("/queryRelatedCourses?id="+id+"&version=1.0.0&clientId="+clientId+"&random="+random+"&t="+timestamp+"&secretKey=YOUR_SECRET_KEY")
        val disposable = retrofitHelper.getOnlineRelateCourses(OnlineCourseDetailParm(id,null,"1.0.0",clientId,random,timestamp,signature))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineCourseBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<OnlineCourseBean>>) {
                        mView?.getOnlineRelateCoursesSuccess(data.list)
                    }
                    // Unlike the collect and detail calls, failure here forwards the raw code and
                    // message to showErrorMsg.
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(disposable)
    }

    //生成课程订单
    override fun getOnlineSubmitOrder(passport: String, random: String, id: String, studentPhone:String, type: String) {
        val timestamp = Utility.getTimeStamp()
        val clientId = UUID.randomUUID().toString()
        // Here the common fields come first and the order fields follow secretKey, in the sequence
        // version, clientId, random, t, secretKey, id, studentPhone, type. With id 7 and type 2
        // the string ends "&id=7&studentPhone=<phone>&type=2". OnlineSubmitOrderParm takes the
        // same values in that order.
        val signature = ToolsUtil.getInstance().getSHA1Secret("/submitOrder?version=1.0.0&clientId="+clientId
                +"&random="+random+"&t="+timestamp+"&secretKey=YOUR_SECRET_KEY&id=" +
                id+"&studentPhone=" + studentPhone +"&type=" +type)
        val disposable = retrofitHelper.getOnlineSubmitOrder(passport, OnlineSubmitOrderParm("1.0.0",clientId,random,timestamp,signature,id,studentPhone,type))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<Any>>(mView) {
                    // Only data.orderId reaches the view; any other response fields are dropped.
                    override fun onSuccess(data: BaseResponseBean<Any>) {
                        mView?.getOnlineSubmitOrderSuccess(data.orderId)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.getOnlineSubmitOrderFail()
                    }
                })
        addSubscribe(disposable)
    }

    //支付订单
    override fun getOnlinePayOrder(passport: String, random: String, id: String, type: String, openid: String) {
        val timestamp = Utility.getTimeStamp()
        val clientId = UUID.randomUUID().toString()
        // id, type and openid follow secretKey in the same order as the last three
        // OnlinePayOrderParm arguments.
        val signature = ToolsUtil.getInstance().getSHA1Secret("/submitOrder?version=1.0.0&clientId="+clientId
                +"&random="+random+"&t="+timestamp+"&secretKey=YOUR_SECRET_KEY&id=" +
                id+"&type=" +type+"&openid="+openid)
        val disposable = retrofitHelper.getOnlinePayOrder(passport, OnlinePayOrderParm("1.0.0",clientId,random,timestamp,signature,id,type,openid))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<Any>>(mView) {
                    // orderId and paymentInfo are both forwarded unchanged, and failure calls
                    // getOnlinePayOrderFail without code or message.
                    override fun onSuccess(data: BaseResponseBean<Any>) {
                        mView?.getOnlinePayOrderSuccess(data.orderId, data.paymentInfo)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.getOnlinePayOrderFail()
                    }
                })
        addSubscribe(disposable)
    }

    //获取课程音频地址
    override fun getOnlineAudioUrl(passport: String,  albumId: String, lessonId: String,random: String) {
        val timestamp = Utility.getTimeStamp()
        val clientId = UUID.randomUUID().toString()
        // albumId and lessonId precede the common fields. getPlayInfo below uses the same
        // OnlineAudioParm and field order and differs only in the signed path and the endpoint
        // called.
        val signature = ToolsUtil.getInstance().getSHA1Secret("/getPlayList?albumId="+albumId+"&lessonId="+lessonId
                +"&version=1.0.0&clientId="+clientId+"&random="+random+"&t="+timestamp+"&secretKey=YOUR_SECRET_KEY")
        val disposable = retrofitHelper.getOnlineAudioUrl(passport, OnlineAudioParm(albumId,lessonId,"1.0.0",clientId,random,timestamp,signature))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<OnlineAudioUrlBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<OnlineAudioUrlBean>) {
                        // Only playList from the response is forwarded, and errors go to
                        // showErrorMsg with their code and message.
                        mView?.getOnlineAudioUrlSuccess(data.playList)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(disposable)
    }

    //获取课程视频地址
    override fun getPlayInfo(passport: String,  albumId: String, lessonId: String,random: String) {
        val timestamp = Utility.getTimeStamp()
        val clientId = UUID.randomUUID().toString()
        // Signed string is "/getPlayInfo?albumId=…&lessonId=…" followed by version, clientId,
        // random, t and secretKey, mirroring the audio request.
        val signature = ToolsUtil.getInstance().getSHA1Secret("/getPlayInfo?albumId="+albumId+"&lessonId="+lessonId
                +"&version=1.0.0&clientId="+clientId+"&random="+random+"&t="+timestamp+"&secretKey=YOUR_SECRET_KEY")
        val disposable = retrofitHelper.getPlayInfo(passport, OnlineAudioParm(albumId,lessonId,"1.0.0",clientId,random,timestamp,signature))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<OnlineVideoUrlBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<OnlineVideoUrlBean>) {
                        // The video address details come from data.info, which is typed by
                        // OnlineVideoUrlBean in the subscriber.
                        mView?.getPlayInfoSuccess(data.info)
                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(disposable)
    }

    //保存观看过的目录历史
    override fun saveWatchHistory(authentication:String, courseId: String, lessonId: String, pos:Int, interval:Int,random: String) {
        val timestamp = Utility.getTimeStamp()
        val clientId = UUID.randomUUID().toString()
        // pos and interval are Ints concatenated in decimal. For example, pos 90 and interval 15
        // give "&pos=90&interval=15" before the common fields, and the same Ints go to
        // OnlineWatchHistoryParm.
        val signature = ToolsUtil.getInstance().getSHA1Secret("/saveWatchHistory?courseId="+courseId+"&lessonId="+lessonId+"&pos="+pos+"&interval="+interval
                +"&version=1.0.0&clientId="+clientId+"&random="+random+"&t="+timestamp+"&secretKey=YOUR_SECRET_KEY")
        val disposable = retrofitHelper.saveWatchHistory(authentication, OnlineWatchHistoryParm(courseId,lessonId,pos,interval,"1.0.0",clientId,random,timestamp,signature))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    // A successful save triggers no view callback; only failures reach the view,
                    // through showErrorMsg.
                    override fun onSuccess(data: BaseResponseBean<String>) {

                    }
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(disposable)
    }

}
