/*
 * Fetches online course data for a view: category tabs, banners, course lists, shop details and
 * keyword search. Each method takes a timestamp and, for most endpoints, a fresh random client ID,
 * builds a query-style string from the path and parameters, and hashes it with getSHA1Secret. It
 * then packs the same values into a request object, calls retrofitHelper, composes the stream with
 * rxSchedulerHelper and subscribes with a BaseSubscriber. The subscription goes to addSubscribe.
 * On success or failure, the result is sent to the view held in mView, which is checked for null
 * first because it may be unset when the response arrives.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility

import java.util.UUID

import javax.inject.Inject

/**
 * Injected presenter whose only own state is retrofitHelper; the view reference and subscription
 * bookkeeping come from RxPresenter.
 */
class OnlineMainPresenter @Inject
constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<OnlineMainContract.View>(), OnlineMainContract.Presenter<OnlineMainContract.View> {

    // Signs only the path, random, time and secret, with no version or client ID, and reports the
    // category list to getOnlineCategoriesSuccess.
    override fun getOnlineCategories(random: String) {
        // Read once and used both in the signed string and in the request object, so the signature
        // covers exactly the timestamp that is sent.
        val time: String = Utility.getTimeStamp()
        // SHA-1 signature over the request path, parameters and secret key
        val secretKey: String = ToolsUtil.getInstance().getSHA1Secret("/queryCategories?random=" + random + "&t=" + time + "&secretKey=YOUR_SECRET_KEY")
        // The disposable returned by subscribeWith is handed to addSubscribe rather than kept
        // here, so this presenter holds no per-request handle.
        addSubscribe(retrofitHelper.getOnlineCategories(OnlineCategoryParm(random, time, secretKey))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineMainTabBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<OnlineMainTabBean>>) {
                        // mView is nullable (hence the !!), so each callback drops the result
                        // silently when no view is attached.
                        if (mView != null) {
                            mView!!.getOnlineCategoriesSuccess(data.list)
                        }
                    }

                    // Forwards the numeric code and message unchanged, leaving the view to decide
                    // how to present the error.
                    override fun onFailure(code: Int, message: String) {
                        if (mView != null) {
                            mView!!.showErrorMsg(code, message)
                        }
                    }
                }))
    }

    // Uses the same path as getOnlineCategories but adds shopId, a fixed version "1.0.0" and a
    // client ID, and reports through the same view callback.
    override fun getOnlineShopCategories(random: String, shopId: String) {
        val time: String = Utility.getTimeStamp()
        // A new UUID is generated on every call, so two identical requests never carry the same
        // client ID or signature.
        val clientId: String = UUID.randomUUID().toString()
        val secretKey: String = ToolsUtil.getInstance().getSHA1Secret("/queryCategories?shopId=" + shopId + "&version=1.0.0&clientId=" + clientId + "&random=" + random + "&t=" + time + "&secretKey=YOUR_SECRET_KEY")
        addSubscribe(retrofitHelper.getOnlineShopCategories(OnlineShopCategoryParm(shopId, "1.0.0", clientId, random, time, secretKey))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineMainTabBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<OnlineMainTabBean>>) {
                        if (mView != null) {
                            mView!!.getOnlineCategoriesSuccess(data.list)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (mView != null) {
                            mView!!.showErrorMsg(code, message)
                        }
                    }
                }))
    }

    // Category lookup filtered by three flags, again reported through getOnlineCategoriesSuccess.
    override fun getOnlineDivideCategories(free: Boolean, good: Boolean, fresh: Boolean, random: String) {
        val time: String = Utility.getTimeStamp()
        // Booleans are concatenated as "true"/"false"; for example, free=true, good=false,
        // fresh=true gives "/queryCategories?free=true&good=false&fresh=true&random=…".
        val secretKey: String = ToolsUtil.getInstance().getSHA1Secret("/queryCategories?free=" + free + "&good=" + good + "&fresh=" + fresh + "&random=" + random + "&t=" + time + "&secretKey=YOUR_SECRET_KEY")
        addSubscribe(retrofitHelper.getOnlineDivideCategories(OnlineDivideCateParm(free, good, fresh, random, time, secretKey))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineMainTabBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<OnlineMainTabBean>>) {
                        if (mView != null) {
                            mView!!.getOnlineCategoriesSuccess(data.list)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (mView != null) {
                            mView!!.showErrorMsg(code, message)
                        }
                    }
                }))
    }

    // Signs a banner path but reuses OnlineCategoryParm, since both requests carry only random,
    // time and signature.
    override fun getOnlineBanner(random: String) {
        val time: String = Utility.getTimeStamp()
        val secretKey: String = ToolsUtil.getInstance().getSHA1Secret("/queryBanners?random=" + random + "&t=" + time + "&secretKey=YOUR_SECRET_KEY")
        addSubscribe(retrofitHelper.getOnlineBanner(OnlineCategoryParm(random, time, secretKey))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineBannerBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<OnlineBannerBean>>) {
                        if (mView != null) {
                            mView!!.getOnlineBannerSuccess(data.list)
                        }
                    }

                    // Failure drops the code and message and only tells the view that banners
                    // failed.
                    override fun onFailure(code: Int, message: String) {
                        if (mView != null) {
                            mView!!.getOnlineBannerFail()
                        }
                    }
                }))

    }

    // Paged request: start and limit are both signed and sent, and the view receives the server's
    // total along with the current page.
    override fun getOnlineNewCourse(sortType: Int, start: Int, limit: Int, random: String) {
        val time: String = Utility.getTimeStamp()
        val clientId: String = UUID.randomUUID().toString()
        // With sortType=1, start=0 and limit=20, the hashed string begins
        // "/queryNewCourses?sortType=1&start=0&limit=20&version=1.0.0&clientId=", followed by the
        // UUID, random, time and secret key.
        val secretKey: String = ToolsUtil.getInstance().getSHA1Secret("/queryNewCourses?sortType=" + sortType + "&start=" + start + "&limit=" + limit + "&version=1.0.0&clientId=" + clientId + "&random=" + random + "&t=" + time + "&secretKey=YOUR_SECRET_KEY")
        addSubscribe(retrofitHelper.getOnlineNewCourse(OnlineNewCourseParm(sortType, start, limit, "1.0.0", clientId, random, time, secretKey))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineCourseBean>>>(mView) {
                    // The argument order here is total, then list, which differs from the free,
                    // popular and list-course callbacks that pass the list first.
                    override fun onSuccess(data: BaseResponseBean<List<OnlineCourseBean>>) {
                        if (mView != null) {
                            mView!!.getOnlineNewCourseSuccess(data.total, data.list)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (mView != null) {
                            mView!!.getOnlineNewCourseFail()
                        }
                    }
                }))
    }

    // Shop-scoped course page that signs categoryId and shopId before the paging fields.
    override fun getOnlineShopCourse(categoryId: String, shopId: String, sortType: Int, start: Int, limit: Int, random: String) {
        val time: String = Utility.getTimeStamp()
        val clientId: String = UUID.randomUUID().toString()
        val secretKey: String = ToolsUtil.getInstance().getSHA1Secret("/queryShopCourses?categoryId=" + categoryId + "&shopId=" + shopId + "&sortType=" + sortType + "&start=" + start + "&limit=" + limit + "&version=1.0.0&clientId=" + clientId + "&random=" + random + "&t=" + time + "&secretKey=YOUR_SECRET_KEY")
        addSubscribe(retrofitHelper.getOnlineShopCourse(OnlineShopCourseParm(categoryId, shopId, sortType, start, limit, "1.0.0", clientId, random, time, secretKey))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineCourseBean>>>(mView) {
                    // Reuses the new-course view callbacks, so the view cannot tell a shop-course
                    // result from a new-course result.
                    override fun onSuccess(data: BaseResponseBean<List<OnlineCourseBean>>) {
                        if (mView != null) {
                            mView!!.getOnlineNewCourseSuccess(data.total, data.list)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (mView != null) {
                            mView!!.getOnlineNewCourseFail()
                        }
                    }
                }))

    }

    // Both this method and getOnlinePopularCourseByID build OnlineNewCourseIdParm; only the signed
    // path and the view callbacks differ.
    override fun getOnlineFreeCourseByID(authentication: String, categoryId: String, sortType: Int, start: Int, limit: Int, random: String) {
        val time: String = Utility.getTimeStamp()
        val clientId: String = UUID.randomUUID().toString()
        val secretKey: String = ToolsUtil.getInstance().getSHA1Secret("/queryFreeCourses?categoryId=" + categoryId + "&sortType=" + sortType + "&start=" + start + "&limit=" + limit + "&version=1.0.0&clientId=" + clientId + "&random=" + random + "&t=" + time + "&secretKey=YOUR_SECRET_KEY")
        // authentication is passed to retrofitHelper separately and does not appear in the signed
        // string.
        addSubscribe(retrofitHelper.getOnlineFreeCourseByID(authentication, OnlineNewCourseIdParm(categoryId, sortType, start, limit, "1.0.0", clientId, random, time, secretKey))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineCourseBean>>>(mView) {
                    // Passes the list first and the total second, unlike
                    // getOnlineNewCourseSuccess.
                    override fun onSuccess(data: BaseResponseBean<List<OnlineCourseBean>>) {
                        if (mView != null) {
                            mView!!.getOnlineFreeCourseSuccess(data.list, data.total)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (mView != null) {
                            mView!!.getOnlineFreeCourseFail()
                        }
                    }
                }))

    }

    // Identical in shape to getOnlineFreeCourseByID except for the signed path and the
    // popular-course callbacks.
    override fun getOnlinePopularCourseByID(authentication: String, categoryId: String, sortType: Int, start: Int, limit: Int, random: String) {
        val time: String = Utility.getTimeStamp()
        val clientId: String = UUID.randomUUID().toString()
        val secretKey: String = ToolsUtil.getInstance().getSHA1Secret("/queryPopularCourses?categoryId=" + categoryId + "&sortType=" + sortType + "&start=" + start + "&limit=" + limit + "&version=1.0.0&clientId=" + clientId + "&random=" + random + "&t=" + time + "&secretKey=YOUR_SECRET_KEY")
        addSubscribe(retrofitHelper.getOnlinePopularCourseByID(authentication, OnlineNewCourseIdParm(categoryId, sortType, start, limit, "1.0.0", clientId, random, time, secretKey))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineCourseBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<OnlineCourseBean>>) {
                        if (mView != null) {
                            mView!!.getOnlinePopularCourseSuccess(data.list, data.total)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (mView != null) {
                            mView!!.getOnlinePopularCourseFail()
                        }
                    }
                }))

    }

    // Signs the "/search" path with categoryId instead of keywords and sends OnlineCateCourseParm
    // along with the authentication value.
    override fun getOnlineListCourse(authentication: String, categoryId: String, sortType: Int, start: Int, limit: Int, random: String) {
        val time: String = Utility.getTimeStamp()
        val clientId: String = UUID.randomUUID().toString()
        // Shares its path with getOnlineSearchList, so the two signed strings differ only in their
        // first parameter name and value.
        val secretKey: String = ToolsUtil.getInstance().getSHA1Secret("/search?categoryId=" + categoryId + "&sortType=" + sortType + "&start=" + start + "&limit=" + limit + "&version=1.0.0&clientId=" + clientId + "&random=" + random + "&t=" + time + "&secretKey=YOUR_SECRET_KEY")
        addSubscribe(retrofitHelper.getOnlineListCourse(authentication, OnlineCateCourseParm(categoryId, sortType, start, limit, "1.0.0", clientId, random, time, secretKey))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineCourseBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<OnlineCourseBean>>) {
                        if (mView != null) {
                            mView!!.getOnlineListCourseSuccess(data.list, data.total)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (mView != null) {
                            mView!!.getOnlineListCourseFail()
                        }
                    }
                }))

    }

    // Shop detail lookup; the shop ID is taken as shopID and placed last in both the signed string
    // and the request object.
    override fun getOnlineShopDetail(random: String, shopID: String) {
        val time: String = Utility.getTimeStamp()
        val clientId: String = UUID.randomUUID().toString()
        // The order differs from the other methods: id follows the secret key rather than
        // preceding the version.
        val secretKey: String = ToolsUtil.getInstance().getSHA1Secret("/getShopDetails?&version=1.0.0&clientId=" + clientId + "&random=" + random + "&t=" + time + "&secretKey=YOUR_SECRET_KEY&id=" + shopID)
        addSubscribe(retrofitHelper.getOnlineShopDetail(OnlineShopDetailParm("1.0.0", clientId, random, time, secretKey, shopID))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<Any>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<Any>) {
                        if (mView != null) {
                            // Both values come straight from the response envelope, with no null
                            // check before they reach the view.
                            mView!!.getOnlineShopDetailSuccess(data.shop, data.banners)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (mView != null) {
                            // Uses the same error callback as the category methods, passing the
                            // code and message through.
                            mView!!.showErrorMsg(code, message)
                        }
                    }
                }))

    }

    // Keyword search with paging; keywords is concatenated into the signed string exactly as
    // given.
    override fun getOnlineSearchList(keywords: String, sortType: Int, start: Int, limit: Int, random: String) {
        val time: String = Utility.getTimeStamp()
        val clientId: String = UUID.randomUUID().toString()
        // Signs the same "/search" path as getOnlineListCourse, but with keywords in the first
        // position.
        val secretKey: String = ToolsUtil.getInstance().getSHA1Secret("/search?keywords=" + keywords + "&sortType=" + sortType + "&start=" + start + "&limit=" + limit + "&version=1.0.0&clientId=" + clientId + "&random=" + random + "&t=" + time + "&secretKey=YOUR_SECRET_KEY")
        addSubscribe(retrofitHelper.getOnlineSearchList(OnlineSearchCourseParm(keywords, sortType, start, limit, "1.0.0", clientId, random, time, secretKey))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineCourseBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<OnlineCourseBean>>) {
                        if (mView != null) {
                            // Only the list reaches the view; data.total is not forwarded, unlike
                            // the other paged course methods.
                            mView!!.getOnlineSearchListSuccess(data.list)
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (mView != null) {
                            // Search failures go to showErrorMsg rather than to a search-specific
                            // fail callback.
                            mView!!.showErrorMsg(code, message)
                        }
                    }
                }))

    }

}
