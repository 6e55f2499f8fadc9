/*
 * Builds a list of companies to compare from two sources and starts a comparison of two to five of
 * them. The first source is local browse history read through VisitComDBHelper. The second is the
 * user's server-side favorites, loaded through the presenter. The added-to-compare rows in the
 * database are the shared state: getAddedCompanyList loads them into mAddedPKList and sets the
 * checkType of matching history beans, and updateCollectList does the same for favorite beans.
 * Favorites load in three steps: a list request, then one getComDetail call per item on a worker
 * thread joined by a CountDownLatch, then a Handler message that filters the results on the main
 * thread. Taps on any list, and results from the two child screens, write to the database and then
 * reload through updateUiData.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.CompanyAddedPkAdapter;
import com.ralnebex.student.adapter.CompanyCollectPkAdapter;
import com.ralnebex.student.adapter.CompanyPkAdapter;
import com.ralnebex.student.bean.OneKeyLogin;
import com.ralnebex.student.bean.VisitComHisBean;
import com.ralnebex.student.db.VisitComDBHelper;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.listener.OneKeyLoginListener;
import com.ralnebex.student.mvp.CollectBean;
import com.ralnebex.student.mvp.CollectContract;
import com.ralnebex.student.mvp.CollectPresenter;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.ComCourseDetailBean;
import com.ralnebex.student.mvp.ComDetailBean;
import com.ralnebex.student.mvp.ComKnowledgeDetailBean;
import com.ralnebex.student.mvp.ComNewsDetailBean;
import com.ralnebex.student.mvp.OnlineCourseDetailBean;
import com.ralnebex.student.mvp.UserBean;
import com.ralnebex.student.mvp.VerifyJiGugangBean;
import com.ralnebex.student.utils.SpFileUtil;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 机构对比
 */

public class CompanyPkActivity extends BaseInjectActivity<CollectPresenter> implements CollectContract.View {

    private TextView text_title;
    private TextView btn_back;
    private LinearLayout layout_right;
    private RecyclerView rv_pk_history, rv_add_company, rv_pk_collect;
    private Button btn_delete_added, btn_start_pk;
    /**
     * History rows from queryLimitDatas. Their checkType marks whether each company is already in
     * the compare table, as set by getAddedCompanyList.
     */
    private List<VisitComHisBean> mBrowseList = new ArrayList<>();
    /**
     * Rows of the compare table. In these beans checkType is the user's tick for delete or
     * compare, persisted by onItemChecked, not the added flag it means in the other two lists.
     */
    private List<VisitComHisBean> mAddedPKList = new ArrayList<>();
    private CompanyPkAdapter companyPkAdapter;
    private VisitComDBHelper hisDbHelper;
    /**
     * Scratch list shared by deleteAdded and clickStartToPk. Each one clears it before collecting
     * the ticked rows.
     */
    private ArrayList<VisitComHisBean> mCheckedTempList = new ArrayList<>(); //被选择的项集合
    private LinearLayout linear_add_company;
    private CompanyAddedPkAdapter companyAddedPkAdapter;
    private ImageView img_company_empty;
    /**
     * Read from the launching Intent and passed on unchanged to both child activities.
     */
    private String rankClassename;
    private String coordinate;
    /**
     * Raw favorites from the last list request. Detail callbacks look up entries by the index
     * passed to getComDetail, so the order must not change until every callback has counted down.
     */
    private ArrayList<CollectBean> mCollectList = new ArrayList<>();
    private LinearLayout layout_collect_pk_datanull;
    private RadioGroup group_pk;
    private TextView tv_click_login;
    private LinearLayout linear_mark_login;
    private CompanyCollectPkAdapter companyCollectPkAdapter;
    private RadioButton rt_look_collect_history, rt_look_history;
    private ArrayList<Integer> pkIDsStrList;
    /**
     * Beans built from valid favorites. While this list is non-empty, switching to the favorites
     * tab does not request it again.
     */
    private ArrayList<VisitComHisBean> mComCollectList = new ArrayList<>();
    private View view_visible1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_pk);
        EventBus.getDefault().register(this);
        // initView has to run first: initData ends in updateUiData, which feeds the adapters that
        // initView creates.
        initView();
        initData();

    }

    private void initView() {
        text_title = findViewById(R.id.text_title);
        text_title.setText("机构对比");
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
        layout_right = findViewById(R.id.layout_right);
        layout_right.setVisibility(View.INVISIBLE);
        findViewById(R.id.icon_back).setVisibility(View.INVISIBLE);
        findViewById(R.id.vc_back).setVisibility(View.INVISIBLE);
        rv_pk_history = findViewById(R.id.rv_pk_history);
        rv_add_company = findViewById(R.id.rv_add_company);
        btn_delete_added = findViewById(R.id.btn_delete_added);
        btn_start_pk = findViewById(R.id.btn_start_pk);
        // The tag records the current style of the start button. getAddedCompanyList applies the
        // enabled style only when the tag is not already "blue", and sets "gray" when it disables
        // the button.
        btn_start_pk.setTag("blue");
        linear_add_company = findViewById(R.id.linear_add_company);
        img_company_empty = findViewById(R.id.img_company_empty);
        rv_pk_collect = findViewById(R.id.rv_pk_collect);

        layout_collect_pk_datanull = findViewById(R.id.layout_collect_pk_datanull);
        group_pk = findViewById(R.id.group_pk);
        tv_click_login = findViewById(R.id.tv_click_login);
        linear_mark_login = findViewById(R.id.linear_mark_login);
        rt_look_history = findViewById(R.id.rt_look_history);
        rt_look_collect_history = findViewById(R.id.rt_look_collect_history);
        view_visible1 = findViewById(R.id.view_visible1);
        view_visible1.setVisibility(View.GONE);
        // Called after group_pk and both radio buttons are looked up, because the listener uses
        // them.
        initListener();

        tv_click_login.setOnClickListener(onClickListener);
        linear_add_company.setOnClickListener(onClickListener);
        btn_delete_added.setOnClickListener(onClickListener);
        btn_start_pk.setOnClickListener(onClickListener);

        {
            // Nested scrolling is turned off so this list does not run its own nested scroll
            // inside the page.
            rv_pk_history.setNestedScrollingEnabled(false);
            // All three adapters share one listener. Which callback an adapter fires decides which
            // refresh follows.
            companyPkAdapter = new CompanyPkAdapter(this, onItemClickListener);
            rv_pk_history.setAdapter(companyPkAdapter);
        }

        {
            rv_pk_collect.setNestedScrollingEnabled(false);
            companyCollectPkAdapter = new CompanyCollectPkAdapter(this, onItemClickListener);
            rv_pk_collect.setAdapter(companyCollectPkAdapter);
        }

        rv_add_company.setNestedScrollingEnabled(false);
        companyAddedPkAdapter = new CompanyAddedPkAdapter(CompanyPkActivity.this, onItemClickListener);
        rv_add_company.setAdapter(companyAddedPkAdapter);

    }

    private void initData() {
        Intent intent = getIntent();
        rankClassename = intent.getStringExtra("rankClassename");
        coordinate = intent.getStringExtra("coordinate");
        // The helper has to exist before updateUiData, because each of its steps reads the
        // database.
        hisDbHelper = new VisitComDBHelper(this);
        updateUiData();

    }

    private void getCollectList() {
        // The progress dialog is dismissed in getCollectListSuccess.
        showProgressDialog2("正在加载", false);
        mPresenter.getCollectList("FavoriteLists", ToolsUtil.getInstance().getPassport(this), "2", "home", "", "", Utility.getIpAddress(), 10, 1);
    }

    private void initListener() {
        group_pk.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The favorites tab shows the list only when a passport is stored, and fetches it
                // only if nothing is cached yet. Without a passport it shows the login prompt. The
                // history tab reloads from the database only when mBrowseList is empty.
                switch (checkedId) {
                    case R.id.rt_look_collect_history:
                        rv_pk_history.setVisibility(View.GONE);

                        rt_look_history.setTypeface(Typeface.DEFAULT);//设置字体样式
                        rt_look_collect_history.setTypeface(Typeface.DEFAULT_BOLD);
                        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(CompanyPkActivity.this))) {
                            rv_pk_collect.setVisibility(View.VISIBLE);
                            if (mComCollectList.size() <= 0) {
                                getCollectList();
                            }
                        } else {
                            linear_mark_login.setVisibility(View.VISIBLE);
                            rv_pk_collect.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.rt_look_history:
                        rt_look_history.setTypeface(Typeface.DEFAULT_BOLD);//设置字体样式
                        rt_look_collect_history.setTypeface(Typeface.DEFAULT);
                        rv_pk_history.setVisibility(View.VISIBLE);
                        rv_pk_collect.setVisibility(View.GONE);
                        linear_mark_login.setVisibility(View.GONE);
                        layout_collect_pk_datanull.setVisibility(View.GONE);
                        if (mBrowseList.size() <= 0) {
                            getDbData();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The order matters. getAddedCompanyList marks flags on the history loaded just before it, and
     * updateCollectList compares favorites against the mAddedPKList that getAddedCompanyList has
     * just rebuilt.
     */
    private void updateUiData() {
        getDbData();
        getAddedCompanyList();
        updateCollectList();
    }

    private void getDbData() {
        // Replaces the contents in place. The adapter is updated later, in getAddedCompanyList.
        mBrowseList.clear();
        mBrowseList.addAll(hisDbHelper.queryLimitDatas());
    }

    /**
     * 查询已加入PK的机构并刷新界面
     */
    private void getAddedCompanyList() {
        // Cleared here but refilled only at the end, so any code in between sees an empty added
        // list.
        mAddedPKList.clear();
        List<VisitComHisBean> addList = selectAddedData();
        if (mBrowseList.size() > 0) {
            if (addList.size() > 0) {
                VisitComHisBean bean;
                VisitComHisBean addBean;
                // Each history bean is matched by id against every added row. For example, history
                // ids A, B, C with added id B give B checkType 1 and A and C checkType 0. When
                // nothing is added, the loop is skipped and the beans keep the flags they were
                // loaded with.
                for (int i = 0; i < mBrowseList.size(); i++) {
                    bean = mBrowseList.get(i);
                    boolean ischecked = false;
                    for (int j = 0; j < addList.size(); j++) {
                        addBean = addList.get(j);
                        if (bean.getId().equals(addBean.getId())) {
                            //说明加入机构跟 浏览的机构数据一致 ,设置为加入PK 状态
                            bean.setCheckType(1);
                            ischecked = true;
                            break;
                        }
                    }
                    if (!ischecked) {
                        bean.setCheckType(0);//设置查看历史未加入
                    }
                }

            }
        }
        companyPkAdapter.addMoreData(mBrowseList);
        String btn_tag = (String) btn_start_pk.getTag();
        // An empty compare table shows the empty image, greys out the start button and makes it
        // unclickable.
        if (addList.size() <= 0) {
            img_company_empty.setVisibility(View.VISIBLE);
            rv_add_company.setVisibility(View.GONE);
            btn_start_pk.setBackgroundResource(R.drawable.rectangle_graye5_corner22);
            btn_start_pk.setTextColor(getResources().getColor(R.color.gray_ab));
            btn_start_pk.setClickable(false);
            btn_start_pk.setTag("gray");
        } else {//添加的集合之类不为空
            // The enabled style and list visibility are applied only when moving from the gray
            // state. If the tag is already "blue", this branch changes nothing.
            if (!btn_tag.equals("blue")) {
                img_company_empty.setVisibility(View.GONE);
                rv_add_company.setVisibility(View.VISIBLE);

                btn_start_pk.setBackgroundResource(R.drawable.rectangle_blue1a_solid_corner22);
                btn_start_pk.setTextColor(getResources().getColor(R.color.white));
                btn_start_pk.setClickable(true);
                btn_start_pk.setTag("blue");
            }
        }

        mAddedPKList.addAll(addList);
        companyAddedPkAdapter.addMoreData(mAddedPKList);

    }

    /**
     * 查询数据库-已加入PK的数据
     */
    private List<VisitComHisBean> selectAddedData() {
        List<VisitComHisBean> list = hisDbHelper.queryAddedDatas();
        return list;
    }

    /**
     * 点击删除，已加入列表-删除机构
     */
    private void deleteAdded() {
        // Both the empty-list case and the nothing-ticked case show the same prompt. When rows are
        // deleted, the whole screen reloads so the history and favorites flags drop the removed
        // ids.
        if (mAddedPKList.size() > 0) {
            mCheckedTempList.clear();
            for (int i1 = 0; i1 < mAddedPKList.size(); i1++) {
                if (mAddedPKList.get(i1).getCheckType() == 1) {//1代表选中已加入PK列表
                    mCheckedTempList.add(mAddedPKList.get(i1));
                }
            }
            if (mCheckedTempList.size() > 0) {//大于0，说明有需要删除的数据
                hisDbHelper.deleteBatchAdded(mCheckedTempList);
                updateUiData();
            } else {
                Toast.makeText(this, "请勾选要删除的机构", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "请勾选要删除的机构", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Sends only ticked rows, and their count must be between 2 and 5 inclusive. With one tick or
     * six ticks, only a toast is shown.
     */
    private void clickStartToPk() {
        mCheckedTempList.clear();
        for (int i = 0; i < mAddedPKList.size(); i++) {
            if (mAddedPKList.get(i).getCheckType() == 1) {
                mCheckedTempList.add(mAddedPKList.get(i));
            }
        }
        if (mCheckedTempList.size() < 2) {
            Toast.makeText(this, "至少对比两家机构", Toast.LENGTH_LONG).show();
        } else if (mCheckedTempList.size() > 5) {
            Toast.makeText(this, "每次最多对比5家机构", Toast.LENGTH_LONG).show();
        } else if (mCheckedTempList.size() > 0) {//做判断 防止点击时 没有选择加入对比的机构，
            StringBuilder buffer = new StringBuilder();
            // Builds comma-separated JSON objects without enclosing brackets. Two beans with ename
            // a, id 1 and ename b, id 2 give
            // {"comename":"a","dataId":"1"},{"comename":"b","dataId":"2"}. Values are inserted as
            // they are, with no escaping.
            for (int i = 0; i < mCheckedTempList.size(); i++) {
                VisitComHisBean bean = mCheckedTempList.get(i);
                buffer.append("{");
                buffer.append("\"comename\":");
                buffer.append("\"" + bean.getEname() + "\"");

                buffer.append(",");
                buffer.append("\"dataId\":");
                buffer.append("\"" + bean.getId() + "\"");

                buffer.append("}");
                if (i < mCheckedTempList.size() - 1) {
                    buffer.append(",");
                }
            }
            Log.e("OkHttp-->pk-param", buffer.toString());

            Intent intent = new Intent(this, PkDetailActivity.class);
            intent.putExtra("visitComList", mCheckedTempList);
            intent.putExtra("companyParam", buffer.toString());
            intent.putExtra("rankClassename", rankClassename);
            intent.putExtra("coordinate", coordinate);
            intent.putExtra("visitComList", mCheckedTempList);
            // Request code 17 is also used by addReadyCompany, so onActivityResult handles a
            // return from either screen in the same way.
            startActivityForResult(intent, 17);
            mCheckedTempList.clear();//清空 选中加入对比的机构 集合
        } else {
            Toast.makeText(this, "请选择对比机构", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 打开添加机构页面
     */
    private void addReadyCompany() {
        Intent intent = new Intent(this, AddReadyCompanyActivity.class);
        intent.putExtra("rankClassename", rankClassename);
        intent.putExtra("coordinate", coordinate);
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads. A cancelled child screen leaves the lists as they are.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            onResultUpdate();
        }

    }

    private void onResultUpdate() {
        updateUiData();
    }

    /**
     * 处理收藏里面的机构 操作返回数据
     */
    private void onResultCollectUpdate() {
        // The tapped favorite bean already holds its new checkType, so notifying the adapter
        // redraws it. The added list and the history flags are then rebuilt from the database,
        // without rebuilding the favorites.
        companyCollectPkAdapter.notifyDataSetChanged();
        getAddedCompanyList();
    }

    @Override
    public void respResultSuccess() {
    }

    @Override
    public void getVerifyJiGuangSuccess(VerifyJiGugangBean models) {
        // Second step of one-key login. The passport is saved first, then used to fetch user info.
        // getUserInfoSuccess then loads the favorites.
        SpFileUtil.getInstance().limitCount(this);
        BaseApplication.instance.savePassport(models.getPassport());
        mPresenter.getUserInfo("UserDefaultInfo", models.getPassport(), Utility.getIpAddress());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves through finishAct so the caller gets RESULT_OK. The back key is consumed
        // here, and every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishAct() {
        // RESULT_OK is set before finishing, on both the title-bar back button and the hardware
        // back key.
        setResult(RESULT_OK);
        finish();
    }


    /**
     * onItemClick and onPkClick toggle compare membership in the same way. An added bean has its
     * flag reset in the "visit_company" table and its row removed from the compare table. A bean
     * that is not added is inserted into "tb_pk" only while that table has fewer than 20 rows: at
     * 19 the insert makes 20, and at 20 a toast shows and the method returns with no refresh.
     */
    private OnItemOldClickListener onItemClickListener = new OnItemOldClickListener() {
        @Override
        public void onItemClick(Object model, int position) {
            VisitComHisBean bean = (VisitComHisBean) model;
            if (bean.getCheckType() == 1) {  //点击已加入对比，则取消加入 删除item
                bean.setCheckType(0);
                hisDbHelper.updateIfAdd(bean.getId(), 0, "visit_company");
                hisDbHelper.deleteOneAdded(bean.getId());//从对比列表删除该机构
            } else {
                int count = hisDbHelper.queryCountFromTbPk();
                if (count < 20) {
                    bean.setCheckType(1);
                    hisDbHelper.insert(bean, "tb_pk");
                } else {
                    Toast.makeText(CompanyPkActivity.this, "列表中最多20家机构", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // A full reload, so the history, added and favorites lists all show the change.
            onResultUpdate();
        }

        @Override
        public void onPkClick(Object model, int position) {
            VisitComHisBean bean = (VisitComHisBean) model;
            if (bean.getCheckType() == 1) {
                bean.setCheckType(0);
                hisDbHelper.updateIfAdd(bean.getId(), 0, "visit_company");
                hisDbHelper.deleteOneAdded(bean.getId());//从对比列表删除该机构

            } else {
                int count = hisDbHelper.queryCountFromTbPk();
                if (count < 20) {
                    bean.setCheckType(1);
                    hisDbHelper.insert(bean, "tb_pk");
                } else {
                    Toast.makeText(CompanyPkActivity.this, "列表中最多20家机构", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Only the favorites redraw and the added list rebuild follow, as
            // onResultCollectUpdate does.
            onResultCollectUpdate();
        }

        @Override
        public void onItemChecked(Object model, int position, boolean isChecked) {
            // Persists the tick and mirrors it into the bean. deleteAdded and clickStartToPk read
            // checkType from mAddedPKList directly, so they see the tick without a reload.
            VisitComHisBean bean = (VisitComHisBean) model;
            if (isChecked) {
                hisDbHelper.updateChecked(bean.getId(), 1);
                bean.setCheckType(1);
            } else {
                hisDbHelper.updateChecked(bean.getId(), 0);
                bean.setCheckType(0);
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_click_login:
                    // The login callback passes a token to verifyJiGuang. Success continues in
                    // getVerifyJiGuangSuccess.
                    OneKeyLogin oneKeyLogin = new OneKeyLogin(CompanyPkActivity.this, new OneKeyLoginListener() {
                        @Override
                        public void oneKeyLogin(String token) {
                            mPresenter.verifyJiGuang("SilenceUserReg", "2",
                                    token, Utility.getIpAddress());
                        }
                    });
                    oneKeyLogin.customActLogin(getActivityComponent());

                    break;
                case R.id.linear_add_company:
                    addReadyCompany();
                    break;

                case R.id.btn_delete_added:
                    deleteAdded();
                    break;

                case R.id.btn_start_pk:
                    clickStartToPk();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void getCollectListSuccess(List<CollectBean> data, int page) {
        // The dialog closes once the list arrives, before the per-item details load.
        dismissProgressDialog2();
        if (data != null && data.size() > 0) {
            linear_mark_login.setVisibility(View.GONE);
            rv_pk_collect.setVisibility(View.VISIBLE);
            if (data != null && data.size() > 0) {
                mCollectList.clear();
                mCollectList.addAll(data);
                // The latch is sized to the number of favorites, and one detail request is issued
                // per index. With 3 favorites, await returns after three success or failure
                // callbacks. If the thread is interrupted, it returns without sending the message,
                // so the favorites list is not rebuilt.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CountDownLatch downLatch = new CountDownLatch(data.size());
                        for (int i = 0; i < data.size(); i++) {
                            mPresenter.getComDetail("ComDetail", data.get(i).getComename(), i, downLatch);
                        }
                        try {
                            downLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        } else {
            // A null or empty result shows the no-data layout instead of the list.
            layout_collect_pk_datanull.setVisibility(View.VISIBLE);
            rv_pk_collect.setVisibility(View.GONE);
        }
    }

    /**
     * Created during construction of the activity, so the Handler is bound to the main thread's
     * looper. filterList therefore touches views on the UI thread after the worker thread posts to
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            filterList();
        }
    };

    /**
     * 处理机构收藏数据
     */
    private void filterList() {
        // Runs after every detail callback has counted down. Entries marked invalid are removed
        // from mCollectList, and each remaining entry contributes its built bean. For example,
        // favorites at indices 0, 1, 2 with index 1 failed leave two beans.
        mComCollectList.clear();
        Iterator<CollectBean> it = mCollectList.iterator();
        while (it.hasNext()) {
            CollectBean model = it.next();
            if (model.getInValid()) {
                it.remove();
            } else {
                mComCollectList.add(model.getVisitComBean());
            }
        }

        updateCollectList();
    }

    private void updateCollectList() {
        // Uses the same id match as getAddedCompanyList, but against mAddedPKList. When the list
        // is empty, for example during the first updateUiData before favorites have loaded, the
        // adapter is not touched.
        if (mComCollectList.size() > 0) {
            //即mComCollectList 中的机构集合是筛选的完成后的集合  后面会赋值-对比加入状态 添加了
            VisitComHisBean bean;

            for (int i = 0; i < mComCollectList.size(); i++) {
                bean = mComCollectList.get(i);//机构
                boolean ischecked = false;

                for (int j = 0; j < mAddedPKList.size(); j++) {//通过数据库中的对比列表机构 进行对比
                    VisitComHisBean addBean = mAddedPKList.get(j); //数据库中对比列表里的 对应的机构

                    if (bean.getId().equals(addBean.getId())) {
                        //说明加入机构跟 mComCollectList 收藏的机构数据一致 ,设置为加入PK 状态
                        bean.setCheckType(1);
                        ischecked = true;
                        break;
                    }
                }
                if (!ischecked) {
                    bean.setCheckType(0);//设置没有加入对比列表
                }

            }

            companyCollectPkAdapter.addMoreData(mComCollectList);
        }
    }

    /**
     * The batch-cancel results need no handling on this screen.
     */
    @Override
    public void cancelBatchCollectSuccess(CollectResult data) {

    }

    @Override
    public void cancelBatchCollectFail() {

    }

    @Override
    public void getCollectListFail() {

    }


    @Subscribe
    public void updateLoginSuccessUI(EventMessage eventMessage) {
        // Only event code 6 is handled here. It hides the login prompt and loads the favorites.
        if (eventMessage.getCode() == 6) {
            linear_mark_login.setVisibility(View.GONE);
            rv_pk_collect.setVisibility(View.VISIBLE);
            getCollectList();
        }
    }

    @Override
    public void getUserInfoSuccess(UserBean data) {
        // Last step of the one-key login chain. After the login state is stored, the favorites are
        // loaded with the new passport.
        linear_mark_login.setVisibility(View.GONE);
        ToolsUtil.getInstance().loginSuccess(this, data, false);
        getCollectList();

    }

    @Override
    public void getComDetailSuccess(ComDetailBean data, int position, CountDownLatch downLatch) {
        // Builds a bean from the company detail and converts numeric fields to strings by
        // concatenation. The favorite's unique code is copied onto it, and the bean is attached to
        // the favorite at the same index.
        CollectBean collectBean = mCollectList.get(position);
        VisitComHisBean bean = new VisitComHisBean(data.getId() + "", data.getName(),
                data.getSafePicurl(), data.getStar(), data.getNum_gz() + "", null, data.getLabel().toString(), data.getEname());
        bean.setUniqueCode(collectBean.getUniqueCode());
        bean.setNum_pj(data.getNum_pj() + "");
        bean.setNum_gz(data.getNum_gz() + "");

        bean.setCourseItems(data.getMaintitle());
        collectBean.setVisitComBean(bean);
        // Both this method and the failure callback must count down, or the worker thread's await
        // would not return.
        downLatch.countDown();
    }

    @Override
    public void getComDetailFail(int position, CountDownLatch downLatch) {
        CollectBean collectBean = mCollectList.get(position);
        // Marked invalid so that filterList drops this favorite instead of adding a missing bean.
        collectBean.setInValid(true);//该机构置为失效
        downLatch.countDown();
    }

    @Override
    protected void initInject() {
        // Injection supplies mPresenter. initPresenter then attaches this activity, so presenter
        // results arrive at the callbacks above.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        // The same layout that onCreate sets with setContentView.
        return R.layout.activity_company_pk;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getComNewsDetailSuccess(ComNewsDetailBean data, int position, CountDownLatch downLatch) {

    }

    @Override
    public void getComNewsDetailFail(int position, CountDownLatch downLatch) {

    }

    @Override
    public void getComCourseDetailSuccess(List<ComCourseDetailBean> data, int position, CountDownLatch downLatch) {

    }

    @Override
    public void getComCourseDetailFail(int position, CountDownLatch downLatch) {

    }

    @Override
    public void getComKnowledgeDetailSuccess(ComKnowledgeDetailBean data, int position, CountDownLatch downLatch) {

    }

    @Override
    public void getComKnowledgeDetailFail(int position, CountDownLatch downLatch) {

    }

    @Override
    public void getOnlineCourseDetailSuccess(OnlineCourseDetailBean data, int position, CountDownLatch downLatch) {

    }

    @Override
    public void getOnlineCourseDetailFail(int position, CountDownLatch downLatch) {

    }
}
