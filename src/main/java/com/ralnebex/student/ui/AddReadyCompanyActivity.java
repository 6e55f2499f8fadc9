/*
 * Lets the user pick an institution from a city-wide list or a keyword search, records the pick in
 * the local tb_pk table and returns it to the caller. onCreate reads the intent extras and asks
 * the presenter for a company list. The list callback fills a letter-grouped ListView and a letter
 * index, and scrolling that list moves the highlighted index letter. Typing in the search box
 * sends a presenter search, and its results fill a second list. Tapping an item checks tb_pk
 * through VisitComDBHelper, then updates or inserts the row, puts the choice in the result intent
 * and finishes.
 */
package com.ralnebex.student.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.CompanyPkSortAdapter;
import com.ralnebex.student.adapter.CompanySearchPkAdapter;
import com.ralnebex.student.adapter.LetterCompanyAdapter;
import com.ralnebex.student.bean.VisitComHisBean;
import com.ralnebex.student.db.VisitComDBHelper;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.listener.OnViewClickListener;
import com.ralnebex.student.mvp.ComListBean2;
import com.ralnebex.student.mvp.LetterPkContract;
import com.ralnebex.student.mvp.LetterPkPresenter;
import com.ralnebex.student.mvp.LetterSearchBean;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.utils.mPreference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Receives presenter results through the LetterPkContract.View callbacks; the Observer<Long>
 * callbacks below have empty bodies, so nothing here reacts to emitted values.
 */
public class AddReadyCompanyActivity extends BaseInjectActivity<LetterPkPresenter> implements LetterPkContract.View, PermissionUtils.SimpleCallback, Observer<Long> {
    private TextView text_title, tv_location_city;
    private ImageView img_delete_search;
    private LinearLayout layout_right;
    private EditText tv_jump_search;
    private ExpandableListView elv_company_list;
    private RecyclerView rv_sort_added, rv_search_added;
    private ListView rv_all_company;
    /**
     * Boxed flag read from the "pkActBool" extra, defaulting to false; in updateDBCompany it picks
     * between the database duplicate and size checks and the comma-list check against addedPkIDs.
     */
    private Boolean pkActBool;
    /**
     * addedPkIDs holds the "pkCompanyListIDs" extra as comma-separated ids, read only by
     * checkPkedIDs; order starts empty and is passed unchanged into every list request.
     */
    private String rankClassename = "", order = "", coordinate, addedPkIDs;
    /**
     * Set by search() just before the request and reset to null when the box is cleared, so a
     * result handed to the search adapter is paired with whatever text is current when it arrives.
     */
    private String searchContent;//保存对应SearchContent与获取到的searchList必须对应

    private CompanyPkSortAdapter companyPkSortAdapter;
    private CompanySearchPkAdapter companySearchPkAdapter;
    private LetterCompanyAdapter letterCompanyAdapter;

    //拼音转换
    private final int GB_SP_DIFF = 160;
    //存放国标一级汉字不同读音的起始区位码
    private final int[] secPosValueList = {1601, 1637, 1833, 2078, 2274, 2302,
            2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
            4027, 4086, 4390, 4558, 4684, 4925, 5249, 5600};
    //字母索引，首项为"热"
    private final String[] firstLetterStr = {"热", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    /**
     * Same layout as firstLetterStr in upper case: index 0 is the hot entry and indexes 1 to 26
     * are the letters A to Z in order.
     */
    private final String[] firstUpperLetterStr = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * The letters convert can return, one for each range in secPosValueList; i, u and v are
     * absent, so the 23 letters pair with the 23 gaps between the 24 table values.
     */
    static final char[] firstLetter = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
            'r', 's', 't', 'w', 'x', 'y', 'z'
    };

    /**
     * lettersChildList gathers every list page received and is indexed by the ListView's
     * firstVisibleItem in the scroll listener; allLettersList is rebuilt from it after each page;
     * listScoreTemp's size marks how many leading rows belong to the hot block.
     */
    private List<ComListBean2> companyList = new ArrayList<>();
    private List<String> lettersGroupList = new ArrayList<>();
    private ArrayList<ComListBean2> lettersChildList = new ArrayList<>();
    private ArrayList<String> allLettersList = new ArrayList<>();
    private List<ComListBean2> listScoreTemp = new ArrayList<>();
    private VisitComDBHelper hisDbHelper;

    public AddReadyCompanyActivity() {
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_add_prepare_company;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Long aLong) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // hisDbHelper is created before initView and initData, so the click and response callbacks
        // those set up always find the database helper.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_prepare_company);
        hisDbHelper = new VisitComDBHelper(this);
        initView();
        // initData runs after initView because the list request's response is written into the
        // adapters that initView creates.
        initData();
    }


    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("添加机构");

        layout_right = findViewById(R.id.layout_right);
        layout_right.setVisibility(View.INVISIBLE);
        findViewById(R.id.img_main_icon).setVisibility(View.INVISIBLE);
        findViewById(R.id.text_title_loc).setVisibility(View.INVISIBLE);

        elv_company_list = findViewById(R.id.elv_company_list);
        tv_jump_search = findViewById(R.id.tv_jump_search);

        rv_sort_added = findViewById(R.id.rv_sort_added);
        rv_all_company = findViewById(R.id.rv_all_company);
        tv_location_city = findViewById(R.id.tv_location_city);
        rv_search_added = findViewById(R.id.rv_search_added);
        img_delete_search = findViewById(R.id.img_delete_search);
        // Shows the city name kept in mPreference, while list requests and searches send
        // getCityename() from the same preference.
        tv_location_city.setText(mPreference.INSTANCE.getCityName());
        rv_search_added.setVisibility(View.GONE);

        img_delete_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also runs the text watcher's empty branch, which hides this
                // icon and nulls searchContent as well.
                tv_jump_search.setText("");
                searchContent = null;
                img_delete_search.setVisibility(View.GONE);
            }
        });

        rv_sort_added.setNestedScrollingEnabled(false);
        // Both RecyclerViews turn off nested scrolling so they scroll together with their parent.
        companyPkSortAdapter = new CompanyPkSortAdapter(this, onViewClickListener);
        rv_sort_added.setAdapter(companyPkSortAdapter);

        // letterCompanyAdapter and companySearchPkAdapter share one click listener, so each
        // adapter must pass the bean type its callback casts to.
        letterCompanyAdapter = new LetterCompanyAdapter(this, onItemClickListener);
        rv_all_company.setAdapter(letterCompanyAdapter);

        rv_search_added.setNestedScrollingEnabled(false);
        companySearchPkAdapter = new CompanySearchPkAdapter(this, onItemClickListener);
        rv_search_added.setAdapter(companySearchPkAdapter);
        initRecyleListener();
    }

    private void initData() {
        Intent intent = getIntent();
        // All extras may be absent; rankClassename, coordinate and addedPkIDs then stay null, and
        // the first list request asks for 15 items of rankClassename.
        rankClassename = intent.getStringExtra("rankClassename");
        coordinate = intent.getStringExtra("coordinate");
        addedPkIDs = intent.getStringExtra("pkCompanyListIDs");
        pkActBool = intent.getBooleanExtra("pkActBool", false);
        getComList(rankClassename, 15);
    }

    private void getComList(String rankclass, int limit) {
        // The progress dialog stays up until getComLists2Success dismisses it; the request asks
        // for page 1 of limit items for the preference city, the given rank class, order and
        // coordinate.
        showProgressDialog2("加载中", true);
        mPresenter.getComLists2("ComLists", limit, 1, mPreference.INSTANCE.getCityename(), rankclass, order, null, null, null, coordinate, null, null, 2);
    }

    /**
     * Given to the letter index adapter; its body is empty, so taps on the index change nothing in
     * this class.
     */
    OnViewClickListener onViewClickListener = new OnViewClickListener() {
        @Override
        public void onItemClick(Object data, View view, int position) {
        }
    };

    private void initExpandListener() {
        elv_company_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group tap, so groups are not expanded or collapsed
                // by tapping them.
                return true;
            }
        });

        elv_company_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;//点击时不做反应
            }
        });

        // Both scroll callbacks only write log lines and do not change any state.
        elv_company_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ExpandableListView expandableListView = (ExpandableListView) view;
                Log.e("Hello-scrollState-->" + scrollState, "" + expandableListView.getItemIdAtPosition(0));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //当前位置数目
                Log.e(elv_company_list.getChildCount() + "Hello-first view--》" + firstVisibleItem, totalItemCount + "visibleItemCount view-->" + visibleItemCount);
            }
        });
    }

    private void initRecyleListener() {
        rv_all_company.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            //持续性循环调用
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //当前位置数目
                Log.e(elv_company_list.getChildCount() + "Hello-first view--》" + firstVisibleItem, totalItemCount + "visibleItemCount view-->" + visibleItemCount);
                //对返回的机构列表进行滚动监听
                if (lettersChildList.size() > 0) {
                    ComListBean2 comListBean = lettersChildList.get(firstVisibleItem);
                    boolean hotLetterFirst = comListBean.getHotLetterFirst();
                    String hotLetter = comListBean.getHotLetter();
                    String firstLetter = comListBean.getFirstLetter();
                    // Rows flagged as hot-first highlight their hot letter while inside the first
                    // listScoreTemp.size() rows and their own first letter after that; for
                    // example, with 3 hot rows, index 2 shows the hot letter and index 3 shows its
                    // first letter.
                    if (hotLetterFirst) {
                        if (firstVisibleItem < listScoreTemp.size()) {
                            companyPkSortAdapter.notifyLetterAdapter(hotLetter);
                            return;
                        }
                        companyPkSortAdapter.notifyLetterAdapter(firstLetter);
                        return;
                    }
                    // Rows that are not flagged change the highlight only when they have a
                    // non-empty first letter and lie past the hot block; otherwise the previous
                    // letter stays.
                    if (firstLetter != null && !firstLetter.equals("") && firstVisibleItem >= listScoreTemp.size()) {
                        companyPkSortAdapter.notifyLetterAdapter(firstLetter);
                    }
                }
            }
        });

        tv_jump_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves text in the box sends a new search, not only the search
                // key, and shows the clear icon; an empty box hides it and nulls searchContent
                // without clearing the results shown.
                if (!TextUtils.isEmpty(s.toString()) && s.length() > 0) {
                    if (img_delete_search.getVisibility() == View.GONE) {
                        img_delete_search.setVisibility(View.VISIBLE);
                    }
                    search();
                    return;
                }
                if (img_delete_search.getVisibility() == View.VISIBLE) {
                    img_delete_search.setVisibility(View.GONE);
                }
                searchContent = null;
            }
        });
        tv_jump_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both branches return true, so every editor action is consumed; only the search
                // action with non-empty text sends a request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = tv_jump_search.getText().toString();
                    if (!TextUtils.isEmpty(key) && key.length() > 0) {
                        search();
                    }
                    return true;
                }
                return true;
            }
        });

    }

    OnItemOldClickListener onItemClickListener = new OnItemOldClickListener() {
        @Override
        public void onItemClick(Object data, int position) {
            // The cast means whichever adapter calls onItemClick must pass a LetterSearchBean, and
            // callers of onItemChecked must pass a ComListBean2, or a ClassCastException is
            // thrown.
            LetterSearchBean letterSearchBean = (LetterSearchBean) data;
            checkExistOrInsert(letterSearchBean);
        }

        @Override
        public void onItemChecked(Object data, int position, boolean ischecked) {
            ComListBean2 comListBean = (ComListBean2) data;
            checkExistOrInsert1(comListBean);
        }

        @Override
        public void onPkClick(Object data, int position) {

        }
    };

    private void updateDBCompany(ComListBean2 ComListBean) {
        // Outside PK mode the pick is refused when its id is already stored or when
        // queryAddedDatas already returns 20 or more rows; in PK mode only the id list from the
        // intent is checked.
        if (!pkActBool) {
            boolean existCom = hisDbHelper.querySingleAddedDatas("" + ComListBean.getId());
            if (existCom) {
                showToast("该机构已添加", Gravity.CENTER);
                return;
            }
            List<VisitComHisBean> visitComHisBeans = hisDbHelper.queryAddedDatas();
            if (visitComHisBeans.size() >= 20) {
                showToast("列表中最多20家机构", Gravity.CENTER);
                return;
            }
        } else {
            boolean checkPkedIDs = checkPkedIDs("" + ComListBean.getId());
            if (!checkPkedIDs) return;
        }
        // Fixed values "1" and "0" fill two columns, and the label list is stored as its toString
        // form.
        VisitComHisBean dbBeanTemp = new VisitComHisBean("" + ComListBean.getId(), ComListBean.getName(),
                ComListBean.getCompany_cover().getImageurl(), ComListBean.getScore(), "1"
                , "0", ComListBean.getLabelItems().toString(), ComListBean.getEname());
        hisDbHelper.insert(dbBeanTemp, "tb_pk");
        // Builds the "new_comBean" text by plain concatenation; ename abc and id 5 give
        // {"comename":"abc","dataId":"5"}.
        String ecompany = "\"" + ComListBean.getEname() + "\"";
        String id = "\"" + ComListBean.getId() + "\"";
        Intent intent = new Intent();
        intent.putExtra("new_comBean", "{\"comename\":" + ecompany + ",\"dataId\":" + id + "}");
        intent.putExtra("companyID", ComListBean.getId());
        intent.putExtra("companyBean", dbBeanTemp);
        setResult(Activity.RESULT_OK, intent);
        // A successful insert always ends the screen, returning the JSON-like text, the numeric id
        // and the stored bean.
        finish();
    }

    private void search() {
        searchContent = tv_jump_search.getText().toString();
        // The request carries the full current box text and the city ename; results arrive in
        // getLetterSearchSuccess.
        mPresenter.getLetterSearchWords(searchContent, mPreference.INSTANCE.getCityename());
    }

    private boolean checkPkedIDs(String id) {
        if (addedPkIDs != null && addedPkIDs.length() > 0) {
            // Matches whole comma-separated entries exactly: with "3,7,12", id "7" shows the toast
            // and returns false, while id "1" matches nothing and returns true. A null or empty
            // list always returns true.
            String[] tempIDs = addedPkIDs.split(",");
            for (int i = 0; i < tempIDs.length; i++) {
                if (id.equals(tempIDs[i])) {
                    showToast("该机构已添加", Gravity.CENTER);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 已在tb_pk中选中则提示，否则更新选中状态或插入后返回
     */
    private void checkExistOrInsert1(ComListBean2 data) {
        // Only the result 1 stops with a toast; 0 flags the existing row as checked, and any other
        // value inserts a new row, which is the same int overload checkExistOrInsert uses.
        int compareTwoTBDb = hisDbHelper.queryOneFromTbPK("" + data.getId());
        if (compareTwoTBDb == 1) {
            showToast("该机构已添加", Gravity.CENTER);
            return;
        }
        //更新selected字段
        else if (compareTwoTBDb == 0) {
            hisDbHelper.updateChecked("" + data.getId(), 1);
        } else {
            VisitComHisBean dbBeanTemp = new VisitComHisBean("" + data.getId(),
                    data.getName(), data.getCompany_cover().getImageurl(),
                    data.getScore(), "1", "0", data.getLabelItems().toString(),
                    data.getEname(), 1);
            hisDbHelper.insert(dbBeanTemp, "tb_pk");
        }
        searchResultJump1(data);
    }

    private void searchResultJump1(ComListBean2 data) {
        // Only the id and ename are put in the returned bean, unlike updateDBCompany, which
        // returns the full stored bean.
        VisitComHisBean visitComHisBean = new VisitComHisBean();
        visitComHisBean.setId("" + data.getId());
        visitComHisBean.setEname(data.getEname());
        Intent intent = new Intent();
        intent.putExtra("companyBean", visitComHisBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 已在tb_pk中选中则提示，否则更新选中状态或插入后返回
     */
    private void checkExistOrInsert(LetterSearchBean data) {
        int compareTwoTBDb = hisDbHelper.queryOneFromTbPK("" + data.getComid());
        if (compareTwoTBDb == 1) {
            showToast("该机构已添加", Gravity.CENTER);
            return;
        }
        //更新selected字段
        else if (compareTwoTBDb == 0) {
            hisDbHelper.updateChecked("" + data.getComid(), 1);
        } else {
            // Unlike checkExistOrInsert1, this stores the star value as text, Utility.getDay() in
            // place of "0", and a null label field, because a search bean has no labels.
            VisitComHisBean dbBeanTemp = new VisitComHisBean("" + data.getComid(),
                    data.getComname(), data.getPicurl(),
                    "" + data.getStar(), "1", Utility.getDay(), null, data.getComename(), 1);
            hisDbHelper.insert(dbBeanTemp, "tb_pk");
        }
        searchResultJump(data);
    }

    private void searchResultJump(LetterSearchBean data) {
        VisitComHisBean visitComHisBean = new VisitComHisBean();
        visitComHisBean.setId("" + data.getComid());
        visitComHisBean.setEname(data.getComename());
        Intent intent = new Intent();
        intent.putExtra("companyBean", visitComHisBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 保存前检测机构是否重复添加
     */
    private void checkAddPKBefore(LetterSearchBean data) {
        // Uses the int overload of queryOneFromTbPK, which returns a boolean, and then caps the
        // table at 20 rows through queryCountFromTbPk.
        boolean existCom = hisDbHelper.queryOneFromTbPK(data.getComid().intValue());
        if (existCom) {
            showToast("该机构已添加", Gravity.CENTER);
            return;
        }
        int count = hisDbHelper.queryCountFromTbPk();

        if (count >= 20) {
            showToast("列表中最多20家机构", Gravity.CENTER);
            return;
        }
        // The score is the fixed text "4.9" instead of a value from the search bean.
        VisitComHisBean dbBeanTemp = new VisitComHisBean("" + data.getComid(),
                data.getComname(), data.getPicurl(),
                "4.9", "1", Utility.getDay(), null, data.getComename(), 1);
        hisDbHelper.updateTwoTBcheckType(dbBeanTemp);
        //带出值
        Intent intent = new Intent();
        intent.putExtra("companyID", data.getComid());
        intent.putExtra("companyBean", dbBeanTemp);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void getLetterSearchSuccess(List<LetterSearchBean> companyList) {
        // An empty or null result still makes the search list visible; only a non-null list
        // reaches the adapter, paired with the current searchContent.
        if (companyList == null || companyList.size() <= 0) {
            showToast("暂未搜到机构", Gravity.CENTER);
        }
        if (companyList != null) {
            companySearchPkAdapter.addMoreData(searchContent, companyList);
        }
        rv_search_added.setVisibility(View.VISIBLE);
    }

    @Override
    public void getComLists2Success(List<ComListBean2> companyList3) {
        dismissProgressDialog2();
        Log.e("当前获取列表大小", "" + companyList3.size());
        // Once the search list has been made visible, any list response is treated as a lookup:
        // its first item goes to updateDBCompany, which may finish the activity, and an empty
        // response does nothing.
        if (rv_search_added.getVisibility() == View.VISIBLE) {
            if (companyList3.size() > 0) {
                updateDBCompany(companyList3.get(0));
            }
            return;
        }
        //只添加字母机构列表
        lettersChildList.addAll(companyList3);
        allLettersList.clear();
        // Collects distinct non-empty first letters in order of first appearance; first letters b,
        // b, a, c give [b, a, c].
        for (ComListBean2 bean : lettersChildList) {
            String letter = bean.getFirstLetter();
            if (letter != null && !letter.equals("") && !allLettersList.contains(letter)) {
                allLettersList.add(letter);
            }
        }
        Log.e("列表大小-->" + lettersGroupList.size(), "" + lettersChildList.size());
        // listScoreTemp.size() is passed as the number of leading hot rows, matching the offset
        // the scroll listener compares against.
        letterCompanyAdapter.addMoreData(listScoreTemp.size(), lettersChildList);
        companyPkSortAdapter.addMoreData(allLettersList);
    }

    /*按分数从高到低排序*/
    private void sortScore(List<ComListBean2> listScore) {
        Collections.sort(listScore, new Comparator<ComListBean2>() {
            @Override
            public int compare(ComListBean2 o1, ComListBean2 o2) {
                // Comparing o2 against o1 reverses the natural order of getScore(), so the highest
                // score comes first.
                return o2.getScore().compareTo(o1.getScore());
            }
        });
    }

    /**
     * 提取每个汉字的首字母
     */
    private String getSpells(String str) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // Only characters at or above code 128 are converted; ASCII letters and digits are
            // dropped, so "ab" followed by one Chinese character yields a single letter.
            if (ch >> 7 != 0) {
                buffer.append(String.valueOf(getFirstLetter(ch).charValue()));
            }
        }
        return buffer.toString();
    }

    /**
     * 取出单个char的首字母
     */
    private Character getFirstLetter(char chinese) {
        byte[] bytes = null;
        try {
            // Encoded as GBK, a Chinese character gives two bytes; a byte above 0 means a
            // single-byte character, which returns null.
            bytes = String.valueOf(chinese).getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        if (bytes[0] < 128 && bytes[0] > 0) {   //判断是否为字母
            return null;
        }
        return convert(bytes);
    }

    /**
     * 获取一个汉字的首字母
     */
    private char convert(byte[] bytes) {
        char result = '-';
        for (int i = 0; i < bytes.length; i++) {
            // The compound assignment narrows back to a signed byte, so a byte whose unsigned
            // value u is at least 160 ends up as u − 160; unsigned 176, stored as −80, becomes
            // −240 and narrows to 16.
            bytes[i] -= GB_SP_DIFF;
        }
        int secPosValue = bytes[0] * 100 + bytes[1];
        // Scans the 23 ranges in order; a value of 1700 falls in [1637, 1833) at i = 1 and gives
        // 'b', while a value below 1601 or at or above 5600 leaves the '-' default.
        for (int i = 0; i < 23; i++) {
            if (secPosValue >= secPosValueList[i] &&
                    secPosValue < secPosValueList[i + 1]) {
                result = firstLetter[i];
                break;
            }
        }
        return result;
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void getRelateWordsSuccess(List<String> relateWords) {

    }

}
