package com.ralnebex.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ralnebex.student.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;

public class CustomFooterRreshLayout extends ClassicsFooter {

    private Context context;

    public CustomFooterRreshLayout(Context context) {
        super(context);
        this.context = context;
    }

    public CustomFooterRreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Only a real change of state runs this. A change to no more data inflates
     * inflater_refresh_footer into this footer and hides the classic arrow and title; the change
     * back removes that view and shows them again. The context is kept for that inflater.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if(mNoMoreData != noMoreData){
            mNoMoreData = noMoreData;
            if (noMoreData) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.inflater_refresh_footer, this);
                mArrowView.setVisibility(GONE);
                mTitleText.setVisibility(GONE);
                view.setVisibility(VISIBLE);
            } else {
                removeViewAt(getChildCount() - 1);
                mArrowView.setVisibility(VISIBLE);
                mTitleText.setVisibility(VISIBLE);
            }
        }
        return super.setNoMoreData(noMoreData);
    }
}
