package com.ralnebex.student.ui.company

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.CompanyVideoListAdapter
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.listener.VideoFlag
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.mvp.MyComCourtesyBean
import com.ralnebex.student.mvp.MyRightsCourtesyBean
import com.ralnebex.student.mvp.PhotoImg
import com.ralnebex.student.mvp.VideoGroup
import com.ralnebex.student.ui.MyCourtesyDetailActivity
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.DZStickyNavLayouts
import org.json.JSONObject
import java.io.Serializable
import java.util.Collections
import java.util.LinkedList

class CompanyActivity : BaseInjectActivity<CompanyPresenter>(), CompanyContract.View,
    PermissionUtils.SimpleCallback, OnVideoClickListener {

    private var mData: ComDetailBean? = null
    private lateinit var mPhotoList: ArrayList<PhotoImg>
    private lateinit var companyVideoAdapter: CompanyVideoListAdapter
    private var companyID: String? = null
    private var myRightsCourtesyBean: MyRightsCourtesyBean? = null

    override fun getComDetailSuccess(data: ComDetailBean) {
        mData = data
        // An id that was already set is kept. The response id is used only when none was set.
        if (companyID == null) {
            companyID = mData?.id.toString()
        }
        // When the group list is empty, a "全部" group with id "0" is put first. A null list stays
        // null because of the safe call.
        if (mData?.videoschoolgroup.isNullOrEmpty()) {
            val videoGroup = VideoGroup("0", "0", "全部", "0", true)
            mData?.videoschoolgroup?.add(0, videoGroup)
        }
        // The consult count is shown only when it is positive. Zero hides the view.
        if (mData!!.num_gz > 0) {
            findViewById<TextView>(R.id.tv_com_consult_num).text = "${mData?.num_gz}人咨询报名"
        } else {
            findViewById<TextView>(R.id.tv_com_consult_num).visibility = View.GONE
        }
        BaseApplication.instance.companyBean = data
        setViewData()
        if (mData?.videoschool != null && mData?.videoschool!!.isNotEmpty()) {
            mData!!.videoschoolgroup.forEach { itemGroup ->
                if (itemGroup.groupname == "视频看校") {
                    // Only the first school video is matched against the group
                    mData!!.videoschool.firstOrNull()?.let { item ->
                        if (item.groupid == itemGroup.id) {
                            val photoImg = PhotoImg(
                                item.id.toInt(),
                                item.snapshoturl,
                                "视频",
                                itemGroup.groupname,
                                item.workvideourl
                            )
                            // Inserted at index 0, so the school video comes before the videos and
                            // master images appended below. mPhotoList must be initialised before
                            // this runs.
                            mPhotoList.add(0, photoImg)
                        }
                    }
                }
            }
        }
        if ((mData?.video?.size ?: 0) > 0) {
            mData!!.video.forEach { item ->
                mPhotoList.add(
                    PhotoImg(
                        item.id,
                        item.safeSnapshoturl,
                        "视频",
                        "全部",
                        item.safeMediaUrl
                    )
                )
            }
        }

        if ((mData?.masterimage?.size ?: 0) > 0) {
            mData!!.masterimage.forEach { item ->
                mPhotoList.add(PhotoImg(item.id, item.safeMasterimage, "推荐主图", "全部"))
            }
        }

        if ((data.videoschool?.size ?: 0) > 0) {
            findViewById<TextView>(R.id.tv_video).text = "短视频" + "(${data.videoschool?.size ?: 0})"
            companyVideoAdapter = CompanyVideoListAdapter(this, VideoFlag.COMPANYACT, this)
            findViewById<RecyclerView>(R.id.rv_video).run {
                adapter = companyVideoAdapter
            }
            // With more than ten school videos, the sticky layout opens the full list through
            // startToSubjectDetail(2, 0).
            if ((data.videoschool?.size ?: 0) > 10) {
                findViewById<DZStickyNavLayouts>(R.id.short_video_layout).setOnStartActivity(
                    object :
                        DZStickyNavLayouts.OnStartActivityListener {
                        override fun onStart() {
                            startToSubjectDetail(2, 0)
                        }
                    })
            }
        } else {
            findViewById<TextView>(R.id.tv_video).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_video).visibility = View.GONE
            findViewById<DZStickyNavLayouts>(R.id.short_video_layout).visibility = View.GONE
        }
        // Without a passport, the collect icon is shown as not collected. Its tag is set to the
        // drawable id so the tag matches the icon.
        if (ToolsUtil.getInstance().getPassport(this@CompanyActivity) == null) {
            findViewById<ImageView>(R.id.img_com_collect).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_com_collect).setImageResource(R.drawable.icon_com_collectc_cancel)
            findViewById<ImageView>(R.id.img_com_collect).tag = R.drawable.icon_com_collectc_cancel
            showCollectAlert(findViewById<ImageView>(R.id.img_com_collect))
        }else{
            checkCollectState(false)
        }
        mPresenter.getComRights("ComRights",data.id.toString(),data.cityename)
        // Requests only enough photos to fill ten slots together with the master images. For
        // example, 3 master images asks for 7 more.
        mPresenter.getComPhotoList(
            "ComPhotoList",
            null,
            comename,
            10 - (data.masterimage?.size ?: 0),
            0
        )
    }

    /**
     * Only the first rights entry is used. An empty list hides the rights layout and attaches no
     * click handler.
     */
    override fun getComRightsSuccess(list: List<MyComCourtesyBean>) {
        if (list.size>0){
            val rightsBean = list[0]
            if(rightsBean.supportfreelisten){
                findViewById<TextView>(R.id.tv_com_courtesy_gift).text = "免费试听名额"
                val drawable: Drawable = context.resources.getDrawable(R.drawable.icon_com_free_rights)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight) //设置边界
                findViewById<TextView>(R.id.tv_com_courtesy_gift).setCompoundDrawables(drawable, null, null, null) //画在左边
            }else{
                findViewById<TextView>(R.id.tv_com_courtesy_gift).visibility = View.GONE
            }

            // One drawable is shared by the three gift rows. setCompoundDrawables draws nothing
            // useful until bounds are set.
            val drawable2: Drawable = context.resources.getDrawable(R.drawable.icon_com_other_rights)
            drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight) //设置边界

            if(!TextUtils.isEmpty(rightsBean.gift1)){
                findViewById<TextView>(R.id.tv_com_courtesy_gift1).text = "赠送"+rightsBean.gift1
                findViewById<TextView>(R.id.tv_com_courtesy_gift1).setCompoundDrawables(drawable2, null, null, null) //画在左边
            }else{
                findViewById<TextView>(R.id.tv_com_courtesy_gift1).visibility = View.GONE
            }
            if(!TextUtils.isEmpty(rightsBean.gift2)){
                findViewById<TextView>(R.id.tv_com_courtesy_gift2).text = "赠送"+rightsBean.gift2
                findViewById<TextView>(R.id.tv_com_courtesy_gift2).setCompoundDrawables(drawable2, null, null, null) //画在左边
            }else{
                findViewById<TextView>(R.id.tv_com_courtesy_gift2).visibility = View.GONE
            }
            if(!TextUtils.isEmpty(rightsBean.gift3)){
                findViewById<TextView>(R.id.tv_com_courtesy_gift3).text = "赠送"+rightsBean.gift3
                findViewById<TextView>(R.id.tv_com_courtesy_gift3).setCompoundDrawables(drawable2, null, null, null) //画在左边

            }else{
                findViewById<TextView>(R.id.tv_com_courtesy_gift3).visibility = View.GONE
            }

            // Fetched only when rights exist. Its result decides the claim button state.
            getMyUserCourtesyList()
        }else{
            findViewById<LinearLayout>(R.id.layout_com_rights).visibility = View.GONE
        }
        if (list.size>0){
            //按钮
            findViewById<TextView>(R.id.tv_receive_rights).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // 如果没有存passport
                    if (TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this@CompanyActivity))) {
                        OneKeyLogin(this@CompanyActivity, OneKeyLoginListener { }).customActLogin(activityComponent)
                    }else{
                        // The tag must already hold an Int when the button is tapped. 0 claims the
                        // discount, 1 opens the detail screen, and 2 opens it only when a matching
                        // record was stored.
                        val tagTypeReceive: Int = findViewById<TextView>(R.id.tv_receive_rights).getTag() as Int
                        //领取学费优惠
                        if(tagTypeReceive==0){
                            showProgressDialog2("正在领取,请稍后", false)
                            val params = HashMap<String, Any?>()
                            params["url"] = "{https://m.school-guide.example/jn/edu/" + comename + "/}"
                            params["passport"] = ToolsUtil.getInstance().getPassport(this@CompanyActivity)
                            params["userMobile"] = ToolsUtil.getInstance().getUser().getMobilephone()
                            params["rightId"] = list[0].id
                            params["webId"] = ToolsUtil.getInstance().getUniqueWebID()
                            mPresenter.getReceiveUseCourtesy("https://m.school-guide.example/jn/edu/"+comename+"/",
                                ToolsUtil.getInstance().getPassport(this@CompanyActivity),
                                ToolsUtil.getInstance().getUser().getMobilephone(),
                                list[0].id.toInt(),
                                ToolsUtil.getInstance().getUniqueWebID()
                                )
                        }
                        else if(tagTypeReceive==1){
                            val intent = Intent(this@CompanyActivity, MyCourtesyDetailActivity::class.java)
                            intent.putExtra("RightsCourtesyBean", myRightsCourtesyBean as Serializable?)
                            startActivity(intent)
                        }else if(tagTypeReceive==2){
                            if (myRightsCourtesyBean!=null){
                                val intent = Intent(this@CompanyActivity, MyCourtesyDetailActivity::class.java)
                                intent.putExtra("RightsCourtesyBean", myRightsCourtesyBean as Serializable?)
                                startActivity(intent)
                            }

                        }
                    }
                }
            })
        }

    }

    override fun getUserCourtesyListSuccess(list: List<MyRightsCourtesyBean>) {
        val userCourtesyList = list
        if (userCourtesyList.isNotEmpty()){
            val lists = LinkedList<MyRightsCourtesyBean>()
            for (courtesyBean in userCourtesyList){
                // Keeps only the user's records for the company on screen.
                if (courtesyBean.comId==mData?.id.toString()){
                    lists.add(courtesyBean)
                }
            }
            if (lists.isNotEmpty()) {
                if (lists.size > 1) {
                    Collections.sort(lists, object : Comparator<MyRightsCourtesyBean> {
                        // Latest expiry first
                        override fun compare(o1: MyRightsCourtesyBean, o2: MyRightsCourtesyBean): Int {
                            return Utility.getStringToMills(o2.receivevalidTime)
                                .compareTo(Utility.getStringToMills(o1.receivevalidTime))
                        }
                    })
                }
                // After the sort, only the latest-expiring record for this company sets the button
                // state.
                checkComRights(lists[0])
            }
        }
        // The button is shown even when no record matched, and also on failure.
        findViewById<TextView>(R.id.tv_receive_rights).visibility = View.VISIBLE
    }

    private fun checkComRights(courtesyBean: MyRightsCourtesyBean) {
        try {
            // giftContent is parsed as JSON. A missing key leaves that field unchanged. A parse
            // error skips the remaining keys, but the expiry check below still runs.
            val jsonObject = JSONObject(courtesyBean.giftContent)
            if (jsonObject.has("SupportFreeListen")) {
                val supportFreeListen = jsonObject.getBoolean("SupportFreeListen")
                courtesyBean.supportFreeListen = supportFreeListen
            }
            if (jsonObject.has("Gift1")) {
                val gift1 = jsonObject.getString("Gift1")
                courtesyBean.gift1 = gift1
            }
            if (jsonObject.has("Gift2")) {
                val gift2 = jsonObject.getString("Gift2")
                courtesyBean.gift2 = gift2
            }
            if (jsonObject.has("Gift3")) {
                val gift3 = jsonObject.getString("Gift3")
                courtesyBean.gift3 = gift3
            }
            if (jsonObject.has("ReceiveValidDays")) {
                val receiveValidDays = jsonObject.getInt("ReceiveValidDays")
                courtesyBean.receiveValidDays = receiveValidDays
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (courtesyBean.isConfirm) {
            courtesyBean.outDateStatus = 2
            setReceiveRightsState(2)
        } else {
            val currentTimeMillis = System.currentTimeMillis()
            val courtesyOutTimeMillis = Utility.getStringToMills(courtesyBean.receivevalidTime)
            // An expired record gets status 2 but resets the button to state 0, so the discount
            // can be claimed again. A confirmed record also gets status 2, but with button state
            // 2.
            if (currentTimeMillis > courtesyOutTimeMillis) {
                courtesyBean.outDateStatus = 2
                setReceiveRightsState(0)
            } else {
                // 259200000 ms is 3 × 24 × 3600 × 1000. A record expiring in exactly three days
                // still counts as soon-to-expire (status 1).
                if (courtesyOutTimeMillis - currentTimeMillis <= 259200000L) { //3天以内过期
                    courtesyBean.outDateStatus = 1
                } else {
                    courtesyBean.outDateStatus = 0
                }
                setReceiveRightsState(1)
            }
        }
        // Kept for the detail screen opened from the button in states 1 and 2.
        myRightsCourtesyBean = courtesyBean
    }

    override fun getUserCourtesyListFail() {
        findViewById<TextView>(R.id.tv_receive_rights).visibility = View.VISIBLE
    }

    /**
     * After a successful claim, the button moves to state 1 (view detail) before the result dialog
     * is shown.
     */
    override fun getReceiveUseCourtesySuccess(result: String) {
        dismissProgressDialog2()
        setReceiveRightsState(1)
        showReceiveRightsDialog(result)
    }

}
