package com.ralnebex.student.ui.company

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.ComBriefFeatureAdapter
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.mvp.LabelItemTag
import com.ralnebex.student.mvp.PhotoImg
import com.ralnebex.student.mvp.RankItem
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.mvp.VideoSchool
import com.ralnebex.student.ui.PlayVideoActivity
import com.ralnebex.student.view.DZStickyNavLayouts
import jp.wasabeef.glide.transformations.BlurTransformation

class CompanyActivity : BaseInjectActivity<CompanyPresenter>(), CompanyContract.View, PermissionUtils.SimpleCallback, OnVideoClickListener {
    private var mData: ComDetailBean? = null
    private var rankItem: RankItem? = null
    private var mPhotoAdapter: ComPhotoAdapter? = null
    private val mTabAdapter = ComTabAdapter()
    private var mTabList  = ArrayList<ComTabBean>()
    private var mSubjectMenuList  = ArrayList<ComTabBean>()
    private var mSubjectList  = ArrayList<ComTabBean>()
    private var mPhotoList  = ArrayList<PhotoImg>()
    private fun setViewData(){
        // The elvis binds before the comparison, so a missing image list counts as zero. Only the
        // first image is shown, blurred at radius 25.
        if (mData?.masterimage?.size ?: 0 > 0){
            Glide.with(context)
                .load(mData!!.masterimage!![0].getSafeMasterimage())
                .transform(BlurTransformation(25))
                .into(findViewById<ImageView>(R.id.img_glide))
        }

        findViewById<TextView>(R.id.tv_companyname).text = mData?.name
        if (mData?.num_pj ?: 0 > 0){
            findViewById<TextView>(R.id.tv_commentnum).text =mData?.num_pj.toString()+"条评价"
        }else{
            findViewById<TextView>(R.id.tv_commentnum).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_com_feature).text = mData?.sub1.toString()
        // The sub-scores are divided by 10 for display: 45 becomes "4.5".
        findViewById<TextView>(R.id.tv_environment).text =  (mData?.star1?.div(10.0)).toString()
        findViewById<TextView>(R.id.tv_teacher_quality).text = (mData?.star2?.div(10.0)).toString()
        findViewById<TextView>(R.id.tv_service).text = (mData?.star3?.div(10.0)).toString()
        findViewById<TextView>(R.id.tv_effect).text = (mData?.star4?.div(10.0)).toString()

        // star is text; when it is null the bar falls back to 4.
        findViewById<RatingBar>(R.id.ratingBar).rating = mData?.star?.toFloat() ?: 4f //设置初始值
        findViewById<TextView>(R.id.tv_rate_score).text = mData?.star
        findViewById<TextView>(R.id.tv_appraise_introduce).text = "\""+mData?.star_desc+"\""
        val parser = JsonParser()
        // label is re-serialized with Gson and must come back as a JSON array, or asJsonArray
        // throws.
        val array: JsonArray = parser.parse(Gson().toJson(mData?.label)).asJsonArray
        Log.e("label",""+mData?.label.toString())

        // 将 label 数组逐项解析为 LabelItemTag
        val list = ArrayList<LabelItemTag>()
        for (value in array){
            val labelItemTag =  Gson().fromJson(value,LabelItemTag::class.java)
            list.add(labelItemTag)
        }
        // At most six feature tags are shown; subList is a view on list.
        if(list.size>6){
            val mAdapter =
                ComBriefFeatureAdapter(
                    this,
                    list.subList(0, 6)
                )
            findViewById<RecyclerView>(R.id.rv_com_feature_tab).adapter = mAdapter
        }else {
            val mAdapter =
                ComBriefFeatureAdapter(
                    this,
                    list
                )
            findViewById<RecyclerView>(R.id.rv_com_feature_tab).adapter = mAdapter
        }

    }

    private fun setRankView() {
        if (rankItem != null && ""!=rankItem?.rank_title){
            findViewById<TextView>(R.id.tv_rank).text = rankItem?.rank_title
        }else{
            findViewById<TextView>(R.id.tv_rank).visibility = View.GONE
        }
    }

    /**
     * Each tab list starts with the home tab, id 0, selected. setPhotoView later appends the album
     * tab, id 3, to mSubjectMenuList.
     */
    private fun setTopTabView() {
        mTabList.add(ComTabBean(0,"首页",true))
        mSubjectMenuList.add(ComTabBean(0,"首页",true))
        mSubjectList.add(ComTabBean(0,"首页",true))
        findViewById<RecyclerView>(R.id.rv_tab).adapter = mTabAdapter
    }

    private fun setPhotoView(){
        val mBannerList  = ArrayList<Any>()
        //视频数据
        var arrySchoolList = ArrayList<VideoSchool>()
        var videoschoolgroup = mData?.videoschoolgroup
        // The !! throws when mData or its videoschoolgroup is null.
        if (videoschoolgroup!!.size > 0){
            for (videoGroup in mData!!.videoschoolgroup) {
                for (videoSchool in mData!!.videoschool) {
                    // Only videos whose groupid matches a group named "视频看校" are collected,
                    // ordered by group and then by video.
                    if (videoGroup.groupname == "视频看校" && videoGroup.id == videoSchool.groupid){
                        arrySchoolList.add(videoSchool)
                    }
                }
            }
        }
        // Exactly three photos still shows the strip, but adds no album tab.
        if (mPhotoList.size > 3){
            mSubjectMenuList.add(ComTabBean(3,"相册",false))
        }

        // Under 3 photos the strip is hidden and no adapter is made, so no click listener is set.
        // From 3 to 9 photos all are shown and the pull does nothing. Above 9, only the first nine
        // are shown and pulling the sticky layout opens tab 3.
        if (mPhotoList.size < 3){
            findViewById<DZStickyNavLayouts>(R.id.head_home_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_photo).visibility = View.GONE
        }else if(mPhotoList.size <= 9) {
            findViewById<DZStickyNavLayouts>(R.id.head_home_layout).setOnStartActivity(null)
            findViewById<RecyclerView>(R.id.rv_photo).visibility = View.VISIBLE
            mPhotoAdapter =
                ComPhotoAdapter(
                    mPhotoList,
                    arrySchoolList.size > 0,
                    arrySchoolList.size
                )
            findViewById<RecyclerView>(R.id.rv_photo).adapter = mPhotoAdapter
        }else if(mPhotoList.size > 9) {
            findViewById<DZStickyNavLayouts>(R.id.head_home_layout).setOnStartActivity(object : DZStickyNavLayouts.OnStartActivityListener{
                override fun onStart() {
                   startToSubjectDetail(3,0)
                }

            })
            findViewById<RecyclerView>(R.id.rv_photo).visibility = View.VISIBLE
            mPhotoAdapter =
                ComPhotoAdapter(
                    mPhotoList.subList(0, 9),
                    arrySchoolList.size > 0,
                    arrySchoolList.size
                )
            findViewById<RecyclerView>(R.id.rv_photo).adapter = mPhotoAdapter
        }
        mPhotoAdapter?.setOnItemClickListener { adapter, view, position ->
            if (position == 0 && mPhotoList[position].groupname == "视频看校") {
                var fIntent = Intent(this, PlayVideoActivity::class.java)
                fIntent.putExtra("videoList", arrySchoolList)
                fIntent.putExtra("currPos", position)
                var videoCompanyInfo =
                    VideoCompanyInfo(
                        mData!!.nickname,
                        mData!!.picurl,
                        "视频看校",
                        mData!!.ename,
                        mData!!.id
                    )
                fIntent.putExtra("videoCompanyInfo", videoCompanyInfo)
                startActivity(fIntent)
            }else{
                var fIntent = Intent(this, ComPhotoShowBigImActivity::class.java)
                val mlist = ArrayList<PhotoImg>()
                mlist.addAll(mPhotoAdapter!!.listData)
                // The full photo list is passed, not the nine shown. Positions in the strip still
                // match, because the strip is the head of that list.
                fIntent.putExtra("list", mPhotoList)
                fIntent.putExtra("selectPos", position)
                startActivity(fIntent)
            }

        }
    }

}
