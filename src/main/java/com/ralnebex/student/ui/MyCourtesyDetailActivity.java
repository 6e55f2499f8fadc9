/*
 * Shows one rights record passed in the launching intent and lets the student mark it as used.
 * onCreate binds the views, reads the bean, renders it with updateUI and then starts a one-shot
 * Baidu location fix. The location callback stores the coordinate in ToolsUtil and asks the
 * presenter for the company's school list; the first entry of that list fills the school name, the
 * distance and the navigation target. For rights not yet used, an RxJava countdown in 10 ms ticks
 * drives the day, hour, minute and second labels. Confirming use goes through a dialog to the
 * presenter; on success the bean is marked used in place, the countdown is cancelled and the
 * screen is rendered again in its grayed state.
 */
package com.ralnebex.student.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.PermissionUtils;
import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnDialogClickListener;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.CourtesyContract;
import com.ralnebex.student.mvp.CourtesyPresenter;
import com.ralnebex.student.mvp.MyRightsCourtesyBean;
import com.ralnebex.student.mvp.UserBean;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.ui.company.MapActivity;
import com.ralnebex.student.utils.GlideUtils;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.view.FontIconView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class MyCourtesyDetailActivity extends BaseInjectActivity<CourtesyPresenter>
		implements CourtesyContract.View, PermissionUtils.SimpleCallback {

	private FontIconView btn_back;
	private TextView tv_rights_available_time;
	private TextView tv_add_teacher_wechat;
	private LinearLayout linear_date;
	private TextView tv_surplus_days;
	private TextView tv_surplus_hours;
	private TextView tv_surplus_minutes;
	private TextView tv_surplus_seconds;
	private TextView tv_consult_com_phone;
	private TextView tv_consult_com_navigation;
	private TextView tv_courtesy_com_name;//机构名称
	private TextView tv_courtesy_school_name;//校区名称
	private TextView tv_courtesy_school_flag;//推荐/最近
	private TextView tv_courtesy_school_distance;//距离
	private TextView tv_introduce_content;
	private TextView tv_courtesy_gift;//赠送
	private TextView tv_courtesy_gift1;//赠送1
	private TextView tv_courtesy_gift2;//赠送2
	private TextView tv_courtesy_gift3;//赠送3

	private TextView text_title;

	private ImageView img_courtesy_logo;
	private ImageView img_courtesy_outdate;


	/**
	 * Read once from the intent extra "RightsCourtesyBean" and may be null, in which case the
	 * first render and the school-list request are skipped. It is changed in place after a
	 * successful redemption.
	 */
	private MyRightsCourtesyBean courtesyBean;
	private RelativeLayout relative_courtesy_top;
	private View view_courtesy_line_divider;
	private LinearLayout linear_courtesy_bottom;

	private LocationClient mLocClient;
	/**
	 * Created when the activity is constructed so that initLocation can register it straight away.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Set only when startLocation issues a permission request, so onGranted starts location only
	 * in answer to that request.
	 */
	private boolean locationTag;
	/**
	 * Checked and requested together on Android M and later; location starts only when all four
	 * are granted.
	 */
	private String[] permissions = new String[]{
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION};
	/**
	 * First school of the company. It stays null until getComSchoolListSuccess gets a non-empty
	 * list, and the navigation button does nothing while it is null.
	 */
	private ComSchoolListBean comSchoolListBean;
	/**
	 * Captured in onSubscribe so the countdown can be cancelled after redemption or when the
	 * activity is destroyed.
	 */
	private Subscription countdownSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_courtesy_detail);
		// Views must be bound before updateUI writes into them, and the bean must be read before
		// the null check below.
		initView();
		initData();
		if (courtesyBean!=null){
			updateUI();
		}
		// Runs even without a bean; the location callback does its own null check before
		// requesting schools.
		startLocation();
	}

	private void initData(){
		courtesyBean= (MyRightsCourtesyBean) getIntent().getSerializableExtra("RightsCourtesyBean");
	}

	/**
	 * Picks one of two styles from outDateStatus. A value of 2 hides the countdown row, grays the
	 * colours and backgrounds and shows a stamp. Any other value uses the active styling and
	 * starts the countdown. Gift rows 1 to 3 appear only for non-empty gifts, and the validity
	 * date line is written in both cases. Called at create and again after redemption.
	 */
	private void updateUI(){
		GlideUtils.circleLoad(MyCourtesyDetailActivity.this, courtesyBean.getSafeComImage(), R.drawable.chat_my_avatar, img_courtesy_logo);
		tv_courtesy_com_name.setText(courtesyBean.getComName());
		if (courtesyBean.getOutDateStatus() == 2) {
			linear_date.setVisibility(View.GONE);
			tv_add_teacher_wechat.setBackgroundResource(R.drawable.rectangle_graydbe_corner20);
			tv_add_teacher_wechat.setText("已确认使用");
			img_courtesy_outdate.setVisibility(View.VISIBLE);
			view_courtesy_line_divider.setBackgroundResource(R.drawable.icon_line_invalid);
			relative_courtesy_top.setBackgroundResource(R.drawable.rectangle_gray_solidltrt_corner4);
			linear_courtesy_bottom.setBackgroundResource(R.drawable.rectangle_gray_solidlbrb_corner4);
			tv_courtesy_gift.setTextColor(getResources().getColor(R.color.gray_77));
			tv_rights_available_time.setTextColor(getResources().getColor(R.color.gray_77));
			// The free-listen flag swaps the headline text for the trial label with a left icon;
			// setCompoundDrawables draws nothing without bounds, hence setBounds to the minimum
			// size.
			if (courtesyBean.getSupportFreeListen()) {
				tv_courtesy_gift.setText("课程试听名额");
				Drawable drawable = getResources().getDrawable(R.drawable.icon_com_no_free_rights);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_courtesy_gift.setCompoundDrawables(drawable, null, null, null);
			} else {
				tv_courtesy_gift.setText("赠送" + courtesyBean.getGift1());
			}
			// One grayed icon instance, with its bounds set once, is shared by all three gift rows
			// in this branch.
			Drawable drawable = getResources().getDrawable(R.drawable.icon_com_no_other_rights);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			if (!TextUtils.isEmpty(courtesyBean.getGift1())) {
				tv_courtesy_gift1.setText("赠送" + courtesyBean.getGift1());
				tv_courtesy_gift1.setTextColor(getResources().getColor(R.color.gray_77));
				tv_courtesy_gift1.setCompoundDrawables(drawable, null, null, null);
			} else {
				tv_courtesy_gift1.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(courtesyBean.getGift2())) {
				tv_courtesy_gift2.setText("赠送" + courtesyBean.getGift2());
				tv_courtesy_gift2.setTextColor(getResources().getColor(R.color.gray_77));
				tv_courtesy_gift2.setCompoundDrawables(drawable, null, null, null);
			} else {
				tv_courtesy_gift2.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(courtesyBean.getGift3())) {
				tv_courtesy_gift3.setText("赠送" + courtesyBean.getGift3());
				tv_courtesy_gift3.setTextColor(getResources().getColor(R.color.gray_77));
				tv_courtesy_gift3.setCompoundDrawables(drawable, null, null, null);
			} else {
				tv_courtesy_gift3.setVisibility(View.GONE);
			}
			// isConfirm chooses between the used stamp and the outdated stamp on the same image
			// view.
			if (courtesyBean.isConfirm()) {
				img_courtesy_outdate.setImageResource(R.drawable.icon_courtesy_used);
			} else {
				img_courtesy_outdate.setImageResource(R.drawable.icon_courtesy_outdate);
			}

		} else {
			tv_add_teacher_wechat.setBackgroundResource(R.drawable.rectangle_orange_gradientcorner20);
			tv_add_teacher_wechat.setText("已到机构使用，请确认");
			img_courtesy_outdate.setVisibility(View.GONE);
			view_courtesy_line_divider.setBackgroundResource(R.drawable.icon_rights_divider);
			relative_courtesy_top.setBackgroundResource(R.drawable.rectangle_redfff5_solid_corner4);
			linear_courtesy_bottom.setBackgroundResource(R.drawable.rectangle_redfff5_solidbottom_corner4);
			tv_courtesy_gift.setTextColor(getResources().getColor(R.color.black_26));
			tv_rights_available_time.setTextColor(getResources().getColor(R.color.black_26));
			if (courtesyBean.getSupportFreeListen()) {
				tv_courtesy_gift.setText("课程试听名额");
				Drawable drawable = getResources().getDrawable(R.drawable.icon_com_free_rights);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_courtesy_gift.setCompoundDrawables(drawable, null, null, null);
			} else {
				tv_courtesy_gift.setText("赠送" + courtesyBean.getGift1());
			}
			if (!TextUtils.isEmpty(courtesyBean.getGift1())) {
				tv_courtesy_gift1.setText("赠送" + courtesyBean.getGift1());
				tv_courtesy_gift1.setTextColor(getResources().getColor(R.color.black_26));
				Drawable drawable = getResources().getDrawable(R.drawable.icon_com_other_rights);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_courtesy_gift1.setCompoundDrawables(drawable, null, null, null);
			} else {
				tv_courtesy_gift1.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(courtesyBean.getGift2())) {
				tv_courtesy_gift2.setText("赠送" + courtesyBean.getGift2());
				tv_courtesy_gift2.setTextColor(getResources().getColor(R.color.black_26));
				Drawable drawable = getResources().getDrawable(R.drawable.icon_com_other_rights);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_courtesy_gift2.setCompoundDrawables(drawable, null, null, null);
			} else {
				tv_courtesy_gift2.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(courtesyBean.getGift3())) {
				tv_courtesy_gift3.setText("赠送" + courtesyBean.getGift3());
				tv_courtesy_gift3.setTextColor(getResources().getColor(R.color.black_26));
				Drawable drawable = getResources().getDrawable(R.drawable.icon_com_other_rights);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_courtesy_gift3.setCompoundDrawables(drawable, null, null, null);
			} else {
				tv_courtesy_gift3.setVisibility(View.GONE);
			}
				// 剩余时间，单位为10毫秒
				long mills = Utility.getStringToMills(courtesyBean.getReceivevalidTime()) - System.currentTimeMillis();
				// Example: 90 s left gives mills 90000 and c 9000 ticks, so the first display is
				// 00:01:30. A negative value means the deadline has passed; then no timer starts
				// and the labels keep their current text.
				long c = (mills) / 10;
				if (c >=0) {
					timer(0, c);
				}
		}
		// The same validity string feeds both the countdown and this formatted date line.
		String data = Utility.dateTtoString(courtesyBean.getReceivevalidTime());
		Log.e("有效期至", data);
		tv_rights_available_time.setText("有效期至" + data);
	}

	/**
	 * intervalRange emits start, start+1, … count-1 every 10 ms with no initial delay. The map
	 * turns each value into count minus value, so with start 0 the subscriber sees count, count-1,
	 * … down to 1. observeOn moves rendering to the main thread, and onBackpressureBuffer keeps
	 * ticks if the UI falls behind.
	 */
	private void timer(long start, final long count) {
		Flowable.intervalRange(start, count - start, 0, 10, TimeUnit.MILLISECONDS)
				.onBackpressureBuffer()
				.map(new Function<Long, Long>() {
					@Override
					public Long apply(Long aLong) throws Exception {
						return count - aLong;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Long>() {
					@Override
					public void onSubscribe(Subscription s) {
						countdownSubscription = s;
						// Requests every tick up front, so no further request calls are needed
						// while the countdown runs.
						s.request(count - start);
					}

					@Override
					public void onNext(Long aLong) {
						// 100 ticks make a second, so 360000 make an hour. Trace: 18384500 ticks
						// gives 51 hours, so 2 days and an hour label of 03; the remainder 24500
						// gives 4 minutes, and the remainder 500 gives 5 seconds.
						long hours = aLong / (100 * 60 * 60);
						// The day label shows whole days when at least 24 hours remain; otherwise
						// it shows 0 days.
						if ((hours >= 24)) {
							long day = hours / 24;
							tv_surplus_days.setText("剩" + day + "天");
						} else {
							tv_surplus_days.setText("剩0天");
						}

						// Hours are taken modulo 24 because whole days are shown on their own
						// label. Ticks below one second are dropped, so the last tick, value 1,
						// renders as 00:00:00.
						String h = (hours % 24) + "";
						long remain = aLong % (100 * 60 * 60);
						String m = (remain / (100 * 60)) + "";
						remain = remain % (100 * 60);
						String s = (remain / 100) + "";

						// Pads to two digits by string length. Hours stay below 24 and minutes and
						// seconds below 60, so one leading zero is enough.
						if (h.length() > 1) {
							tv_surplus_hours.setText(h);
						} else {
							tv_surplus_hours.setText("0" + h);
						}
						if (m.length() > 1) {
							tv_surplus_minutes.setText(m);
						} else {
							tv_surplus_minutes.setText("0" + m);
						}
						if (s.length() > 1) {
							tv_surplus_seconds.setText(s);
						} else {
							tv_surplus_seconds.setText("0" + s);
						}

					}

					// Errors and completion are ignored; the labels keep the last value drawn.
					@Override
					public void onError(Throwable t) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Binds every view field, sets the title and hides the flag and search items of the shared
	 * title bar. Listeners are wired last because they use the bound fields.
	 */
	private void initView() {
		tv_courtesy_school_flag = findViewById(R.id.tv_courtesy_school_flag);
		tv_courtesy_gift = findViewById(R.id.tv_courtesy_gift);
		tv_courtesy_gift1 = findViewById(R.id.tv_courtesy_gift1);
		tv_courtesy_gift2 = findViewById(R.id.tv_courtesy_gift2);
		tv_courtesy_gift3 = findViewById(R.id.tv_courtesy_gift3);
		tv_rights_available_time = findViewById(R.id.tv_rights_available_time);
		tv_surplus_days = findViewById(R.id.tv_surplus_days);
		tv_surplus_hours = findViewById(R.id.tv_surplus_hours);
		tv_surplus_minutes = findViewById(R.id.tv_surplus_minutes);
		tv_surplus_seconds = findViewById(R.id.tv_surplus_seconds);
		tv_consult_com_phone = findViewById(R.id.tv_consult_com_phone);
		tv_consult_com_navigation = findViewById(R.id.tv_consult_com_navigation);
		tv_courtesy_com_name = findViewById(R.id.tv_courtesy_com_name);
		tv_courtesy_school_name = findViewById(R.id.tv_courtesy_school_name);
		tv_courtesy_school_distance = findViewById(R.id.tv_courtesy_school_distance);
		tv_introduce_content = findViewById(R.id.tv_introduce_content);
		img_courtesy_logo = findViewById(R.id.img_courtesy_logo);
		relative_courtesy_top = findViewById(R.id.relative_courtesy_top);
		view_courtesy_line_divider = findViewById(R.id.view_courtesy_line_divider);
		linear_courtesy_bottom = findViewById(R.id.linear_courtesy_bottom);
		img_courtesy_outdate = findViewById(R.id.img_courtesy_outdate);
		tv_add_teacher_wechat = findViewById(R.id.tv_add_teacher_wechat);
		linear_date = findViewById(R.id.linear_date);

		btn_back = findViewById(R.id.btn_back);
		text_title = findViewById(R.id.text_title);

		text_title.setText("权益详情");
		findViewById(R.id.img_title_flag).setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_search).setVisibility(View.INVISIBLE);
		initListener();


	}

	private void initListener() {
		tv_add_teacher_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored once the status is 2, which is the state set after a successful
				// redemption.
				if (courtesyBean.getOutDateStatus() !=2){
					confirmDialog("确认已使用权益?此操作不可撤回哦!", "确定", false, new OnDialogClickListener() {
						@Override
						public void onDialogClick() {
							// The progress dialog stays up until getGoUseCourtesySuccess or
							// getGoUseCourtesyFail dismisses it.
							showProgressDialog2("正在核销，请稍后",false);
							int id =Integer.valueOf(courtesyBean.getId());
							UserBean userBean = ToolsUtil.getInstance().getUser();
							// The request is keyed by the bean's keyId and sent with the stored
							// user's mobile and passport; the outcome arrives through the two
							// presenter callbacks below.
							mPresenter.getGoUseCourtesy(userBean.getMobilephone(), ToolsUtil.getInstance().getPassport(MyCourtesyDetailActivity.this), courtesyBean.getKeyId());
						}
					});
				}

			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		tv_consult_com_navigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comSchoolListBean!=null) {
					Intent intent = new Intent(MyCourtesyDetailActivity.this, MapActivity.class);
					// map_y is sent as latitude and map_x as longitude; the address is the area
					// name followed by the point address.
					intent.putExtra("target_lat", comSchoolListBean.getMap_y());
					intent.putExtra("target_lon", comSchoolListBean.getMap_x());
					intent.putExtra("addr", comSchoolListBean.getAreaname() + comSchoolListBean.getPointaddress());
					intent.putExtra("comname", comSchoolListBean.getPointname());
					startActivity(intent);
				}

			}
		});
		tv_consult_com_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the company bean held on the application instance before handing over to
				// the inherited call-permission helper with null.
				BaseApplication.instance.setCompanyBean(null);
				toCheckCallPermission1(null);
			}
		});
		tv_courtesy_com_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startComAct();
			}
		});
		img_courtesy_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startComAct();
			}
		});
	}

	/**
	 * Opens the company page for the bean's ename; both the name label and the logo lead here.
	 */
	private void startComAct(){
		Intent intent = new Intent(MyCourtesyDetailActivity.this, CompanyActivity.class);
		intent.putExtra("comename", courtesyBean.getEname());
		startActivity(intent);
	}

	/**
	 * Marks the bean confirmed with status 2 in place instead of reloading it, so updateUI takes
	 * the grayed branch and shows the used stamp. The countdown is cancelled first so that ticks
	 * stop writing into the date row, which is now hidden.
	 */
	@Override
	public void getGoUseCourtesySuccess(String response) {
		dismissProgressDialog2();
	    courtesyBean.setConfirm(true);
	    courtesyBean.setOutDateStatus(2);
		if (countdownSubscription != null) {
			countdownSubscription.cancel();
		}
		updateUI();
	}

	@Override
	public void getGoUseCourtesyFail() {
		dismissProgressDialog2();
	}

	/**
	 * Both the title back button and the hardware back key report RESULT_OK, whether or not a
	 * redemption happened.
	 */
	private void finishAct(){
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void getComSchoolListSuccess(List<ComSchoolListBean> response) {
		// Only the first school is used; an empty list leaves the labels and comSchoolListBean
		// unchanged.
		if (response.size() > 0) {
			comSchoolListBean = response.get(0);
			String name = comSchoolListBean.getPointname();
			tv_courtesy_school_name.setText(name);
			// The location listener stores an empty coordinate on failure. In that case the school
			// is labelled as recommended and the distance is hidden. Otherwise minlength is shown
			// with a km suffix and the flag keeps its layout text.
			if (ToolsUtil.getInstance().getCur_coordinate().equals("")) {
				tv_courtesy_school_flag.setText("推荐校区");
				tv_courtesy_school_distance.setVisibility(View.GONE);

			} else {
				tv_courtesy_school_distance.setText(comSchoolListBean.getMinlength() + "km");
			}

		}
	}

	/**
	 * Sets up a Baidu client with bd09ll coordinates, GPS on, battery-saving mode and a 1000 ms
	 * scan span. The listener stops the client after its first callback, so each start gives one
	 * fix.
	 */
	private void initLocation() {
		// 声明LocationClient类
		mLocClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setAddrType("all");
		// 设置定位模式：低功耗
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setIsNeedLocationDescribe(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 位置信息监听者
	 */
	class MyLocationListenner extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored and the client keeps running until a real callback
			// arrives.
			if (location == null)
				return;
			Log.e("定位", "定位");
			// A success is stored as a "lat_lon" string, such as 39.9_116.4, together with a
			// LatLng. The three listed codes clear both values.
			switch (location.getLocType()) {
				case 167:
				case 63:
				case 62:
					// 定位失败
					ToolsUtil.getInstance().setCur_coordinate("");
					ToolsUtil.getInstance().setCur_CurPt(null);
					break;
				default:
					ToolsUtil.getInstance().setCur_coordinate(location.getLatitude() + "_" + location.getLongitude());
					ToolsUtil.getInstance().setCur_CurPt(new LatLng(location.getLatitude(), location.getLongitude()));
					break;
			}

			// 关闭定位
			mLocClient.stop();
			// When a rights bean is present, the school list is requested after every location
			// callback, even a failed one, with whatever coordinate was just stored.
			if (courtesyBean != null) {
				mPresenter.getComSchoolList("ComSchoolList", courtesyBean.getEname(), null, null, null, ToolsUtil.getInstance().getCur_coordinate(), null);
			}

		}
	}



	/*
	 *  启动定位
	 */
	private void startLocation() {
		// 定位初始化
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// If the request is not granted, nothing in this class starts location, so mLocClient
			// stays null and no school list is requested.
			if (!PermissionUtils.isGranted(permissions)) {
				locationTag = true;
				PermissionUtils.permission(permissions).callback(this).request();
			} else {
				initLocation();
			}
		} else {
			// Below Android M permissions are granted at install time, so location starts
			// directly.
			initLocation();
		}

	}

	@Override
	public void onGranted() {
		if (locationTag) {
			initLocation();
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown and the location client are released here; mLocClient is null if location
		// was never initialised.
		if (countdownSubscription != null) {
			countdownSubscription.cancel();
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through finishAct so the caller gets a result, and returning true
		// consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initInject() {
		// Fills mPresenter through the activity component.
		getActivityComponent().inject(this);
	}

	@Override
	protected void initPresenter() {
		// Attaches this view so presenter results reach the callbacks above.
		mPresenter.attachView(this);
	}

	@Override
	public int getLayout() {
		// The same layout id that onCreate passes to setContentView.
		return R.layout.activity_my_courtesy_detail;
	}
}
