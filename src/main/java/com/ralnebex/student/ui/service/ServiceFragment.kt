/*
 * Fragment that opens the Unicorn customer-service screen as soon as its view is created, after
 * the injected presenter is attached with this fragment as its view.
 */
package com.ralnebex.student.ui.service

import android.os.Bundle
import android.view.View

import com.ralnebex.student.BaseInjectFragment
import com.ralnebex.student.R
import com.ralnebex.student.mvp.MineContract
import com.ralnebex.student.mvp.MinePresenter
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn

class ServiceFragment : BaseInjectFragment<MinePresenter>(), MineContract.View {
    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.service_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //客服
        val source = ConsultSource("https://support.example", "客服", "custom information string")
        source.groupId = 480839485
        // This runs in onViewCreated, so every time the view is recreated, the service screen
        // opens again.
        Unicorn.openServiceActivity(context, "在线客服", source)
    }
}
