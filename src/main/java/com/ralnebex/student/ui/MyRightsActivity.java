/*
 * Shows the user's rights in tabs, reusing the orders screen layout: it relabels that layout's
 * radio buttons and hides the first one. Each tab's fragment is created on first pick, added to
 * one container and recorded in fragmentList; picking a tab hides the other recorded fragments and
 * shows the chosen one. Fragments are added without tags, so when the activity is recreated,
 * onCreate recognises the fragments the manager restored by their type. Clicking the second radio
 * button at the end of onCreate opens the starting tab.
 */
package com.ralnebex.student.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralnebex.student.BaseActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.fragments.AllRightsFragment;
import com.ralnebex.student.fragments.AvailableRightsFragment;
import com.ralnebex.student.fragments.InvalidRightsFragment;
import com.ralnebex.student.view.FontIconView;

import java.util.ArrayList;
import java.util.List;

public class MyRightsActivity extends BaseActivity {

    private AllRightsFragment allRightsFragment;
    private AvailableRightsFragment availableRightsFragment;
    private InvalidRightsFragment invalidRightsFragment;

    /**
     * Fragments put into the container so far; showFragment hides all of them except the chosen
     * one.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private TextView text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        if (savedInstanceState != null) {
            // Track the tab fragments that the fragment manager restored.
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                // Only the three tab types are kept; any other restored fragment is skipped by
                // continue and never reaches fragmentList.
                if (restored instanceof AllRightsFragment) {
                    allRightsFragment = (AllRightsFragment) restored;
                } else if (restored instanceof AvailableRightsFragment) {
                    availableRightsFragment = (AvailableRightsFragment) restored;
                } else if (restored instanceof InvalidRightsFragment) {
                    invalidRightsFragment = (InvalidRightsFragment) restored;
                } else {
                    continue;
                }
                fragmentList.add(restored);
            }
        }

        ImageView head_image_edit = findViewById(R.id.head_image_edit);
        head_image_edit.setVisibility(View.INVISIBLE);

        FontIconView iv_back_finish = findViewById(R.id.iv_back_finish);
        iv_back_finish.setVisibility(View.INVISIBLE);

        TextView text_title = findViewById(R.id.text_title);
        text_title.setText("我的权益");
        RadioGroup group_order = findViewById(R.id.group_order);
        // These ids come from the shared layout: rt_all_order becomes the hidden all-rights tab,
        // rt_order_com the to-use tab, and rt_order_course the expired tab.
        RadioButton rb_all_order = findViewById(R.id.rt_all_order);
        RadioButton rb_order_com = findViewById(R.id.rt_order_com);
        RadioButton rb_order_course = findViewById(R.id.rt_order_course);
        rb_all_order.setVisibility(View.GONE);
        rb_all_order.setText("全部权益");
        rb_order_com.setText("待使用");
        rb_order_course.setText("已失效");
        rb_order_course.setVisibility(View.VISIBLE);
        group_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group_order.getChildCount(); i++) {
                    RadioButton button = (RadioButton) group_order.getChildAt(i);
                    if (button.isChecked()) button.setTypeface(Typeface.DEFAULT_BOLD);
                    else button.setTypeface(Typeface.DEFAULT);
                }
                // rt_order_com opens AvailableRightsFragment and rt_order_course opens
                // InvalidRightsFragment; rt_all_order, hidden above, maps to AllRightsFragment.
                switch (checkedId) {
                    case R.id.rt_all_order:

                        addConsultFragment();

                        break;
                    case R.id.rt_order_course:

                        addNotAppraiseFragment();

                        break;
                    case R.id.rt_order_com:

                        addSignedFragment();
                        break;

                }
            }
        });
        // Clicking the second child checks it and fires the listener, so the screen opens on
        // whichever tab that button stands for.
        group_order.getChildAt(1).performClick();

    }

    private void addConsultFragment() {
        // Built once and kept, so returning to this tab reuses the same instance.
        if (allRightsFragment == null) {
            allRightsFragment = AllRightsFragment.newInstance("", "");
        }

        addFragment(allRightsFragment);
        showFragment(allRightsFragment);
    }

    private void addSignedFragment() {
        if (availableRightsFragment == null) {
            availableRightsFragment = AvailableRightsFragment.newInstance("", "");
        }

        addFragment(availableRightsFragment);
        showFragment(availableRightsFragment);
    }

    private void addNotAppraiseFragment() {
        if (invalidRightsFragment == null) {
            invalidRightsFragment = InvalidRightsFragment.newInstance("", "");
        }

        addFragment(invalidRightsFragment);
        showFragment(invalidRightsFragment);
    }

    private void addFragment(Fragment fragment) {
        // isAdded stops a tab that is picked again from being added twice. No tag is given here,
        // which is why onCreate matches restored fragments by type.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fr_order_container, fragment).commit();
            fragmentList.add(fragment);
        }
    }

    private void showFragment(Fragment fragment) {

        // Every hide and the final show commit separately; the target is skipped by identity so it
        // ends up shown and not hidden.
        for (Fragment mFragment : fragmentList) {
            if (mFragment != fragment)
                getSupportFragmentManager().beginTransaction().hide(mFragment).commit();
        }

        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_consult;
    }
}
