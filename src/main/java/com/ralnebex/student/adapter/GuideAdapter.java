package com.ralnebex.student.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's pages: a ViewPageAdapter over the given page views.
 */
public class GuideAdapter extends ViewPageAdapter {

    public GuideAdapter(List<View> views) {
        super(new ArrayList<>(views));
    }
}
