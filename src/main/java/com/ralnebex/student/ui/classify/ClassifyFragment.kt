/*
 * Shows a two-pane category browser, with ClassBean entries on the left and the selected
 * category's groups on the right. Loading starts in onViewCreated through the presenter, which
 * reports back through getClassListSuccess. That method fills mList and picks the first selection,
 * either by the title argument via setCurClass or by taking the first entry. Left clicks and
 * setCurClass both rebuild mRightList as a "热门推荐" group made from hotitem, followed by the
 * category's child groups, and then notify the adapters. The isCheck flags in mList are the
 * selection state the left adapter draws.
 */
package com.ralnebex.student.ui.classify

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseInjectFragment
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ClassBean
import com.ralnebex.student.mvp.ClassChild
import com.ralnebex.student.mvp.ClassifyContract
import com.ralnebex.student.mvp.ClassifyPresenter
import com.ralnebex.student.ui.home.SearchActivity

class ClassifyFragment : BaseInjectFragment<ClassifyPresenter>(),ClassifyContract.View {

    /**
     * Read lazily from the arguments that newInstance stores under "title".
     */
    val title by lazy { arguments?.getString("title") }
    /**
     * Set by setCurClass to record whether any category name equalled the requested title.
     */
    var hasMatchItem = false
    companion object {
        fun newInstance(title:String) = ClassifyFragment().apply {
            Bundle().apply {
             putString("title", title)
            }.let { arguments = it }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.classify_fragment
    }

    override fun initInject() {}

    override fun initPresenter() {
        mPresenter.attachView(this)
    }
    var mList = arrayListOf<ClassBean>()
    /**
     * The adapters hold these exact list objects, so the lists are cleared and refilled in place
     * rather than replaced.
     */
    val mLeftAdapter by lazy {
        ClassesLeftAdapter(mList)
    }
    var mRightList = arrayListOf<ClassChild>()
    val mRightAdapter by lazy {
        ClassesRightAdapter(mRightList)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).init()
        requireView().findViewById<RecyclerView>(R.id.rv_class_left).adapter = mLeftAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_class_right).adapter = mRightAdapter
        // The presenter answers through getClassListSuccess, which fills the lists behind the
        // adapters attached just above.
        mPresenter.getClassList("ClassPageData")
        initListener()
    }

    override fun getClassListSuccess(list: List<ClassBean>) {
        mList.clear()
        mList.addAll(list)
        mLeftAdapter.notifyDataSetChanged()

        if ("" != title) {
            //赋默认值
            setCurClass(title!!)
        } else {
            // With no title, the first category is selected. An empty result leaves the right pane
            // as it was.
            if (mList.size > 0) {
                mList[0].isCheck = true
                mRightList.clear()
                mRightList.add(ClassChild(mList[0].hotitem, "热门推荐"))
                mRightList.addAll(mList[0].child)
                mRightAdapter?.notifyDataSetChanged()
            }
        }

    }

    fun initListener(){
        mLeftAdapter?.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // After this loop, only the clicked position's flag is true.
                for (i in 0 until mList.size) {
                    if (i == position) {
                        mList[i].isCheck = true
                    } else {
                        mList[i].isCheck = false
                    }
                }
                mLeftAdapter?.notifyDataSetChanged()
                mRightList.clear()
                // For example, a category with 2 child groups gives 3 right rows, with the hot
                // items first.
                mRightList.add(ClassChild(mList[position].hotitem, "热门推荐"))
                mRightList.addAll(mList[position].child)
                mRightAdapter?.notifyDataSetChanged()
                // The right list is scrolled back to the top so a newly chosen category does not
                // open at the previous category's scroll offset.
                requireView().findViewById<RecyclerView>(R.id.rv_class_right)
                    .scrollToPosition(0)
            }

        })
        requireView().findViewById<LinearLayout>(R.id.layout_search)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(activity, SearchActivity::class.java)
                intent.putExtra("searchType", "1")
                startActivity(intent)
            }

        })
    }

    fun setCurClass(title: String) {
        hasMatchItem = false
        // Every category whose name equals title is checked. If several match, the right pane ends
        // up showing the last match's groups.
        for (i in 0 until mList.size) {
            if (title == mList[i].name) {
                hasMatchItem = true
                mList[i].isCheck = true
                mRightList.clear()
                mRightList.add(ClassChild(mList[i].hotitem, "热门推荐"))
                mRightList.addAll(mList[i].child)
            } else {
                mList[i].isCheck = false
            }
        }
        // For example, a title missing from a 3-entry list leaves every flag false, so index 0 is
        // checked and its groups are shown. An empty list selects nothing.
        if (!hasMatchItem && mList.size > 0) {
            // 找不到匹配的就先设个默认值
            mList[0].isCheck = true
            mRightList.clear()
            mRightList.add(ClassChild(mList[0].hotitem, "热门推荐"))
            mRightList.addAll(mList[0].child)
        }
        // Both adapters are notified because the isCheck flags and mRightList can change on either
        // path.
        mRightAdapter?.notifyDataSetChanged()
        mLeftAdapter?.notifyDataSetChanged()
    }

}
