/*
 * Shows a ranking screen of organizations filtered by an area and a class, switching between a
 * popularity ranking and a comment ranking. The starting filters and ranking type come from a
 * RankItem extra. onCreate asks the presenter for the area tree, the class tree and both ranking
 * lists, and the presenter's success callbacks fill cached lists. Each filter tree is flattened
 * into a two-column picker shown in a drop-down popup, and picking an entry in the second column
 * rewrites areaname/areaename or classname/classename, reloads both rankings and refreshes the
 * other filter tree. mRankList is the only list the adapter shows; it is refilled from one of the
 * two caches whenever the ranking type changes or a response arrives, and requestNum lets the
 * loading dialog and the fallback type wait for both responses.
 */
package com.ralnebex.student.ui.company

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.bean.VisitComHisBean
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.mvp.RankClassBean
import com.ralnebex.student.mvp.RankData
import com.ralnebex.student.mvp.RankItem
import com.ralnebex.student.mvp.RankListBean
import com.ralnebex.student.mvp.RankListContract
import com.ralnebex.student.mvp.RankListPresenter
import com.ralnebex.student.mvp.RankRegionBean
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.mPreference
import com.kazy.fontdrawable.FontDrawable
import kotlinx.android.synthetic.main.company_activity_ranklist.*

class RankListActivity : BaseInjectActivity<RankListPresenter>(), RankListContract.View {
    // Arrow icons for the right side of the two filter buttons: the pressed one while a popup is
    // open, the normal one otherwise.
    var pressDrawable: FontDrawable? = null
    var normalDrawable: FontDrawable? = null
    var mPopupView: View? = null
    var areaPop: PopupWindow? = null

    var rankType :Int? = null
    var classname: String? = null
    var areaname: String? = null
    var classename: String? = null
    var areaename: String? = null
    var coordinate: String? = null
    // Read on first access, so any use before onCreate still needs the intent; the cast throws if
    // the "rankItem" extra is missing or of another type.
    val rankData: RankItem by lazy { intent.getSerializableExtra("rankItem") as RankItem }
    var head_text: String = ""
    var head_text_popularity: String = ""
    // The list bound to the ranking adapter. It is never reassigned, only cleared and refilled
    // from mRankPopulateList or mRankCommentList.
    private var mRankList = ArrayList<RankListBean>()
    private var mRankPopulateList = ArrayList<RankListBean>()
    private var mRankCommentList = ArrayList<RankListBean>()
    // Each adapter is built around its list instance, so these lists must be changed in place with
    // clear and addAll; reassigning one would leave its adapter showing the old list.
    var mRegionList = ArrayList<RankRegionBean>()
    val mRegionAdapter=RankRegionAdapter(mRegionList)
    var mBusiCircleList = ArrayList<RankRegionBean>()
    var mBusiCircleAdapter=RankRegionAdapter2(mBusiCircleList)
    // Index in mRegionList of the region whose children fill mBusiCircleList; used to resolve the
    // "quanbu" entry to its parent region.
    var mSelectedRegionPos=0
    var classPop: PopupWindow? = null
    var classList1=ArrayList<RankClassBean>()
    var classList2=ArrayList<RankClassBean>()
    private var mRankListAdapter: RankListAdapter? = null
    var mClass1Adapter= RankClassAdapter(classList1)
    var mClass2Adapter= RankClassAdapter(classList2)
    // Index in classList1 of the class whose children fill classList2; used to resolve the
    // "quanbu" entry to its parent class.
    var mSelectClass1Pos=0
    private var savehisBean :VisitComHisBean?=null
    private lateinit var dbhelper: VisitComDBHelper
    // Counts ranking responses since the last getLists call; reaching 2 closes the loading dialog
    // and allows the fallback in chooseDefaultRankType.
    private var requestNum=0

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null coordinate is passed on as is; getLists only sends it when the located city
        // matches the chosen city.
        coordinate=intent.getStringExtra("coordinate")
        text_title.text="排行榜"
        img_collect.visibility=View.INVISIBLE
        ftv_mainmenu.visibility=View.INVISIBLE
        classname=rankData.classname
        areaname=rankData.areaname
        classename=rankData.classename
        areaename=rankData.areaename
        rankType=rankData.rankingtype
        changeTopView()
        // The drawables must be built before initRbtnView and the click listeners use them, or the
        // buttons would get null icons.
        pressDrawable = FontDrawable.Builder(this, '\ue686', "font/iconfont.ttf").setSizeDp(8).setColor(resources.getColor(R.color.gray_d9)).build()
        normalDrawable = FontDrawable.Builder(this, '\ue687', "font/iconfont.ttf").setSizeDp(8).setColor(resources.getColor(R.color.gray_d9)).build()
        initRbtnView()
        mRankListAdapter = RankListAdapter(mRankList)
        rv_rank.adapter=mRankListAdapter
        initListener()
        // classename!! throws if the incoming RankItem carries no class ename; every later request
        // makes the same assumption.
        mPresenter.getOrganizationRankListsArea("OrganizationRankListsArea",getCityEName(),classename!!,areaename,rankType)
        mPresenter.getOrganizationRankListsIndustry("OrganizationRankListsIndustry",getCityEName(),classename!!,areaename,rankType)
        getLists()
    }

    private fun initRbtnView() {
        rbtn_area.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
        rbtn_class.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
    }

    // Resolves the city ename: an explicit intent extra wins and falls back to "jn" when null or
    // empty, otherwise the stored preference is used and must not be null.
    fun getCityEName(): String {
        if (intent.hasExtra("com_cityename")) {
            val city = intent.getStringExtra("com_cityename")
            if (city == null||city==""){
                return "jn"
            }else{
                return city
            }
        }else{
            return mPreference.cityename!!
        }
    }

    // Keeps the header labels and the two filter button captions in step with the current area and
    // class names.
    private fun changeTopView() {
        tv_areaname.text=areaname
        tv_classname.text=classname
        rbtn_area.text=areaname
        rbtn_class.text=classname
    }

    private fun initListener() {
        rbtn_area.setOnClickListener {
            rbtn_area.setCompoundDrawablesWithIntrinsicBounds(null, null, pressDrawable, null)
            showAreaPop(it)
        }
        rbtn_class.setOnClickListener {
            rbtn_class.setCompoundDrawablesWithIntrinsicBounds(null, null, pressDrawable, null)
            showClassPop(it)
        }
        // Switching type only swaps in the cached list for that type, with no new ranking request;
        // the area and class trees are re-requested with the new rankType.
        rbtn_rank_populate.setOnClickListener {
            rankType=1
            mRankList.clear()
            selectPopulateRbtn()
            mPresenter.getOrganizationRankListsArea("OrganizationRankListsArea",getCityEName(),classename!!,areaename,rankType)
            mPresenter.getOrganizationRankListsIndustry("OrganizationRankListsIndustry",getCityEName(),classename!!,areaename,rankType)
            mRankListAdapter?.notifyDataSetChanged()
        }
        rbtn_rank_comment?.setOnClickListener {
            rankType=2
            mRankList.clear()
            selectCommentRbtn()
            mPresenter.getOrganizationRankListsArea("OrganizationRankListsArea",getCityEName(),classename!!,areaename,rankType)
            mPresenter.getOrganizationRankListsIndustry("OrganizationRankListsIndustry",getCityEName(),classename!!,areaename,rankType)
            mRankListAdapter?.notifyDataSetChanged()
        }

        // Picking a region only fills the second column with its children and marks the child
        // whose ename equals the current areaename; the filter itself changes only when a child is
        // picked.
        mRegionAdapter.setOnItemClickListener { adapter, view, position ->
            for (r in mRegionList){
                r.isSelect = false
            }
            mSelectedRegionPos=position
            mRegionList[position].isSelect = true
            mRegionAdapter.notifyDataSetChanged()
            mBusiCircleList.clear()
            mBusiCircleList.addAll(mRegionList[position].child)
            for (r2 in mBusiCircleList){
                r2.isSelect = areaename==r2.ename
            }
            mBusiCircleAdapter.notifyDataSetChanged()
        }
        // The "quanbu" child stands for the whole region, so the filter takes the parent region at
        // mSelectedRegionPos instead of the child.
        mBusiCircleAdapter.setOnItemClickListener { adapter, view, position ->
            if ("quanbu"==mBusiCircleList[position].ename){
                areaname=mRegionList[mSelectedRegionPos].name
                areaename=mRegionList[mSelectedRegionPos].ename
            }else{
                areaname=mBusiCircleList[position].name
                areaename=mBusiCircleList[position].ename
            }
            for (r2 in mBusiCircleList){
                r2.isSelect = false
            }
            mBusiCircleList[position].isSelect = true
            mBusiCircleAdapter.notifyDataSetChanged()
            areaPop?.dismiss()
            changeTopView()
            // A new area changes the rankings and the class tree, so both are requested again; the
            // area tree is not re-requested.
            getLists()
            mPresenter.getOrganizationRankListsIndustry("OrganizationRankListsIndustry",getCityEName(),classename!!,areaename,rankType)
        }
        // Same two-column pattern as the regions: picking a first-level class only fills
        // classList2 with its children.
        mClass1Adapter.setOnItemClickListener { adapter, view, position ->
            for (d in classList1){
                d.isSelect = false
            }
            mSelectClass1Pos=position
            classList1[position].isSelect = true
            mClass1Adapter.notifyDataSetChanged()
            classList2.clear()
            classList2.addAll(classList1[position].child)
            mClass2Adapter.notifyDataSetChanged()
        }
        mClass2Adapter.setOnItemClickListener { adapter, view, position ->
            for (p in classList2){
                p.isSelect = false
            }
            classList2[position].isSelect = true
            // The "quanbu" child stands for the whole first-level class, so the filter takes the
            // parent at mSelectedClass1Pos.
            if ("quanbu"==classList2[position].ename){
                classname=classList1[mSelectClass1Pos].name
                classename=classList1[mSelectClass1Pos].ename
            }else{
                classname=classList2[position].name
                classename=classList2[position].ename
            }
            mClass2Adapter.notifyDataSetChanged()
            classPop?.dismiss()
            changeTopView()
            getLists()
            mPresenter.getOrganizationRankListsArea("OrganizationRankListsArea",getCityEName(),classename!!,areaename,rankType)
        }
        mRankListAdapter?.setOnRecyclerClick(object :RankListAdapter.OnRecyclerClick{
            override fun toComDetail(pos: Int) {
                // The label is areaname + classname + the board name for the ranking type +
                // position; for example, area "A", class "B", rankingtype 2 and ranking 3 give
                // "AB评价榜第3名".
                val item=RankItem(areaename ?: "",areaname ?: "",classename ?: "",classname ?: "",0,mRankList[pos].comename,areaname+classname+(if (mRankList[pos].rankingtype==2) "评价榜" else "人气榜")+'第'+mRankList[pos].ranking+'名',mRankList[pos].ranking,mRankList[pos].rankingtype)
                val intent=Intent(this@RankListActivity,CompanyActivity::class.java)
                intent.putExtra("comename",mRankList[pos].comename)
                intent.putExtra("rankItem",item)
                startActivity(intent)
            }
        })
        // Once the content scrolls away from the top the filter bar gets a plain white background;
        // at y = 0 it returns to the rounded-top shape.
        nsrc.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, y, _, _ ->
            if (y>0){
                rg_filter1.setBackgroundColor(resources.getColor(R.color.white))
            }else{
                rg_filter1.setBackgroundResource(R.drawable.rectangle_white_solid_corner15_top)
            }
        })
    }

    // Requests both ranking types at once so that either can be shown without another call.
    // requestNum is reset here so that the two responses that follow each add one to it.
    fun getLists() {
        showProgressDialog2("加载中...",true)
        requestNum=0
        // The coordinate is sent only when the located city and the selected city are equal;
        // otherwise both requests go out without a position.
        if (mPreference.cityNameLoc==mPreference.cityName){
            mPresenter.getOrganizationRankLists("OrganizationRankLists",getCityEName(),classename!!,areaename,1,coordinate)
            mPresenter.getOrganizationRankLists("OrganizationRankLists",getCityEName(),classename!!,areaename,2,coordinate)
        }else{
            mPresenter.getOrganizationRankLists("OrganizationRankLists",getCityEName(),classename!!,areaename,1,null)
            mPresenter.getOrganizationRankLists("OrganizationRankLists",getCityEName(),classename!!,areaename,2,null)
        }
    }

    // A new popup view is inflated on each open, but the adapters and their lists are shared, so
    // selection marks carry over between openings.
    fun showAreaPop(view: View) {
        var mLayoutInflater = LayoutInflater.from(this)
        mPopupView = mLayoutInflater.inflate(R.layout.pop_distance, null)
        val mRegion1 = mPopupView?.findViewById<RecyclerView>(R.id.rv_1_distance)
        val mRegion2 = mPopupView?.findViewById<RecyclerView>(R.id.rv_2_distance)
        mRegion1?.adapter=mRegionAdapter
        mRegion2?.adapter=mBusiCircleAdapter
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The transparent background
        // together with outside-touchable lets a tap outside close the popup.
        areaPop = PopupWindow(mPopupView, -1, -2)
        areaPop?.isTouchable = true
        areaPop?.isOutsideTouchable = true
        areaPop?.isFocusable = true
        areaPop?.setBackgroundDrawable(ColorDrawable(0))
        areaPop?.isClippingEnabled =true
        areaPop?.showAsDropDown(divider_rg_filter1)
        // Restores the normal arrow however the popup closes, whether by a pick or by an outside
        // tap.
        areaPop?.setOnDismissListener {
            areaPop?.dismiss()
            rbtn_area.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
        }
    }
    fun showClassPop(view: View) {
        var mLayoutInflater = LayoutInflater.from(this)
        mPopupView = mLayoutInflater.inflate(R.layout.pop_class_rank, null)
        val mClass1 = mPopupView?.findViewById<RecyclerView>(R.id.rv_1_class)
        val mClass2 = mPopupView?.findViewById<RecyclerView>(R.id.rv_2_class)
        // Each column takes half the screen width so the two columns fill the popup side by side.
        mClass1?.layoutParams?.width=ScreenUtils.getScreenWidth()/2
        mClass2?.layoutParams?.width=ScreenUtils.getScreenWidth()/2
        mClass1?.adapter=mClass1Adapter
        mClass2?.adapter=mClass2Adapter
        classPop = PopupWindow(mPopupView, -1, -2)
        classPop?.isTouchable = true
        classPop?.isOutsideTouchable = true
        classPop?.isFocusable = true
        classPop?.setBackgroundDrawable(ColorDrawable(0))
        classPop?.isClippingEnabled =true
        classPop?.showAsDropDown(divider_rg_filter1)
        classPop?.setOnDismissListener {
            classPop?.dismiss()
            rbtn_class.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null)
        }
    }

    // Builds the two-level area picker from a flat list. Level 4 entries are regions, and a level
    // 5 entry belongs to every region whose code its code starts with, e.g. code "1201" goes under
    // region "12". Other levels are dropped. The caller must clear mRegionList and mBusiCircleList
    // first, since this only appends.
    private fun splitAreaList(lists: List<RankRegionBean>) {
        var level4list=ArrayList<RankRegionBean>()
        var level5list=ArrayList<RankRegionBean>()
        for (b in lists){
            if (b.level==4){
                level4list.add(b)
            } else if (b.level==5){
                level5list.add(b)
            }
        }
        //拼第二个列表
        for (i in level4list.indices){
            val lvl4=level4list[i]
            var level5valid=ArrayList<RankRegionBean>()
            var isDefaultChoice=false
            // A region matching areaename is selected directly; only when it is not does a
            // matching child select both itself and its parent.
            if (lvl4.ename==areaename){
                lvl4.isSelect = true
                isDefaultChoice=true
            }
            var isChildChoice=false
            for (lvl5 in level5list){
                if (lvl5.code.startsWith(lvl4.code)){
                    level5valid.add(lvl5)
                    if (!isDefaultChoice&&lvl5.ename==areaename){
                        lvl5.isSelect = true
                        lvl4.isSelect = true
                        isChildChoice=true
                    }
                }
            }
            //以全部为第一位
            if (lvl4.show_all) {
                // The "quanbu" entry is added at the head only for regions with show_all set.
                level5valid.add(
                                0,
                                RankRegionBean("0", "quanbu", 0, 5, "全部", "", 0, false)
                        )
            }
            lvl4.child=level5valid
            // The region that holds the current filter fills the second column and becomes
            // mSelectedRegionPos. If none matches, the second column stays empty until a region is
            // tapped.
            if (isDefaultChoice||isChildChoice){
                mBusiCircleList.clear()
                mBusiCircleList.addAll(level5valid)
                mSelectedRegionPos=i
            }
        }
        mRegionList.addAll(level4list)
        mRegionAdapter.notifyDataSetChanged()
        mBusiCircleAdapter.notifyDataSetChanged()
    }

    // Same split as splitAreaList for classes, using levels 2 and 3, except that every first-level
    // class always gets the "quanbu" entry. The caller clears classList1 and classList2 first.
    private fun splitClassList(lists: List<RankClassBean>) {
        var level2list=ArrayList<RankClassBean>()
        var level3list=ArrayList<RankClassBean>()
        for (c in lists){
            if (c.level==2){
                level2list.add(c)
            } else if (c.level==3){
                level3list.add(c)
            }
        }
        for (i in level2list.indices){
            val lvl2=level2list[i]
            var level3valid=ArrayList<RankClassBean>()
            var isDefaultChoice=false
            if (lvl2.ename==classename){
                lvl2.isSelect = true
                isDefaultChoice=true
                mSelectClass1Pos=i
            }
            var isChildChoice=false
            for (lvl3 in level3list){
                if (lvl3.code.startsWith(lvl2.code)){
                    level3valid.add(lvl3)
                    if (!isDefaultChoice&&lvl3.ename==classename){
                        lvl3.isSelect = true
                        lvl2.isSelect = true
                        mSelectClass1Pos=i
                        isChildChoice=true
                    }
                }
            }
            level3valid.add(0, RankClassBean("0", "全部", "quanbu"))
            lvl2.child=level3valid
            if (isDefaultChoice||isChildChoice) {
                classList2.clear()
                classList2.addAll(level3valid)
            }
        }
        classList1.addAll(level2list)
        mClass1Adapter.notifyDataSetChanged()
        mClass2Adapter.notifyDataSetChanged()
    }

    // Refills mRankList for the current rankType, but only if that type's button is visible,
    // meaning its data was non-empty.
    private fun chooseDefaultRankType(){
        mRankList.clear()
        if (rankType==1&&rbtn_rank_populate.visibility==View.VISIBLE){
            selectPopulateRbtn()
        }else if (rankType==2&&rbtn_rank_comment.visibility==View.VISIBLE){
            selectCommentRbtn()
        }
        //默认 首次请求数据
        if (mRankList.size<=0&&requestNum==2){
            if (rbtn_rank_populate.visibility==View.VISIBLE){
                rankType=1
                selectPopulateRbtn()
            }else if (rbtn_rank_comment.visibility==View.VISIBLE){
                rankType=2
                selectCommentRbtn()
            }
        }
        mRankListAdapter?.notifyDataSetChanged()
    }

    // Appends rather than replaces, so every caller clears mRankList first; the comment variant
    // below follows the same rule.
    private fun selectPopulateRbtn() {
        rbtn_rank_populate?.paint?.isFakeBoldText = true
        rbtn_rank_comment?.paint?.isFakeBoldText = false
        rbtn_rank_populate.background=resources.getDrawable(R.drawable.rectangle_ranklist_selected)
        rbtn_rank_comment.background=resources.getDrawable(R.drawable.rectangle_ranklist_unselect)
        rbtn_rank_populate.setTextColor(Color.parseColor("#884F00"))
        rbtn_rank_comment.setTextColor(Color.parseColor("#595959"))
        mRankList.addAll(mRankPopulateList)
        tv_rank_describe.text=head_text_popularity
        GlideUtils.drawableLoad(this, R.mipmap.rq_rank, iv_logo)
    }
    private fun selectCommentRbtn() {
        rbtn_rank_comment?.paint?.isFakeBoldText = true
        rbtn_rank_populate?.paint?.isFakeBoldText = false
        rbtn_rank_comment.background=resources.getDrawable(R.drawable.rectangle_ranklist_selected)
        rbtn_rank_populate.background=resources.getDrawable(R.drawable.rectangle_ranklist_unselect)
        rbtn_rank_comment.setTextColor(Color.parseColor("#884F00"))
        rbtn_rank_populate.setTextColor(Color.parseColor("#595959"))
        mRankList.addAll(mRankCommentList)
        tv_rank_describe.text=head_text
        GlideUtils.drawableLoad(this, R.mipmap.pj_rank, iv_logo)
    }

    override fun getOrganizationRankListsAreaSuccess(list: List<RankRegionBean>) {
        mRegionList.clear()
        mBusiCircleList.clear()
        splitAreaList(list)
    }

    override fun getOrganizationRankListsIndustrySuccess(list: List<RankClassBean>) {
        classList1.clear()
        classList2.clear()
        splitClassList(list)
    }

    // Handles the popularity response: it is counted, the cache is replaced, and the header text
    // is taken from the response, which must not be null.
    override fun getOrganizationRankPopulateListsSuccess(data: RankData) {
        requestNum++
        mRankPopulateList.clear()
        head_text_popularity=data.head_text_popularity!!
        if (data.data!=null&&data.data.size>0){
            rbtn_rank_populate.visibility=View.VISIBLE
            mRankPopulateList.addAll(data.data)
            chooseDefaultRankType()
        }else{
            // With no data the popularity button is hidden and the shown list is emptied, so
            // chooseDefaultRankType can switch to the comment ranking once both responses have
            // arrived.
            mRankList.clear()
            rbtn_rank_populate.visibility=View.GONE
            mRankList.addAll(mRankPopulateList)
            mRankListAdapter?.notifyDataSetChanged()

            chooseDefaultRankType()
        }
        if (requestNum==2){
            dismissProgressDialog2()
        }
    }
    // Mirrors the popularity handler for the comment ranking, with head_text as its header and its
    // own button.
    override fun getOrganizationRankCommentListsSuccess(data: RankData) {
        requestNum++
        mRankCommentList.clear()
        head_text=data.head_text!!
        if (data.data!=null&&data.data.size>0){
            rbtn_rank_comment.visibility=View.VISIBLE
            mRankCommentList.addAll(data.data)
            chooseDefaultRankType()
        }else{
            mRankList.clear()
            rbtn_rank_comment.visibility=View.GONE
            mRankList.addAll(mRankCommentList)
            mRankListAdapter?.notifyDataSetChanged()

            chooseDefaultRankType()
        }
        if (requestNum==2){
            dismissProgressDialog2()
        }
    }

    // Closes the loading dialog whichever request failed, and shows the server message.
    override fun showErrorMsg(code: Int, msg: String) {
        dismissProgressDialog2()
        ToastUtils.showShort(msg)
    }

    private fun saveToDb(mData: RankListBean) {
    }

    override fun getLayout(): Int {
        return R.layout.company_activity_ranklist
    }
}
