/*
 * Wraps an AppService instance and exposes one method or property per remote operation, each
 * returning the service's Flowable unchanged. Calls are never subscribed, scheduled or mapped
 * here, so threading, error handling and unwrapping of BaseResponseBean stay with the caller. Most
 * operations carry a module, sign and timestamp triple. getSign builds the sign from the module
 * and a fresh timestamp, so a matching triple comes from one getSign call for the same module.
 * Methods either pass loose arguments through, pack them into a parameter object, unpack a
 * parameter object into loose arguments, or add fixed literal values.
 */
package com.ralnebex.student.retrofit

import com.blankj.utilcode.util.GsonUtils
import com.ralnebex.student.mvp.AdData
import com.ralnebex.student.mvp.BannerBean
import com.ralnebex.student.mvp.BannerData
import com.ralnebex.student.mvp.BaseResponseAccessBean
import com.ralnebex.student.mvp.BaseResponseBean
import com.ralnebex.student.mvp.CancelBatchCollectParam
import com.ralnebex.student.mvp.CancelCollectParam
import com.ralnebex.student.mvp.CancelRefund
import com.ralnebex.student.mvp.CityBean
import com.ralnebex.student.mvp.ClassBean
import com.ralnebex.student.mvp.ClassParaBean
import com.ralnebex.student.mvp.ClassesBean
import com.ralnebex.student.mvp.CollectBean
import com.ralnebex.student.mvp.CollectParam
import com.ralnebex.student.mvp.CollectResult
import com.ralnebex.student.mvp.ComAcBean
import com.ralnebex.student.mvp.ComAcListBean
import com.ralnebex.student.mvp.ComActCount
import com.ralnebex.student.mvp.ComActCountResult
import com.ralnebex.student.mvp.ComClassCourseBean
import com.ralnebex.student.mvp.ComCommentListBean
import com.ralnebex.student.mvp.ComCourseBean
import com.ralnebex.student.mvp.ComCourseDetailBean
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComFinalPriceBean
import com.ralnebex.student.mvp.ComIntroductionBean
import com.ralnebex.student.mvp.ComKnowledgeDetailBean
import com.ralnebex.student.mvp.ComKnowledgeListBean
import com.ralnebex.student.mvp.ComListBean
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.ComNewsDetailBean
import com.ralnebex.student.mvp.ComNewsListBean
import com.ralnebex.student.mvp.ComRecommendBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComTeacherDetailBean
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.mvp.CommentLabel
import com.ralnebex.student.mvp.CompanyInfoBean
import com.ralnebex.student.mvp.ContentBean
import com.ralnebex.student.mvp.CorrectWrongParm
import com.ralnebex.student.mvp.CourseData
import com.ralnebex.student.mvp.DKBean
import com.ralnebex.student.mvp.FeatureBean
import com.ralnebex.student.mvp.HeadlineBean2
import com.ralnebex.student.mvp.HeadlineData
import com.ralnebex.student.mvp.IfCollectParam
import com.ralnebex.student.mvp.ImgResponse
import com.ralnebex.student.mvp.InterestBean
import com.ralnebex.student.mvp.LetterSearchBean
import com.ralnebex.student.mvp.ModifyOrderParm
import com.ralnebex.student.mvp.MyComCourtesyBean
import com.ralnebex.student.mvp.MyRightsBean
import com.ralnebex.student.mvp.MyRightsCourtesyBean
import com.ralnebex.student.mvp.NewsBean2
import com.ralnebex.student.mvp.NewsData
import com.ralnebex.student.mvp.OnlineAudioParm
import com.ralnebex.student.mvp.OnlineAudioUrlBean
import com.ralnebex.student.mvp.OnlineBannerBean
import com.ralnebex.student.mvp.OnlineCancelOrdersParm
import com.ralnebex.student.mvp.OnlineCateCourseParm
import com.ralnebex.student.mvp.OnlineCategoryParm
import com.ralnebex.student.mvp.OnlineCollectParm
import com.ralnebex.student.mvp.OnlineCourseBean
import com.ralnebex.student.mvp.OnlineCourseDetailParm
import com.ralnebex.student.mvp.OnlineCourseParm
import com.ralnebex.student.mvp.OnlineDivideCateParm
import com.ralnebex.student.mvp.OnlineMainTabBean
import com.ralnebex.student.mvp.OnlineNewCourseIdParm
import com.ralnebex.student.mvp.OnlineNewCourseParm
import com.ralnebex.student.mvp.OnlineOrdersBean
import com.ralnebex.student.mvp.OnlineOrdersParm
import com.ralnebex.student.mvp.OnlinePayOrderParm
import com.ralnebex.student.mvp.OnlinePurchasedParm
import com.ralnebex.student.mvp.OnlineSearchCourseParm
import com.ralnebex.student.mvp.OnlineShopCategoryParm
import com.ralnebex.student.mvp.OnlineShopCourseParm
import com.ralnebex.student.mvp.OnlineShopDetailParm
import com.ralnebex.student.mvp.OnlineSubmitOrderParm
import com.ralnebex.student.mvp.OnlineVideoUrlBean
import com.ralnebex.student.mvp.OnlineWatchHistoryParm
import com.ralnebex.student.mvp.OptionsBean
import com.ralnebex.student.mvp.PhotoImg
import com.ralnebex.student.mvp.PrivacyPolicyBean
import com.ralnebex.student.mvp.RankClassBean
import com.ralnebex.student.mvp.RankData
import com.ralnebex.student.mvp.RankItem
import com.ralnebex.student.mvp.RankRegionBean
import com.ralnebex.student.mvp.RecommendBean
import com.ralnebex.student.mvp.RegionBean
import com.ralnebex.student.mvp.SetInitPwdParm
import com.ralnebex.student.mvp.SilenceUserBean
import com.ralnebex.student.mvp.SpecialPosBean
import com.ralnebex.student.mvp.StatisticBean
import com.ralnebex.student.mvp.SubjectBean
import com.ralnebex.student.mvp.SubmitRefund
import com.ralnebex.student.mvp.UserBean
import com.ralnebex.student.mvp.UserEvaluateBean
import com.ralnebex.student.mvp.UserEvaluateData
import com.ralnebex.student.mvp.VerifyJiGugangBean
import com.ralnebex.student.mvp.VerifyJiGugangParm
import com.ralnebex.student.mvp.VerifyJiGugangParm11
import com.ralnebex.student.mvp.VirtualGroupBean
import com.ralnebex.student.mvp.WebIDBean
import com.ralnebex.student.mvp.WechatPayFieldBean
import com.ralnebex.student.mvp.YzxjgData
import com.ralnebex.student.mvp.baseRequestParm
import com.ralnebex.student.mvp.changeEmailParm
import com.ralnebex.student.mvp.changePhoneParm
import com.ralnebex.student.mvp.changePwdParm
import com.ralnebex.student.mvp.checksmscodeParm
import com.ralnebex.student.mvp.checkusernameParm
import com.ralnebex.student.mvp.comCheckViewFinalParm
import com.ralnebex.student.mvp.comCourseCommentParm
import com.ralnebex.student.mvp.comKnowledgeDetailParm
import com.ralnebex.student.mvp.comLowestPriceParm
import com.ralnebex.student.mvp.comNewsDetailParm
import com.ralnebex.student.mvp.commonParm
import com.ralnebex.student.mvp.delCourseParm
import com.ralnebex.student.mvp.featureLableParm
import com.ralnebex.student.mvp.feedbackParm
import com.ralnebex.student.mvp.getCodeParm
import com.ralnebex.student.mvp.getLoginAuthParm
import com.ralnebex.student.mvp.getOrderParm
import com.ralnebex.student.mvp.getUserInfoParm
import com.ralnebex.student.mvp.msgParm
import com.ralnebex.student.mvp.nearCountParm
import com.ralnebex.student.mvp.param
import com.ralnebex.student.mvp.postAvatarParm
import com.ralnebex.student.mvp.postUserBasicParm
import com.ralnebex.student.mvp.rankListParm
import com.ralnebex.student.mvp.rankListParm1
import com.ralnebex.student.mvp.receiveAuditionParm
import com.ralnebex.student.mvp.receiveCouponParm
import com.ralnebex.student.mvp.relateParm
import com.ralnebex.student.mvp.requestParm
import com.ralnebex.student.mvp.selectCourseParm
import com.ralnebex.student.mvp.sendEmailParm
import com.ralnebex.student.mvp.setUserSubjectParm
import com.ralnebex.student.mvp.silenceParm
import com.ralnebex.student.mvp.userAllOrderParm
import com.ralnebex.student.mvp.userLoadEvaluateParm
import com.ralnebex.student.mvp.userLoadParm
import com.ralnebex.student.mvp.userParam
import com.ralnebex.student.mvp.verifyAthcodeParm
import com.ralnebex.student.utils.Utility

import io.reactivex.Flowable

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response

/**
 * The constructor-injected appService is the only state. Every member except getSign delegates to
 * it, and getSign never touches it, so signing works without a service and this class keeps
 * nothing between calls.
 */
class RetrofitHelper(private val appService: AppService) {
    /**
     * The getter reads appService.options on every access instead of caching it, so each read
     * yields whatever stream the service hands back at that moment.
     */
    val options: Flowable<BaseResponseBean<OptionsBean>>
        get() = appService.options

    /**
     * This getCode overload sends only the phone and type and yields a ContentBean payload. The
     * overload further down adds module, sign, timestamp and ip and yields a String payload, and
     * Kotlin picks between them by argument count and types.
     */
    fun getCode(phone: String, type: Int): Flowable<BaseResponseBean<ContentBean>> {
        return appService.getCode(phone, type)
    }

    fun profile(): Flowable<BaseResponseBean<UserBean>> {
        return appService.profile()
    }

    /**
     * The caller must build both multipart pieces, the size as a RequestBody and the file as a
     * MultipartBody.Part. This method adds no content type, name or encoding of its own.
     */
    fun postImage(size: RequestBody, file: MultipartBody.Part): Flowable<BaseResponseBean<ImgResponse>> {
        return appService.postImage(size, file)
    }

    /**
     * The triple is passed as three separate arguments rather than wrapped in an object, unlike
     * getClassList below, which packs the same three values into requestParm.
     */
    fun getBannerInfo(module: String, sign: String, timestamp: String): Flowable<BaseResponseBean<List<BannerBean>>> {
        return appService.getBannerInfo(module, sign, timestamp)
    }

    fun getDiamondArea(module: String, sign: String, timestamp: String): Flowable<BaseResponseBean<List<DKBean>>> {
        return appService.getDiamondArea(module, sign, timestamp)
    }

    /**
     * cityname and classename are nullable and are forwarded as given. A null here reaches the
     * service unchanged, and whatever the service does with it decides whether the filter is
     * dropped.
     */
    fun getStatisticData(module: String, sign: String, timestamp: String, cityname: String?, classename: String?):
            Flowable<BaseResponseBean<StatisticBean>> {
        return appService.getStatisticData(module, sign, timestamp, cityname, classename)
    }

    fun getSpecialPosInfo(module: String, sign: String, timestamp: String):
            Flowable<BaseResponseBean<List<SpecialPosBean>>> {
        return appService.getSpecialPosInfo(module, sign, timestamp)
    }

    fun getRecommendClass(module: String, sign: String, timestamp: String):
            Flowable<BaseResponseBean<List<RecommendBean>>> {
        return appService.getRecommendClass(module, sign, timestamp)
    }

    /**
     * The loose triple is packed positionally into a requestParm before the call. If requestParm's
     * constructor order ever differs from module, sign, timestamp, the values land in the wrong
     * fields with no compile error, since all three are Strings.
     */
    fun getClassList(module: String, sign: String, timestamp: String): Flowable<BaseResponseBean<List<ClassBean>>> {
        return appService.getClassList(requestParm(module, sign, timestamp))
    }

    fun getRegionList(module: String, sign: String, timestamp: String, cityname: String):
            Flowable<BaseResponseBean<List<RegionBean>>> {
        return appService.getRegionList(module, sign, timestamp, cityname)
    }

    /**
     * areaename may be null while cityename is required, so a query can cover a whole city or
     * narrow to one area.
     */
    fun getBusiCircles(module: String, sign: String, timestamp: String, cityename: String, areaename: String?):
            Flowable<BaseResponseBean<List<RegionBean>>> {
        return appService.getBusiCircles(module, sign, timestamp, cityename, areaename)
    }

    fun getClassLists(module: String, sign: String, timestamp: String, cityename: String):
            Flowable<BaseResponseBean<List<ClassesBean>>> {
        return appService.getClassLists(module, sign, timestamp, cityename)
    }

    /**
     * Both cityename and classename are required here, while getFeatureLabels below accepts either
     * as null.
     */
    fun getClassPara(module: String, sign: String, timestamp: String, cityename: String, classename: String):
            Flowable<BaseResponseBean<List<ClassParaBean>>> {
        return appService.getClassPara(module, sign, timestamp, cityename, classename)
    }

    /**
     * The five values are packed into featureLableParm by position. The two nullable name filters
     * sit side by side with the same type, so swapping them compiles silently.
     */
    fun getFeatureLabels(module: String, sign: String, timestamp: String, cityename: String?, classename: String?)
            : Flowable<BaseResponseBean<List<FeatureBean>>> {
        return appService.getFeatureLabels(featureLableParm(module, sign, timestamp, cityename, classename))
    }

    /**
     * Fifteen values are forwarded strictly by position. Many are nullable Strings of the same
     * type, for example cityename, classename, order and parameterename, so a reorder in the
     * service signature would still compile but mismatch filters. Keep this list aligned with the
     * service.
     */
    fun getComLists(module: String, sign: String, timestamp: String,
                    pagesize: Int?, page: Int?, cityename: String?,
                    classename: String?, order: String?, parameterename: String?,
                    comename: String?, length: Long?, coordinate: String?,
                    keywords: String?, labelename: String?, version: Int?):
            Flowable<BaseResponseBean<List<ComListBean>>> {
        return appService.getComLists(module, sign, timestamp, pagesize, page, cityename, classename,
                order, parameterename, comename, length, coordinate, keywords, labelename, version)
    }

    /**
     * The arguments and their order match getComLists exactly, and only the element type of the
     * result differs (ComListBean2), so callers choose a variant by the shape they want back.
     */
    fun getComLists2(module: String, sign: String, timestamp: String,
                     pagesize: Int?, page: Int?, cityename: String?,
                     classename: String?, order: String?, parameterename: String?,
                     comename: String?, length: Long?, coordinate: String?,
                     keywords: String?, labelename: String?, version: Int?):
            Flowable<BaseResponseBean<List<ComListBean2>>> {
        return appService.getComLists2(module, sign, timestamp, pagesize, page, cityename, classename,
                order, parameterename, comename, length, coordinate, keywords, labelename, version)
    }

    /**
     * This variant matches getComLists2 minus the coordinate argument, so length comes right
     * before keywords here. Mixing up the two variants shifts every later argument by one.
     */
    fun getComNoLocLists2(module: String, sign: String, timestamp: String,
                          pagesize: Int?, page: Int?, cityename: String?,
                          classename: String?, order: String?, parameterename: String?,
                          comename: String?, length: Long?,
                          keywords: String?, labelename: String?, version: Int?):
            Flowable<BaseResponseBean<List<ComListBean2>>> {
        return appService.getComNoLocLists2(module, sign, timestamp, pagesize, page, cityename, classename,
                order, parameterename, comename, length, keywords, labelename, version)
    }

    /**
     * The payload is an ArrayList rather than a List, so callers get a mutable list type without
     * copying. length and isfixedhot are Ints here, not the Long used for length elsewhere.
     */
    fun getCityLists(module: String, sign: String, timestamp: String,
                     provinceename: String?, classename: String?, cityename: String?,
                     length: Int?, isfixedhot: Int?):
            Flowable<BaseResponseBean<ArrayList<CityBean>>> {
        return appService.getCityLists(module, sign, timestamp, provinceename, classename,
                cityename, length, isfixedhot)
    }

    /**
     * Each access passes the fixed literal "getIp" to the service and builds a new stream, so two
     * reads give two independent requests once subscribed.
     */
    val ipAddress: Flowable<BaseResponseBean<String>>
        get() = appService.getIpAddress("getIp")

    fun getComDetail(module: String, sign: String, timestamp: String, comename: String):
            Flowable<BaseResponseBean<ComDetailBean>> {
        return appService.getComDetail(module, sign, timestamp, comename)
    }

    /**
     * The company can be named by comid, comename, or both, since both are nullable. Paging is
     * controlled by pagesize and page, which may also be null.
     */
    fun getComPhotoList(module: String, sign: String, timestamp: String,
                        comid: String?, comename: String?, pagesize: Int?, page: Int?):
            Flowable<BaseResponseBean<List<PhotoImg>>> {
        return appService.getComPhotoList(module, sign, timestamp, comid, comename, pagesize, page)
    }

    /**
     * The service method is named getComAcList, not getComActivityList, so a search by this
     * wrapper's name will not find the service declaration.
     */
    fun getComActivityList(module: String, sign: String, timestamp: String,
                           comid: String?, comename: String?, serviceid: String?,
                           productid: String?, pagesize: Int?, page: Int?):
            Flowable<BaseResponseBean<List<ComAcListBean>>> {
        return appService.getComAcList(module, sign, timestamp, comid, comename, serviceid, productid, pagesize, page)
    }

    /**
     * comename is the one required filter. The other seven filters are nullable and are forwarded
     * in the same order as declared.
     */
    fun getComCourseList(module: String, sign: String, timestamp: String,
                         comename: String, classename: String?, parameterename: String?,
                         number: Int?, progroupid: String?, serviceid: String?, sergroupid: String?):
            Flowable<BaseResponseBean<List<ComCourseListBean>>> {
        return appService.getComCourseList(module, sign, timestamp, comename, classename, parameterename,
                number, progroupid, serviceid, sergroupid)
    }

    /**
     * This is identical to getComCourseList except that a fixed 1 is appended as the last service
     * argument. Callers cannot change that value; to send a different one they need another
     * service call.
     */
    fun getComCourseIsDealList(module: String, sign: String, timestamp: String,
                               comename: String, classename: String?, parameterename: String?,
                               number: Int?, progroupid: String?, serviceid: String?, sergroupid: String?):
            Flowable<BaseResponseBean<List<ComCourseListBean>>> {
        return appService.getComCourseIsDealList(module, sign, timestamp, comename, classename, parameterename,
                number, progroupid, serviceid, sergroupid, 1)
    }

    /**
     * The second getCode overload packs all six values into getCodeParm by position, including the
     * caller's ip and an Int type. Its payload is a String, not the ContentBean of the short
     * overload above.
     */
    fun getCode(module: String, sign: String, timestamp: String,
                phone: String, ip: String, type: Int):
            Flowable<BaseResponseBean<String>> {
        return appService.getCode(getCodeParm(module, sign, timestamp, phone, ip, type))
    }

    /**
     * The caller builds the whole getOrderParm, and this wrapper adds nothing. The String payload
     * is handed back untouched.
     */
    fun getWechatPayOrder(orderParam: getOrderParm): Flowable<BaseResponseBean<String>> {
        return appService.getWechatPayOrder(orderParam)
    }

    /**
     * The order is named by outTradeNo, and the Boolean isPay is forwarded as is, so the same call
     * covers both the paid and unpaid cases.
     */
    fun payorderhandler(outTradeNo: String, isPay: Boolean): Flowable<BaseResponseBean<String>> {
        return appService.payorderhandler(outTradeNo, isPay)
    }

    /**
     * A fixed string literal is put in front as the first service argument. Callers supply only
     * the mobile number and message text and cannot change that first value.
     */
    fun sendOrderSMS(mobile: String, msg: String): Flowable<BaseResponseBean<String>> {
        return appService.sendOrderSMS("420000", mobile, msg)
    }

    /**
     * The six Strings are packed into ModifyOrderParm by position. oldpayordercode comes before
     * newpayordercode, and swapping them compiles silently.
     */
    fun modifyOrderCode(module: String, sign: String, timestamp: String, memberid: String,
                        oldpayordercode: String, newpayordercode: String): Flowable<BaseResponseBean<String>> {
        return appService.modifyOrderCode(ModifyOrderParm(module, sign, timestamp, memberid, oldpayordercode, newpayordercode))
    }

    /**
     * The phone and code go into checksmscodeParm together with the signing triple. The outcome
     * comes back as a String payload for the caller to interpret.
     */
    fun checksmscode(module: String, sign: String, timestamp: String,
                     phone: String, code: String): Flowable<BaseResponseBean<String>> {
        return appService.checksmscode(checksmscodeParm(module, sign, timestamp, phone, code))
    }

    /**
     * activityid and statisPCID are both Ints placed next to each other in receiveCouponParm, so
     * their order must be kept by hand.
     */
    fun receiveCoupon(module: String, sign: String, timestamp: String,
                      phone: String, activityid: Int, statisPCID: Int,
                      ip: String): Flowable<BaseResponseBean<String>> {
        return appService.receiveCoupon(receiveCouponParm(module, sign, timestamp, phone, activityid, statisPCID, ip))
    }

    /**
     * Either comid or comename may be null. Both are forwarded, so the caller decides which one
     * identifies the company.
     */
    fun getComCourseGroup(module: String, sign: String, timestamp: String,
                          comid: String?, comename: String?): Flowable<BaseResponseBean<List<ComCourseBean>>> {
        return appService.getComCourseGroup(module, sign, timestamp, comid, comename)
    }

    /**
     * productid narrows the teacher list when given, and pagesize and page page through it. All
     * are nullable and forwarded unchanged.
     */
    fun getComTeacherList(module: String, sign: String, timestamp: String,
                          comid: String?, comename: String?, productid: String?,
                          pagesize: Int?, page: Int?):
            Flowable<BaseResponseBean<List<ComTeacherListBean>>> {
        return appService.getComTeacherList(module, sign, timestamp, comid, comename, productid,
                pagesize, page)
    }

    fun getComIntroduction(module: String, sign: String, timestamp: String,
                           comid: String?, comename: String?): Flowable<BaseResponseBean<ComIntroductionBean>> {
        return appService.getComIntroduction(module, sign, timestamp, comid, comename)
    }

    /**
     * length is a String here, unlike the Long or Int lengths in the list methods above. The
     * result is an ArrayList, as in getCityLists.
     */
    fun getComSchoolList(module: String, sign: String, timestamp: String,
                         comename: String, classename: String?, ip: String?,
                         coordinate: String?, length: String?): Flowable<BaseResponseBean<ArrayList<ComSchoolListBean>>> {
        return appService.getComSchoolList(module, sign, timestamp, comename, classename,
                ip, coordinate, length)
    }

    /**
     * The payload is typed Any, so the caller has to convert or inspect the data itself. ispic and
     * isgood are nullable Int flags forwarded as given.
     */
    fun getComCommentList(module: String, sign: String, timestamp: String,
                          comename: String, ispic: Int?, isgood: Int?,
                          labelcode: String?, pagesize: Int?, page: Int?):
            Flowable<BaseResponseBean<Any>> {
        return appService.getComCommentList(module, sign, timestamp, comename,
                ispic, isgood, labelcode, pagesize, page)
    }

    /**
     * This matches getComTruePriceList except for the extra progroupid Int between productsid and
     * pagesize. Forwarding to the wrong one of the pair would shift the paging arguments.
     */
    fun getComTruePriceListByIDs(module: String, sign: String, timestamp: String,
                                 comid: String?, comename: String?, cityename: String?,
                                 classename: String?, parameterename: String?, serviceid: String?,
                                 productsid: String?, progroupid: Int?, pagesize: Int?, page: Int?):
            Flowable<BaseResponseBean<Any>> {
        return appService.getComTruePriceListByIDs(module, sign, timestamp, comid, comename, cityename, classename,
                parameterename, serviceid, productsid, progroupid, pagesize, page)
    }

    /**
     * The payload is Any, as in the ByIDs variant, so both results need the same manual
     * conversion.
     */
    fun getComTruePriceList(module: String, sign: String, timestamp: String,
                            comid: String?, comename: String?, cityename: String?,
                            classename: String?, parameterename: String?, serviceid: String?,
                            productsid: String?, pagesize: Int?, page: Int?):
            Flowable<BaseResponseBean<Any>> {
        return appService.getComTruePriceList(module, sign, timestamp, comid, comename, cityename, classename,
                parameterename, serviceid, productsid, pagesize, page)
    }

    /**
     * Like the news, recommend and course-group calls, this takes only the triple plus an optional
     * comid and comename.
     */
    fun getComKnowledgeList(module: String, sign: String, timestamp: String,
                            comid: String?, comename: String?):
            Flowable<BaseResponseBean<List<ComKnowledgeListBean>>> {
        return appService.getComKnowledgeList(module, sign, timestamp, comid, comename)
    }

    fun getComNewsList(module: String, sign: String, timestamp: String,
                       comid: String?, comename: String?):
            Flowable<BaseResponseBean<List<ComNewsListBean>>> {
        return appService.getComNewsList(module, sign, timestamp, comid, comename)
    }

    fun getComRecommend(module: String, sign: String, timestamp: String,
                        comid: String?, comename: String?):
            Flowable<BaseResponseBean<List<ComRecommendBean>>> {
        return appService.getComRecommend(module, sign, timestamp, comid, comename)
    }

    /**
     * productid is a non-null Int here, while most other methods take product ids as nullable
     * Strings.
     */
    fun getComCourseDetail(module: String, sign: String, timestamp: String,
                           productid: Int): Flowable<BaseResponseBean<List<ComCourseDetailBean>>> {
        return appService.getComCourseDetail(module, sign, timestamp, productid)
    }

    /**
     * The fourteen values are packed into comCourseCommentParm by position before sending. Unlike
     * getComCommentList, the payload is a typed list of ComCommentListBean.
     */
    fun getAuthenticEvaluate(module: String, sign: String, timestamp: String,
                             comename: String?, cityename: String?, classename: String?,
                             parameterename: String?, isgood: Int?, ispic: Int?,
                             serviceid: String?, productid: String?, labelcode: String?,
                             pagesize: Int?, page: Int?):
            Flowable<BaseResponseBean<List<ComCommentListBean>>> {
        return appService.getAuthenticEvaluate(comCourseCommentParm(module, sign, timestamp,
                comename, cityename, classename, parameterename, isgood, ispic, serviceid,
                productid, labelcode, pagesize, page))
    }

    /**
     * teacherid is a non-null Int, so a detail request always names exactly one teacher.
     */
    fun getComTeacherDetail(module: String, sign: String, timestamp: String,
                            teacherid: Int): Flowable<BaseResponseBean<ComTeacherDetailBean>> {
        return appService.getComTeacherDetail(module, sign, timestamp, teacherid)
    }

    /**
     * A null is passed in the service slot just before comename, so callers can only look labels
     * up by comename through this wrapper.
     */
    fun getEvaluationLabelStatics(module: String, sign: String, timestamp: String,
                                  comename: String): Flowable<BaseResponseBean<List<CommentLabel>>> {
        return appService.getEvaluationLabelStatics(module, sign, timestamp, null, comename)
    }

    /**
     * Same pattern as getEvaluationLabelStatics: the slot before comename is always null, so only
     * comename picks the company.
     */
    fun getViewFinalPrice(module: String, sign: String, timestamp: String,
                          comename: String): Flowable<BaseResponseBean<List<ComFinalPriceBean>>> {
        return appService.getViewFinalPrice(module, sign, timestamp, null, comename)
    }

    /**
     * The caller builds comCheckViewFinalParm itself, and it is forwarded without change.
     */
    fun checkViewFinalPrice(parm: comCheckViewFinalParm): Flowable<BaseResponseBean<String>> {
        return appService.checkViewFinalPrice(parm)
    }

    /**
     * articleid is packed with the triple into comNewsDetailParm, and the result is a single
     * ComNewsDetailBean rather than a list.
     */
    fun getComNewsDetail(module: String, sign: String, timestamp: String,
                         articleid: String): Flowable<BaseResponseBean<ComNewsDetailBean>> {
        return appService.getComNewsDetail(comNewsDetailParm(module, sign, timestamp, articleid))
    }

    fun getComKnowledgeDetail(module: String, sign: String, timestamp: String,
                              knowledgeid: String): Flowable<BaseResponseBean<ComKnowledgeDetailBean>> {
        return appService.getComKnowledgeDetail(comKnowledgeDetailParm(module, sign, timestamp, knowledgeid))
    }

    /**
     * The result is the raw Response with a ResponseBody and no BaseResponseBean wrapper, so
     * status and headers stay visible. Following OkHttp's rules, the caller must consume or close
     * the body.
     */
    fun downloadFile(url: String): Flowable<Response<ResponseBody>> {
        return appService.downloadFile(url)
    }

    /**
     * Only the signing triple is needed, and the payload is a plain list of keyword Strings.
     */
    fun getHotSearchKeywords(module: String, sign: String, timestamp: String):
            Flowable<BaseResponseBean<List<String>>> {
        return appService.getHotSearchKeywords(module, sign, timestamp)
    }

    /**
     * keyword is required, while cityename and number (a count limit forwarded as given) may be
     * null. All are packed into relateParm.
     */
    fun getRelateWords(module: String, sign: String, timestamp: String, keyword: String,
                       cityename: String?, number: Int?):
            Flowable<BaseResponseBean<List<String>>> {
        return appService.getRelateWords(relateParm(module, sign, timestamp, keyword, cityename, number))
    }

    /**
     * No signing triple is sent, only the search key and city. This is one of the few calls that
     * never needs getSign.
     */
    fun getLetterSearchWords(searchKey: String, city: String):
            Flowable<BaseResponseBean<List<LetterSearchBean>>> {
        return appService.getLetterSearchWords(searchKey, city)
    }

    /**
     * All seven values are required Strings packed into selectCourseParm, so their order must
     * match the class's constructor.
     */
    fun selectCourse(module: String, sign: String, timestamp: String,
                     areaname: String, coursename: String, phone: String,
                     ip: String):
            Flowable<BaseResponseBean<String>> {
        return appService.selectCourse(selectCourseParm(module, sign, timestamp, areaname, coursename, phone, ip))
    }

    fun getPrivacyPolicy(module: String, sign: String, timestamp: String):
            Flowable<BaseResponseBean<PrivacyPolicyBean>> {
        return appService.getPrivacyPolicy(module, sign, timestamp)
    }

    /**
     * Ten values are forwarded positionally. The seven after the triple are nullable, so any of
     * them can be left out as null.
     */
    fun getClassCourses(module: String, sign: String, timestamp: String,
                        comid: String?, comename: String?, cityename: String?,
                        classename: String?, serviceid: String?, pagesize: Int?, page: Int?):
            Flowable<BaseResponseBean<List<ComClassCourseBean>>> {
        return appService.getClassCourses(module, sign, timestamp, comid, comename, cityename,
                classename, serviceid, pagesize, page)
    }

    fun getVirtualGroup(module: String, sign: String, timestamp: String, cityename: String):
            Flowable<BaseResponseBean<List<VirtualGroupBean>>> {
        return appService.getVirtualGroup(module, sign, timestamp, cityename)
    }

    /**
     * campus is the only nullable value packed into receiveAuditionParm. comid, phone and ip are
     * required.
     */
    fun receiveAudition(module: String, sign: String, timestamp: String,
                        productname: String, campus: String?, comid: String,
                        phone: String, ip: String):
            Flowable<BaseResponseBean<String>> {
        return appService.receiveAudition(receiveAuditionParm(module, sign, timestamp, productname, campus, comid, phone, ip))
    }

    /**
     * activityid is a String here, while receiveCoupon takes an activity id as an Int.
     */
    fun getComActivityDetail(module: String, sign: String, timestamp: String,
                             activityid: String): Flowable<BaseResponseBean<ComAcBean>> {
        return appService.getComActivityDetail(module, sign, timestamp, activityid)
    }

    /**
     * Reading and setting the count share the ComActCount input and ComActCountResult output
     * types. They differ only in the service method called.
     */
    fun getComActivityCount(count: ComActCount): Flowable<BaseResponseBean<ComActCountResult>> {
        return appService.getComActivityCount(count)
    }

    /**
     * The input and output types are the same as getComActivityCount, so the two are easy to swap
     * by mistake, and the compiler would not catch it.
     */
    fun setComActivityCount(count: ComActCount): Flowable<BaseResponseBean<ComActCountResult>> {
        return appService.setComActivityCount(count)
    }

    /**
     * productname, productid and comid are all Strings packed by position into comLowestPriceParm,
     * alongside the contact phone and ip.
     */
    fun getLowestQuotations(module: String, sign: String, timestamp: String,
                            productname: String, productid: String, comid: String,
                            phone: String, ip: String):
            Flowable<BaseResponseBean<String>> {
        return appService.getLowestQuotations(comLowestPriceParm(module, sign, timestamp, productname, productid, comid, phone, ip))
    }

    /**
     * The service method is spelled postFeedback with a lowercase b, and the seven Strings are
     * packed into feedbackParm in the order shown.
     */
    fun postFeedBack(module: String, sign: String, timestamp: String,
                     phone: String, type: String, content: String, ip: String):
            Flowable<BaseResponseBean<String>> {
        return appService.postFeedback(feedbackParm(module, sign, timestamp, phone, type, content, ip))
    }

    /**
     * Same shape as postFeedBack plus a trailing formname, packed into CorrectWrongParm.
     */
    fun postCorrectWrong(module: String, sign: String, timestamp: String,
                         phone: String, type: String, content: String,
                         ip: String, formname: String):
            Flowable<BaseResponseBean<String>> {
        return appService.postCorrectWrong(CorrectWrongParm(module, sign, timestamp, phone, type, content, ip, formname))
    }

    /**
     * The caller builds getLoginAuthParm itself, and it is forwarded as a single object.
     */
    fun getLoginAuthCode(parm: getLoginAuthParm): Flowable<BaseResponseBean<String>> {
        return appService.getLoginAuthCode(parm)
    }

    /**
     * The caller passes a getUserInfoParm, but the service receives its five fields as separate
     * arguments. A new field on the class is not sent unless it is added here.
     */
    fun getUserInfo(parm: getUserInfoParm): Flowable<BaseResponseBean<UserBean>> {
        return appService.getUserInfo(parm.module, parm.sign, parm.timestamp, parm.passport, parm.ip)
    }

    /**
     * Only the passport is sent, and the payload is a String rather than the UserBean that
     * getUserInfo returns.
     */
    fun getOnlineUserInfo(passport: String): Flowable<BaseResponseBean<String>> {
        return appService.getOnlineUserInfo(passport);
    }

    fun postUserAvatar(parm: postAvatarParm): Flowable<BaseResponseBean<String>> {
        return appService.postUserAvatar(parm)
    }

    /**
     * A fixed string literal is placed before the passport as the first service argument, so
     * callers supply only the passport.
     */
    fun logoffUser(passport: String): Flowable<BaseResponseBean<String>> {
        return appService.logoffUser("101015", passport)
    }

    /**
     * This and the other account methods up to changeInitPwd each forward a caller-built parameter
     * object unchanged.
     */
    fun postUserBasic(parm: postUserBasicParm): Flowable<BaseResponseBean<String>> {
        return appService.postUserBasic(parm)
    }

    fun changePhone(parm: changePhoneParm): Flowable<BaseResponseBean<String>> {
        return appService.changePhone(parm)
    }

    fun sendEmailCode(parm: sendEmailParm): Flowable<BaseResponseBean<String>> {
        return appService.sendEmailCode(parm)
    }

    fun changeEmail(parm: changeEmailParm): Flowable<BaseResponseBean<String>> {
        return appService.changeEmail(parm)
    }

    fun changePwd(parm: changePwdParm): Flowable<BaseResponseBean<String>> {
        return appService.changePwd(parm)
    }

    fun changeInitPwd(parm: SetInitPwdParm): Flowable<BaseResponseBean<String>> {
        return appService.changeInitPwd(parm)
    }

    /**
     * The nearCountParm object is unpacked into seven separate arguments. Fields it holds beyond
     * these seven are not sent.
     */
    fun getNearCount(parm: nearCountParm): Flowable<BaseResponseBean<String>> {
        return appService.getNearCount(parm.module, parm.sign, parm.timestamp, parm.cityename,
                parm.classename, parm.parameterename, parm.coordinate)
    }

    /**
     * Nine Strings are forwarded positionally. useragent comes before url here, while
     * IfCollectParam below takes url before useragent.
     */
    fun getUserAppraiseID(module: String, sign: String, timestamp: String,
                          passport: String, usertype: String, ip: String,
                          useragent: String, url: String, ordercode: String):
            Flowable<BaseResponseBean<CollectResult>> {
        return appService.getUserAppraiseID(module, sign, timestamp, passport, usertype, ip, useragent, url, ordercode)
    }

    /**
     * memberid and giftid pick the evaluation detail, and the result is a list of
     * UserEvaluateBean.
     */
    fun getAppraiseDetail(module: String, sign: String, timestamp: String,
                          memberid: String, giftid: String):
            Flowable<BaseResponseBean<List<UserEvaluateBean>>> {
        return appService.getAppraiseDetail(module, sign, timestamp, memberid, giftid)
    }

    /**
     * Eleven fields are unpacked from userLoadParm, including iscomment and orderstate.
     */
    fun getUserLoadCourse(parm: userLoadParm): Flowable<BaseResponseBean<YzxjgData>> {
        return appService.getUserLoadCourse(parm.module, parm.sign, parm.timestamp, parm.passport,
                parm.ip, parm.ispay, parm.isonline, parm.iscomment, parm.orderstate, parm.pagesize, parm.page)
    }

    /**
     * The same userLoadParm is repacked into userAllOrderParm without iscomment and orderstate.
     * Values the caller sets in those two fields have no effect on this path.
     */
    fun getUserOrder(parm: userLoadParm): Flowable<BaseResponseBean<YzxjgData>> {
        return appService.getPostUserOrder(userAllOrderParm(parm.module, parm.sign, parm.timestamp,
                parm.passport, parm.ip, parm.ispay, parm.isonline, parm.pagesize, parm.page))
    }

    /**
     * Only the passport is sent, with no signing triple.
     */
    fun getUserRights(passport: String): Flowable<BaseResponseBean<List<MyRightsBean>>> {
        return appService.getUserRights(passport)
    }

    /**
     * type is an Int forwarded alongside the passport, and it selects which courtesy list comes
     * back.
     */
    fun getUserCourtesyList(passport: String, type: Int): Flowable<BaseResponseBean<List<MyRightsCourtesyBean>>> {
        return appService.getUserCourtesyList(passport, type)
    }

    fun getComRights(module: String, sign: String, timestamp: String,
                     comid: String, cityename: String):
            Flowable<BaseResponseBean<List<MyComCourtesyBean>>> {
        return appService.getComRights(module, sign, timestamp, comid, cityename)
    }

    /**
     * rightId is an Int, while the mobile and passport are Strings. Note that the order here is
     * userMobile before passport.
     */
    fun getGoUseCourtesy(userMobile: String, passport: String, rightId: Int):
            Flowable<BaseResponseBean<String>> {
        return appService.getGoUseCourtesy(userMobile, passport, rightId)
    }

    /**
     * The passport comes before userMobile here, the reverse of getGoUseCourtesy, so callers must
     * not copy argument order from one to the other.
     */
    fun getReceiveUseCourtesy(url: String, passport: String, userMobile: String,
                              rightId: Int, webId: String):
            Flowable<BaseResponseBean<String>> {
        return appService.getReceiveUseCourtesy(url, passport, userMobile, rightId, webId)
    }

    /**
     * The eleven values are packed into CollectParam. size and page are nullable Ints at the end.
     */
    fun getCollectList(module: String, sign: String, timestamp: String,
                       passport: String, usertype: String, type: String,
                       url: String, useragent: String, ip: String,
                       size: Int?, page: Int?): Flowable<BaseResponseBean<List<CollectBean>>> {
        return appService.getPostCollectList(CollectParam(module, sign, timestamp, passport, usertype,
                type, url, useragent, ip, size, page))
    }

    /**
     * The twelve Strings go into IfCollectParam in the order shown. itemid and type identify what
     * is being checked.
     */
    fun checkCollect(module: String, sign: String, timestamp: String,
                     passport: String, usertype: String, comename: String,
                     cityename: String, itemid: String, type: String,
                     ip: String, url: String, useragent: String):
            Flowable<BaseResponseBean<CollectResult>> {
        return appService.checkCollect(IfCollectParam(module, sign, timestamp,
                passport, usertype, comename, cityename, itemid, type, ip, url, useragent))
    }

    /**
     * One uniqueCode goes into CancelCollectParam, and the result uses the same CollectResult type
     * as checkCollect.
     */
    fun cancelCollect(module: String, sign: String, timestamp: String,
                      passport: String, usertype: String, ip: String,
                      url: String, useragent: String, uniqueCode: String):
            Flowable<BaseResponseBean<CollectResult>> {
        return appService.cancelCollect(CancelCollectParam(module, sign, timestamp, passport,
                usertype, ip, url, useragent, uniqueCode))
    }

    /**
     * uniqueCodes is a single String. How several codes are combined into it is up to the caller,
     * since the value is packed into CancelBatchCollectParam unchanged.
     */
    fun cancelBatchCollect(module: String, sign: String, timestamp: String,
                           passport: String, usertype: String, ip: String,
                           url: String, useragent: String, uniqueCodes: String):
            Flowable<BaseResponseBean<CollectResult>> {
        return appService.cancelBatchCollect(CancelBatchCollectParam(module, sign, timestamp, passport,
                usertype, ip, url, useragent, uniqueCodes))
    }

    /**
     * refundprice is a String, so any formatting or decimal handling of the amount happens before
     * this call.
     */
    fun submitRefundReq(module: String, sign: String, timestamp: String,
                        ordercode: String, paycode: String, refundprice: String,
                        refundreason: String, ip: String):
            Flowable<BaseResponseBean<String>> {
        return appService.submitRefundReq(SubmitRefund(module, sign, timestamp,
                ordercode, paycode, refundprice, refundreason, ip))
    }

    /**
     * The refund is named by memberid and payordercode, packed into CancelRefund with the triple.
     */
    fun cancelRefundReq(module: String, sign: String, timestamp: String,
                        memberid: String, payordercode: String):
            Flowable<BaseResponseBean<String>> {
        return appService.cancelRefundReq(CancelRefund(module, sign, timestamp,
                memberid, payordercode))
    }

    /**
     * The payload is an Int, not a String. userpwd, newpwd and mobilecode are forwarded side by
     * side as Strings, so their order matters.
     */
    fun checkOldPwd(module: String, sign: String, timestamp: String,
                    passport: String, userpwd: String, newpwd: String,
                    mobilecode: String, ip: String):
            Flowable<BaseResponseBean<Int>> {
        return appService.checkOldPwd(module, sign, timestamp, passport, userpwd, newpwd, mobilecode, ip)
    }

    /**
     * The service method is named delCourse, and delCourseParm is forwarded as is.
     */
    fun delUserCourse(parm: delCourseParm): Flowable<BaseResponseBean<String>> {
        return appService.delCourse(parm)
    }

    /**
     * Eight fields are unpacked from userLoadEvaluateParm, ending with the coordinate after the
     * paging values.
     */
    fun getUserLoadEvaluate(parm: userLoadEvaluateParm):
            Flowable<BaseResponseBean<UserEvaluateData>> {
        return appService.getUserLoadEvaluate(parm.module, parm.sign, parm.timestamp,
                parm.passport, parm.ip, parm.pagesize, parm.page, parm.coordinate)
    }

    /**
     * Only the triple from baseRequestParm is used; getSubjectClass below takes the same parameter
     * type.
     */
    fun getAdInfo(parm: baseRequestParm): Flowable<BaseResponseBean<List<AdData>>> {
        return appService.getAdInfo(parm.module, parm.sign, parm.timestamp)
    }
    /**
     * The rankListParm1 type supplies comename, classename and areaename. It differs from
     * rankListParm, which the three methods below use.
     */
    fun getOrganizationRank(parm: rankListParm1): Flowable<BaseResponseBean<List<RankItem>>> {
        return appService.getOrganizationRank(parm.module, parm.sign, parm.timestamp, parm.comename,
                parm.classename, parm.areaename)
    }

    /**
     * The three ranking-list methods forward the same eight fields from rankListParm in the same
     * order. They differ only in the service method and payload type: RankData here, then region
     * and class lists.
     */
    fun getOrganizationRankLists(parm: rankListParm): Flowable<BaseResponseBean<RankData>> {
        return appService.getOrganizationRankLists(parm.module, parm.sign, parm.timestamp,
                parm.cityename, parm.classename, parm.areaename, parm.ranktype, parm.coordinate)
    }

    /**
     * The fields are the same as getOrganizationRankLists, and the payload is a list of
     * RankRegionBean.
     */
    fun getOrganizationRankListsArea(parm: rankListParm): Flowable<BaseResponseBean<List<RankRegionBean>>> {
        return appService.getOrganizationRankListsArea(parm.module, parm.sign, parm.timestamp,
                parm.cityename, parm.classename, parm.areaename, parm.ranktype, parm.coordinate)
    }

    /**
     * The fields are the same again, and the payload is a list of RankClassBean.
     */
    fun getOrganizationRankListsIndustry(parm: rankListParm):
            Flowable<BaseResponseBean<List<RankClassBean>>> {
        return appService.getOrganizationRankListsIndustry(parm.module, parm.sign, parm.timestamp,
                parm.cityename, parm.classename, parm.areaename, parm.ranktype, parm.coordinate)
    }

    /**
     * The payload is an Int, as with checkOldPwd and setNewMobilePhone.
     */
    fun checkUserName(parm: checkusernameParm): Flowable<BaseResponseBean<Int>> {
        return appService.checkUserName(parm)
    }

    /**
     * Nine values are forwarded positionally. mobilecode comes before newmobilecode, and both are
     * Strings, so swapping them compiles silently.
     */
    fun setNewMobilePhone(module: String, sign: String, timestamp: String,
                          passport: String, userpwd: String, newmobile: String,
                          mobilecode: String, newmobilecode: String,
                          ip: String): Flowable<BaseResponseBean<Int>> {
        return appService.setNewMobilePhone(module, sign, timestamp, passport, userpwd, newmobile,
                mobilecode, newmobilecode, ip)
    }

    /**
     * Like getAdInfo, only the triple from baseRequestParm is sent. The payload is a list of
     * InterestBean, the same type getDefaultSubject returns.
     */
    fun getSubjectClass(parm: baseRequestParm): Flowable<BaseResponseBean<List<InterestBean>>> {
        return appService.getSubjectClass(parm.module, parm.sign, parm.timestamp)
    }

    fun silenceUserReg(parm: silenceParm): Flowable<BaseResponseBean<SilenceUserBean>> {
        return appService.silenceUserReg(parm)
    }

    fun setUserSubject(parm: setUserSubjectParm): Flowable<BaseResponseBean<String>> {
        return appService.setUserSubject(parm)
    }

    /**
     * The two verifyJiGuang variants take different parameter classes. This one returns a
     * VerifyJiGugangBean, the other a plain String.
     */
    fun verifyJiGuang(parm: VerifyJiGugangParm): Flowable<BaseResponseBean<VerifyJiGugangBean>> {
        return appService.verifyJiGuang(parm)
    }

    fun verifyJiGuang11(parm: VerifyJiGugangParm11): Flowable<BaseResponseBean<String>> {
        return appService.verifyJiGuang11(parm)
    }

    /**
     * This returns the subjects for one passport. getDefaultSubject below needs no passport and
     * returns InterestBean items instead.
     */
    fun getUserSubject(module: String, sign: String, timestamp: String,
                       passport: String): Flowable<BaseResponseBean<List<SubjectBean>>> {
        return appService.getUserSubject(module, sign, timestamp, passport)
    }

    fun getDefaultSubject(module: String, sign: String, timestamp: String):
            Flowable<BaseResponseBean<List<InterestBean>>> {
        return appService.getDefaultSubject(module, sign, timestamp)
    }

    /**
     * The payload is a single BannerData rather than the list of BannerBean from getBannerInfo.
     */
    fun getIndexSlideImages(module: String, sign: String, timestamp: String):
            Flowable<BaseResponseBean<BannerData>> {
        return appService.getIndexSlideImages(module, sign, timestamp)
    }

    /**
     * Sixteen values are forwarded positionally. order is an Int here but a String in getComLists,
     * and israndom is a nullable Int at the end.
     */
    fun getCourseLists(module: String, sign: String, timestamp: String,
                       cityename: String?, classename: String?, parameterename: String?,
                       serviceid: String?, comename: String?, word: String?,
                       length: Long?, order: Int?, coordinate: String?,
                       labelename: String?, pagesize: Int?, page: Int?, israndom: Int?):
            Flowable<BaseResponseBean<CourseData>> {
        return appService.getCourseLists(module, sign, timestamp, cityename, classename,
                parameterename, serviceid, comename, word, length, order, coordinate,
                labelename, pagesize, page, israndom)
    }

    /**
     * A fixed 2 is appended as the last service argument after the paging values, and callers
     * cannot change it.
     */
    fun getAppTouTiaoNewsLists(module: String, sign: String, timestamp: String,
                               passport: String, classcode: String, relateid: String?,
                               pagesize: Int?, page: Int?):
            Flowable<BaseResponseBean<HeadlineData>> {
        return appService.getAppTouTiaoNewsLists(module, sign, timestamp, passport, classcode,
                relateid, pagesize, page, 2)
    }

    /**
     * The same fixed 2 is appended after id, as in the list call above.
     */
    fun getAppTouTiaoNewsDetail(module: String, sign: String, timestamp: String,
                                passport: String, id: String):
            Flowable<BaseResponseBean<HeadlineBean2>> {
        return appService.getAppTouTiaoNewsDetail(module, sign, timestamp, passport, id, 2)
    }

    /**
     * ip is sent with the passport, and pagesize and page may be null.
     */
    fun getUserPushMessageLists(module: String, sign: String, timestamp: String,
                                passport: String, ip: String, pagesize: Int?,
                                page: Int?): Flowable<BaseResponseBean<NewsData>> {
        return appService.getUserPushMessageLists(module, sign, timestamp, passport,
                ip, pagesize, page)
    }

    fun getUserPushMessageDetail(module: String, sign: String, timestamp: String,
                                 passport: String, ip: String, id: String):
            Flowable<BaseResponseBean<NewsBean2>> {
        return appService.getUserPushMessageDetail(module, sign, timestamp, passport,
                ip, id)
    }

    /**
     * Marking as read and querying read state both take msgParm. This one returns a String,
     * getUserMsgHaveRead a ContentBean.
     */
    fun setUserPushRead(parm: msgParm): Flowable<BaseResponseBean<String>> {
        return appService.setUserPushRead(parm)
    }

    fun getUserMsgHaveRead(parm: msgParm): Flowable<BaseResponseBean<ContentBean>> {
        return appService.getUserMsgHaveRead(parm)
    }

    /**
     * The caller builds verifyAthcodeParm, and its ContentBean result is returned unwrapped.
     */
    fun verifyAuthorizationCode(parm: verifyAthcodeParm): Flowable<BaseResponseBean<ContentBean>> {
        return appService.verifyAuthorizationCode(parm)
    }

    /**
     * A fixed "app" literal is placed between ordercode and price in the service call, so callers
     * supply only order code, price and name.
     */
    fun getWechatPayField(ordercode: String, price: String, name: String):
            Flowable<BaseResponseBean<WechatPayFieldBean>> {
        return appService.getWechatPayField(ordercode, "app", price, name)
    }

    /**
     * The main and banner online calls both take OnlineCategoryParm but return different bean
     * lists.
     */
    fun getOnlineCategories(parm: OnlineCategoryParm): Flowable<BaseResponseBean<List<OnlineMainTabBean>>> {
        return appService.getOnlineCategories(parm)
    }

    fun getOnlineShopCategories(parm: OnlineShopCategoryParm): Flowable<BaseResponseBean<List<OnlineMainTabBean>>> {
        return appService.getOnlineShopCategories(parm)
    }

    fun getOnlineDivideCategories(parm: OnlineDivideCateParm): Flowable<BaseResponseBean<List<OnlineMainTabBean>>> {
        return appService.getOnlineDivideCategories(parm);
    }

    fun getOnlineBanner(parm: OnlineCategoryParm): Flowable<BaseResponseBean<List<OnlineBannerBean>>> {
        return appService.getOnlineBanner(parm)
    }

    fun getOnlineNewCourse(parm: OnlineNewCourseParm): Flowable<BaseResponseBean<List<OnlineCourseBean>>> {
        return appService.getOnlineNewCourse(parm)
    }

    fun getOnlineShopCourse(parm: OnlineShopCourseParm): Flowable<BaseResponseBean<List<OnlineCourseBean>>> {
        return appService.getOnlineShopCourse(parm)
    }

    fun getOnlineFreeCourse(parm: OnlineNewCourseParm): Flowable<BaseResponseBean<List<OnlineCourseBean>>> {
        return appService.getOnlineFreeCourse(parm)
    }
    /**
     * Here, as in the online calls that follow, an extra String (authentication or passport) is
     * forwarded ahead of the parameter object. Calls without it, such as getOnlineFreeCourse, send
     * only the object.
     */
    fun getOnlineFreeCourseByID(authentication: String, parm: OnlineNewCourseIdParm): Flowable<BaseResponseBean<List<OnlineCourseBean>>> {
        return appService.getOnlineFreeCourseByID(authentication, parm)
    }
    fun getOnlineCourseList(authentication: String, parm: OnlineCourseParm): Flowable<BaseResponseBean<List<OnlineCourseBean>>> {
        return appService.getOnlineCourseList(authentication, parm)
    }

    fun getOnlinePopularCourse(parm: OnlineNewCourseParm): Flowable<BaseResponseBean<List<OnlineCourseBean>>> {
        return appService.getOnlinePopularCourse(parm)
    }
    fun getOnlinePopularCourseByID(authentication: String, parm: OnlineNewCourseIdParm): Flowable<BaseResponseBean<List<OnlineCourseBean>>> {
        return appService.getOnlinePopularCourseByID(authentication, parm)
    }
    fun getOnlineListCourse(authentication: String, parm: OnlineCateCourseParm): Flowable<BaseResponseBean<List<OnlineCourseBean>>> {
        return appService.getOnlineListCourse(authentication, parm)
    }
    fun getOnlineSearchList(parm: OnlineSearchCourseParm): Flowable<BaseResponseBean<List<OnlineCourseBean>>> {
        return appService.getOnlineSearchList(parm)
    }

    /**
     * The detail payload is Any, so the caller has to convert it. The related-courses call next
     * uses the same parameter type but returns typed beans.
     */
    fun getOnlineCourseDetail(authentication: String, parm: OnlineCourseDetailParm): Flowable<BaseResponseBean<Any>> {
        return appService.getOnlineCourseDetail(authentication, parm)
    }
    fun getOnlineRelateCourses(parm: OnlineCourseDetailParm): Flowable<BaseResponseBean<List<OnlineCourseBean>>> {
        return appService.getOnlineRelateCourses(parm)
    }
    /**
     * Submitting and paying both return Any payloads and take the passport first.
     */
    fun getOnlineSubmitOrder(passport: String, parm: OnlineSubmitOrderParm): Flowable<BaseResponseBean<Any>> {
        return appService.getOnlineSubmitOrder(passport, parm)
    }
    fun getOnlinePayOrder(passport: String, parm: OnlinePayOrderParm): Flowable<BaseResponseBean<Any>> {
        return appService.getOnlinePayOrder(passport, parm)
    }
    fun getOnlineAudioUrl(passport: String, parm: OnlineAudioParm): Flowable<BaseResponseBean<OnlineAudioUrlBean>> {
        return appService.getOnlineAudioUrl(passport, parm)
    }
    /**
     * This uses the same OnlineAudioParm as getOnlineAudioUrl but returns an OnlineVideoUrlBean.
     */
    fun getPlayInfo(passport: String, parm: OnlineAudioParm): Flowable<BaseResponseBean<OnlineVideoUrlBean>> {
        return appService.getPlayInfo(passport, parm)
    }
    fun saveWatchHistory(authentication: String, parm: OnlineWatchHistoryParm): Flowable<BaseResponseBean<String>> {
        return appService.saveWatchHistory(authentication, parm)
    }
    fun getOnlineShopDetail(parm: OnlineShopDetailParm): Flowable<BaseResponseBean<Any>> {
        return appService.getOnlineShopDetail(parm)
    }
    fun getOnlineMyPurchased(authentication: String, parm: OnlinePurchasedParm): Flowable<BaseResponseBean<List<OnlineCourseBean>>> {
        return appService.getOnlineMyPurchased(authentication, parm)
    }
    fun getOnlineMyOrders(authentication: String, parm: OnlineOrdersParm): Flowable<BaseResponseBean<List<OnlineOrdersBean>>> {
        return appService.getOnlineMyOrders(authentication, parm)
    }
    /**
     * Cancelling and deleting take the same OnlineCancelOrdersParm and return a list of Strings.
     * They differ only in the service method called.
     */
    fun cancelOnlineMyOrder(authentication: String, parm: OnlineCancelOrdersParm): Flowable<BaseResponseBean<List<String>>> {
        return appService.cancelOnlineMyOrder(authentication, parm)
    }

    fun deleteOnlineOrder(authentication: String, parm: OnlineCancelOrdersParm): Flowable<BaseResponseBean<List<String>>> {
        return appService.deleteOnlineOrder(authentication, parm)
    }

    fun collectOnlineCourse(authentication: String, parm: OnlineCollectParm): Flowable<BaseResponseBean<String>> {
        return appService.collectOnlineCourse(authentication, parm)
    }
    /**
     * Both objects are turned into JSON strings with GsonUtils before the call, so the service
     * gets two Strings. Gson's defaults decide the output, including field names from the
     * properties and leaving out null fields.
     */
    fun userAccess(param: param, userParam: userParam): Flowable<BaseResponseBean<WebIDBean>> {
        return appService.userAccess(GsonUtils.toJson(param), GsonUtils.toJson(userParam))
    }

    /**
     * The serialization matches userAccess, but the response wrapper is BaseResponseAccessBean
     * instead of BaseResponseBean, so callers read the result through different fields.
     */
    fun userUpperAccess(param: param, userParam: userParam): Flowable<BaseResponseAccessBean<WebIDBean>> {
        return appService.userUpperAccess(GsonUtils.toJson(param), GsonUtils.toJson(userParam))
    }

    /**
     * compareStr is forwarded as is, and the payload is a MutableList, so callers can edit the
     * returned list in place.
     */
    fun getCompanyInfoList(compareStr: String): Flowable<BaseResponseBean<MutableList<CompanyInfoBean>>> {
        return appService.getCompanyInfoList(compareStr)
    }

    /**
     * 获取sign和时间戳timestamp
     */
    fun getSign(module: String): commonParm {
        // Each call takes a new timestamp, so two getSign calls for the same module usually give
        // different signs.
        val timestamp = Utility.getTimeStamp()
        // The key is hashed from a constant literal, so md5Key is the same on every call.
        val md5Key = Utility.getMd5("YOUR_APP_KEY")
        // The sign is the MD5 of module, timestamp and md5Key joined with '#'. For example, module
        // "home" with timestamp T hashes the text "home#T#" followed by md5Key.
        val sign = Utility.getMd5(module + "#" + timestamp + "#" + md5Key)
        // Only sign and timestamp are returned, sign first. The caller must send the same module
        // string it passed in, or the sent triple no longer matches what was hashed.
        return commonParm(sign, timestamp)
    }
}
