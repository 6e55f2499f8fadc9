/*
 * Search screen for online courses: it shows stored search history and hot keywords as tag rows,
 * and suggestion words in a list under the search box. A search starts from the Enter key, a
 * history or hot tag, or a suggestion, and each path ends in toIntent, which saves the keyword and
 * opens the result list. The presenter supplies hot keywords and suggestions through the
 * SearchContract.View callbacks. onResume reloads history from local storage every time the screen
 * returns.
 */
package com.ralnebex.student.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.SearchContract
import com.ralnebex.student.mvp.SearchPresenter
import com.ralnebex.student.ui.home.SearchRelatedAdapter
import com.ralnebex.student.utils.Utility
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.online_activity_search.*

class OnlineSearchActivity : BaseInjectActivity<SearchPresenter>(),
    SearchContract.View {

    // Read from the launching intent's "searchType" extra on first access. It is null when the
    // extra is absent.
    val mSeachType by lazy {
        intent.getStringExtra("searchType")
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        // Attaches this activity as the presenter's view, so the presenter's success callbacks
        // below reach it.
        mPresenter.attachView(this)
    }

    // The history and hot tag adapters render these lists by reference, so changing a list and
    // calling notifyDataChanged refreshes the tags.
    var mHistoryList = ArrayList<String>()
    var mHotList = ArrayList<String>()
    var mHistoryFlowAdapter: TagAdapter<String>? = null
    var mHotFlowAdapter: TagAdapter<String>? = null

    override fun getLayout(): Int = R.layout.online_activity_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHistoryView()
        setHotView()
        // The suggestion adapter must exist before initListener, which attaches its item click
        // listener through a null-safe call that would otherwise be skipped.
        mRelatedAdapter = SearchRelatedAdapter(mRelatedList)
        rv_online_relate.adapter = mRelatedAdapter
        initListener()
    }

    // Holds the last keyword taken from the box or from a tapped tag.
    var searchContent = ""
    fun initListener() {
        edt_online_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Only a cleared box acts here: suggestions are emptied and hidden. Non-empty text
                // changes nothing in this watcher.
                if (p0 == null || p0.isEmpty()) {
                    mRelatedList.clear()
                    mRelatedAdapter?.notifyDataSetChanged()
                    rv_online_relate.visibility=View.INVISIBLE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        edt_online_search.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, i: Int, event: KeyEvent): Boolean {
                if (i == KeyEvent.KEYCODE_ENTER) {

                    // Enter sends both a down and an up event, so acting only on ACTION_UP runs
                    // one search per press. Returning false leaves the event unconsumed.
                    if (event.action == KeyEvent.ACTION_UP) {
                        //隐藏软键盘
                        Utility.hideKeyboard(this@OnlineSearchActivity, edt_online_search)

                        searchContent = edt_online_search.text.toString().trim()
                        // Whitespace-only input such as "  " trims to empty, so the box is cleared
                        // and a prompt toast is shown instead of searching.
                        if (TextUtils.isEmpty(searchContent)) {
                            edt_online_search.setText("")
                            ToastUtils.showShort("请输入搜索内容")
                        } else {
                            toIntent(searchContent)
                        }

                    }

                }
                return false
            }
        })

        img_online_del_history.setOnClickListener {
            showDelDialog()
        }
        flowlayout_online_search_history.setOnTagClickListener({ view, position, parent ->
            searchContent = mHistoryList[position]
            toIntent(searchContent)

            true
        })
        flowlayout_online_search_hot.setOnTagClickListener { view, position, parent ->
            searchContent = mHotList[position]
            toIntent(searchContent)
            true
        }

        tv_online_cancel.setOnClickListener {
            finish()
        }
        mRelatedAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                toIntent(mRelatedList.get(i))

            }
        }

    }

    fun setHistoryView() {
        mHistoryFlowAdapter = object : TagAdapter<String>(mHistoryList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val textView = LayoutInflater.from(context).inflate(R.layout.home_activity_search_item,
                        flowlayout_online_search_history, false) as TextView
                // Text comes from mHistoryList by position rather than from the t argument.
                textView.text = mHistoryList[position]
                return textView
            }

        }
        flowlayout_online_search_history.setAdapter(mHistoryFlowAdapter)
    }


    fun setHotView() {
        // Nine fixed keywords are seeded before the adapter is built. Keywords from
        // getHotSearchKeywordsSuccess are appended after them.
        mHotList.add("家庭教育")
        mHotList.add("习惯养成")
        mHotList.add("少儿好课")
        mHotList.add("学习提升")
        mHotList.add("兴趣培养")
        mHotList.add("口才表达")
        mHotList.add("人文历史")
        mHotList.add("语言留学")
        mHotList.add("职场提升")
        mHotFlowAdapter = object : TagAdapter<String>(mHotList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val textView = LayoutInflater.from(context).inflate(R.layout.online_activity_search_hot_item,
                        flowlayout_online_search_hot, false) as TextView
                textView.text = mHotList[position]
                return textView
            }

        }
        flowlayout_online_search_hot.setAdapter(mHotFlowAdapter)
    }

    /**
     * 跳转页面
     */
    fun toIntent(key: String) {
        // The keyword is saved before the result screen opens with it as the "courseName" extra.
        // On return, onResume reloads history, so the new keyword appears as a tag.
        Utility.saveOnlineSearchHistory(this, key)
        val intent_detail = Intent(this, OnlineSearchListActivity::class.java)
        intent_detail.putExtra("courseName", key)
        startActivity(intent_detail)
    }


    fun showDelDialog() {
        val dialog = Dialog(activity, R.style.dialog)
        dialog.setContentView(R.layout.dialog_delhistory)
        // A tap outside the dialog does not close it, so only the two buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val txt_cancel = dialog.findViewById<TextView>(R.id.txt_cancel)
        val txt_ok = dialog.findViewById<TextView>(R.id.txt_ok)
        txt_ok?.setOnClickListener {
            dialog.dismiss()
            // Stored history is cleared first, then the in-memory list, then the adapter is
            // rebuilt over the empty list. Its size is then 0, so the history section is hidden.
            Utility.clearOnlineSearchHistory(this)
            mHistoryList.clear()
            setHistoryView()
            if (mHistoryList.size <= 0) {
                layout_online_history.visibility = View.GONE
            }

        }
        txt_cancel.setOnClickListener { dialog.dismiss() }

    }


    override fun getHotSearchKeywordsSuccess(list: List<String>) {
        // Appends without removing anything, so the hot row shows the nine fixed tags plus every
        // returned word, repeats included.
        mHotList.addAll(list)
        mHotFlowAdapter?.notifyDataChanged()
    }

    var mRelatedList = ArrayList<String>()
    var mRelatedAdapter: SearchRelatedAdapter? = null
    override fun getRelateWordsSuccess(list: List<String>) {
        // Replaces the suggestions. A non-empty list shows the view and passes the current trimmed
        // query to the adapter. An empty list leaves it cleared and hidden.
        mRelatedList.clear()
        if(list.size>0){
            rv_online_relate.visibility=View.VISIBLE
            mRelatedList.addAll(list)
            mRelatedAdapter?.let{
                it.setSearchContent(edt_online_search.text.toString().trim())
            }
        }else{
            mRelatedList.clear()
            rv_online_relate.visibility=View.INVISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the box on return also fires the TextWatcher, which empties and hides the
        // suggestions.
        edt_online_search.setText("")
        //加载本地搜索历史
        mHistoryList.clear()
        // History is reloaded from storage on each resume. The section is hidden when no entries
        // exist and shown otherwise.
        mHistoryList.addAll(Utility.getOnlineSearchHistory(this))
        mHistoryFlowAdapter?.notifyDataChanged()
        if (mHistoryList.size <= 0) {
            layout_online_history.visibility = View.GONE

        } else {

            layout_online_history.visibility = View.VISIBLE

        }
    }

}
