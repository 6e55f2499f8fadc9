package com.ralnebex.student.ui.service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.RadioButton
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.FeedbackUploadImageAdapter
import com.ralnebex.student.listener.UploadImageListener
import com.ralnebex.student.mvp.FeedbackContract
import com.ralnebex.student.mvp.FeedbackPresenter
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.GlideEngine

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_mine_feedback.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 意见反馈: a kind, the text, up to MAX_IMG screenshots and a phone number. The screenshots are
 * uploaded first and their addresses go with the text.
 */
class MineFeedbackActivity : BaseInjectActivity<FeedbackPresenter>(), FeedbackContract.View {

    private val MAX_IMG = 3
    private val CHOOSE_IMG_REQUEST = 188
    private val mImages = ArrayList<LocalMedia>()
    private var mImageAdapter: FeedbackUploadImageAdapter? = null

    override fun getLayout(): Int = R.layout.activity_mine_feedback

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        edt_feedback_phone.setText(ToolsUtil.getInstance().user.mobilephone)
        mImageAdapter = FeedbackUploadImageAdapter(this, object : UploadImageListener {
            override fun onItemClick(media: LocalMedia, position: Int) {
                // Only the trailing placeholder opens the picker.
                if (FeedbackUploadImageAdapter.DefaultLogImgName == media.compressPath) {
                    PictureSelector.create(this@MineFeedbackActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(MAX_IMG - mImages.size)
                        .isCompress(true)
                        .forResult(CHOOSE_IMG_REQUEST)
                }
            }

            override fun onItemDelClick(media: LocalMedia, position: Int) {
                mImages.removeAt(position)
                mImageAdapter?.setData(mImages)
            }
        }, MAX_IMG)
        rv_feedback_img.layoutManager = GridLayoutManager(this, 4)
        rv_feedback_img.adapter = mImageAdapter
        mImageAdapter?.setData(mImages)

        edt_feedback_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                tv_feedback_count.text = "${s.length}/200"
            }
        })
        tv_feedback_submit.setOnClickListener { submit() }

        val UserAccess = componentName.shortClassName
        setUserAccess1(UserAccess.substring(UserAccess.lastIndexOf(".") + 1))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == CHOOSE_IMG_REQUEST) {
            mImages.addAll(PictureSelector.obtainMultipleResult(data))
            mImageAdapter?.setData(mImages)
        }
    }

    private fun submit() {
        val content = edt_feedback_content.text.toString().trim()
        val phone = edt_feedback_phone.text.toString().trim()
        if (content.isEmpty()) {
            showToast("请输入反馈内容", Gravity.CENTER)
            return
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("请输入正确的手机号", Gravity.CENTER)
            return
        }
        Utility.hideKeyboard(this, edt_feedback_content)
        val type = findViewById<RadioButton>(rg_feedback_type.checkedRadioButtonId)!!.text.toString()
        showProgressDialog2("提交中...", true)
        // Each screenshot goes up in turn; the text carries the addresses the server gave them.
        val retrofitHelper = activityComponent.getRetrofitHelper()
        addSubscription(Flowable.fromIterable(mImages)
            .concatMap { media ->
                val file = File(media.compressPath ?: media.realPath ?: media.path)
                retrofitHelper.postImage(RequestBody.create(MediaType.parse("text/plain"), file.length().toString()),
                    MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse("image/*"), file)))
            }
            .map { it.data.original }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ urls ->
                val text = if (urls.isEmpty()) content else content + "\n" + urls.joinToString("\n")
                mPresenter.postFeedBack("Feedback", phone, type, text, Utility.getIpAddress())
            }, {
                dismissProgressDialog2()
                showToast("图片上传失败，请重试", Gravity.CENTER)
            }))
    }

    override fun postFeedBackSuccess() {
        dismissProgressDialog2()
        ToastUtils.showShort("提交成功，感谢您的反馈")
        finish()
    }

    override fun postFeedBackFail() {
        dismissProgressDialog2()
        showToast("提交失败，请重试", Gravity.CENTER)
    }
}
