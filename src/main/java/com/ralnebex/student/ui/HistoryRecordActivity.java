/*
 * Hosts a three-tab browsing-history screen that swaps company, content and course history
 * fragments inside one container, with a clear-all title action and a logo action tied to the
 * company fragment. The radio-group listener bolds the checked tab and sets the logo and clear-all
 * visibility from the selected fragment's record state. It then creates that fragment on first
 * use, adds it and shows it while hiding the rest. EventBus messages switch the same two title
 * controls, so the activity registers in onCreate and unregisters in onDestroy. Clear-all asks for
 * confirmation, then forwards to whichever tab is checked at that moment.
 */
package com.ralnebex.student.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralnebex.student.BaseActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.fragments.HistoryComFragment;
import com.ralnebex.student.fragments.HistoryContentFragment;
import com.ralnebex.student.fragments.HistoryCourseFragment;
import com.ralnebex.student.listener.OnDialogClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HistoryRecordActivity extends BaseActivity {

    private RadioGroup group_history;
    private TextView text_title, title_right;
    private LinearLayout layout_right;
    private ImageView tv_pk_logo;
    private HistoryComFragment historyComFragment;
    private HistoryContentFragment historyContentFragment;
    private HistoryCourseFragment historyCourseFragment;
    /**
     * Fragments added so far; showFragment hides every entry except the target, so a fragment is
     * hidden only once it has been recorded here.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private final String TITLE_CLEAR_ALL = "全部清空";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Registered before initView runs; updateEditState uses tv_pk_logo and title_right, which
        // are assigned there.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // Clicking the first radio button fires the checked-change listener, which creates and
        // shows the first tab's fragment; without it the container starts empty.
        group_history.getChildAt(0).performClick();
    }

    private void initView() {
        group_history = (RadioGroup) findViewById(R.id.group_history);
        ImageView finish_act = (ImageView) findViewById(R.id.finish_act);
        finish_act.setVisibility(View.INVISIBLE);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("浏览记录");
        title_right = (TextView) findViewById(R.id.title_right);
        layout_right = (LinearLayout) findViewById(R.id.layout_right);
        layout_right = (LinearLayout) findViewById(R.id.layout_right);
        tv_pk_logo = (ImageView) findViewById(R.id.tv_pk_logo);
        // The default right-side layout is hidden and the plain title_right text serves as the
        // clear-all button instead.
        layout_right.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.VISIBLE);
        title_right.setText(TITLE_CLEAR_ALL);
        title_right.setTextColor(getResources().getColor(R.color.black_26));
        title_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        group_history.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Every button is restyled on each change, so the previously checked one drops
                // back to the regular typeface.
                for (int j = 0; j < group_history.getChildCount(); j++) {
                    RadioButton rb = (RadioButton) group_history.getChildAt(j);
                    if (rb.isChecked()) {
                        rb.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        rb.setTypeface(Typeface.DEFAULT);
                    }
                }
                switch (checkId) {
                    case R.id.rt_history_company:
                        // A null fragment means this tab has not been opened yet; the logo is
                        // shown and title_right keeps whatever visibility it already had.
                        if (null != historyComFragment) {
                            // Returns a boolean despite the name; true shows both the logo and
                            // clear-all, while false removes the logo and hides clear-all but
                            // keeps its space with INVISIBLE.
                            boolean isHasCompanyRecords = historyComFragment.getHistoryComCount();
                            if (isHasCompanyRecords) {
                                tv_pk_logo.setVisibility(View.VISIBLE);
                                title_right.setVisibility(View.VISIBLE);
                            } else {
                                tv_pk_logo.setVisibility(View.GONE);
                                title_right.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            tv_pk_logo.setVisibility(View.VISIBLE);
                        }

                        addHistoryFragment();
                        break;
                    case R.id.rt_history_content:
                        if (null != historyContentFragment) {
                            int contentItemCount = historyContentFragment.getHistoryContentCount();
                            // A count of 0 hides clear-all and any positive count shows it; a
                            // negative count leaves it unchanged.
                            if (contentItemCount > 0) {
                                title_right.setVisibility(View.VISIBLE);
                            } else if (contentItemCount == 0) {
                                title_right.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Adding and showing come after the visibility checks, so on a first visit
                        // the checks see a null fragment and are skipped.
                        addContentFragment();
                        tv_pk_logo.setVisibility(View.GONE);
                        break;
                    case R.id.rt_history_course:
                        if (null != historyCourseFragment) {
                            int courseItemCount = historyCourseFragment.getHistoryCourseCount();
                            if (courseItemCount > 0) {
                                title_right.setVisibility(View.VISIBLE);
                            } else if (courseItemCount == 0) {
                                title_right.setVisibility(View.INVISIBLE);
                            }
                        }
                        addCourseFragment();
                        tv_pk_logo.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Subscribe
    public void updateEditState(EventMessage message) {
        int code = message.getCode();
        // Codes 5 and 10 set both title controls whatever tab is checked, while 12 restores them
        // by the checked tab, showing the logo only for the company tab; any other code is
        // ignored.
        if (code == 5) {
            tv_pk_logo.setVisibility(View.VISIBLE);
            title_right.setVisibility(View.VISIBLE);
        } else if (code == 10) {
            tv_pk_logo.setVisibility(View.GONE);
            title_right.setVisibility(View.INVISIBLE);
        } else if (code == 12) {
            int checkId = group_history.getCheckedRadioButtonId();
            switch (checkId) {
                case R.id.rt_history_company:
                    tv_pk_logo.setVisibility(View.VISIBLE);
                    title_right.setVisibility(View.VISIBLE);
                    break;
                case R.id.rt_history_content:
                case R.id.rt_history_course:
                    title_right.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void initListener() {
        tv_pk_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear-all is hidden before the fragment call and the logo after it.
                title_right.setVisibility(View.INVISIBLE);
                historyComFragment.clickToPk();
                tv_pk_logo.setVisibility(View.GONE);
            }
        });
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog("确定要清空全部浏览记录吗？", "清空", true, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        // The tab is read when the dialog is confirmed, not when it was opened,
                        // and the matching fragment clears its own records.
                        int clearAllId = group_history.getCheckedRadioButtonId();
                        switch (clearAllId) {
                            case R.id.rt_history_company:
                                historyComFragment.clearAllRecors();
                                break;
                            case R.id.rt_history_content:
                                historyContentFragment.clearAllContentRecors();
                                break;
                            case R.id.rt_history_course:
                                historyCourseFragment.clearAllCourseRecors();
                                break;
                        }
                    }
                });
            }
        });
    }

    private void addHistoryFragment() {
        // Each tab fragment is created once and reused on later visits, so the same instance is
        // shown again after a tab switch.
        if (null == historyComFragment) {
            historyComFragment = historyComFragment.newInstance("", "");
        }
        addFragment(historyComFragment);
        showFragment(historyComFragment);
    }

    private void addCourseFragment() {
        if (null == historyCourseFragment) {
            historyCourseFragment = historyCourseFragment.newInstance("", "");
        }
        addFragment(historyCourseFragment);
        showFragment(historyCourseFragment);
    }

    private void addContentFragment() {
        if (null == historyContentFragment) {
            historyContentFragment = historyContentFragment.newInstance("", "");
        }
        addFragment(historyContentFragment);
        showFragment(historyContentFragment);
    }

    /**
     * 添加fragment
     */
    private void addFragment(Fragment fragment) {
        // The list entry is appended at once, while commit only schedules the add transaction.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fr_history_container, fragment)
                    .commit();
            fragmentList.add(fragment);
        }
    }

    /**
     * 显示fragment
     */
    private void showFragment(Fragment fragment) {
        // Each hide and the final show are separate transactions; for example, switching to the
        // course tab with all three fragments added hides company and content, then shows course.
        for (Fragment fragment1 : fragmentList) {
            if (fragment1 != fragment) {
                getSupportFragmentManager().beginTransaction()
                        .hide(fragment1)
                        .commit();
            }
        }
        getSupportFragmentManager().beginTransaction()
                .show(fragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer delivers to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayout() {
        // Returns the same layout that onCreate passes to setContentView.
        return R.layout.activity_history;
    }
}
