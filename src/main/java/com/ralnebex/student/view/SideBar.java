/*
 * A vertical letter index that draws a resource letter array in equal-height slots and marks the
 * chosen letter with a filled circle. A touch maps its y coordinate to a slot. While the finger is
 * down, each change of slot calls the listener and shows the letter in the optional TextView, and
 * lifting the finger hides that TextView. setSelectedLetter lets outside code highlight a letter
 * by its value.
 */
package com.ralnebex.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.ralnebex.student.R;

import java.util.Arrays;
import java.util.List;

public class SideBar extends View {
    // 触摸事件
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    // 字母列表
    private List<String> mLetters;
    /**
     * The index of the highlighted letter, or -1 for none.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private Paint paint1 = new Paint();
    private Paint paint1bg = new Paint();
    private TextView mTextDialog;
    private int mRadius = ConvertUtils.dp2px(8);
    private int mTxtSize = ConvertUtils.dp2px(11);
    /**
     * The distance the circle's centre sits above the text baseline, which places the circle
     * around the glyph.
     */
    private int m12px = ConvertUtils.dp2px(4);

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }

    /**
     * 为SideBar设置显示字母的TextView
     * @param mTextDialog
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Letters are reloaded on every draw. mLetters stays null until the first onDraw or
        // setSelectedLetter call, and touch handling depends on it.
        mLetters = Arrays.asList(getResources().getStringArray(R.array.waveSideBarLetters));
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // This uses integer division. For example, a height of 520 with 26 letters gives slots of
        // 20px, and letter i's baseline sits at the bottom of its slot, 20*(i+1).
        int singleHeight = height / mLetters.size();// 获取每一个字母的高度
        for (int i = 0; i < mLetters.size(); i++) {
            paint.setColor(Color.rgb(33, 65, 98));
            // This second setColor overrides the one above.
            paint.setColor(getResources().getColor(R.color.gray_66));
            paint.setAntiAlias(true);
            paint.setTextSize(mTxtSize);

            if(i == choose){
                paint1.setAntiAlias(true);
                paint1.setTextSize(mTxtSize);
                paint1.setColor(getResources().getColor(R.color.white));
                paint1bg.setColor(getResources().getColor(R.color.blue_1a));
            }
            // This centres the glyph horizontally using its measured width.
            float x = width / 2 - paint.measureText(mLetters.get(i)) / 2;

            float y = singleHeight * i + singleHeight;

            // 选中的字母画圆形背景
            if (i == choose) {
                canvas.drawCircle(width/2, y - m12px, mRadius, paint1bg);
                canvas.drawText(mLetters.get(i), x, y, paint1);
            }else {
                canvas.drawText(mLetters.get(i), x, y, paint);
            }
            // The paint is reset here and set up again at the top of each pass.
            paint.reset();// 重置画笔

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();// 触摸动作
        final float y = event.getY();// 触摸位置的纵坐标

        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // The fraction is truncated. For example, y 250 on a 520px bar with 26 letters gives 12.5,
        // which becomes slot 12; the range check happens only in the default branch.
        final int c = (int) (y / getHeight() * mLetters.size());// 计算触摸位置在哪个区域，并且不能超过边界
        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundResource(R.color.transparent);
                // Lifting the finger updates the highlight and hides the dialog, but the listener
                // is not called.
                choose = c;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundResource(R.color.transparent);
                // The listener and dialog fire only when the slot changes, so moving within one
                // letter's slot does not repeat the callback.
                if (oldChoose != c) {
                    if (c >= 0 && c < mLetters.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(mLetters.get(c));
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(mLetters.get(c));
                            mTextDialog.setVisibility(View.VISIBLE);
                        }
                        choose = c;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true for every event keeps the whole gesture on this view.
        return true;
    }

    /**
     * 字母改变监听接口
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * 设置字母改变监听
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public void setSelectedLetter(String s){
        // Letters are loaded here as well, because this can run before the first draw.
        if (mLetters == null) {
            mLetters = Arrays.asList(getResources().getStringArray(R.array.waveSideBarLetters));
        }
        for(int i = 0;i < mLetters.size();i ++){
            // There is no break, so if a letter appears twice the last match wins. A letter that
            // is not found leaves choose unchanged.
            if(mLetters.get(i).equals(s)){
                choose = i;
                invalidate();
            }
        }
    }

}
