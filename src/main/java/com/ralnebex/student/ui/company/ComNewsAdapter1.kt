/*
 * Binds each article to one of two layouts inside one item view: a text layout when it has no
 * image, or an image layout with a rounded picture.
 */
package com.ralnebex.student.ui.company

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComNewsListBean
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility

class ComNewsAdapter1(val list: List<ComNewsListBean>) :
    BaseQuickAdapter<ComNewsListBean, BaseViewHolder>(
        R.layout.company_activity_news_item,
        list
    ) {

    override fun convert(helper: BaseViewHolder, item: ComNewsListBean) {
//无文章图片时显示纯文本布局，否则显示带图布局
        if ("" == item.articleimage) {
            // Both visibilities are set every time because rows are recycled, and a row reused
            // from the other branch would otherwise show both layouts.
            helper.setVisible(R.id.layout1, true)
            helper.setVisible(R.id.layout2, false)
            helper.setText(R.id.tv_name1, item.title)
            // Newlines are removed, so "a\nb" shows as "ab".
            helper.setText(R.id.tv_desc1, item.introduction.replace("\n", ""))
            helper.setText(R.id.tv_time1, Utility.formatDate1(item.publishtime))

        } else {
            helper.setVisible(R.id.layout1, false)
            helper.setVisible(R.id.layout2, true)
            helper.setText(R.id.tv_name2, item.title)
            helper.setText(R.id.tv_time2, Utility.formatDate1(item.publishtime))

            val imageView = helper.getView<ImageView>(R.id.iv_banner)
            // Loads from getSafearticleimage() rather than the raw articleimage tested above.
            GlideUtils.roundLoad(mContext, item.getSafearticleimage(), R.mipmap.moren, imageView)

        }

    }
}
