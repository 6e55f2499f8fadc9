/*
 * Writes a bitmap to a new timestamped JPEG file and gives its path, or null when writing fails.
 */
package com.ralnebex.student.photo;

import android.graphics.Bitmap;

import com.ralnebex.student.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Saves bitmap as a JPEG in the temporary picture folder and returns its path.
     */
    public static String saveImg(Bitmap bitmap) {
        // The result of mkdirs is not checked. If the folder is missing, opening the stream throws
        // and the method returns null.
        File dir = new File(Constants.INSTANCE.getTEMPIMG_DIR_PATH());
        dir.mkdirs();
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90 of 100. A false return from compress is turned into IOException, so
            // both kinds of failure take one path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Could not write image " + file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file before returning null.
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }
}
