package com.ralnebex.student.listener;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * Feedback screenshots: a tap on a picture (or the add cell) and on its delete mark.
 */
public interface UploadImageListener {
    void onItemClick(LocalMedia media, int position);

    void onItemDelClick(LocalMedia media, int position);
}
