package com.ralnebex.student.ui.company

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.FileDisplayContract
import com.ralnebex.student.mvp.FileDisplayPresenter
import com.ralnebex.student.utils.Constants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_file_display.*

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Shows a knowledge file: downloads path into the download folder under name, then draws a PDF
 * page by page, or lets the web view show any other file.
 */
class FileDisplayActivity : BaseInjectActivity<FileDisplayPresenter>(), FileDisplayContract.View {

    private val path by lazy { intent.getStringExtra("path") ?: "" }
    private val name by lazy { intent.getStringExtra("name") ?: "" }

    override fun getLayout(): Int = R.layout.activity_file_display

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_file_title.text = name
        showProgressDialog2("加载中...", true)
        mPresenter.downloadFile(path)
    }

    /**
     * The body is streamed, so it is written to the file off the main thread.
     */
    override fun downloadFileSuccess(response: Response<ResponseBody>) {
        addSubscription(Observable.fromCallable {
            val file = File(Constants.DOWNLOAD_FILE_PATH, name)
            file.parentFile?.mkdirs()
            response.body()!!.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                dismissProgressDialog2()
                showFile(file)
            }, {
                dismissProgressDialog2()
                showToast("文件加载失败", Gravity.CENTER)
            }))
    }

    override fun showErrorMsg(code: Int, msg: String) {
        dismissProgressDialog2()
        showToast(msg, Gravity.CENTER)
    }

    private fun showFile(file: File) {
        if (!file.name.endsWith(".pdf", true)) {
            web_file.visibility = View.VISIBLE
            web_file.settings.allowFileAccess = true
            web_file.loadUrl(Uri.fromFile(file).toString())
            return
        }
        scroll_file_pages.visibility = View.VISIBLE
        val width = resources.displayMetrics.widthPixels
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val renderer = try {
            PdfRenderer(descriptor)
        } catch (e: Exception) {
            descriptor.close()
            throw e
        }
        try {
            for (i in 0 until renderer.pageCount) {
                val page = renderer.openPage(i)
                val bitmap = try {
                    val pageBitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                    pageBitmap.eraseColor(Color.WHITE)
                    page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pageBitmap
                } finally {
                    page.close()
                }
                val image = ImageView(this)
                image.adjustViewBounds = true
                image.setImageBitmap(bitmap)
                layout_file_pages.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT))
            }
        } finally {
            renderer.close()
        }
    }
}
