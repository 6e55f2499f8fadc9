/*
 * Hosts three order tabs as fragments in one container and switches between them with a radio
 * group. Each tab's fragment is created once, added under its class name as tag, and recorded in
 * fragmentList; picking a tab hides every other recorded fragment and shows the chosen one. When
 * the activity is recreated, the fragment manager brings the fragments back, and onCreate finds
 * them by those tags so the fields point at them and they are not added again. Clicking the first
 * radio button at the end of onCreate shows the starting tab.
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
import com.ralnebex.student.fragments.AllOrdersFragment;
import com.ralnebex.student.fragments.ComOrdersFragment;
import com.ralnebex.student.fragments.OnlineCourseOrdersFragment;
import com.ralnebex.student.view.FontIconView;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersActivity extends BaseActivity {

    private AllOrdersFragment allOrdersFragment;
    private ComOrdersFragment comOrdersFragment;
    private OnlineCourseOrdersFragment onlineCourseOrdersFragment;

    /**
     * Every fragment put into the container, so showFragment knows what to hide; restored
     * fragments must be listed here too, or they would stay visible under a newly picked tab.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        if (savedInstanceState != null) {
            // These tags match the class names that addFragment uses, so each lookup returns the
            // restored instance, or null if that tab was never opened before.
            allOrdersFragment = (AllOrdersFragment) getSupportFragmentManager().findFragmentByTag(AllOrdersFragment.class.getName());
            comOrdersFragment = (ComOrdersFragment) getSupportFragmentManager().findFragmentByTag(ComOrdersFragment.class.getName());
            onlineCourseOrdersFragment = (OnlineCourseOrdersFragment) getSupportFragmentManager().findFragmentByTag(OnlineCourseOrdersFragment.class.getName());
            for (Fragment restored : new Fragment[]{allOrdersFragment, comOrdersFragment, onlineCourseOrdersFragment}) {
                if (restored != null) fragmentList.add(restored);
            }
        }

        ImageView head_image_edit = findViewById(R.id.head_image_edit);
        head_image_edit.setVisibility(View.INVISIBLE);

        FontIconView iv_back_finish = findViewById(R.id.iv_back_finish);
        iv_back_finish.setVisibility(View.INVISIBLE);
        TextView text_title = findViewById(R.id.text_title);
        text_title.setText("我的订单");
        RadioGroup group_order = findViewById(R.id.group_order);
        RadioButton rb_order_com = findViewById(R.id.rt_order_com);
        rb_order_com.setVisibility(View.GONE);
        group_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Bolds the checked button and resets the rest. Every child of group_order is cast
                // to RadioButton, so the group must hold nothing else.
                for (int i = 0; i < group_order.getChildCount(); i++) {
                    RadioButton button = (RadioButton) group_order.getChildAt(i);
                    if (button.isChecked()) button.setTypeface(Typeface.DEFAULT_BOLD);
                    else button.setTypeface(Typeface.DEFAULT);
                }
                // rt_all_order opens AllOrdersFragment, rt_order_course opens
                // OnlineCourseOrdersFragment, and rt_order_com opens ComOrdersFragment.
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
        // Clicking the first child checks it, which fires the listener above and adds and shows
        // that tab's fragment.
        group_order.getChildAt(0).performClick();

    }

    private void addConsultFragment() {
        // Created lazily and kept in the field, so each later pick of this tab reuses one
        // instance.
        if (allOrdersFragment == null) {
            allOrdersFragment = AllOrdersFragment.newInstance("", "");
        }

        addFragment(allOrdersFragment);
        showFragment(allOrdersFragment);
    }

    private void addSignedFragment() {
        if (comOrdersFragment == null) {
            comOrdersFragment = ComOrdersFragment.newInstance("", "");
        }

        addFragment(comOrdersFragment);
        showFragment(comOrdersFragment);
    }

    private void addNotAppraiseFragment() {
        if (onlineCourseOrdersFragment == null) {
            onlineCourseOrdersFragment = OnlineCourseOrdersFragment.newInstance("", "");
        }

        addFragment(onlineCourseOrdersFragment);
        showFragment(onlineCourseOrdersFragment);
    }

    private void addFragment(Fragment fragment) {
        // isAdded keeps a re-picked tab from being added twice. fragmentList grows here and when
        // restored fragments are found in onCreate.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fr_order_container, fragment, fragment.getClass().getName()).commit();
            fragmentList.add(fragment);
        }
    }

    private void showFragment(Fragment fragment) {

        // Each hide and the final show is its own committed transaction; the chosen fragment is
        // skipped by identity so it is shown and not hidden.
        for (Fragment mFragment : fragmentList) {
            if (mFragment != fragment)
                getSupportFragmentManager().beginTransaction().hide(mFragment).commit();
        }

        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_orders;
    }
}
