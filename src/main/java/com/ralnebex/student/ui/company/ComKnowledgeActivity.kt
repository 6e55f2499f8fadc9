/*
 * Shows the knowledge items of one company, chosen by the "comename" intent extra. onCreate binds
 * ComKnowledgeAdapter1 to mList and asks the presenter for the list. The presenter calls
 * getComKnowledgeListSuccess, which fills that same list. Tapping a row opens the detail screen,
 * and the share button builds a popup from the app-wide company bean and the current item count.
 */
package com.ralnebex.student.ui.company

import android.content.Intent
import android.os.Bundle

import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComKnowledgeListBean
import com.ralnebex.student.mvp.ComKnowledgeNewContract
import com.ralnebex.student.mvp.ComKnowledgeNewPresenter
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.SharePop

import kotlinx.android.synthetic.main.company_activity_knowledge.*

import java.io.Serializable

class ComKnowledgeActivity :BaseInjectActivity<ComKnowledgeNewPresenter>() ,ComKnowledgeNewContract.View{
    override fun initInject() {
        activityComponent.inject(this)
    }
    private var mAdapter:ComKnowledgeAdapter1?=null
    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Read on first access; if the extra is missing it is null, and string templates below then
     * print it as "null".
     */
    val comename by lazy { intent.getStringExtra("comename") }
    private var mList=ArrayList<ComKnowledgeListBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.setText("知识资料")
        initListener()
        mAdapter=ComKnowledgeAdapter1(mList)
        rv_knowledge.adapter=mAdapter
        // mPresenter is used here, so it must already be injected and attached.
        mPresenter.getComKnowledgeList("ComKnowledgeList",null,comename)

        // The short class name is cut after its last dot, so ".ui.company.ComKnowledgeActivity"
        // with comename "abc" gives "ComKnowledgeActivity?comename=abc".
        setUserAccess1("${componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".")+1)}?comename=$comename")
        mAdapter?.setOnItemClickListener{ adapter, view, position ->
            val intent = Intent(this, ComKnowledgeDetailActivity::class.java)
            // position indexes mList directly because the adapter was built over this same list
            // object.
            intent.putExtra("knowledgeid", mList[position].id.toString())
            // The whole loaded list goes along with the chosen id.
            intent.putExtra("list", mList as Serializable)
            startActivity(intent)

        }
    }

    private fun initListener() {
            ftv_share?.setOnClickListener {
                var companyBean=BaseApplication.instance.companyBean

                // The article count in the share text is mList.size, so it counts only the items
                // loaded so far; a missing picture URL falls back to "".
                SharePop(this,companyBean?.safePicurl?:"",companyBean?.name+"知识资料","${companyBean?.name}共发布${mList.size}篇知识资料文章","https://m.knowledge-site.example/${mPreference.cityename}/edu/${comename}/knowledge.html","packageA/datas/index?city=${mPreference.cityename}&agency=${comename}","#${componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".")+1)}-Share?comename=${comename}").showAsDropDown(it)
            }
    }

    override fun getComKnowledgeListSuccess(list: List<ComKnowledgeListBean>) {
       // Results are appended to the list the adapter holds, so notifyDataSetChanged redraws from
       // them.
       mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }

    override fun getLayout(): Int = R.layout.company_activity_knowledge
}
