/*
 * The old openFileChooser path and onShowFileChooser each store the WebView's callback in a public
 * field and then call startChooser. startChooser prepares a camera output file, records its path
 * and launches the chooser. The host activity must read these public fields when it handles the
 * result and answer the stored callback. Each request sets only one of the two callback fields,
 * and every request overwrites the camera file path.
 */
package com.ralnebex.student.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Lets a web page pick a picture: opens a chooser of the gallery and the camera with request code
 * 1. The activity hands the result to mFilePathCallback (old WebViews) or mFilePathCallbacks; a
 * camera picture is at mCameraFilePath.
 */
public class OpenFileWebChromeClient extends WebChromeClient {

    private static final int REQUEST_FILE_PICKER = 1;

    public ValueCallback<Uri> mFilePathCallback;
    public ValueCallback<Uri[]> mFilePathCallbacks;
    public String mCameraFilePath;

    private Activity mActivity;

    public OpenFileWebChromeClient(Activity activity) {
        mActivity = activity;
    }

    //Android 4.1 - 4.4 的 WebView 调用
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        // This method has no @Override; the older WebView finds it by its signature. acceptType
        // and capture are ignored.
        mFilePathCallback = filePathCallback;
        startChooser();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        mFilePathCallbacks = filePathCallback;
        startChooser();
        // Returning true tells the WebView that the app will call filePathCallback itself, so the
        // activity must answer it, even with null when the user cancels.
        return true;
    }

    private void startChooser() {
        File dir = new File(Constants.INSTANCE.getTEMPIMG_DIR_PATH());
        dir.mkdirs();
        // The millisecond timestamp gives each request its own file name, web_<millis>.jpg.
        File cameraFile = new File(dir, "web_" + System.currentTimeMillis() + ".jpg");
        mCameraFilePath = cameraFile.getAbsolutePath();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, "com.ralnebex.student.fileProvider", cameraFile));
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.addCategory(Intent.CATEGORY_OPENABLE);
        gallery.setType("image/*");
        // The gallery intent is the chooser's main target and the camera is added as an extra
        // initial intent, so both appear in one list. The result comes back to the activity with
        // request code 1.
        Intent chooser = Intent.createChooser(gallery, "选择图片");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        mActivity.startActivityForResult(chooser, REQUEST_FILE_PICKER);
    }
}
