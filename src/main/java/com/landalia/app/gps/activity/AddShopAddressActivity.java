package com.landalia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.bll.PrefBiz;

/**
 * 选择地址：两个页签，“地图选点”（ShopMapAddressFragment）和“搜索地址”（ShopListAddressFragment）。
 * 选中的地址由两个 Fragment 自己以 RESULT_OK 和 address、province、city、district、name、location 返回给调用者
 * （ApplyCarActivity 请求码 1234 / 1235）
 */
public class AddShopAddressActivity extends FragmentActivity implements View.OnClickListener {
	public static final String TAG = "AddShopAddressActivity";
	private static final String TAG_MAP = "map";
	private static final String TAG_LIST = "list";

	private TextView tv_title;
	private TextView tv_tab_map;
	private TextView tv_tab_list;
	private View line_tab_map;
	private View line_tab_list;
	private PrefBiz prefBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_shop_address);
		prefBiz = new PrefBiz(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("选择地址");
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.lin_tab_map).setOnClickListener(this);
		findViewById(R.id.lin_tab_list).setOnClickListener(this);
		tv_tab_map = (TextView) findViewById(R.id.tv_tab_map);
		tv_tab_list = (TextView) findViewById(R.id.tv_tab_list);
		line_tab_map = findViewById(R.id.line_tab_map);
		line_tab_list = findViewById(R.id.line_tab_list);

		// After a re-creation the fragment manager restores the fragments itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_address_content, ShopMapAddressFragment.newInstance(null), TAG_MAP)
					.commit();
		}
		Fragment restoredList = getSupportFragmentManager().findFragmentByTag(TAG_LIST);
		showTab(restoredList != null && !restoredList.isHidden());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.lin_tab_map:
			showMap();
			break;
		case R.id.lin_tab_list:
			Fragment list = getSupportFragmentManager().findFragmentByTag(TAG_LIST);
			if (list != null) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment map = fm.findFragmentByTag(TAG_MAP);
				if (map != null) {
					ft.hide(map);
				}
				ft.show(list).commit();
				showTab(true);
			} else {
				// 搜索的城市：选过的城市，否则定位到的城市
				String city = prefBiz.getStringInfo("chooseCity", "");
				if (TextUtils.isEmpty(city)) {
					city = prefBiz.getStringInfo("pref_gps_citname", "");
				}
				Bundle bundle = new Bundle();
				bundle.putString("city", city);
				listAddress(bundle);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 切到“搜索地址”页，在 bundle 的 "city" 城市里按关键字搜索（ShopMapAddressFragment 点搜索框时调用）。
	 * 每次新建列表页，因为它只在第一次显示时读城市
	 */
	public void listAddress(Bundle bundle) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment old = fm.findFragmentByTag(TAG_LIST);
		if (old != null) {
			ft.remove(old);
		}
		Fragment map = fm.findFragmentByTag(TAG_MAP);
		if (map != null) {
			ft.hide(map);
		}
		ft.add(R.id.fl_address_content, ShopListAddressFragment.newInstance(bundle), TAG_LIST);
		ft.commit();
		showTab(true);
	}

	/** 回到“地图选点”页 */
	private void showMap() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment list = fm.findFragmentByTag(TAG_LIST);
		if (list != null) {
			ft.hide(list);
		}
		Fragment map = fm.findFragmentByTag(TAG_MAP);
		if (map != null) {
			ft.show(map);
		} else {
			ft.add(R.id.fl_address_content, ShopMapAddressFragment.newInstance(null), TAG_MAP);
		}
		ft.commit();
		showTab(false);
	}

	/** 页签的选中样式 */
	private void showTab(boolean listTab) {
		tv_tab_map.setTextColor(listTab ? Color.BLACK : Color.parseColor("#3F7FD0"));
		tv_tab_list.setTextColor(listTab ? Color.parseColor("#3F7FD0") : Color.BLACK);
		line_tab_map.setVisibility(listTab ? View.INVISIBLE : View.VISIBLE);
		line_tab_list.setVisibility(listTab ? View.VISIBLE : View.INVISIBLE);
	}
}
