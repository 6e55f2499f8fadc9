/*
 * Shows a news article list for one agency, identified by the comename extra. onCreate wires a
 * ComNewsAdapter1 over the mutable mList, asks the presenter to load articles and records an
 * access path. The presenter then calls getComNewsListSuccess, which appends to that same list and
 * refreshes the adapter. Item clicks and the share button both read mList, so they see only what
 * has loaded so far.
 */
package com.ralnebex.student.ui.company

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComKnowledgeNewContract
import com.ralnebex.student.mvp.ComKnowledgeNewPresenter
import com.ralnebex.student.mvp.ComNewsListBean
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.FontIconView
import com.ralnebex.student.view.SharePop
import java.io.Serializable

class ComNewsActivity : BaseInjectActivity<ComKnowledgeNewPresenter>(), ComKnowledgeNewContract.View {
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }


    override fun getLayout(): Int {
        return R.layout.company_activity_knowledge
    }

    /**
     * Backing list shared with the adapter; it is changed in place so the adapter sees additions
     * without being rebuilt.
     */
    private var mList = mutableListOf<ComNewsListBean>()
    private var mAdapter: ComNewsAdapter1? = null
    /**
     * Read from the launching intent on first use; it is null if the extra is absent.
     */
    val comename by lazy { intent.getStringExtra("comename") }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tv_title = findViewById<TextView>(R.id.text_title);
        tv_title.text = "机构资讯"
        mAdapter = ComNewsAdapter1(mList)
        val rv = findViewById<RecyclerView>(R.id.rv_knowledge)
        rv.setAdapter(mAdapter)
        // The adapter is attached first because results arrive through getComNewsListSuccess,
        // which notifies mAdapter.
        mPresenter.getComNewsList("ComNewsList", null, comename);
        // Takes the text after the last dot of the short class name, e.g.
        // ".ui.company.ComNewsActivity" gives "ComNewsActivity?comename=x".
        setUserAccess1(componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1) + "?comename=" + comename)
        initListener()
    }

    private fun initListener() {
        findViewById<FontIconView>(R.id.ftv_share)?.setOnClickListener {
            val companyBean = BaseApplication.instance.companyBean
            val imageUrl = companyBean?.safePicurl ?: ""
            val title = companyBean!!.name.toString() + "资讯";
            // The count is mList.size at click time, so it includes only articles loaded so far.
            val content = companyBean?.name.toString() + "共发布" + mList.size + "篇资讯文章"
            val webpageUrl = "https://m.eduportal.example/" + mPreference.cityename +
                    "/edu/" + companyBean.ename + "/article.html"
            var widePath = "packageA/news/index?city=" + mPreference.cityename + "&agency=" + comename
            // Example: "#ComNewsActivity-Share?comename=x".
            val pageName = "#" + componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1) + "-Share?comename=" + comename
            SharePop(this@ComNewsActivity, imageUrl, title, content, webpageUrl, widePath, pageName).showAsDropDown(it)
        }
        // position indexes mList directly, which matches the rows because the adapter holds the
        // same list object.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(this@ComNewsActivity, ComNewsDetailActivity::class.java);
            intent.putExtra("articleid", mList.get(position).id.toString())
            intent.putExtra("list", mList as Serializable)
            intent.putExtra("comename", comename);
            startActivity(intent)
        }
    }

    override fun getComNewsListSuccess(list: List<ComNewsListBean>) {
        // Appends rather than replaces, so repeated callbacks add to the list.
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }
}
