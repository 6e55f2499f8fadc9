package com.ralnebex.student.mvp

import com.blankj.utilcode.util.DeviceUtils
import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility

import java.util.UUID

import javax.inject.Inject

/**
 * Presenter for the account screen, built by the injector from a RetrofitHelper. Each method
 * starts one request, passes it through rxSchedulerHelper, subscribes with a BaseSubscriber bound
 * to mView, and registers the result with addSubscribe. Results are reported through mView with
 * safe calls, so nothing is delivered while mView is null.
 */
class MinePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<MineContract.View>(), MineContract.Presenter<MineContract.View> {

    /**
     * Signs the request for the given module, then sends it together with the caller's checkType,
     * loginToken and ip and this device's id. Success hands the server's VerifyJiGugangBean to the
     * view.
     */
    override fun verifyJiGuang(module: String, checkType: String, loginToken: String, ip: String) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        // sign and timestamp come from the same getSign result. Every signed method here fetches a
        // fresh pair per call instead of reusing one.
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        // DeviceUtils.getUniqueDeviceId is read on every call, so it is the only field here not
        // supplied by the caller.
        val deviceId = DeviceUtils.getUniqueDeviceId()

        // subscribeWith returns the subscriber it was given, so addSubscribe receives the object
        // that stands for this request. The same compose, subscribe and register shape repeats in
        // every method below.
        addSubscribe(
                retrofitHelper.verifyJiGuang(VerifyJiGugangParm(module, sign, timestamp, checkType, deviceId, loginToken, ip))
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<VerifyJiGugangBean>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<VerifyJiGugangBean>) {
                                // data.data is passed on unchecked, so the view must cope with
                                // whatever the payload holds, including null.
                                mView?.getVerifyJiGuangSuccess(data.data)
                            }

                            // Neither the failure code nor the message reaches the view, and super
                            // is not called. The base class's failure handling is replaced for
                            // this request.
                            override fun onFailure(code: Int, message: String) {
                                mView?.getVerifyJiGuangFail()
                            }
                        })
        )

    }


    /**
     * Unlike most methods here, the arguments go to retrofitHelper one by one rather than wrapped
     * in a parameter object. Their order must match setNewMobilePhone's signature there.
     */
    override fun setNewMobilePhone(module: String, passport: String, userpwd: String, newmobile: String, mobilecode: String, newmobilecode: String, ip: String) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.setNewMobilePhone(module, sign, timestamp, passport, userpwd, newmobile, mobilecode, newmobilecode, ip)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<Int>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<Int>) {
                                // Both the Int payload and the server's msg are forwarded, so the
                                // view can use the message as well as the result value.
                                mView?.setNewMobilePhoneSuccess(data.data, data.msg)
                            }

                            override fun onFailure(code: Int, message: String) {
                                // Base failure handling runs first, and only then does the view
                                // receive the server message.
                                super.onFailure(code, message)
                                mView?.respResultFail(message)
                            }
                        })
        )
    }
    /**
     * Only onSuccess is overridden, so any failure of this upload is left entirely to
     * BaseSubscriber. The view hears nothing on failure beyond what the base class does.
     */
    override fun UserAvatar(module: String, passport: String, base64str: String,ip: String) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.postUserAvatar(postAvatarParm(module,sign,timestamp,passport,base64str,ip))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    // The String payload from the server is handed to the view unchanged.
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.UserAvatarSuccess(data.data)
                    }
                })
        )
    }

    /**
     * The only request here built without getSign: it sends just the passport, with no module,
     * signature, timestamp or ip.
     */
    override fun logoffUser(passport: String) {
        addSubscribe(
                retrofitHelper.logoffUser(passport)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<String>) {
                                mView?.logoffUserSuccess()
                            }

                            // Both outcomes carry no data to the view; only success or failure is
                            // signalled.
                            override fun onFailure(code: Int, message: String) {
                                mView?.logoffUserFail()
                            }
                        })
        )
    }

    /**
     * realname, nickname, usersign and sex may be null. They go into postUserBasicParm as given,
     * and null filtering is not done here.
     */
    override fun postUserBasic(module: String, passport: String, ip: String, realname: String?, nickname: String?, usersign: String?, sex: String?) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.postUserBasic(postUserBasicParm(module,sign,timestamp,passport,ip,realname,nickname,usersign,sex))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    // Only success is reported; failures fall through to BaseSubscriber's own
                    // onFailure.
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.postUserBasicSuccess()
                    }
                })
        )
    }

    /**
     * type is passed straight through to the code request. getCode2 reaches the same endpoint with
     * type fixed.
     */
    override fun getCode(module: String, phone: String, ip: String, type: Int) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.getCode(module, sign, timestamp, phone, ip, type)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<String>) {
                                mView?.getCodeSuccess()
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.getCodeFail()
                            }
                        })
        )
    }
    /**
     * Same endpoint as getCode, with type forced to 1. The difference from calling getCode(module,
     * phone, ip, 1) is which pair of view callbacks fires: getCode2Success and getCode2Fail.
     */
    override fun getCode2(module: String, phone: String ,ip: String) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        // type is fixed at 1 in this method.
        val type = 1
        addSubscribe(
                retrofitHelper.getCode(module, sign, timestamp, phone, ip, type)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<String>) {
                                mView?.getCode2Success()
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.getCode2Fail()
                            }
                        })
        )
    }
    /**
     * Checks an SMS code for a phone number. On failure the server message is forwarded so the
     * view can show why the code was rejected.
     */
    override fun checksmscode(module: String, phone: String ,code: String) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.checksmscode(module, sign, timestamp, phone, code)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<String>) {
                                mView?.checksmscodeSuccess()
                            }

                            // Inside this callback, code is the Int failure code and shadows the
                            // method's String code parameter.
                            override fun onFailure(code: Int, message: String) {
                                mView?.checksmscodeFail(message)
                            }
                        })
        )
    }
    /**
     * Same endpoint and arguments as checksmscode. Only the view callbacks differ, so two separate
     * code checks can share one view.
     */
    override fun checksmscode2(module: String, phone: String ,code: String) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.checksmscode(module, sign, timestamp, phone, code)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<String>) {
                                mView?.checksmscode2Success()
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.checksmscode2Fail(message)
                            }
                        })
        )
    }
    /**
     * needoldcode is a String, not a flag type, and is sent as given inside changePhoneParm
     * alongside both the old and the new code.
     */
    override fun changePhone(module: String, passport: String, phone: String, code: String,newcode: String,needoldcode: String, ip: String) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.changePhone(changePhoneParm(module,sign,timestamp,passport,phone,code,newcode,needoldcode,ip))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    // As with UserAvatar, only success is reported; failure handling stays with
                    // BaseSubscriber.
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.changePhoneSuccess()
                    }
                })
        )
    }
    /**
     * The email address travels inside sendEmailParm; this call only asks for a code to be sent.
     * changeEmail later submits it.
     */
    override fun sendEmailCode(module: String, passport: String,ip: String, email: String) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.sendEmailCode(sendEmailParm(module, sign, timestamp, passport,ip,email))
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<String>) {
                                mView?.sendEmailCodeSuccess()
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.sendEmailCodeFail()
                            }
                        })
        )
    }
    /**
     * code may be null while emailcode may not. Both go into changeEmailParm along with type,
     * whose meaning is not interpreted here.
     */
    override fun changeEmail(module: String, passport: String,ip: String, email: String, code: String?, emailcode: String,type: Int) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.changeEmail(changeEmailParm(module,sign,timestamp,passport,ip,email,code,emailcode,type))
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<String>) {
                                mView?.changeEmailSuccess()
                            }

                            // This override only delegates to super, so failures behave exactly as
                            // in BaseSubscriber and the view gets no changeEmail-specific failure
                            // call.
                            override fun onFailure(code: Int, message: String) {
                                super.onFailure(code, message)
                            }
                        })
                )
    }
    /**
     * passport may be null while phone and code may not. isforget is sent through changePwdParm
     * unchanged as an Int.
     */
    override fun changePwd(module: String, passport: String?,password: String, repassword: String, phone: String, code: String,ip: String,isforget: Int) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.changePwd(changePwdParm(module,sign,timestamp,passport,password,repassword,phone,code,ip,isforget))
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<String>) {
                                mView?.changePwdSuccess()
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.changePwdFail()
                            }
                        })
        )
    }
    /**
     * Every filter here is nullable and sent as given. The server's String count is handed to the
     * view as-is.
     */
    override fun getNearCount(module: String, cityename: String?,classename: String?,parameterename: String?, coordinate: String?) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.getNearCount(nearCountParm( module,sign,timestamp,cityename,classename,parameterename,coordinate))
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<String>) {
                                mView?.getNearCountSuccess(data.data)
                            }

                            // Only delegates to super, so the view gets no getNearCount failure
                            // callback.
                            override fun onFailure(code: Int, message: String) {
                                super.onFailure(code, message)
                            }
                        })
        )
    }
    override fun getUserInfo(module: String, passport: String,ip: String) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.getUserInfo(getUserInfoParm(module,sign,timestamp,passport,ip))
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                            // The UserBean payload goes to the view unchecked; a failure yields
                            // getUserInfoFail with no details.
                            override fun onSuccess(data: BaseResponseBean<UserBean>) {
                                mView?.getUserInfoSuccess(data.data)
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.getUserInfoFail()
                            }
                        })
        )
    }
    /**
     * Uses its own signing scheme instead of getSign. It builds a query string from version,
     * clientId, random, timestamp, start and limit, hashes it with ToolsUtil's SHA-1 helper, and
     * sends the same values with the hash. Any field changed in OnlineOrdersParm must be changed
     * identically in the hashed string, or the two no longer correspond.
     */
    override fun getOnlineMyOrders(authentication: String, random: String, start: Int, limit: Int) {
        //用查询串计算SHA1签名
        val  version = "1.0.0"
        // Read once, so the timestamp in the hashed string and the one sent are the same value.
        val  timeStamp = Utility.getTimeStamp()
        // A new random UUID is made for each call, so no two requests share a clientId.
        val clientId  = UUID.randomUUID().toString()
        // For start = 0 and limit = 10, the string ends in "&start=0&limit=10". Field order and
        // spelling are part of what gets hashed, so reordering changes the signature.
        val md5String = "/queryOrders?version=$version&clientId=$clientId&random=$random&t=$timeStamp&secretKey=YOUR_SECRET_KEY&start=$start&limit=$limit"
        // Despite the name md5String, the digest comes from getSHA1Secret. The hashed value is
        // what goes into the request as its signature.
        val SHA1String = ToolsUtil.getInstance().getSHA1Secret(md5String)
        addSubscribe(
                retrofitHelper.getOnlineMyOrders(authentication, OnlineOrdersParm(version,clientId,random,timeStamp,SHA1String,start,limit))
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineOrdersBean>>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<List<OnlineOrdersBean>>) {
                                // This response uses list and total, not data. Both are passed to
                                // the view, so paging can use total against start and limit.
                                mView?.getOnlineMyOrdersSuccess(data.list,data.total)
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.getOnlineMyOrdersFail()
                            }
                        })
        )
    }
    /**
     * Checks a user code through checkusernameParm. Only success is handled, forwarding both the
     * Int result and the server message.
     */
    override fun checkUserName(module: String, usercode: String,ip: String) {
        //获取签名及时间戳
        val getSign = retrofitHelper.getSign(module)
        val sign = getSign.sign
        val timestamp = getSign.timestamp
        addSubscribe(
                retrofitHelper.checkUserName(checkusernameParm(module,sign,timestamp,usercode,ip))
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<Int>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<Int>) {
                                mView?.checkUserNameSuccess(data.data,data.msg)
                            }
                        })
        )
    }

}
