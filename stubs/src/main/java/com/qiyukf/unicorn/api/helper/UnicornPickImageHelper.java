// Stand-in for the Qiyu customer-service SDK's picture picker: hands the picture file that an album or camera result
// names (a file: Uri) to the send callback.
package com.qiyukf.unicorn.api.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class UnicornPickImageHelper {

    public interface SendImageCallback {
        void sendImage(File file, String imageUri, boolean isOriginPic);
    }

    private final SendImageCallback callback;

    public UnicornPickImageHelper(Activity activity, SendImageCallback callback) {
        this.callback = callback;
    }

    public void onAlbumResult(Intent data) {
        File file = fileOf(data);
        if (file != null) {
            callback.sendImage(file, data.getData().toString(), true);
        }
    }

    public void onCapturePhotoResult(Intent data, int processRequestCode) {
        onAlbumResult(data);
    }

    static File fileOf(Intent data) {
        Uri uri = data == null ? null : data.getData();
        return uri != null && "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
    }
}
