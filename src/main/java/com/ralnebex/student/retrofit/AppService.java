/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method returns an RxJava
 * Flowable that sends its request only when subscribed, sends again for each new subscription, and
 * emits one parsed response. Most query-style calls start with the same three strings, module,
 * sign and timestamp, passed on unchanged, followed by the call's own filters. A null boxed
 * argument (Integer, Long, Boolean or String) is left out of the query or headers entirely.
 * Payloads arrive inside BaseResponseBean, typed by its parameter; userUpperAccess uses
 * BaseResponseAccessBean, and downloadFile returns the raw Response.
 */
package com.ralnebex.student.retrofit;

import com.ralnebex.student.mvp.AdData;
import com.ralnebex.student.mvp.BannerBean;
import com.ralnebex.student.mvp.BannerData;
import com.ralnebex.student.mvp.BaseResponseAccessBean;
import com.ralnebex.student.mvp.BaseResponseBean;
import com.ralnebex.student.mvp.CancelBatchCollectParam;
import com.ralnebex.student.mvp.CancelCollectParam;
import com.ralnebex.student.mvp.CancelRefund;
import com.ralnebex.student.mvp.CityBean;
import com.ralnebex.student.mvp.ClassBean;
import com.ralnebex.student.mvp.ClassParaBean;
import com.ralnebex.student.mvp.ClassesBean;
import com.ralnebex.student.mvp.CollectBean;
import com.ralnebex.student.mvp.CollectParam;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.ComAcBean;
import com.ralnebex.student.mvp.ComAcListBean;
import com.ralnebex.student.mvp.ComActCount;
import com.ralnebex.student.mvp.ComActCountResult;
import com.ralnebex.student.mvp.ComClassCourseBean;
import com.ralnebex.student.mvp.ComCommentListBean;
import com.ralnebex.student.mvp.ComCourseBean;
import com.ralnebex.student.mvp.ComCourseDetailBean;
import com.ralnebex.student.mvp.ComCourseListBean;
import com.ralnebex.student.mvp.ComDetailBean;
import com.ralnebex.student.mvp.ComFinalPriceBean;
import com.ralnebex.student.mvp.ComIntroductionBean;
import com.ralnebex.student.mvp.ComKnowledgeDetailBean;
import com.ralnebex.student.mvp.ComKnowledgeListBean;
import com.ralnebex.student.mvp.ComListBean;
import com.ralnebex.student.mvp.ComListBean2;
import com.ralnebex.student.mvp.ComNewsDetailBean;
import com.ralnebex.student.mvp.ComNewsListBean;
import com.ralnebex.student.mvp.ComRecommendBean;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.ComTeacherDetailBean;
import com.ralnebex.student.mvp.ComTeacherListBean;
import com.ralnebex.student.mvp.CommentLabel;
import com.ralnebex.student.mvp.CompanyInfoBean;
import com.ralnebex.student.mvp.ContentBean;
import com.ralnebex.student.mvp.CorrectWrongParm;
import com.ralnebex.student.mvp.CourseData;
import com.ralnebex.student.mvp.DKBean;
import com.ralnebex.student.mvp.FeatureBean;
import com.ralnebex.student.mvp.HeadlineBean2;
import com.ralnebex.student.mvp.HeadlineData;
import com.ralnebex.student.mvp.IfCollectParam;
import com.ralnebex.student.mvp.ImgResponse;
import com.ralnebex.student.mvp.InterestBean;
import com.ralnebex.student.mvp.LetterSearchBean;
import com.ralnebex.student.mvp.ModifyOrderParm;
import com.ralnebex.student.mvp.MyComCourtesyBean;
import com.ralnebex.student.mvp.MyRightsBean;
import com.ralnebex.student.mvp.MyRightsCourtesyBean;
import com.ralnebex.student.mvp.NewsBean2;
import com.ralnebex.student.mvp.NewsData;
import com.ralnebex.student.mvp.OnlineAudioParm;
import com.ralnebex.student.mvp.OnlineAudioUrlBean;
import com.ralnebex.student.mvp.OnlineBannerBean;
import com.ralnebex.student.mvp.OnlineCancelOrdersParm;
import com.ralnebex.student.mvp.OnlineCateCourseParm;
import com.ralnebex.student.mvp.OnlineCategoryParm;
import com.ralnebex.student.mvp.OnlineCollectParm;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.mvp.OnlineCourseDetailParm;
import com.ralnebex.student.mvp.OnlineCourseParm;
import com.ralnebex.student.mvp.OnlineDivideCateParm;
import com.ralnebex.student.mvp.OnlineMainTabBean;
import com.ralnebex.student.mvp.OnlineNewCourseIdParm;
import com.ralnebex.student.mvp.OnlineNewCourseParm;
import com.ralnebex.student.mvp.OnlineOrdersBean;
import com.ralnebex.student.mvp.OnlineOrdersParm;
import com.ralnebex.student.mvp.OnlinePayOrderParm;
import com.ralnebex.student.mvp.OnlinePurchasedParm;
import com.ralnebex.student.mvp.OnlineSearchCourseParm;
import com.ralnebex.student.mvp.OnlineShopCategoryParm;
import com.ralnebex.student.mvp.OnlineShopCourseParm;
import com.ralnebex.student.mvp.OnlineShopDetailParm;
import com.ralnebex.student.mvp.OnlineSubmitOrderParm;
import com.ralnebex.student.mvp.OnlineVideoUrlBean;
import com.ralnebex.student.mvp.OnlineWatchHistoryParm;
import com.ralnebex.student.mvp.OptionsBean;
import com.ralnebex.student.mvp.PhotoImg;
import com.ralnebex.student.mvp.PrivacyPolicyBean;
import com.ralnebex.student.mvp.RankClassBean;
import com.ralnebex.student.mvp.RankData;
import com.ralnebex.student.mvp.RankItem;
import com.ralnebex.student.mvp.RankRegionBean;
import com.ralnebex.student.mvp.RecommendBean;
import com.ralnebex.student.mvp.RegionBean;
import com.ralnebex.student.mvp.SetInitPwdParm;
import com.ralnebex.student.mvp.SilenceUserBean;
import com.ralnebex.student.mvp.SpecialPosBean;
import com.ralnebex.student.mvp.StatisticBean;
import com.ralnebex.student.mvp.SubjectBean;
import com.ralnebex.student.mvp.SubmitRefund;
import com.ralnebex.student.mvp.UserBean;
import com.ralnebex.student.mvp.UserEvaluateBean;
import com.ralnebex.student.mvp.UserEvaluateData;
import com.ralnebex.student.mvp.VerifyJiGugangBean;
import com.ralnebex.student.mvp.VerifyJiGugangParm;
import com.ralnebex.student.mvp.VerifyJiGugangParm11;
import com.ralnebex.student.mvp.VirtualGroupBean;
import com.ralnebex.student.mvp.WebIDBean;
import com.ralnebex.student.mvp.WechatPayFieldBean;
import com.ralnebex.student.mvp.YzxjgData;
import com.ralnebex.student.mvp.changeEmailParm;
import com.ralnebex.student.mvp.changePhoneParm;
import com.ralnebex.student.mvp.changePwdParm;
import com.ralnebex.student.mvp.checksmscodeParm;
import com.ralnebex.student.mvp.checkusernameParm;
import com.ralnebex.student.mvp.comCheckViewFinalParm;
import com.ralnebex.student.mvp.comCourseCommentParm;
import com.ralnebex.student.mvp.comKnowledgeDetailParm;
import com.ralnebex.student.mvp.comLowestPriceParm;
import com.ralnebex.student.mvp.comNewsDetailParm;
import com.ralnebex.student.mvp.delCourseParm;
import com.ralnebex.student.mvp.featureLableParm;
import com.ralnebex.student.mvp.feedbackParm;
import com.ralnebex.student.mvp.getCodeParm;
import com.ralnebex.student.mvp.getLoginAuthParm;
import com.ralnebex.student.mvp.getOrderParm;
import com.ralnebex.student.mvp.msgParm;
import com.ralnebex.student.mvp.postAvatarParm;
import com.ralnebex.student.mvp.postUserBasicParm;
import com.ralnebex.student.mvp.receiveAuditionParm;
import com.ralnebex.student.mvp.receiveCouponParm;
import com.ralnebex.student.mvp.relateParm;
import com.ralnebex.student.mvp.requestParm;
import com.ralnebex.student.mvp.selectCourseParm;
import com.ralnebex.student.mvp.sendEmailParm;
import com.ralnebex.student.mvp.setUserSubjectParm;
import com.ralnebex.student.mvp.silenceParm;
import com.ralnebex.student.mvp.userAllOrderParm;
import com.ralnebex.student.mvp.verifyAthcodeParm;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * One convention for every call: POST to the method's own name as a path relative to the base
 * URL, scalar values as query parameters named as RetrofitHelper names them, a *Parm/*Param object
 * as the JSON body. The module, where there is one, is the "module" query parameter or the body's
 * "module" field. The online-course token travels in the "authentication" header. downloadFile
 * GETs the given URL as it is; postImage is multipart.
 */
public interface AppService {

    /**
     * Takes no arguments, so the POST goes out with no query and no body.
     */
    @POST("getOptions")
    Flowable<BaseResponseBean<OptionsBean>> getOptions();

    /**
     * Shares the "getCode" path with the body overload further down. This one sends phone and type
     * as query values and reads the data as ContentBean; a null type leaves that parameter out.
     */
    @POST("getCode")
    Flowable<BaseResponseBean<ContentBean>> getCode(@Query("phone") String phone, @Query("type") Integer type);

    /**
     * Takes no arguments and reads the same UserBean that getUserInfo returns.
     */
    @POST("profile")
    Flowable<BaseResponseBean<UserBean>> profile();

    /**
     * Multipart upload. "size" is a named part, while the file part carries its own name and
     * headers inside MultipartBody.Part.
     */
    @Multipart
    @POST("postImage")
    Flowable<BaseResponseBean<ImgResponse>> postImage(@Part("size") RequestBody size, @Part MultipartBody.Part file);

    /**
     * Takes only the module, sign and timestamp trio and returns a list.
     */
    @POST("getBannerInfo")
    Flowable<BaseResponseBean<List<BannerBean>>> getBannerInfo(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * Same trio-only shape as getBannerInfo, with DKBean items.
     */
    @POST("getDiamondArea")
    Flowable<BaseResponseBean<List<DKBean>>> getDiamondArea(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * Adds a city and a class filter to the trio and returns one StatisticBean, not a list.
     */
    @POST("getStatisticData")
    Flowable<BaseResponseBean<StatisticBean>> getStatisticData(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("cityname") String cityname, @Query("classename") String classename);

    /**
     * Trio only; a list of SpecialPosBean.
     */
    @POST("getSpecialPosInfo")
    Flowable<BaseResponseBean<List<SpecialPosBean>>> getSpecialPosInfo(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * Trio only; a list of RecommendBean.
     */
    @POST("getRecommendClass")
    Flowable<BaseResponseBean<List<RecommendBean>>> getRecommendClass(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * Everything goes in the requestParm JSON body, unlike the query-based calls around it.
     */
    @POST("getClassList")
    Flowable<BaseResponseBean<List<ClassBean>>> getClassList(@Body requestParm parm);

    /**
     * The city is sent as "cityname" here but as "cityename" in getBusiCircles. Each name must
     * stay exactly as written.
     */
    @POST("getRegionList")
    Flowable<BaseResponseBean<List<RegionBean>>> getRegionList(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("cityname") String cityname);

    /**
     * Returns the same RegionBean list type as getRegionList, filtered by city and area.
     */
    @POST("getBusiCircles")
    Flowable<BaseResponseBean<List<RegionBean>>> getBusiCircles(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("cityename") String cityename, @Query("areaename") String areaename);

    /**
     * A different path from getClassList. It takes query values and returns ClassesBean items.
     */
    @POST("getClassLists")
    Flowable<BaseResponseBean<List<ClassesBean>>> getClassLists(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("cityename") String cityename);

    /**
     * Takes the trio plus city and class; a list of ClassParaBean.
     */
    @POST("getClassPara")
    Flowable<BaseResponseBean<List<ClassParaBean>>> getClassPara(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("cityename") String cityename, @Query("classename") String classename);

    /**
     * Filters go in the featureLableParm body.
     */
    @POST("getFeatureLabels")
    Flowable<BaseResponseBean<List<FeatureBean>>> getFeatureLabels(@Body featureLableParm parm);

    /**
     * Fifteen query values. length is a Long, coordinate and order are Strings, and any filter
     * passed as null is omitted from the URL.
     */
    @POST("getComLists")
    Flowable<BaseResponseBean<List<ComListBean>>> getComLists(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("pagesize") Integer pagesize, @Query("page") Integer page,
            @Query("cityename") String cityename, @Query("classename") String classename, @Query("order") String order,
            @Query("parameterename") String parameterename, @Query("comename") String comename, @Query("length") Long length,
            @Query("coordinate") String coordinate, @Query("keywords") String keywords, @Query("labelename") String labelename,
            @Query("version") Integer version);

    /**
     * Same fifteen parameters as getComLists, read as ComListBean2 items.
     */
    @POST("getComLists2")
    Flowable<BaseResponseBean<List<ComListBean2>>> getComLists2(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("pagesize") Integer pagesize, @Query("page") Integer page,
            @Query("cityename") String cityename, @Query("classename") String classename, @Query("order") String order,
            @Query("parameterename") String parameterename, @Query("comename") String comename, @Query("length") Long length,
            @Query("coordinate") String coordinate, @Query("keywords") String keywords, @Query("labelename") String labelename,
            @Query("version") Integer version);

    /**
     * The getComLists2 parameters without coordinate, fourteen in all, with the same ComListBean2
     * items.
     */
    @POST("getComNoLocLists2")
    Flowable<BaseResponseBean<List<ComListBean2>>> getComNoLocLists2(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("pagesize") Integer pagesize, @Query("page") Integer page,
            @Query("cityename") String cityename, @Query("classename") String classename, @Query("order") String order,
            @Query("parameterename") String parameterename, @Query("comename") String comename, @Query("length") Long length,
            @Query("keywords") String keywords, @Query("labelename") String labelename, @Query("version") Integer version);

    /**
     * Data is typed as ArrayList rather than List. length here is an Integer, not a Long.
     */
    @POST("getCityLists")
    Flowable<BaseResponseBean<ArrayList<CityBean>>> getCityLists(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("provinceename") String provinceename,
            @Query("classename") String classename, @Query("cityename") String cityename, @Query("length") Integer length,
            @Query("isfixedhot") Integer isfixedhot);

    /**
     * Only an action value; the data is a bare String.
     */
    @POST("getIpAddress")
    Flowable<BaseResponseBean<String>> getIpAddress(@Query("action") String action);

    /**
     * Looks the item up by comename alone and returns one ComDetailBean.
     */
    @POST("getComDetail")
    Flowable<BaseResponseBean<ComDetailBean>> getComDetail(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comename") String comename);

    /**
     * Sends both comid and comename, plus pagesize and page for paging.
     */
    @POST("getComPhotoList")
    Flowable<BaseResponseBean<List<PhotoImg>>> getComPhotoList(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comid") String comid, @Query("comename") String comename,
            @Query("pagesize") Integer pagesize, @Query("page") Integer page);

    /**
     * Adds serviceid and productid, both Strings, to the comid/comename pair and paging.
     */
    @POST("getComAcList")
    Flowable<BaseResponseBean<List<ComAcListBean>>> getComAcList(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comid") String comid, @Query("comename") String comename,
            @Query("serviceid") String serviceid, @Query("productid") String productid, @Query("pagesize") Integer pagesize,
            @Query("page") Integer page);

    /**
     * number is an Integer; progroupid, serviceid and sergroupid are Strings.
     */
    @POST("getComCourseList")
    Flowable<BaseResponseBean<List<ComCourseListBean>>> getComCourseList(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comename") String comename, @Query("classename") String classename,
            @Query("parameterename") String parameterename, @Query("number") Integer number,
            @Query("progroupid") String progroupid, @Query("serviceid") String serviceid, @Query("sergroupid") String sergroupid);

    /**
     * Same parameters as getComCourseList plus isdeal, read into the same ComCourseListBean list.
     */
    @POST("getComCourseIsDealList")
    Flowable<BaseResponseBean<List<ComCourseListBean>>> getComCourseIsDealList(@Query("module") String module,
            @Query("sign") String sign, @Query("timestamp") String timestamp, @Query("comename") String comename,
            @Query("classename") String classename, @Query("parameterename") String parameterename,
            @Query("number") Integer number, @Query("progroupid") String progroupid, @Query("serviceid") String serviceid,
            @Query("sergroupid") String sergroupid, @Query("isdeal") Integer isdeal);

    /**
     * Java signature overload of the query-style getCode, posting to the same path. Here a
     * getCodeParm body is sent and the data is read as a String.
     */
    @POST("getCode")
    Flowable<BaseResponseBean<String>> getCode(@Body getCodeParm parm);

    /**
     * Order details go in the getOrderParm body; the data is a String.
     */
    @POST("getWechatPayOrder")
    Flowable<BaseResponseBean<String>> getWechatPayOrder(@Body getOrderParm orderParam);

    /**
     * The path is all lower case. A Boolean isPay is written into the query as true or false.
     */
    @POST("payorderhandler")
    Flowable<BaseResponseBean<String>> payorderhandler(@Query("outTradeNo") String outTradeNo, @Query("isPay") Boolean isPay);

    /**
     * mobile and msg go into the URL as encoded query values, not into a body.
     */
    @POST("sendOrderSMS")
    Flowable<BaseResponseBean<String>> sendOrderSMS(@Query("action") String action, @Query("mobile") String mobile,
            @Query("msg") String msg);

    /**
     * ModifyOrderParm body; String data.
     */
    @POST("modifyOrderCode")
    Flowable<BaseResponseBean<String>> modifyOrderCode(@Body ModifyOrderParm parm);

    /**
     * checksmscodeParm body; String data.
     */
    @POST("checksmscode")
    Flowable<BaseResponseBean<String>> checksmscode(@Body checksmscodeParm parm);

    /**
     * receiveCouponParm body; String data.
     */
    @POST("receiveCoupon")
    Flowable<BaseResponseBean<String>> receiveCoupon(@Body receiveCouponParm parm);

    /**
     * Trio plus comid and comename; a list of ComCourseBean.
     */
    @POST("getComCourseGroup")
    Flowable<BaseResponseBean<List<ComCourseBean>>> getComCourseGroup(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comid") String comid, @Query("comename") String comename);

    /**
     * Paged with pagesize and page; productid is a String here.
     */
    @POST("getComTeacherList")
    Flowable<BaseResponseBean<List<ComTeacherListBean>>> getComTeacherList(@Query("module") String module,
            @Query("sign") String sign, @Query("timestamp") String timestamp, @Query("comid") String comid,
            @Query("comename") String comename, @Query("productid") String productid, @Query("pagesize") Integer pagesize,
            @Query("page") Integer page);

    /**
     * Returns a single ComIntroductionBean for the comid/comename pair.
     */
    @POST("getComIntroduction")
    Flowable<BaseResponseBean<ComIntroductionBean>> getComIntroduction(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comid") String comid, @Query("comename") String comename);

    /**
     * Data typed as ArrayList. length is a String here, unlike the Long and Integer lengths
     * elsewhere.
     */
    @POST("getComSchoolList")
    Flowable<BaseResponseBean<ArrayList<ComSchoolListBean>>> getComSchoolList(@Query("module") String module,
            @Query("sign") String sign, @Query("timestamp") String timestamp, @Query("comename") String comename,
            @Query("classename") String classename, @Query("ip") String ip, @Query("coordinate") String coordinate,
            @Query("length") String length);

    /**
     * The data is left untyped as Object, so the caller has to check its shape. ispic and isgood
     * are Integer filters.
     */
    @POST("getComCommentList")
    Flowable<BaseResponseBean<Object>> getComCommentList(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comename") String comename, @Query("ispic") Integer ispic,
            @Query("isgood") Integer isgood, @Query("labelcode") String labelcode, @Query("pagesize") Integer pagesize,
            @Query("page") Integer page);

    /**
     * Thirteen parameters, with productsid in the plural and an Integer progroupid; the data is an
     * untyped Object.
     */
    @POST("getComTruePriceListByIDs")
    Flowable<BaseResponseBean<Object>> getComTruePriceListByIDs(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comid") String comid, @Query("comename") String comename,
            @Query("cityename") String cityename, @Query("classename") String classename,
            @Query("parameterename") String parameterename, @Query("serviceid") String serviceid,
            @Query("productsid") String productsid, @Query("progroupid") Integer progroupid,
            @Query("pagesize") Integer pagesize, @Query("page") Integer page);

    /**
     * The getComTruePriceListByIDs parameters without progroupid, also returning Object.
     */
    @POST("getComTruePriceList")
    Flowable<BaseResponseBean<Object>> getComTruePriceList(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comid") String comid, @Query("comename") String comename,
            @Query("cityename") String cityename, @Query("classename") String classename,
            @Query("parameterename") String parameterename, @Query("serviceid") String serviceid,
            @Query("productsid") String productsid, @Query("pagesize") Integer pagesize, @Query("page") Integer page);

    /**
     * Trio plus comid and comename.
     */
    @POST("getComKnowledgeList")
    Flowable<BaseResponseBean<List<ComKnowledgeListBean>>> getComKnowledgeList(@Query("module") String module,
            @Query("sign") String sign, @Query("timestamp") String timestamp, @Query("comid") String comid,
            @Query("comename") String comename);

    /**
     * Same five parameters as getComKnowledgeList; ComNewsListBean items.
     */
    @POST("getComNewsList")
    Flowable<BaseResponseBean<List<ComNewsListBean>>> getComNewsList(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comid") String comid, @Query("comename") String comename);

    /**
     * Same five parameters again; ComRecommendBean items.
     */
    @POST("getComRecommend")
    Flowable<BaseResponseBean<List<ComRecommendBean>>> getComRecommend(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comid") String comid, @Query("comename") String comename);

    /**
     * productid is an Integer here, a String in the other calls. One id still yields a list.
     */
    @POST("getComCourseDetail")
    Flowable<BaseResponseBean<List<ComCourseDetailBean>>> getComCourseDetail(@Query("module") String module,
            @Query("sign") String sign, @Query("timestamp") String timestamp, @Query("productid") Integer productid);

    /**
     * Comments are read through a body parameter and typed as ComCommentListBean, while
     * getComCommentList returns Object.
     */
    @POST("getAuthenticEvaluate")
    Flowable<BaseResponseBean<List<ComCommentListBean>>> getAuthenticEvaluate(@Body comCourseCommentParm parm);

    /**
     * teacherid is an Integer; one ComTeacherDetailBean comes back.
     */
    @POST("getComTeacherDetail")
    Flowable<BaseResponseBean<ComTeacherDetailBean>> getComTeacherDetail(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("teacherid") Integer teacherid);

    /**
     * Trio plus comid and comename; CommentLabel items.
     */
    @POST("getEvaluationLabelStatics")
    Flowable<BaseResponseBean<List<CommentLabel>>> getEvaluationLabelStatics(@Query("module") String module,
            @Query("sign") String sign, @Query("timestamp") String timestamp, @Query("comid") String comid,
            @Query("comename") String comename);

    /**
     * Lists ComFinalPriceBean; checkViewFinalPrice posts a body and gets a String back.
     */
    @POST("getViewFinalPrice")
    Flowable<BaseResponseBean<List<ComFinalPriceBean>>> getViewFinalPrice(@Query("module") String module,
            @Query("sign") String sign, @Query("timestamp") String timestamp, @Query("comid") String comid,
            @Query("comename") String comename);

    /**
     * comCheckViewFinalParm body; String data.
     */
    @POST("checkViewFinalPrice")
    Flowable<BaseResponseBean<String>> checkViewFinalPrice(@Body comCheckViewFinalParm parm);

    /**
     * Detail lookup keyed by the comNewsDetailParm body.
     */
    @POST("getComNewsDetail")
    Flowable<BaseResponseBean<ComNewsDetailBean>> getComNewsDetail(@Body comNewsDetailParm parm);

    /**
     * Detail lookup keyed by the comKnowledgeDetailParm body.
     */
    @POST("getComKnowledgeDetail")
    Flowable<BaseResponseBean<ComKnowledgeDetailBean>> getComKnowledgeDetail(@Body comKnowledgeDetailParm parm);

    @Streaming
    @GET
    Flowable<Response<ResponseBody>> downloadFile(@Url String url);

    /**
     * Trio only; the data is a plain list of strings.
     */
    @POST("getHotSearchKeywords")
    Flowable<BaseResponseBean<List<String>>> getHotSearchKeywords(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * relateParm body; also a list of strings.
     */
    @POST("getRelateWords")
    Flowable<BaseResponseBean<List<String>>> getRelateWords(@Body relateParm parm);

    /**
     * No module, sign or timestamp. The city goes as "city".
     */
    @POST("getLetterSearchWords")
    Flowable<BaseResponseBean<List<LetterSearchBean>>> getLetterSearchWords(@Query("searchKey") String searchKey,
            @Query("city") String city);

    /**
     * selectCourseParm body; String data.
     */
    @POST("selectCourse")
    Flowable<BaseResponseBean<String>> selectCourse(@Body selectCourseParm parm);

    /**
     * Trio only; one PrivacyPolicyBean.
     */
    @POST("getPrivacyPolicy")
    Flowable<BaseResponseBean<PrivacyPolicyBean>> getPrivacyPolicy(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * Ten query values, including serviceid and paging.
     */
    @POST("getClassCourses")
    Flowable<BaseResponseBean<List<ComClassCourseBean>>> getClassCourses(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comid") String comid, @Query("comename") String comename,
            @Query("cityename") String cityename, @Query("classename") String classename, @Query("serviceid") String serviceid,
            @Query("pagesize") Integer pagesize, @Query("page") Integer page);

    /**
     * Trio plus cityename; VirtualGroupBean items.
     */
    @POST("getVirtualGroup")
    Flowable<BaseResponseBean<List<VirtualGroupBean>>> getVirtualGroup(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("cityename") String cityename);

    /**
     * receiveAuditionParm body; String data.
     */
    @POST("receiveAudition")
    Flowable<BaseResponseBean<String>> receiveAudition(@Body receiveAuditionParm parm);

    /**
     * activityid is a String; returns one ComAcBean.
     */
    @POST("getComActivityDetail")
    Flowable<BaseResponseBean<ComAcBean>> getComActivityDetail(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("activityid") String activityid);

    /**
     * Uses the same ComActCount body and ComActCountResult data as setComActivityCount; only the
     * path differs.
     */
    @POST("getComActivityCount")
    Flowable<BaseResponseBean<ComActCountResult>> getComActivityCount(@Body ComActCount count);

    /**
     * Same body and result types as getComActivityCount.
     */
    @POST("setComActivityCount")
    Flowable<BaseResponseBean<ComActCountResult>> setComActivityCount(@Body ComActCount count);

    /**
     * comLowestPriceParm body; String data.
     */
    @POST("getLowestQuotations")
    Flowable<BaseResponseBean<String>> getLowestQuotations(@Body comLowestPriceParm parm);

    /**
     * feedbackParm body; String data.
     */
    @POST("postFeedback")
    Flowable<BaseResponseBean<String>> postFeedback(@Body feedbackParm parm);

    /**
     * CorrectWrongParm body; String data.
     */
    @POST("postCorrectWrong")
    Flowable<BaseResponseBean<String>> postCorrectWrong(@Body CorrectWrongParm parm);

    /**
     * getLoginAuthParm body; String data.
     */
    @POST("getLoginAuthCode")
    Flowable<BaseResponseBean<String>> getLoginAuthCode(@Body getLoginAuthParm parm);

    /**
     * The trio plus passport and ip, returning the same UserBean as profile.
     */
    @POST("getUserInfo")
    Flowable<BaseResponseBean<UserBean>> getUserInfo(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("passport") String passport, @Query("ip") String ip);

    /**
     * passport is the only parameter; the data is a String.
     */
    @POST("getOnlineUserInfo")
    Flowable<BaseResponseBean<String>> getOnlineUserInfo(@Query("passport") String passport);

    /**
     * postAvatarParm body; String data.
     */
    @POST("postUserAvatar")
    Flowable<BaseResponseBean<String>> postUserAvatar(@Body postAvatarParm parm);

    /**
     * Sends only an action and a passport.
     */
    @POST("logoffUser")
    Flowable<BaseResponseBean<String>> logoffUser(@Query("action") String action, @Query("passport") String passport);

    /**
     * postUserBasicParm body; String data.
     */
    @POST("postUserBasic")
    Flowable<BaseResponseBean<String>> postUserBasic(@Body postUserBasicParm parm);

    /**
     * changePhoneParm body; String data.
     */
    @POST("changePhone")
    Flowable<BaseResponseBean<String>> changePhone(@Body changePhoneParm parm);

    /**
     * sendEmailParm body; String data.
     */
    @POST("sendEmailCode")
    Flowable<BaseResponseBean<String>> sendEmailCode(@Body sendEmailParm parm);

    /**
     * changeEmailParm body; String data.
     */
    @POST("changeEmail")
    Flowable<BaseResponseBean<String>> changeEmail(@Body changeEmailParm parm);

    /**
     * changePwdParm body; String data.
     */
    @POST("changePwd")
    Flowable<BaseResponseBean<String>> changePwd(@Body changePwdParm parm);

    /**
     * SetInitPwdParm body; String data.
     */
    @POST("changeInitPwd")
    Flowable<BaseResponseBean<String>> changeInitPwd(@Body SetInitPwdParm parm);

    /**
     * The data is typed as a String.
     */
    @POST("getNearCount")
    Flowable<BaseResponseBean<String>> getNearCount(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("cityename") String cityename, @Query("classename") String classename,
            @Query("parameterename") String parameterename, @Query("coordinate") String coordinate);

    /**
     * Nine query values; the data uses the same CollectResult type as the collect calls.
     */
    @POST("getUserAppraiseID")
    Flowable<BaseResponseBean<CollectResult>> getUserAppraiseID(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("passport") String passport, @Query("usertype") String usertype,
            @Query("ip") String ip, @Query("useragent") String useragent, @Query("url") String url,
            @Query("ordercode") String ordercode);

    /**
     * Keyed by memberid and giftid, both Strings.
     */
    @POST("getAppraiseDetail")
    Flowable<BaseResponseBean<List<UserEvaluateBean>>> getAppraiseDetail(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("memberid") String memberid, @Query("giftid") String giftid);

    /**
     * Four Integer filters plus paging, returning YzxjgData. getPostUserOrder reads the same type
     * from a body request.
     */
    @POST("getUserLoadCourse")
    Flowable<BaseResponseBean<YzxjgData>> getUserLoadCourse(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("passport") String passport, @Query("ip") String ip,
            @Query("ispay") Integer ispay, @Query("isonline") Integer isonline, @Query("iscomment") Integer iscomment,
            @Query("orderstate") Integer orderstate, @Query("pagesize") Integer pagesize, @Query("page") Integer page);

    /**
     * userAllOrderParm body; YzxjgData, like getUserLoadCourse.
     */
    @POST("getPostUserOrder")
    Flowable<BaseResponseBean<YzxjgData>> getPostUserOrder(@Body userAllOrderParm parm);

    /**
     * passport is the only parameter.
     */
    @POST("getUserRights")
    Flowable<BaseResponseBean<List<MyRightsBean>>> getUserRights(@Query("passport") String passport);

    /**
     * Adds an Integer type to the passport.
     */
    @POST("getUserCourtesyList")
    Flowable<BaseResponseBean<List<MyRightsCourtesyBean>>> getUserCourtesyList(@Query("passport") String passport,
            @Query("type") Integer type);

    /**
     * Trio plus comid and cityename.
     */
    @POST("getComRights")
    Flowable<BaseResponseBean<List<MyComCourtesyBean>>> getComRights(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comid") String comid, @Query("cityename") String cityename);

    /**
     * rightId is an Integer; the mobile number and passport go as query values.
     */
    @POST("getGoUseCourtesy")
    Flowable<BaseResponseBean<String>> getGoUseCourtesy(@Query("userMobile") String userMobile, @Query("passport") String passport,
            @Query("rightId") Integer rightId);

    /**
     * Carries a url query value and a String webId along with rightId.
     */
    @POST("getReceiveUseCourtesy")
    Flowable<BaseResponseBean<String>> getReceiveUseCourtesy(@Query("url") String url, @Query("passport") String passport,
            @Query("userMobile") String userMobile, @Query("rightId") Integer rightId, @Query("webId") String webId);

    /**
     * The collect calls send only bodies; this one returns CollectBean items.
     */
    @POST("getPostCollectList")
    Flowable<BaseResponseBean<List<CollectBean>>> getPostCollectList(@Body CollectParam parm);

    /**
     * Returns CollectResult, as cancelCollect and cancelBatchCollect do.
     */
    @POST("checkCollect")
    Flowable<BaseResponseBean<CollectResult>> checkCollect(@Body IfCollectParam parm);

    /**
     * CancelCollectParam body; CollectResult data.
     */
    @POST("cancelCollect")
    Flowable<BaseResponseBean<CollectResult>> cancelCollect(@Body CancelCollectParam parm);

    /**
     * CancelBatchCollectParam body; CollectResult data.
     */
    @POST("cancelBatchCollect")
    Flowable<BaseResponseBean<CollectResult>> cancelBatchCollect(@Body CancelBatchCollectParam parm);

    /**
     * SubmitRefund body; String data.
     */
    @POST("submitRefundReq")
    Flowable<BaseResponseBean<String>> submitRefundReq(@Body SubmitRefund parm);

    /**
     * CancelRefund body; String data.
     */
    @POST("cancelRefundReq")
    Flowable<BaseResponseBean<String>> cancelRefundReq(@Body CancelRefund parm);

    /**
     * Both passwords and the mobile code are query values and so become part of the request URL.
     * The data is an Integer.
     */
    @POST("checkOldPwd")
    Flowable<BaseResponseBean<Integer>> checkOldPwd(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("passport") String passport, @Query("userpwd") String userpwd,
            @Query("newpwd") String newpwd, @Query("mobilecode") String mobilecode, @Query("ip") String ip);

    /**
     * delCourseParm body; String data.
     */
    @POST("delCourse")
    Flowable<BaseResponseBean<String>> delCourse(@Body delCourseParm parm);

    /**
     * Paged, and also takes a coordinate string.
     */
    @POST("getUserLoadEvaluate")
    Flowable<BaseResponseBean<UserEvaluateData>> getUserLoadEvaluate(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("passport") String passport, @Query("ip") String ip,
            @Query("pagesize") Integer pagesize, @Query("page") Integer page, @Query("coordinate") String coordinate);

    /**
     * Trio only; AdData items.
     */
    @POST("getAdInfo")
    Flowable<BaseResponseBean<List<AdData>>> getAdInfo(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * Filters by comename, classename and areaename, giving RankItem entries.
     */
    @POST("getOrganizationRank")
    Flowable<BaseResponseBean<List<RankItem>>> getOrganizationRank(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("comename") String comename, @Query("classename") String classename,
            @Query("areaename") String areaename);

    /**
     * These eight parameters are shared by the ListsArea and ListsIndustry calls. This path
     * returns a single RankData.
     */
    @POST("getOrganizationRankLists")
    Flowable<BaseResponseBean<RankData>> getOrganizationRankLists(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("cityename") String cityename, @Query("classename") String classename,
            @Query("areaename") String areaename, @Query("ranktype") Integer ranktype, @Query("coordinate") String coordinate);

    /**
     * Same eight parameters; RankRegionBean items.
     */
    @POST("getOrganizationRankListsArea")
    Flowable<BaseResponseBean<List<RankRegionBean>>> getOrganizationRankListsArea(@Query("module") String module,
            @Query("sign") String sign, @Query("timestamp") String timestamp, @Query("cityename") String cityename,
            @Query("classename") String classename, @Query("areaename") String areaename, @Query("ranktype") Integer ranktype,
            @Query("coordinate") String coordinate);

    /**
     * Same eight parameters; RankClassBean items.
     */
    @POST("getOrganizationRankListsIndustry")
    Flowable<BaseResponseBean<List<RankClassBean>>> getOrganizationRankListsIndustry(@Query("module") String module,
            @Query("sign") String sign, @Query("timestamp") String timestamp, @Query("cityename") String cityename,
            @Query("classename") String classename, @Query("areaename") String areaename, @Query("ranktype") Integer ranktype,
            @Query("coordinate") String coordinate);

    /**
     * checkusernameParm body; the data is an Integer.
     */
    @POST("checkUserName")
    Flowable<BaseResponseBean<Integer>> checkUserName(@Body checkusernameParm parm);

    /**
     * Sends both the current and the new phone's codes (mobilecode and newmobilecode) and returns
     * an Integer.
     */
    @POST("setNewMobilePhone")
    Flowable<BaseResponseBean<Integer>> setNewMobilePhone(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("passport") String passport, @Query("userpwd") String userpwd,
            @Query("newmobile") String newmobile, @Query("mobilecode") String mobilecode,
            @Query("newmobilecode") String newmobilecode, @Query("ip") String ip);

    /**
     * Trio only, giving InterestBean items, the same type as getDefaultSubject.
     */
    @POST("getSubjectClass")
    Flowable<BaseResponseBean<List<InterestBean>>> getSubjectClass(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * silenceParm body; one SilenceUserBean.
     */
    @POST("silenceUserReg")
    Flowable<BaseResponseBean<SilenceUserBean>> silenceUserReg(@Body silenceParm parm);

    /**
     * setUserSubjectParm body; String data.
     */
    @POST("setUserSubject")
    Flowable<BaseResponseBean<String>> setUserSubject(@Body setUserSubjectParm parm);

    /**
     * VerifyJiGugangParm body, parsed into VerifyJiGugangBean.
     */
    @POST("verifyJiGuang")
    Flowable<BaseResponseBean<VerifyJiGugangBean>> verifyJiGuang(@Body VerifyJiGugangParm parm);

    /**
     * A separate path with its own body type, VerifyJiGugangParm11; the data is a String.
     */
    @POST("verifyJiGuang11")
    Flowable<BaseResponseBean<String>> verifyJiGuang11(@Body VerifyJiGugangParm11 parm);

    /**
     * Adds passport to the trio; SubjectBean items rather than InterestBean.
     */
    @POST("getUserSubject")
    Flowable<BaseResponseBean<List<SubjectBean>>> getUserSubject(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("passport") String passport);

    /**
     * Trio only; InterestBean items, like getSubjectClass.
     */
    @POST("getDefaultSubject")
    Flowable<BaseResponseBean<List<InterestBean>>> getDefaultSubject(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * Returns one BannerData object, whereas getBannerInfo returns a list.
     */
    @POST("getIndexSlideImages")
    Flowable<BaseResponseBean<BannerData>> getIndexSlideImages(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp);

    /**
     * Sixteen query values. order is an Integer here but a String in getComLists, and length is a
     * Long.
     */
    @POST("getCourseLists")
    Flowable<BaseResponseBean<CourseData>> getCourseLists(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("cityename") String cityename, @Query("classename") String classename,
            @Query("parameterename") String parameterename, @Query("serviceid") String serviceid,
            @Query("comename") String comename, @Query("word") String word, @Query("length") Long length,
            @Query("order") Integer order, @Query("coordinate") String coordinate, @Query("labelename") String labelename,
            @Query("pagesize") Integer pagesize, @Query("page") Integer page, @Query("israndom") Integer israndom);

    /**
     * source and the paging values are Integers; classcode and relateid are Strings.
     */
    @POST("getAppTouTiaoNewsLists")
    Flowable<BaseResponseBean<HeadlineData>> getAppTouTiaoNewsLists(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("passport") String passport, @Query("classcode") String classcode,
            @Query("relateid") String relateid, @Query("pagesize") Integer pagesize, @Query("page") Integer page,
            @Query("source") Integer source);

    /**
     * Keyed by a String id plus passport and the Integer source.
     */
    @POST("getAppTouTiaoNewsDetail")
    Flowable<BaseResponseBean<HeadlineBean2>> getAppTouTiaoNewsDetail(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("passport") String passport, @Query("id") String id,
            @Query("source") Integer source);

    /**
     * Paged list of the passport's push messages, returned as NewsData.
     */
    @POST("getUserPushMessageLists")
    Flowable<BaseResponseBean<NewsData>> getUserPushMessageLists(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("passport") String passport, @Query("ip") String ip,
            @Query("pagesize") Integer pagesize, @Query("page") Integer page);

    /**
     * Keyed by a String id; one NewsBean2.
     */
    @POST("getUserPushMessageDetail")
    Flowable<BaseResponseBean<NewsBean2>> getUserPushMessageDetail(@Query("module") String module, @Query("sign") String sign,
            @Query("timestamp") String timestamp, @Query("passport") String passport, @Query("ip") String ip,
            @Query("id") String id);

    /**
     * Shares the msgParm body with getUserMsgHaveRead but reads a String.
     */
    @POST("setUserPushRead")
    Flowable<BaseResponseBean<String>> setUserPushRead(@Body msgParm parm);

    /**
     * Same msgParm body type, read as ContentBean.
     */
    @POST("getUserMsgHaveRead")
    Flowable<BaseResponseBean<ContentBean>> getUserMsgHaveRead(@Body msgParm parm);

    /**
     * verifyAthcodeParm body; ContentBean data.
     */
    @POST("verifyAuthorizationCode")
    Flowable<BaseResponseBean<ContentBean>> verifyAuthorizationCode(@Body verifyAthcodeParm parm);

    /**
     * price is sent as a String query value.
     */
    @POST("getWechatPayField")
    Flowable<BaseResponseBean<WechatPayFieldBean>> getWechatPayField(@Query("ordercode") String ordercode,
            @Query("tradetype") String tradetype, @Query("price") String price, @Query("name") String name);

    /**
     * Shares OnlineCategoryParm with getOnlineBanner.
     */
    @POST("getOnlineCategories")
    Flowable<BaseResponseBean<List<OnlineMainTabBean>>> getOnlineCategories(@Body OnlineCategoryParm parm);

    /**
     * OnlineShopCategoryParm body; OnlineMainTabBean items.
     */
    @POST("getOnlineShopCategories")
    Flowable<BaseResponseBean<List<OnlineMainTabBean>>> getOnlineShopCategories(@Body OnlineShopCategoryParm parm);

    /**
     * OnlineDivideCateParm body; OnlineMainTabBean items.
     */
    @POST("getOnlineDivideCategories")
    Flowable<BaseResponseBean<List<OnlineMainTabBean>>> getOnlineDivideCategories(@Body OnlineDivideCateParm parm);

    /**
     * Same body type as getOnlineCategories; OnlineBannerBean items.
     */
    @POST("getOnlineBanner")
    Flowable<BaseResponseBean<List<OnlineBannerBean>>> getOnlineBanner(@Body OnlineCategoryParm parm);

    /**
     * No authentication header. OnlineNewCourseParm is also the body of getOnlineFreeCourse and
     * getOnlinePopularCourse.
     */
    @POST("getOnlineNewCourse")
    Flowable<BaseResponseBean<List<OnlineCourseBean>>> getOnlineNewCourse(@Body OnlineNewCourseParm parm);

    /**
     * OnlineShopCourseParm body, no header; OnlineCourseBean items.
     */
    @POST("getOnlineShopCourse")
    Flowable<BaseResponseBean<List<OnlineCourseBean>>> getOnlineShopCourse(@Body OnlineShopCourseParm parm);

    /**
     * Same body type and result as getOnlineNewCourse.
     */
    @POST("getOnlineFreeCourse")
    Flowable<BaseResponseBean<List<OnlineCourseBean>>> getOnlineFreeCourse(@Body OnlineNewCourseParm parm);

    /**
     * The ByID variants add the authentication header and use OnlineNewCourseIdParm. A null token
     * leaves the header out.
     */
    @POST("getOnlineFreeCourseByID")
    Flowable<BaseResponseBean<List<OnlineCourseBean>>> getOnlineFreeCourseByID(@Header("authentication") String authentication,
            @Body OnlineNewCourseIdParm parm);

    /**
     * Header plus OnlineCourseParm body.
     */
    @POST("getOnlineCourseList")
    Flowable<BaseResponseBean<List<OnlineCourseBean>>> getOnlineCourseList(@Header("authentication") String authentication,
            @Body OnlineCourseParm parm);

    /**
     * Same body type as getOnlineNewCourse, no header.
     */
    @POST("getOnlinePopularCourse")
    Flowable<BaseResponseBean<List<OnlineCourseBean>>> getOnlinePopularCourse(@Body OnlineNewCourseParm parm);

    /**
     * Header plus OnlineNewCourseIdParm, like getOnlineFreeCourseByID.
     */
    @POST("getOnlinePopularCourseByID")
    Flowable<BaseResponseBean<List<OnlineCourseBean>>> getOnlinePopularCourseByID(@Header("authentication") String authentication,
            @Body OnlineNewCourseIdParm parm);

    /**
     * Header plus OnlineCateCourseParm body.
     */
    @POST("getOnlineListCourse")
    Flowable<BaseResponseBean<List<OnlineCourseBean>>> getOnlineListCourse(@Header("authentication") String authentication,
            @Body OnlineCateCourseParm parm);

    /**
     * Sends no header.
     */
    @POST("getOnlineSearchList")
    Flowable<BaseResponseBean<List<OnlineCourseBean>>> getOnlineSearchList(@Body OnlineSearchCourseParm parm);

    /**
     * The data is an untyped Object. getOnlineRelateCourses takes the same body type but no
     * header.
     */
    @POST("getOnlineCourseDetail")
    Flowable<BaseResponseBean<Object>> getOnlineCourseDetail(@Header("authentication") String authentication,
            @Body OnlineCourseDetailParm parm);

    /**
     * Same OnlineCourseDetailParm body, with typed course items.
     */
    @POST("getOnlineRelateCourses")
    Flowable<BaseResponseBean<List<OnlineCourseBean>>> getOnlineRelateCourses(@Body OnlineCourseDetailParm parm);

    /**
     * Header plus body; the data is an untyped Object.
     */
    @POST("getOnlineSubmitOrder")
    Flowable<BaseResponseBean<Object>> getOnlineSubmitOrder(@Header("authentication") String authentication,
            @Body OnlineSubmitOrderParm parm);

    /**
     * Header plus body; Object data, like getOnlineSubmitOrder.
     */
    @POST("getOnlinePayOrder")
    Flowable<BaseResponseBean<Object>> getOnlinePayOrder(@Header("authentication") String authentication,
            @Body OnlinePayOrderParm parm);

    /**
     * Shares OnlineAudioParm with getPlayInfo; the data is OnlineAudioUrlBean.
     */
    @POST("getOnlineAudioUrl")
    Flowable<BaseResponseBean<OnlineAudioUrlBean>> getOnlineAudioUrl(@Header("authentication") String authentication,
            @Body OnlineAudioParm parm);

    /**
     * Same body type, read as OnlineVideoUrlBean.
     */
    @POST("getPlayInfo")
    Flowable<BaseResponseBean<OnlineVideoUrlBean>> getPlayInfo(@Header("authentication") String authentication,
            @Body OnlineAudioParm parm);

    /**
     * Header plus OnlineWatchHistoryParm body; String data.
     */
    @POST("saveWatchHistory")
    Flowable<BaseResponseBean<String>> saveWatchHistory(@Header("authentication") String authentication,
            @Body OnlineWatchHistoryParm parm);

    /**
     * No header; the data is an untyped Object.
     */
    @POST("getOnlineShopDetail")
    Flowable<BaseResponseBean<Object>> getOnlineShopDetail(@Body OnlineShopDetailParm parm);

    /**
     * Header plus OnlinePurchasedParm; OnlineCourseBean items.
     */
    @POST("getOnlineMyPurchased")
    Flowable<BaseResponseBean<List<OnlineCourseBean>>> getOnlineMyPurchased(@Header("authentication") String authentication,
            @Body OnlinePurchasedParm parm);

    /**
     * Header plus OnlineOrdersParm; OnlineOrdersBean items.
     */
    @POST("getOnlineMyOrders")
    Flowable<BaseResponseBean<List<OnlineOrdersBean>>> getOnlineMyOrders(@Header("authentication") String authentication,
            @Body OnlineOrdersParm parm);

    /**
     * Shares OnlineCancelOrdersParm and the List<String> result with deleteOnlineOrder.
     */
    @POST("cancelOnlineMyOrder")
    Flowable<BaseResponseBean<List<String>>> cancelOnlineMyOrder(@Header("authentication") String authentication,
            @Body OnlineCancelOrdersParm parm);

    /**
     * Same body and result types as cancelOnlineMyOrder.
     */
    @POST("deleteOnlineOrder")
    Flowable<BaseResponseBean<List<String>>> deleteOnlineOrder(@Header("authentication") String authentication,
            @Body OnlineCancelOrdersParm parm);

    /**
     * Header plus OnlineCollectParm; String data.
     */
    @POST("collectOnlineCourse")
    Flowable<BaseResponseBean<String>> collectOnlineCourse(@Header("authentication") String authentication,
            @Body OnlineCollectParm parm);

    /**
     * Same two query values as userUpperAccess, inside the usual BaseResponseBean envelope.
     */
    @POST("userAccess")
    Flowable<BaseResponseBean<WebIDBean>> userAccess(@Query("param") String param, @Query("userParam") String userParam);

    /**
     * The only call whose data comes in BaseResponseAccessBean rather than BaseResponseBean.
     */
    @POST("userUpperAccess")
    Flowable<BaseResponseAccessBean<WebIDBean>> userUpperAccess(@Query("param") String param,
            @Query("userParam") String userParam);

    /**
     * compareStr is the only query value.
     */
    @POST("getCompanyInfoList")
    Flowable<BaseResponseBean<List<CompanyInfoBean>>> getCompanyInfoList(@Query("compareStr") String compareStr);
}
