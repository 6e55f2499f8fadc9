/*
 * Shows a "my collection" screen whose radio group switches between three collection fragments
 * that share one container. Checking a tab creates that tab's fragment on first use and adds it
 * once. It then hides every other tracked fragment and shows the selected one. The title bar's
 * edit text and pk logo follow the selected fragment's boolean getter, EventBus codes handled in
 * updateEditState, and the two click listeners. Views and listeners are set up in onCreate before
 * the initial tab is clicked.
 */
package com.ralnebex.student.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralnebex.student.BaseActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.fragments.CollectComFragment;
import com.ralnebex.student.fragments.CollectContentFragment;
import com.ralnebex.student.fragments.CollectCourseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏页面，按机构、内容、课程分三个Fragment切换显示。
 */
public class CollectRecordActivity extends BaseActivity {


    private RadioGroup group_history;
    private TextView text_title;
    private TextView title_right;
    private ImageView tv_pk_logo;
    /**
     * Holds each fragment placed in the container, whether restored in onCreate or added by
     * addFragment; showFragment hides only entries found here, so a fragment missing from this
     * list would stay visible beside the selected one.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private CollectComFragment collectComFragment;
    private CollectCourseFragment collectCourseFragment;
    private CollectContentFragment collectContentFragment;
    /**
     * Index of the radio child to select at start, read from the "collect_frag_type" extra with
     * default 0; it must be a valid child index of group_history, e.g. 2 selects the third child.
     */
    private int collectType = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager already holds previously added fragments, so this
        // rebinds them to the fields and the list; the tab switch then reuses them rather than
        // adding a second copy, and showFragment can hide them. Fragments of other types hit
        // continue and are not tracked.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectComFragment) {
                collectComFragment = (CollectComFragment) f;
            } else if (f instanceof CollectCourseFragment) {
                collectCourseFragment = (CollectCourseFragment) f;
            } else if (f instanceof CollectContentFragment) {
                collectContentFragment = (CollectContentFragment) f;
            } else {
                continue;
            }
            fragmentList.add(f);
        }
        setContentView(R.layout.activity_history);
        // Registration precedes the initial tab selection, so updateEditState can already receive
        // messages while the first fragment is being set up.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        collectType = getIntent().getIntExtra("collect_frag_type", 0);
        // performClick checks the RadioButton and fires the listener set in initView, which builds
        // and shows that tab's fragment, so initView and initListener must run before this line.
        group_history.getChildAt(collectType).performClick();
    }

    private void initView() {
        group_history = findViewById(R.id.group_history);
        text_title = findViewById(R.id.text_title);
        text_title.setText("我的收藏");
        title_right = findViewById(R.id.title_right);
        tv_pk_logo = findViewById(R.id.tv_pk_logo);
        title_right.setVisibility(View.VISIBLE);
        title_right.setText("编辑");
        title_right.setTextColor(getResources().getColor(R.color.black_26));
        title_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Each check change first bolds only the checked button, then sets the edit controls for
        // the checked id and shows that id's fragment.
        group_history.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every child is cast to RadioButton, so the group must contain nothing else.
                for (int i = 0; i < group_history.getChildCount(); i++) {
                    RadioButton childAt = (RadioButton) group_history.getChildAt(i);
                    if (childAt.isChecked()) {
                        childAt.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        childAt.setTypeface(Typeface.DEFAULT);
                    }
                }
                switch (checkedId) {
                    case R.id.rt_history_company:
                        // If the fragment exists, its getter decides: true shows the edit text and
                        // logo, false hides the edit text with INVISIBLE, keeping its space, and
                        // removes the logo with GONE. On a first visit the fragment is null, so
                        // both are shown before it is created.
                        if (collectComFragment != null) {
                            if (collectComFragment.getCollectComCount()) {
                                title_right.setVisibility(View.VISIBLE);
                                tv_pk_logo.setVisibility(View.VISIBLE);
                            } else {
                                title_right.setVisibility(View.INVISIBLE);
                                tv_pk_logo.setVisibility(View.GONE);
                            }
                        } else {
                            title_right.setVisibility(View.VISIBLE);
                            tv_pk_logo.setVisibility(View.VISIBLE);
                        }
                        addHistoryFragment();
                        break;
                    case R.id.rt_history_content:
                        if (collectContentFragment != null) {
                            if (collectContentFragment.getCollectContentCount()) {
                                title_right.setVisibility(View.VISIBLE);
                            } else {
                                title_right.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            title_right.setVisibility(View.VISIBLE);
                        }
                        addContentFragment();
                        // The pk logo belongs only to the company tab, so content and course
                        // always hide it regardless of the fragment's state.
                        tv_pk_logo.setVisibility(View.GONE);
                        break;
                    case R.id.rt_history_course:
                        if (collectCourseFragment != null) {
                            if (collectCourseFragment.getCollectCourseCount()) {
                                title_right.setVisibility(View.VISIBLE);
                            } else {
                                title_right.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            title_right.setVisibility(View.VISIBLE);
                        }
                        addCourseFragment();
                        tv_pk_logo.setVisibility(View.GONE);
                        break;
                }
            }
        });

    }

    // Code 5 shows the edit controls for the current tab, code 11 hides them.
    @Subscribe
    public void updateEditState(EventMessage eventMessage) {
        int code = eventMessage.getCode();
        if (code == 5) {
            // Code 5 restores the controls only for whichever tab is checked now; only the company
            // tab also gets the logo back.
            switch (group_history.getCheckedRadioButtonId()) {
                case R.id.rt_history_company:
                    title_right.setVisibility(View.VISIBLE);
                    tv_pk_logo.setVisibility(View.VISIBLE);
                    break;
                case R.id.rt_history_content:
                case R.id.rt_history_course:
                    title_right.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (code == 11) {
            // Code 11 hides the controls for every tab alike, without checking which one is
            // selected.
            title_right.setVisibility(View.INVISIBLE);
            tv_pk_logo.setVisibility(View.GONE);
        }
    }


    private void initListener() {

        // The logo is only made visible by the company-tab paths, so this click hands off to
        // collectComFragment and hides both controls.
        tv_pk_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title_right.setVisibility(View.INVISIBLE);
                collectComFragment.editPkClick();
                tv_pk_logo.setVisibility(View.GONE);
            }
        });

        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit dispatches to the fragment of the checked tab, then hides both controls;
                // they reappear only through a tab change or updateEditState.
                tv_pk_logo.setVisibility(View.GONE);
                switch (group_history.getCheckedRadioButtonId()) {
                    case R.id.rt_history_company:
                        collectComFragment.editClick();
                        break;
                    case R.id.rt_history_content:
                        collectContentFragment.editClick();
                        break;
                    case R.id.rt_history_course:
                        collectCourseFragment.editClick();
                        break;
                }
                title_right.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Each add method follows the same steps: create lazily with empty arguments, add to the
     * container if needed, then make it the only visible fragment.
     */
    private void addHistoryFragment() {
        if (collectComFragment == null) {
            collectComFragment = CollectComFragment.newInstance("", "");
        }
        addFragment(collectComFragment);
        showFragment(collectComFragment);
    }

    private void addCourseFragment() {
        if (collectCourseFragment == null) {
            collectCourseFragment = CollectCourseFragment.newInstance("", "");
        }
        addFragment(collectCourseFragment);
        showFragment(collectCourseFragment);
    }

    private void addContentFragment() {
        if (collectContentFragment == null) {
            collectContentFragment = CollectContentFragment.newInstance("", "");
        }
        addFragment(collectContentFragment);
        showFragment(collectContentFragment);
    }

    private void addFragment(Fragment fragment) {
        // The isAdded guard keeps a fragment from being added twice, and the list entry is made
        // alongside the add so each fragment is tracked once.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fr_history_container, fragment).commit();
            fragmentList.add(fragment);
        }
    }

    /**
     * Each hide and the show is committed as its own transaction; e.g. with three fragments
     * tracked and course selected, two hide transactions and one show are committed.
     */
    private void showFragment(Fragment fragment) {
        for (Fragment f : fragmentList) {
            if (f != fragment) {
                getSupportFragmentManager().beginTransaction().hide(f).commit();
            }
        }
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so the bus no longer delivers
        // messages to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
