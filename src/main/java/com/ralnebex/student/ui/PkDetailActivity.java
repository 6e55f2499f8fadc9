/*
 * Shows a side-by-side comparison table of companies picked earlier and lets the user fix, remove
 * or add companies. The intent extras are turned into a JSON array and sent to the presenter. Its
 * success callback starts a background thread that requests each company's school list, waits on a
 * CountDownLatch and then posts to the handler. The handler merges the results into pkCompanyList
 * and rebuilds the table adapter. pkCompanyList is shared by every step: a header bean at index 0,
 * then the real companies, then a trailing end bean while fewer than five companies are shown. Row
 * clicks come back through onViewClickListener, keyed by the clicked view's tag.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.bean.VisitComHisBean;
import com.ralnebex.student.db.VisitComDBHelper;
import com.ralnebex.student.listener.OnViewClickListener;
import com.ralnebex.student.mvp.ComDetailContract;
import com.ralnebex.student.mvp.ComDetailPresenter;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.ComTabBean;
import com.ralnebex.student.mvp.CompanyInfoBean;
import com.ralnebex.student.mvp.VideoCompanyInfo;
import com.ralnebex.student.tab.VHTableAdapter;
import com.ralnebex.student.tab.VHTableView;
import com.ralnebex.student.ui.company.ComTruePriceActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.view.FontIconView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PkDetailActivity extends BaseInjectActivity<ComDetailPresenter> implements ComDetailContract.View {

    private VHTableView vht_table;
    private TableLayout table_pk_detail;
    private RecyclerView rv_pk_history;
    private String compareComStr;
    /**
     * Table model shared by the handler and the click listener: header bean first, then companies,
     * then companyInfoBeanEnd when fewer than five companies are present; the fixed company is
     * kept at index 1.
     */
    private List<CompanyInfoBean> pkCompanyList = new ArrayList<>();
    private String coordinate;
    private String rankClassename = "";
    private LinearLayout layout_right;
    private TextView btn_back;
    private TextView text_title;
    private VHTableAdapter tableAdapter;
    private List<ComSchoolListBean> listSchoolLoc = new ArrayList<>();
    /**
     * Companies handed over in the "visitComList" extra; read once to build the first request.
     */
    private ArrayList<VisitComHisBean> companyGetList;
    /**
     * Used on delete to reset the removed company's checked flag in the visit history table.
     */
    private VisitComDBHelper hisDbHelper;

    private final int RAW_COUNT = 13;
    /**
     * Tag values compared against view.getTag() in onViewClickListener.
     */
    private final int TAG_ACTIVE = 17;
    private final int TAG_LOCATION = 18;
    private final int TAG_APPRAISE = 19;
    private final int TABLE_RAW_SIZE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_detail);
        hisDbHelper = new VisitComDBHelper(PkDetailActivity.this);
        // initView must run first so vht_table exists before the handler's initTab sets an adapter
        // on it.
        initView();
        initData();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.tv_top_title);
        text_title.setText("对比详情");
        layout_right = findViewById(R.id.layout_top_right);
        btn_back = findViewById(R.id.tv_back);

        // The shared top bar's right side and both menu icons are hidden; only back and the title
        // are used here.
        layout_right.setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(R.id.iv_list_menu_nav)).setVisibility(View.INVISIBLE);
        ((FontIconView) findViewById(R.id.iv_list_menu)).setVisibility(View.INVISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through finishAct so the caller receives RESULT_OK.
                finishAct();
            }
        });
        table_pk_detail = findViewById(R.id.table_pk_detail);
        vht_table = findViewById(R.id.vht_table);
    }

    private void initData() {
        Intent newIntent = getIntent();
        compareComStr = newIntent.getStringExtra("companyParam");
        rankClassename = newIntent.getStringExtra("rankClassename");
        coordinate = newIntent.getStringExtra("coordinate");
        // The extra must be an ArrayList of VisitComHisBean for this cast and the later element
        // access to work.
        companyGetList = (ArrayList<VisitComHisBean>) newIntent.getSerializableExtra("visitComList");

        /**转换成String**/
        String comStr = getComString();
        getCompanyInfoList(comStr);
    }

    /**
     * Builds a JSON array by hand, one object per visited company with ename as "comename" and id
     * as "dataId", both quoted as strings; e.g. two entries give
     * [{"comename":"a","dataId":"1"},{"comename":"b","dataId":"2"}]. A comma is appended only
     * between entries, and an empty list yields [].
     */
    private String getComString() {
        StringBuilder comString = new StringBuilder();
        comString.append("[");
        for (int i = 0; i < companyGetList.size(); i++) {
            VisitComHisBean visitComHisBean = companyGetList.get(i);
            comString.append("{");
            comString.append("\"comename\":");
            comString.append("\"" + visitComHisBean.getEname() + "\"");
            comString.append(",");
            comString.append("\"dataId\":");
            comString.append("\"" + visitComHisBean.getId() + "\"");
            comString.append("}");
            if (i < companyGetList.size() - 1) {
                comString.append(",");
            }
        }
        comString.append("]");
        return comString.toString();
    }

    /**
     * Shared entry for the first load and for companies added later; the dialog shown here is
     * closed by the handler, by getSchoolLocation on an empty result, or by getComPkListsFail.
     */
    private void getCompanyInfoList(String comString) {
        Log.e("OkHttp-json转成String", comString);
        showProgressDialog2("加载中", true);
        mPresenter.getCompanyInfoList(comString);
    }

    @Override
    public void getComPkListsFail() {
        // Failure only informs the user; pkCompanyList and the table stay unchanged.
        showToast("数据加载失败，请重试", 17);
        dismissProgressDialog2();
    }

    private void initTab() {
        ArrayList<String> layoutList = new ArrayList<String>();
        layoutList.add("序号");
        layoutList.add("第一列");
        layoutList.add("第二列");
        layoutList.add("第三列");
        layoutList.add("第四列");
        layoutList.add("第五列");
        layoutList.add("第六列");
        layoutList.add("第七列");
        layoutList.add("第八列");
        layoutList.add("第九列");
        // A new adapter is built on every refresh over the same pkCompanyList, so the table
        // follows the list's current order.
        tableAdapter = new VHTableAdapter(PkDetailActivity.this, onViewClickListener, pkCompanyList);
        vht_table.setAdapter(tableAdapter);
    }

    /**
     * 响应handler
     **/
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that created the handler, the activity's main thread,
        // after getSchoolLocation's latch reached zero, so list and view changes happen on the UI
        // thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A non-empty list means an added company: new beans go just before the last entry,
            // the end bean. E.g. header + 2 companies + end (4) plus 1 gives 5 and the end stays;
            // header + 4 + end (6) plus 1 gives 7, 7 - 2 = 5 companies, so the end bean is dropped
            // to cap the table at five.
            if (pkCompanyList.size() > 0) {
                pkCompanyList.addAll(pkCompanyList.size() - 1, pkCompanyListTemp);
                if (pkCompanyList.size() - 2 >= 5) {
                    pkCompanyList.remove(pkCompanyList.size() - 1);
                }
            } else if (!pkCompanyListTemp.isEmpty()) {
                pkCompanyList.addAll(pkCompanyListTemp);
                /**标题对比**/
                getComBeanSides();
            }
            // Cleared after merging so a later add request starts from an empty temp list.
            pkCompanyListTemp.clear();
            dismissProgressDialog2();
            initTab();
        }
    };

    /**
     * 添加副标题的对比条
     */
    private CompanyInfoBean companyInfoBeanStart, companyInfoBeanEnd;

    /**
     * Row labels passed to both the header and the end bean.
     */
    private String[] titleStr = new String[]{"学费区间", "优惠活动", "亮点", "特色", "老师数量",
            "校区数量", "校区位置,离我最近", "真实评价量", "真实学费量", "访问量,近两年"};

    /**
     * Adds the header bean at index 0 and, when fewer than five companies loaded, the end bean at
     * the tail; e.g. 3 companies give size 4 after the header, 4 - 1 = 3 < 5, so the end bean
     * makes 5. Both beans are created once and reused; the feature copied into the header comes
     * from the first company, which sits at index 0 before the header is inserted.
     */
    private void getComBeanSides() {
        ArrayList<ComSchoolListBean> listBeans = new ArrayList<>();
        listBeans.add(new ComSchoolListBean());

        if (companyInfoBeanStart == null) {
            List<String> listTitle = Arrays.asList(titleStr);
            companyInfoBeanStart = new CompanyInfoBean(listTitle, false, 0, "a", "a", "a",
                    "a", "a", "a", "a", "a", pkCompanyList.get(0).getFeature(),
                    "a", "a", "a", "a", "a", "a", "a", "a", false, listBeans);
        }

        pkCompanyList.add(0, companyInfoBeanStart);

        if (pkCompanyList.size() - 1 < 5) {
            if (companyInfoBeanEnd == null) {
                List<String> listTitle = Arrays.asList(titleStr);
                companyInfoBeanEnd = new CompanyInfoBean(listTitle, true, 0, "a", "a", "a",
                        "a", "a", "a", "a", "a", pkCompanyList.get(0).getFeature(),
                        "a", "a", "a", "a", "a", "a", "a", "a", false, listBeans);
            }
            pkCompanyList.add(pkCompanyList.size(), companyInfoBeanEnd);
        }
    }

    /**
     * Re-appends the cached end bean after a delete, creating it first if the first load never
     * needed one (five companies); index 0 is then the header, so its feature is reused.
     */
    private void addEndBean() {

        if (companyInfoBeanEnd == null) {
            ArrayList<ComSchoolListBean> listBeans = new ArrayList<>();
            listBeans.add(new ComSchoolListBean());
            List<String> listTitle = Arrays.asList(titleStr);
            companyInfoBeanEnd = new CompanyInfoBean(listTitle, true, 0, "a", "a", "a",
                    "a", "a", "a", "a", "a", pkCompanyList.get(0).getFeature(),
                    "a", "a", "a", "a", "a", "a", "a", "a", false, listBeans);
        }
        pkCompanyList.add(pkCompanyList.size(), companyInfoBeanEnd);
    }

    private OnViewClickListener onViewClickListener = new OnViewClickListener() {
        @Override
        public void onItemClick(Object object, View view, int position) {
            CompanyInfoBean item = (CompanyInfoBean) object;
            // Every clickable view must carry an Integer tag, since it is unboxed here.
            int tag = (int) view.getTag();
            switch (tag) {
                case TAG_ACTIVE:
                    startToCompany(item);
                    break;
                case TAG_LOCATION:
                    // No location list means the school lookup came back empty or failed (see
                    // getComSchoolListSuccess/Fail), so nothing opens.
                    if (item.getSchoolLocList() == null) {
                        break;
                    }
                    ComSchoolListBean schoolBean = item.getSchoolLocList().get(0);
                    if (schoolBean != null) {
                        startToSchoolLoc(item);
                    }
                    break;
                case TAG_APPRAISE:
                    startToAppraise(item);
                    break;
                case R.id.tv_back:
                    finishAct();
                    break;
                case R.id.btn_check_company:
                    findCompany(item);
                    break;
                case R.id.tv_add_company:
                    addReadyCompany();
                    break;
                case R.id.tv_company_delete:
                    // Size 3 is header, one company and the end bean, so the last remaining
                    // company cannot be removed.
                    if (pkCompanyList.size() == 3) {
                        Toast.makeText(PkDetailActivity.this, "至少保留1个机构", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (pkCompanyList.contains(item)) {
                        pkCompanyList.remove(item);
                    }
                    //如果添加的对比人数小于6人并且最后一项有值
                    if (pkCompanyList.size() < 7 && pkCompanyList.get(pkCompanyList.size() - 1).getComId() != 0) {
                        addEndBean();
                    }
                    // When the company now at index 1 is not marked fixed, e.g. after the fixed
                    // one was deleted, setFirstColumnIsMove(1) is applied; after fixing a company
                    // the value is 2.
                    CompanyInfoBean company = pkCompanyList.get(1);
                    if (!company.getFixedCompany()) {
                        vht_table.setFirstColumnIsMove(1);
                    }
                    // The removed company's checked flag is cleared in the history database, keyed
                    // by its id as a string.
                    hisDbHelper.updateChecked("" + item.getComId(), 0);
                    tableAdapter = new VHTableAdapter(PkDetailActivity.this, onViewClickListener, pkCompanyList);
                    vht_table.setAdapter(tableAdapter);
                    break;
                case R.id.tv_company_fixed:
                    // Moves the chosen company to index 1 and marks it fixed; the company pushed
                    // to index 2 loses its fixed flag. Example: [header, A(fixed), B, C] with C
                    // chosen gives [header, C(fixed), A, B].
                    pkCompanyList.remove(item);
                    item.setFixedCompany(true);
                    pkCompanyList.add(1, item);
                    pkCompanyList.get(2).setFixedCompany(false);
                    tableAdapter = new VHTableAdapter(PkDetailActivity.this, onViewClickListener, pkCompanyList);
                    vht_table.setFirstColumnIsMove(2);
                    vht_table.setAdapter(tableAdapter);
                    break;
                case R.id.tv_pk_real_money:
                    startToTuition(item);
                    break;
            }
        }
    };

    private void startToCompany(CompanyInfoBean companyInfoBean) {
        Intent intent = new Intent(PkDetailActivity.this, CompanyActivity.class);
        intent.putExtra("comename", companyInfoBean.getComename());
        intent.putExtra("companyUqId", companyInfoBean.getComId());
        startActivity(intent);
    }

    private ComSchoolListBean getSchoolBean(CompanyInfoBean companyInfoBean) {
        for (int j = 0; j < listSchoolLoc.size(); j++) {
            ComSchoolListBean schoolListBean = listSchoolLoc.get(j);
            if (schoolListBean.getId() == companyInfoBean.getComId()) {
                return schoolListBean;
            }
        }
        return null;
    }

    /**
     * Opens ComSubjectDetailActivity with subject_type 8 and a single tab; the "sb" extra differs
     * from startToAppraise only in its last value.
     */
    private void startToSchoolLoc(CompanyInfoBean companyInfoBean) {
        VideoCompanyInfo companyInfo = new VideoCompanyInfo(companyInfoBean.getComName(), companyInfoBean.getImageUrl(),
                "", companyInfoBean.getComename(), companyInfoBean.getComId(),
                null, null, 0, 0, "", "");
        StringBuilder sb = new StringBuilder();
        sb.append("1").append(",").append("2").append(",").append("5").append(",")
                .append("4");
        List<ComTabBean> subjectList = new ArrayList<>();
        ComTabBean tabBean = new ComTabBean(4, "评价", false);
        subjectList.add(tabBean);
        Intent mIntent = new Intent(PkDetailActivity.this, ComSubjectDetailActivity.class);
        mIntent.putExtra("videoCompanyInfo", companyInfo);
        mIntent.putExtra("subject_type", 8);
        mIntent.putExtra("currentSchoolPos", 0);
        mIntent.putExtra("subject_list", (Serializable) subjectList);
        mIntent.putExtra("sb", sb.toString());
        startActivity(mIntent);
    }

    /**
     * Same screen as startToSchoolLoc, but with subject_type 4.
     */
    private void startToAppraise(CompanyInfoBean companyInfoBean) {
        VideoCompanyInfo companyInfo = new VideoCompanyInfo(companyInfoBean.getComName(), companyInfoBean.getImageUrl(),
                "", companyInfoBean.getComename(), companyInfoBean.getComId(),
                null, null, 0, 0, "", "");
        StringBuilder sb = new StringBuilder();
        sb.append("1").append(",").append("2").append(",").append("5").append(",")
                .append("8");
        List<ComTabBean> subjectList = new ArrayList<>();
        ComTabBean tabBean = new ComTabBean(4, "评价", false);
        subjectList.add(tabBean);

        Intent mIntent = new Intent(PkDetailActivity.this, ComSubjectDetailActivity.class);
        mIntent.putExtra("videoCompanyInfo", companyInfo);
        mIntent.putExtra("subject_type", 4);
        mIntent.putExtra("currentSchoolPos", 0);
        mIntent.putExtra("subject_list", (Serializable) subjectList);
        mIntent.putExtra("sb", sb.toString());
        startActivity(mIntent);
    }

    /**
     * Opens ComTruePriceActivity with the company info, position 0 and a longer "sb" list; no
     * subject_type or subject_list is sent.
     */
    private void startToTuition(CompanyInfoBean companyInfoBean) {
        VideoCompanyInfo companyInfo = new VideoCompanyInfo(companyInfoBean.getComName(), companyInfoBean.getImageUrl(),
                "", companyInfoBean.getComename(), companyInfoBean.getComId(),
                null, null, 0, 0, "", "");
        StringBuilder sb = new StringBuilder();
        sb.append("1").append(",").append("2").append(",").append("5").append(",")
                .append("4").append(",").append("8");
        List<ComTabBean> subjectList = new ArrayList<>();
        ComTabBean tabBean = new ComTabBean(4, "评价", false);
        subjectList.add(tabBean);

        Intent intent = new Intent(PkDetailActivity.this, ComTruePriceActivity.class);
        intent.putExtra("videoCompanyInfo", companyInfo);
        intent.putExtra("currentSchoolPos", 0);
        intent.putExtra("sb", sb.toString());
        startActivity(intent);
    }

    /**
     * Sends the ids of every entry in pkCompanyList, header and end beans included,
     * comma-separated with no trailing comma, e.g. three entries give "id1,id2,id3"; request code
     * 17 is matched in onActivityResult.
     */
    private void addReadyCompany() {
        StringBuilder pkCompanySb = new StringBuilder();
        for (int i = 0; i < pkCompanyList.size(); i++) {
            pkCompanySb.append(pkCompanyList.get(i).getComId());
            if (i < pkCompanyList.size() - 1) {
                pkCompanySb.append(",");
            }
        }

        Intent mIntent = new Intent(PkDetailActivity.this, AddReadyCompanyActivity.class);
        mIntent.putExtra("rankClassename", rankClassename);
        mIntent.putExtra("coordinate", coordinate);
        mIntent.putExtra("pkActBool", true);
        mIntent.putExtra("pkCompanyListIDs", pkCompanySb.toString());
        startActivityForResult(mIntent, 17);
    }

    /**
     * Same as startToCompany but also sends the company's comName as the "rankClassename" extra.
     */
    private void findCompany(CompanyInfoBean companyInfoBean) {
        Intent mIntent = new Intent(PkDetailActivity.this, CompanyActivity.class);
        mIntent.putExtra("comename", companyInfoBean.getComename());
        mIntent.putExtra("companyUqId", companyInfoBean.getComId());
        mIntent.putExtra("rankClassename", companyInfoBean.getComName());
        startActivity(mIntent);
    }

    /**
     * Filled by the school-list callbacks during one load and drained by the handler.
     */
    private List<CompanyInfoBean> pkCompanyListTemp = new ArrayList<>();

    /**
     * Each company with a positive id triggers one school-list request carrying the shared latch;
     * companies with id 0 or less are removed from comListTem and counted down at once, so the
     * latch reaches zero after every request has called back. Example: 3 companies, one with id 0,
     * give a latch of 3, one immediate countDown and two from callbacks.
     */
    private void getSchoolLocation(List<CompanyInfoBean> comListTem, int listSize) {
        if (comListTem != null && comListTem.size() > 0) {
            CountDownLatch latch = new CountDownLatch(comListTem.size());
            // Request school locations in the background and notify the handler once all requests finished
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Iterator<CompanyInfoBean> it = comListTem.iterator();
                    while (it.hasNext()) {
                        CompanyInfoBean item = it.next();
                        if (item.getComId() > 0) {
                            mPresenter.getComSchoolList("ComSchoolList",
                                    item, item.getComename(),
                                    null, null, null, coordinate, null, listSize, latch);
                        } else {
                            it.remove();
                            latch.countDown();
                        }
                    }

                    try {
                        // Blocks only this worker thread; on interrupt no message is sent.
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    handler.sendEmptyMessage(0);
                }
            }).start();
        } else {
            // Nothing to load: only the dialog is closed and the table is left as it is.
            dismissProgressDialog2();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code used by addReadyCompany.
        if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                VisitComHisBean hisBean = (VisitComHisBean) data.getSerializableExtra("companyBean");
                String ename = "\"" + hisBean.getEname() + "\"";
                String dataId = "\"" + hisBean.getId() + "\"";
                // The returned company is requested alone and later inserted by the handler before
                // the trailing entry.
                getCompanyInfoList("[{\"comename\":" + ename + ",\"dataId\":" + dataId + "}]");
            }
        }
    }

    @Override
    public void getComSchoolListSuccess(ArrayList<ComSchoolListBean> schoolListBeans,
                                        CompanyInfoBean schoolBean, int pagesize, CountDownLatch latch) {
        // An empty school list is stored as null so TAG_LOCATION clicks do nothing for this
        // company.
        if (schoolListBeans.size() > 0) {
            schoolBean.setSchoolLocList(schoolListBeans);
        } else {
            schoolBean.setSchoolLocList(null);
        }
        pkCompanyListTemp.add(schoolBean);
        // Counting down after the add means the handler, released by this latch, finds the company
        // in pkCompanyListTemp.
        latch.countDown();
    }

    @Override
    public void getComSchoolListFail(CompanyInfoBean companyInfo, CountDownLatch latch) {
        companyInfo.setSchoolLocList(null);
        pkCompanyListTemp.add(companyInfo);
        latch.countDown();
    }

    @Override
    public void getComPkListsSuccess(List<CompanyInfoBean> comPkLists) {
        Log.e("OkHttp", "" + comPkLists.size());
        // The result size is passed on as the page size of each school-list request.
        getSchoolLocation(comPkLists, comPkLists.size());
    }

    private void finishAct() {
        Intent intent = new Intent();
        // RESULT_OK with an empty intent whether the user pressed the back key or the back view.
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        // Only the back key is consumed; other keys go to the system.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initInject() {
        // The presenter is supplied through the activity component; initPresenter then attaches
        // this view so presenter callbacks reach the methods above.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        // Same layout that onCreate sets.
        return R.layout.activity_pk_detail;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
