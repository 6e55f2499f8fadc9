/*
 * Search screen that shows stored search history and server-supplied hot keywords as tag clouds,
 * suggests related words while the user types, and opens a result list for the chosen term. The
 * presenter is attached in initPresenter. It is asked for hot keywords in onCreate and for related
 * words on each text change, and its callbacks fill mHotList and mRelatedList. Every way of
 * picking a term (Enter key, history tag, hot tag or related item) ends in toIntent, which saves
 * the term before leaving, so onResume shows it in history on return.
 */
package com.ralnebex.student.ui.home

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
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.SearchContract
import com.ralnebex.student.mvp.SearchPresenter
import com.ralnebex.student.ui.company.ComListActivity
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import kotlinx.android.synthetic.main.home_activity_search.*

class SearchActivity : BaseInjectActivity<SearchPresenter>(), SearchContract.View {


    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    var mHistoryFlowAdapter: TagAdapter<String>? = null
    var mHotFlowAdapter: TagAdapter<String>? = null
    var mRelatedAdapter: SearchRelatedAdapter? = null

    // Read once from the launching intent; "2" selects course search (hint and
    // CourseListSearchActivity), while any other value, including null when the extra is absent,
    // uses ComListActivity.
    val mSeachType by lazy { intent.getStringExtra("searchType") }

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        if ("2" == mSeachType) {
            edt_search.hint = "输入课程名称"
        } else {
            edt_search.hint = "搜机构/课程"
        }

        setHistoryView()

        setHotView()

        // mRelatedList is a property initializer, so it already exists here although it is
        // declared further down; the adapter shares this list instance, so later clear/addAll
        // calls change what it shows.
        mRelatedAdapter = SearchRelatedAdapter(mRelatedList)
        rv_relate.adapter = mRelatedAdapter

        initListener()
        mPresenter.getHotSearchKeywords("HotSearchKeywords")


        setUserAccess1("SearchActivity")
    }

    fun initListener() {
        edt_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each non-empty edit requests related words for the whole current text, using the
            // city from mPreference. Emptying the field, including the setText("") calls in
            // onResume, the Enter handler and edt_del, hides the clear button and empties and
            // hides the related list.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isNotEmpty()) {
                    edt_del.visibility = View.VISIBLE

                    mPresenter.getRelateWords("RelateWords", edt_search.text.toString(), mPreference.cityename, null)

                } else {
                    edt_del.visibility = View.GONE
                    mRelatedList.clear()
                    mRelatedAdapter?.notifyDataSetChanged()
                    rv_relate.visibility = View.INVISIBLE

                }
            }

        })

        // Only ACTION_UP of Enter runs the search, so one key press searches once; whitespace-only
        // input is cleared with a toast instead. Returning false leaves the event unconsumed.
        edt_search.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                //监听的是回车键
                when (event.action) {
                    KeyEvent.ACTION_UP -> {
                        Utility.hideKeyboard(this@SearchActivity, edt_search)

                        searchContent = edt_search.text.toString().trim()
                        if (TextUtils.isEmpty(searchContent)) {

                            edt_search.setText("")
                            ToastUtils.showShort("请输入搜索内容")
                        } else {
                            toIntent(searchContent)
                        }
                    }
                }
            }

            return@setOnKeyListener false
        }

        edt_del.setOnClickListener {
            edt_search.setText("")
        }

        img_del_history.setOnClickListener {
            showDelDialog()
        }

        flowlayout_search_history.setOnTagClickListener { view, position, parent ->
            val key = mHistoryList[position]
            searchContent = key
            toIntent(searchContent)

            return@setOnTagClickListener true
        }

        flowlayout_search_hot.setOnTagClickListener { view, position, parent ->
            val key = mHotList[position]
            searchContent = key
            toIntent(searchContent)

            return@setOnTagClickListener true

        }

        tv_cancel.setOnClickListener { finish() }

        mRelatedAdapter?.setOnItemClickListener { adapter, view, position ->
            val key = mRelatedList[position]
            toIntent(key)
        }
    }

    var mHistoryList = ArrayList<String>()
    var mHotList = ArrayList<String>()
    var searchContent: String = ""
    fun setHistoryView() {

        mHistoryFlowAdapter = object : TagAdapter<String>(mHistoryList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {

                val search = LayoutInflater.from(context).inflate(R.layout.home_activity_search_item, flowlayout_search_history, false) as TextView
                search.text = mHistoryList[position]
                return search
            }
        }
        flowlayout_search_history.adapter = mHistoryFlowAdapter
    }

    fun setHotView() {
        mHotFlowAdapter = object : TagAdapter<String>(mHotList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {

                val search = LayoutInflater.from(context).inflate(R.layout.home_activity_search_hot_item, flowlayout_search_history, false) as TextView
                search.text = mHotList[position]
                return search
            }
        }
        flowlayout_search_hot.adapter = mHotFlowAdapter
    }


    // Saves the term to history before calling exitOther and starting the result screen; the
    // course path sends only the keywords extra, the other path also forwards mSeachType.
    fun toIntent(key: String) {
        Utility.saveSearchHistory(this, key)
        BaseApplication.instance.exitOther()
        if ("2" == mSeachType) {
            val intent = Intent(this, CourseListSearchActivity::class.java)
            intent.putExtra("keywords", key)
            startActivity(intent)
        } else {
            val intent = Intent(this, ComListActivity::class.java)
            intent.putExtra("keywords", key)
            intent.putExtra("mSeachType", mSeachType)
            startActivity(intent)
        }
    }

    // Touching outside does not close the dialog, so the user must press one of its buttons. OK
    // clears stored and in-memory history, rebuilds the adapter on the empty list and hides the
    // history section.
    fun showDelDialog() {
        var dia1 = Dialog(activity, R.style.dialog)
        dia1.setContentView(R.layout.dialog_delhistory)
        dia1.setCanceledOnTouchOutside(false)

        dia1.show()
        val txt_cancel = dia1.findViewById<TextView>(R.id.txt_cancel)
        val txt_ok = dia1.findViewById<TextView>(R.id.txt_ok)
        txt_ok?.setOnClickListener {
            dia1.dismiss()
            Utility.clearSearchHistory(this@SearchActivity)
            mHistoryList.clear()
            setHistoryView()
            if (mHistoryList.size <= 0) {
                layout_history.visibility = View.GONE
            }
        }

        txt_cancel.setOnClickListener { dia1.dismiss() }
    }

    var mRelatedList = ArrayList<String>()

    override fun getLayout(): Int {
        return R.layout.home_activity_search
    }

    override fun onResume() {
        super.onResume()
        // Clearing the field runs the TextWatcher's empty branch, so suggestions are hidden each
        // time the screen returns.
        edt_search.setText("")
        mHistoryList.clear()
        // Reloaded from storage on every resume, so a term saved by toIntent appears here; the
        // section is shown only with at least one entry.
        mHistoryList.addAll(Utility.getSearchHistory(this))
        mHistoryFlowAdapter?.notifyDataChanged()

        if (mHistoryList.size <= 0) {
            layout_history.visibility = View.GONE
        } else {
            layout_history.visibility = View.VISIBLE
        }
    }

    // Appends to the list the hot adapter wraps, then redraws the tags.
    override fun getHotSearchKeywordsSuccess(list: List<String>) {
        mHotList.addAll(list)
        mHotFlowAdapter?.notifyDataChanged()
    }

    // The adapter shares mRelatedList and is not notified here directly: setSearchContent sets the
    // highlight text and calls notifyDataSetChanged. An empty result hides the list.
    override fun getRelateWordsSuccess(list: List<String>) {

        mRelatedList.clear()
        if (list.isNotEmpty()) {

            rv_relate.visibility = View.VISIBLE
            mRelatedList.addAll(list)
            mRelatedAdapter?.setSearchContent(edt_search.text.toString().trim())

        } else {
            mRelatedList.clear()
            rv_relate.visibility = View.INVISIBLE

        }


    }
}
