/*
 * Hosts the main screen: a ScrollLayout of pages switched by a footer of radio buttons, a header
 * whose contents change per page, and entry points to the city change, profile and about screens.
 * onCreate binds views in a fixed order; initHeader must run before initPageScroll because the
 * page listener toggles header views. initData starts an update check whose callback begins a
 * repeating timer. Returning with RESULT_OK from selected request codes hands a reload to
 * AsyncLoad with this activity as listener, and a back press asks for confirmation before the app
 * exits.
 */
package com.prineza.jlr.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineza.jlr.app.AppManager;
import com.prineza.jlr.app.R;
import com.prineza.jlr.common.DialogUtils;
import com.prineza.jlr.common.StringUtils;
import com.prineza.jlr.common.SysInfoUtils;
import com.prineza.jlr.common.ToastUtils;
import com.prineza.jlr.common.UpdateManager;
import com.prineza.jlr.http.AsyncLoad;
import com.prineza.jlr.ui.wight.tabpage.ScrollLayout;
import com.prineza.jlr.util.MainSuppliersDetailModel;

public class Main extends BaseActivity implements AsyncLoad.TaskListener {
	/**
	 * Cleared by the timer runnable once index is past 2.
	 */
	private Boolean isGo = false;
	/**
	 * Static, so shared by every instance. isRefreshMyView is set by onNewIntent and cleared when
	 * page 2 or 3 is shown while an id is stored.
	 */
	public static Boolean isRefreshOrder = true;
	public static Boolean isRefreshcourse = true;
	public static Boolean isRefreshMyView = true;
	LayoutInflater mInflater;

	/**
	 * Request codes for startActivityForResult. onActivityResult reloads profile data for
	 * GOTO_MYINFOMATION, GOTO_MODIFYMYPAYBIND, GOTO_UPGRADEAPPOINTSUPPLIERS and GOTO_SYSTEMINFO.
	 */
	public static final int GOTO_CITY = 9;
	public static final int GOTO_HOMEORDER = 10;
	private static final int GOTO_MYINFOMATION = 1;
	private static final int GOTO_MYYWYINFOMATION = 2;
	public static final int GO_TREATMENTRETURNCARGO = 3;
	public static final int GO_MAINORDERDETAIL = 4;
	private static final int GOTO_MODIFYMYPAYBIND = 5;
	private static final int GOTO_UPGRADEAPPOINTSUPPLIERS = 6;
	public static final int GOTO_SYSTEMINFO = 7;
	private String errorMess;
	// 数据
	private MainSuppliersDetailModel userinfo;

	// 页面内容
	private ScrollLayout mScrollLayout;
	/**
	 * One footer RadioButton per ScrollLayout child, indexed by page; mCurSel is the index of the
	 * checked one.
	 */
	private RadioButton[] mButtons;
	private int mViewCount;
	private int mCurSel;
	private Runnable mRunnable;
	/**
	 * Tick counter for mRunnable, starting at 1.
	 */
	private int index = 1;
	private Handler mHandler;
	private LinearLayout gys_home_layout;
	private LinearLayout about_me;
	private RelativeLayout home_header_message;
	private TextView home_header_message_num;

	private ImageView gys_home_code;
	private ImageView gys_home_batch;
	private ImageView gys_home_sale_manage;
	private ImageView gys_home_shop;
	private ImageView gys_home_customer;
	private LinearLayout my_pay_bind;
	private LinearLayout upgrade_appoint_suppliers_layout;
	private TextView upgrade_appoint_suppliers;
	private RelativeLayout gys_main3_layout;
	private RelativeLayout myview_info;
	// 个人中心信息
	private ImageView my_pic;
	private TextView my_name;
	private TextView my_phone;
	// 顶部标题导航
	private ImageView headerTitleLogo;
	private TextView headerTitleTxt;
	private ImageView headerTitleArrow;
	private ImageView homeHeaderSearch;
	private RelativeLayout cityLayout;
	private TextView today_sale;
	private TextView total_sale;
	private String city;
	private TextView headerCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// initData has to run before initHeader, because initHeader reads the city extra that
		// initData stores.
		initView();
		initData();
		initHeader();
		initHome();
		initMyView();
		initPageScroll();// 滚屏控制
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mHandler exists only after the update callback has run; removing mRunnable stops the
		// self-reposting loop.
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnable);
		}
	}

	private void initData() {
		appContext.setisFrist(SysInfoUtils.getAppVersion(this));
		// Null when the intent has no city extra; initHeader handles that case.
		city = getIntent().getStringExtra("city");
		// 检查更新
		UpdateManager.getUpdateManager().checkAppUpdate(this, false, null,
				new UpdateManager.Update() {

					@Override
					public void UpdateOkCallback() {
						// Once the update check calls back, this runnable reposts itself every
						// 1000 ms until onDestroy removes it. index grows by one per tick, and after
						// index passes 2, isGo is forced to false.
						mHandler = new Handler();
						mRunnable = new Runnable() {

							@Override
							public void run() {
								// Trace: the ticks see index 1, 2, 3 and so on; on the third tick
								// index is 3, so isGo is cleared from then on.
								if (index > 2 && isGo) {
									isGo = false;
								}
								index++;
								mHandler.postDelayed(mRunnable, 1 * 1000);

							}
						};
						mHandler.postDelayed(mRunnable, 1 * 1000);

					}
				});
	}

	private void initHeader() {
		headerTitleLogo = (ImageView) findViewById(R.id.header_title_logo);
		headerTitleTxt = (TextView) findViewById(R.id.header_title_txt);
		homeHeaderSearch = (ImageView) findViewById(R.id.home_header_search);
		// The search icon only shows a toast; nothing here opens a search screen.
		homeHeaderSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ToastUtils.showToast(Main.this, "搜索");
			}
		});
		home_header_message = (RelativeLayout) findViewById(R.id.home_header_message);
		home_header_message_num = (TextView) findViewById(R.id.home_header_message_num);

		headerCity = (TextView) findViewById(R.id.header_city);
		cityLayout = (RelativeLayout) findViewById(R.id.city_layout);
		cityLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Main.this, CityChangeActivity.class);
				startActivityForResult(intent, GOTO_CITY);
			}
		});
		// Only the code "340" is kept as given. A null or any other value is replaced by "340" in
		// appContext and a toast tells the user, so the header label ends up the same either way.
		if (city!=null&&city.equals("340")) {//去判断城市是否开通
			appContext.setCity(city);
			headerCity.setText("深圳");
		} else {
			appContext.setCity("340");
			headerCity.setText("深圳");
			ToastUtils.showToast(this, "您所在城市暂未开通，系统已自动切换至深圳");
		}
			// The arrow starts visible because page 0, the starting page, shows it.
			headerTitleArrow = (ImageView) findViewById(R.id.header_arrow);
			headerTitleArrow.setVisibility(View.VISIBLE);

		}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent; raising isRefreshMyView
		// marks the profile page as needing a refresh.
		setIntent(intent);
		isRefreshMyView = true;

	}

	private void initView() {
	}

	private void initHome() {
		gys_home_code = (ImageView) findViewById(R.id.gys_home_code);
		gys_home_batch = (ImageView) findViewById(R.id.gys_home_batch);
		gys_home_sale_manage = (ImageView) findViewById(R.id.gys_home_sale_manage);
		gys_home_shop = (ImageView) findViewById(R.id.gys_home_shop);
		gys_home_customer = (ImageView) findViewById(R.id.gys_home_customer);
	}

	private void initMyView() {

		my_pic = (ImageView) findViewById(R.id.my_pic);
		my_name = (TextView) findViewById(R.id.my_name);
		my_phone = (TextView) findViewById(R.id.my_phone);
		today_sale = (TextView) findViewById(R.id.today_sale);
		total_sale = (TextView) findViewById(R.id.total_sale);

		myview_info = (RelativeLayout) findViewById(R.id.myview_info);
		myview_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Main.this, MyInfomationActivity.class);
				startActivityForResult(intent, GOTO_MYINFOMATION);
			}
		});
		my_pay_bind = (LinearLayout) findViewById(R.id.my_pay_bind);
		upgrade_appoint_suppliers_layout = (LinearLayout) findViewById(R.id.upgrade_appoint_suppliers_layout);
		upgrade_appoint_suppliers = (TextView) findViewById(R.id.upgrade_appoint_suppliers);
		about_me = (LinearLayout) findViewById(R.id.about_me);
		about_me.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Main.this, AboutMeActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initPageScroll() {
		mScrollLayout = (ScrollLayout) findViewById(R.id.main_scrolllayout);
		// Swiping is turned off, so pages change only through the footer buttons calling
		// snapToScreen.
		mScrollLayout.setIsScroll(false);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_linearlayout_footer);
		// Each ScrollLayout child needs a footer child at the same index that is a RadioButton;
		// otherwise getChildAt or the cast fails.
		mViewCount = mScrollLayout.getChildCount();
		mButtons = new RadioButton[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mButtons[i] = (RadioButton) linearLayout.getChildAt(i);

			// The tag holds the page index, so the click listener can read the target page from
			// the clicked view.
			mButtons[i].setTag(i);
			mButtons[i].setChecked(false);
			mButtons[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = (Integer) (v.getTag());
					// Tapping the current page again matches no action in the switch, but the snap
					// still runs.
					if (mCurSel == pos) {
						switch (pos) {
						case 0:

							break;

						default:
							break;
						}
					}
					mScrollLayout.snapToScreen(pos);
				}
			});
		}
		mCurSel = 0;
		mButtons[mCurSel].setChecked(true);

		mScrollLayout.SetOnViewChangeListener(new ScrollLayout.OnViewChangeListener() {
					public void OnViewChange(int viewIndex) {
						// The header changes only when moving to a different page. Page 0 shows
						// the city, arrow and logo; pages 1 to 3 show a text title instead. Pages
						// 2 and 3 do the same header work and clear isRefreshMyView when an id is
						// stored.
						if (mCurSel != viewIndex) {
							switch (viewIndex) {
							case 0:
								headerCity.setVisibility(View.VISIBLE);
								headerTitleArrow.setVisibility(View.VISIBLE);
								headerTitleLogo.setVisibility(View.VISIBLE);
								headerTitleTxt.setVisibility(View.GONE);
								homeHeaderSearch.setVisibility(View.GONE);
								home_header_message.setVisibility(View.GONE);
								headerTitleTxt.setText("浙江旅游资讯");
								break;
							case 1:
								headerCity.setVisibility(View.GONE);
								headerTitleArrow.setVisibility(View.GONE);
								headerTitleLogo.setVisibility(View.GONE);
								headerTitleTxt.setVisibility(View.VISIBLE);
								homeHeaderSearch.setVisibility(View.GONE);
								home_header_message.setVisibility(View.GONE);
								headerTitleTxt.setText("订单");
								break;
							case 2:
								headerCity.setVisibility(View.GONE);
								headerTitleArrow.setVisibility(View.GONE);
								headerTitleLogo.setVisibility(View.GONE);
								headerTitleTxt.setVisibility(View.VISIBLE);
								homeHeaderSearch.setVisibility(View.GONE);
								// 设置头部标题信息
								headerTitleTxt.setText("个人中心");
								if (isRefreshMyView
										&& !StringUtils.isEmpty(appContext
												.getId())) {
									isRefreshMyView = false;
								}
								break;
							case 3:
								headerCity.setVisibility(View.GONE);
								headerTitleArrow.setVisibility(View.GONE);
								headerTitleLogo.setVisibility(View.GONE);
								headerTitleTxt.setVisibility(View.VISIBLE);
								homeHeaderSearch.setVisibility(View.GONE);
								// 设置头部标题信息
								headerTitleTxt.setText("个人中心");
								if (isRefreshMyView
										&& !StringUtils.isEmpty(appContext
												.getId())) {
									isRefreshMyView = false;
								}
								break;
							}
						}
						// Also called when viewIndex equals mCurSel; setCurPoint then returns
						// without any change.
						setCurPoint(viewIndex);
					}
				});

	}

	private void setCurPoint(int index) {
		// Ignores out-of-range indices and the current page. For example, with 4 pages only 0 to 3
		// pass. Otherwise it unchecks the old button before checking the new one.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index)
			return;

		mButtons[mCurSel].setChecked(false);
		mButtons[index].setChecked(true);

		mCurSel = index;
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first, so Update shows only an error from this load. Action 2222 asks appContext
		// for profile details of the stored id, and a failed result keeps its description for
		// Update.
		errorMess = null;
		switch (action) {
		case 2222:
			// 我的个人信息接口
			userinfo = appContext.SupplierUserDetail(appContext.getId(), "0");
			if (!userinfo.isSuccess()) {
				errorMess = userinfo.getDesc();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		// A null errorMess means success or an unhandled action, and nothing is shown.
		if (errorMess != null) {
			ToastUtils.showToast(this, errorMess);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from any of the four listed request codes starts a reload with action 2222;
		// other codes and cancelled results do nothing.
		if (resultCode == RESULT_OK
				&& (requestCode == GOTO_MYINFOMATION
						|| requestCode == GOTO_MODIFYMYPAYBIND
						|| requestCode == GOTO_UPGRADEAPPOINTSUPPLIERS
						|| requestCode == GOTO_SYSTEMINFO)) {
			// 当前页面数据重新获取刷新
			new AsyncLoad(this, this, 2222, 2, false).execute(1);
			updataMyViewInfo();
		}
	}

	private void updataMyViewInfo() {

	}

	@Override
	public void onBackPressed() {// 是否退出当前应用
		DialogUtils.customDialog(this, "", "取消", "确定", "确定要退出浙江旅游资讯吗？",
				new DialogUtils.DialogCallback() {
					@Override
					public void PositiveButton(int which) {
						// The exit runs only when the callback reports
						// DialogInterface.BUTTON_NEGATIVE; which on-screen button produces that
						// value is decided inside DialogUtils.
						switch (which) {
						case DialogInterface.BUTTON_NEGATIVE:
							AppManager.getAppManager().AppExit(Main.this);
							finishs();
							break;
						default:
							break;
						}

					}
				}, false, true);
	}
}
