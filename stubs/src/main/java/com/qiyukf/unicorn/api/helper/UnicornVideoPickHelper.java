// Stand-in for the Qiyu customer-service SDK's video picker: hands the video file that a camera or gallery result
// names (a file: Uri) to the listener.
package com.qiyukf.unicorn.api.helper;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class UnicornVideoPickHelper {

    public interface UincornVideoSelectListener {
        void onVideoPicked(File file, String mimeType);
    }

    private final UincornVideoSelectListener listener;

    public UnicornVideoPickHelper(Activity activity, UincornVideoSelectListener listener) {
        this.listener = listener;
    }

    public void onCaptureVideoResult(Intent data) {
        File file = UnicornPickImageHelper.fileOf(data);
        if (file != null) {
            listener.onVideoPicked(file, data.getType());
        }
    }

    public void onSelectLocalVideoResult(Intent data) {
        onCaptureVideoResult(data);
    }
}
