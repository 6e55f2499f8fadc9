/*
 * Shows one company's subject pages (courses, short videos, comments, teachers, campuses, photos,
 * news, knowledge base) as fragments that take turns in a single container. onCreate reads the
 * company, the two tab lists, the detail bean and the starting subject from serialized intent
 * extras, then builds a one-row tab bar. It opens the starting subject through selectedSubject.
 * Both tab-bar clicks and popup-menu clicks go through forList, which marks the selected tab and
 * sets the title, and through an add*Fragment method. That method creates its fragment once,
 * attaches it, and hides every other attached fragment.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.ComSubjectMenuAdapter;
import com.ralnebex.student.fragments.ComCommentListFragment;
import com.ralnebex.student.fragments.ComCourseListFragment;
import com.ralnebex.student.fragments.ComKnowledgeListFragment;
import com.ralnebex.student.fragments.ComNewsListFragment;
import com.ralnebex.student.fragments.ComPhotoListFragment;
import com.ralnebex.student.fragments.ComSchoolListFragment;
import com.ralnebex.student.fragments.ComTeacherListFragment;
import com.ralnebex.student.fragments.ShortVideoListFragment;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.mvp.ComDetailBean;
import com.ralnebex.student.mvp.ComListBean;
import com.ralnebex.student.mvp.ComListBean2;
import com.ralnebex.student.mvp.ComSchoolContract;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.ComSchoolPresenter;
import com.ralnebex.student.mvp.ComTabBean;
import com.ralnebex.student.mvp.VideoCompanyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Injected with a ComSchoolPresenter and registered as its view, but every ComSchoolContract.View
 * callback below has an empty body, so presenter results change nothing on this screen.
 */
public class ComSubjectDetailActivity extends BaseInjectActivity<ComSchoolPresenter> implements ComSchoolContract.View {


    private TextView text_subject_title;
    private ImageView btn_subject_back;
    private ImageView btn_subject_main;
    private ImageView btn_subject_menu;
    private RecyclerView rv_subject_label;
    private TextView tv_company_pk;
    private PopupWindow menuPop;
    private View mPopupView;
    /**
     * Every fragment attached to fr_subject_container; showFragment hides each entry except the
     * one being shown, so a fragment left out of this list would stay visible underneath.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Fragment fields start null and are created on first selection, then reused so each page
     * keeps its state while hidden.
     */
    private ShortVideoListFragment shortVideoListFragment;
    private ComCourseListFragment comCourseListFragment;
    private ComTeacherListFragment comTeacherListFragment;
    private ComSchoolListFragment comSchoolListFragment;
    private ComSubjectMenuAdapter comSubjectAdapter;
    /**
     * Campus index from the intent (default 0), handed only to the campus fragment when it is
     * first created.
     */
    private int currentSchoolPos;
    private VideoCompanyInfo videoCompanyInfo;
    /**
     * Entries for the popup menu; sorted ascending by id in onCreate, and also passed into several
     * fragments.
     */
    private ArrayList<ComTabBean> subject_menu_list;
    /**
     * Entries for the tab bar; its size sets the grid's column count, and forList flips each
     * entry's select flag.
     */
    private ArrayList<ComTabBean> subject_list;
    private ComCommentListFragment comCommentListFragment;
    private ComPhotoListFragment comPhotoListFragment;
    private ComNewsListFragment comNewsListFragment;
    private ComKnowledgeListFragment comKnowledgeListFragment;
    private RadioGroup group_subject;
    private ComDetailBean comDetailBean;

    @Override
    protected void initInject() {
        // Fills the injected members, including mPresenter, from the activity's component.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_com_subject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager restores the fragments it held, so they are
        // collected here; otherwise showFragment could not hide them and they would overlap new
        // ones.
        if (savedInstanceState != null) {
            fragmentList.addAll(getSupportFragmentManager().getFragments());
        }
        setContentView(R.layout.layout_com_subject);
        text_subject_title = findViewById(R.id.text_subject_title);
        btn_subject_back = findViewById(R.id.btn_subject_back);
        btn_subject_main = findViewById(R.id.btn_subject_main);
        btn_subject_menu = findViewById(R.id.btn_subject_menu);
        rv_subject_label = findViewById(R.id.rv_subject_label);
        tv_company_pk = findViewById(R.id.tv_company_pk);
        updatePkCount();
        initListener();
        //TabBar显示动画
        showTabbarAnimation();
        Intent intent = getIntent();
        videoCompanyInfo = (VideoCompanyInfo)intent.getSerializableExtra("videoCompanyInfo");
        subject_menu_list = (ArrayList<ComTabBean>)intent.getSerializableExtra("subject_menu_list");
        subject_list = (ArrayList<ComTabBean>)intent.getSerializableExtra("subject_list");
        comDetailBean = (ComDetailBean)intent.getSerializableExtra("comDetailBean");
        // With no menu entries the popup would be empty, so the menu button is hidden instead.
        if(null != subject_menu_list && subject_menu_list.size()>0){

        }else {
            btn_subject_menu.setVisibility(View.GONE);
        }
        // A single subject needs no tab bar to switch between, so the bar is hidden.
        if (null != subject_list && subject_list.size() == 1) {
            rv_subject_label.setVisibility(View.GONE);
        }
        sortArrayList();
        // One column per tab puts all tabs in a single row, e.g. 4 tabs give a 4-column grid;
        // subject_list must be non-null here.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, subject_list.size());
        rv_subject_label.setLayoutManager(gridLayoutManager);

        // Starting subject defaults to 1 when the extra is absent, matching getTitleName's default
        // title.
        currentSchoolPos = intent.getIntExtra("currentSchoolPos", 0);
        int subject_type = intent.getIntExtra("subject_type", 1);
        // A company name, when present, takes priority over the per-subject title.
        if (null == videoCompanyInfo) {
            text_subject_title.setText(getTitleName(subject_type));
        } else {
            text_subject_title.setText(videoCompanyInfo.getCompanyName());
        }
        // Runs before comSubjectAdapter exists, so only the data's select flags change; the
        // adapter built next draws that selection directly.
        forList(subject_type);
        intent.getStringExtra("sb");
        // Tab-bar adapter; a tap is routed by the tab's id, not its position, so tab order does
        // not matter.
        comSubjectAdapter = new ComSubjectMenuAdapter(this, subject_list, new OnItemOldClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                ComTabBean comTabBean = (ComTabBean) data;
                int id = comTabBean.getId();
                selectedSubject(id);
            }

            @Override
            public void onItemChecked(Object data, int position, boolean isChecked) {

            }

            @Override
            public void onPkClick(Object data, int position) {

            }
        }, false);
        rv_subject_label.setAdapter(comSubjectAdapter);
        // Opens the starting page; e.g. subject_type 5 reruns forList(5) to mark the teacher tab
        // and then shows the teacher fragment, while 0 ends the activity with RESULT_OK.
        selectedSubject(subject_type);
    }
    /**
     * Orders popup entries by ascending id; ids are small, so subtracting them cannot overflow.
     */
    private void sortArrayList() {
        if(null != subject_menu_list && subject_menu_list.size()>0){
            Collections.sort(subject_menu_list, new Comparator<ComTabBean>() {
                public int compare(ComTabBean o1, ComTabBean o2) {
                    return o1.getId() - o2.getId();
                }
            });
        }
    }

    /**
     * Maps a tab id to its page. Ids 3, 6 and 7 do nothing here; those pages open from the popup
     * or from forList when the id is not among the tabs.
     */
    private void selectedSubject(int id) {
        switch (id) {
            case 0:
                finishActForResult();
                break;
            case 1://课程中心
                forList(1);
                addComCourseFragment();
                break;
            case 2://短视频
                forList(2);
                addShortVideoFragment();
                break;
            case 3:
                break;
            case 4://评价
                forList(4);
                addCommentListFragment();
                break;
            case 5://教师风采
                forList(5);
                addTeacherFragment();
                break;
            case 6:
                break;
            case 7:
                break;
            case 8://校区
                forList(8);
                addSchoolListFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the tab whose id equals position and clears every other tab. If no tab matches, ids 3,
     * 6 and 7 set a suffixed company title and show their fragment, and any unmatched id hides the
     * tab bar. E.g. tabs {1,2,5} and forList(6) select nothing, show the news fragment and hide
     * the bar. When a tab does match, the adapter is refreshed so the highlight moves.
     */
    private void forList(int position) {
        boolean exists = false;
        for (int i = 0; i < subject_list.size(); i++) {
            ComTabBean comTabBean = subject_list.get(i);
            if (comTabBean.getId() == position) {
                comTabBean.setSelect(true);
                exists = true;
            } else {
                comTabBean.setSelect(false);
            }
        }
        if (!exists) {
            if (position == 3) {
                text_subject_title.setText(videoCompanyInfo.getCompanyName()+"-相册");
                addPhotoListFragment();
            } else if (position == 6) {
                text_subject_title.setText(videoCompanyInfo.getCompanyName()+"-资讯");
                addNewsListFragment();
            } else if (position == 7) {
                text_subject_title.setText(videoCompanyInfo.getCompanyName()+"-知识库");
                addKnowledgeListFragment();
            }
            rv_subject_label.setVisibility(View.GONE);
        }else{
            if(null != comSubjectAdapter){
                comSubjectAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Wires the header buttons: back returns RESULT_OK to the caller, home calls the application's
     * exitOther, menu opens the popup, and the PK label passes comDetailBean to onCompanyPk.
     */
    private void initListener() {
        btn_subject_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActForResult();
            }
        });
        btn_subject_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getInstance().exitOther();
            }
        });
        btn_subject_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopup();
            }
        });
        tv_company_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCompanyPk(comDetailBean,null);
            }
        });
    }

    /**
     * Builds a fresh popup on every tap, listing subject_menu_list. A choice does the same work as
     * selectedSubject but adds the fragment before updating the tabs. For 3, 6 and 7 it sets the
     * title and hides the bar directly, since those ids are not expected among the tabs.
     */
    private void showMenuPopup() {
        mPopupView = LayoutInflater.from(this).inflate(R.layout.pop_subject, null);
        menuPop = new PopupWindow(mPopupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        RecyclerView rv_subject_menu = mPopupView.findViewById(R.id.rv_subject_menu);
        ComSubjectMenuAdapter comSubjectMenuAdapter = new ComSubjectMenuAdapter(this, subject_menu_list, new OnItemOldClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                ComTabBean comTabBean = (ComTabBean) data;
                // Shows the bar first so that choosing a tabbed page brings back a bar hidden by
                // an earlier photo, news or knowledge-base choice; cases 3, 6 and 7 hide it again.
                rv_subject_label.setVisibility(View.VISIBLE);
                int id = comTabBean.getId();
                switch (id) {
                    case 0:
                        finishActForResult();
                        break;
                    case 1://课程中心
                        addComCourseFragment();
                        forList(1);
                        break;
                    case 2://短视频
                        addShortVideoFragment();
                        forList(2);
                        break;
                    case 3:
                        text_subject_title.setText(videoCompanyInfo.getCompanyName()+"-相册");
                        addPhotoListFragment();
                        rv_subject_label.setVisibility(View.GONE);
                        break;
                    case 4://评价
                        addCommentListFragment();
                        forList(4);
                        break;
                    case 5://教师风采
                        addTeacherFragment();
                        forList(5);
                        break;
                    case 6:
                        text_subject_title.setText(videoCompanyInfo.getCompanyName()+"-资讯");
                        addNewsListFragment();
                        rv_subject_label.setVisibility(View.GONE);
                        break;
                    case 7:
                        text_subject_title.setText(videoCompanyInfo.getCompanyName()+"-知识库");
                        addKnowledgeListFragment();
                        rv_subject_label.setVisibility(View.GONE);
                        break;
                    case 8://校区
                        addSchoolListFragment();
                        forList(8);
                        break;
                    default:
                        break;
                }
                // Closes the popup after every choice, including unknown ids that match no case.
                menuPop.dismiss();
            }

            @Override
            public void onItemChecked(Object data, int position, boolean isChecked) {

            }

            @Override
            public void onPkClick(Object data, int position) {

            }
        }, true);
        rv_subject_menu.setAdapter(comSubjectMenuAdapter);
        // Outside-touchable plus focusable lets a tap outside the popup or the back key close it.
        menuPop.setTouchable(true);
        menuPop.setOutsideTouchable(true);
        menuPop.setFocusable(true);
        menuPop.setClippingEnabled(true);
        menuPop.showAsDropDown(btn_subject_menu, 10, 10, 5);
        menuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuPop.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("mother", "mother--onActivityResult");
        // Result code 18 carries a subject_id (default 1) from a child screen. forList only moves
        // the tab highlight for ids that are tabs, and opens a page only for 3, 6 or 7 when they
        // are not tabs; data must be non-null for this branch.
        if (resultCode == 18) {
            int intExtra = data.getIntExtra("subject_id", 1);
            forList(intExtra);
        }
    }

    /**
     * RESULT_OK tells the launching screen this page was left through back, id 0 or a menu choice
     * of 0.
     */
    private void finishActForResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 课程
     */
    private void addComCourseFragment() {
        if (comCourseListFragment == null) {
            // The course fragment gets the menu list at construction and then both lists and the
            // company through initFragBean, once, on first creation.
            comCourseListFragment = ComCourseListFragment.Companion.newInstance(videoCompanyInfo.getComename(),videoCompanyInfo.getNum_kc(),subject_menu_list);
            comCourseListFragment.initFragBean(videoCompanyInfo,subject_menu_list,subject_list);
        }
        addFragment(comCourseListFragment);
        showFragment(comCourseListFragment);
    }

    /**
     * 短视频
     */
    private void addShortVideoFragment() {
        if (shortVideoListFragment == null) {
            shortVideoListFragment = ShortVideoListFragment.newInstance(videoCompanyInfo);
        }
        addFragment(shortVideoListFragment);
        showFragment(shortVideoListFragment);
    }


    /**
     * 评价
     */
    private void addCommentListFragment() {
        if (null == comCommentListFragment) {
            comCommentListFragment = ComCommentListFragment.Companion.newInstance(videoCompanyInfo.getComename());
        }
        addFragment(comCommentListFragment);
        showFragment(comCommentListFragment);
    }

    /**
     * 教师风采
     */
    private void addTeacherFragment() {
        if (null == comTeacherListFragment) {
            comTeacherListFragment = ComTeacherListFragment.Companion.newInstance(videoCompanyInfo,subject_menu_list);
        }
        addFragment(comTeacherListFragment);
        showFragment(comTeacherListFragment);
    }

    /**
     * 校区
     */
    private void addSchoolListFragment() {
        if (comSchoolListFragment == null) {
            // Campus fragment is created with the campus index read in onCreate, so later changes
            // to currentSchoolPos do not reach an existing instance.
            comSchoolListFragment = ComSchoolListFragment.Companion.newInstance(videoCompanyInfo, "", currentSchoolPos,0);
        }
        addFragment(comSchoolListFragment);
        showFragment(comSchoolListFragment);
    }

    /**
     * 资讯
     */
    private void addNewsListFragment() {
        if (comNewsListFragment == null) {
            comNewsListFragment = ComNewsListFragment.Companion.newInstance(subject_list,subject_menu_list,videoCompanyInfo);
        }
        addFragment(comNewsListFragment);
        showFragment(comNewsListFragment);
    }

    /**
     * 知识库
     */
    private void addKnowledgeListFragment() {
        if (comKnowledgeListFragment == null) {
            comKnowledgeListFragment = ComKnowledgeListFragment.Companion.newInstance(subject_list,subject_menu_list,videoCompanyInfo);
        }
        addFragment(comKnowledgeListFragment);
        showFragment(comKnowledgeListFragment);
    }

    /**
     * 相册
     */
    private void addPhotoListFragment() {
        if (comPhotoListFragment == null) {
            comPhotoListFragment = ComPhotoListFragment.Companion.newInstance(videoCompanyInfo.getComename());
        }
        addFragment(comPhotoListFragment);
        showFragment(comPhotoListFragment);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 将Fragment添加进容器和集合
     */
    private void addFragment(Fragment fragment) {
        if (!fragment.isAdded()) {//判断fragment是否已经添加过
            getSupportFragmentManager().beginTransaction().add(R.id.fr_subject_container, fragment).commit();
            fragmentList.add(fragment);//将fragment添加进集合
        }
    }

    /**
     * 显示要显示的Fragment，隐藏其他的Fragment
     */
    private void showFragment(Fragment fragment) {
        //先隐藏已经显示的fragment
        for (Fragment fragment1 : fragmentList) {
            // Each other listed fragment is hidden in its own transaction before the target is
            // shown, so exactly one fragment in the list ends up visible.
            if (fragment1 != fragment) {
                getSupportFragmentManager().beginTransaction().hide(fragment1).commit();
            }
        }
        //显示当前的fragment
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }


    /**
     * Fallback title when no company is given; ids 1, 3, 6, 7 and any other value get the
     * course-center title.
     */
    private String getTitleName(int currenttab) {
        switch (currenttab) {
            case 2:
                return "短视频";
            case 4:
                return "评价";
            case 5:
                return "教师风采";
            case 8:
                return "校区";
        }
        return "课程中心";
    }

    /**
     * Empty presenter callbacks; each child fragment loads its own data, and this screen shows
     * none of these results.
     */
    @Override
    public void getComListsSuccess(List<ComListBean> comListBeans) {

    }

    @Override
    public void postFeedBackFail() {

    }

    @Override
    public void postFeedBackSuccess() {

    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> comSchoolListBeans) {

    }

    @Override
    public void getComSchoolListFail() {

    }

    @Override
    public void getComLists2Success(List<ComListBean2> comListBeans) {

    }
}
