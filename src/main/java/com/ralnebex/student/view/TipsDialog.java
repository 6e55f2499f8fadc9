/*
 * Static factories build centred dialogs with one shared style and a given content layout. They
 * differ only in width: four fifths of the screen width, full width with wrapped height, or a
 * width in pixels given by the caller. Each returns a new dialog and none of them calls show().
 */
package com.ralnebex.student.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.ralnebex.student.R;

/**
 * 提示弹出框
 */
public class TipsDialog extends Dialog {
    /**
     * Not assigned by the factory methods; each returns its own newly created dialog.
     */
    private static TipsDialog tipsDialog;

    public TipsDialog(@NonNull Context context) {
        super(context);
    }

    public TipsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static TipsDialog createTipsDialog(Activity context, int layout) {
        DisplayMetrics dm = new DisplayMetrics();
        // The display metrics supply the screen width used below.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        TipsDialog tipsDialog = new TipsDialog(context, R.style.tipsDialog_style);
        tipsDialog.setContentView(layout);
        Window window = tipsDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
       // Example: a 1080px-wide screen gives 1080/5*4 = 864px, since the integer division rounds
       // down before the multiplication.
       lp.width = dm.widthPixels/5*4;//这句设置了dialog的宽度
        return tipsDialog;
    }
    public static TipsDialog createFullScreenTipsDialog(Activity context, int layout) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        TipsDialog tipsDialog = new TipsDialog(context, R.style.tipsDialog_style);
        tipsDialog.setContentView(layout);
        Window window = tipsDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // setLayout applies both the width and the height directly to the window.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        return tipsDialog;
    }
    /**
     * @param context
     * @param width 弹框宽度
     * @param layout
     * @return
     */
    public static TipsDialog createTipsDialog(Context context,int width, int layout) {


        // This overload accepts any Context because it never reads the screen metrics.
        TipsDialog tipsDialog = new TipsDialog(context, R.style.tipsDialog_style);

        tipsDialog.setContentView(layout);
        Window window = tipsDialog.getWindow();
        window.setGravity(Gravity.CENTER);
       WindowManager.LayoutParams lp = window.getAttributes();
        // The width is assigned unchanged, so it is taken as pixels rather than dp.
        lp.width = width;
        return tipsDialog;
    }
}
