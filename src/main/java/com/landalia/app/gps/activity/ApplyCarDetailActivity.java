/*
 * Shows one vehicle-use application, chosen by the "id" intent extra, and lets the user withdraw
 * it, delete its pictures, rate a dispatched driver or report selected cars as finished. onCreate
 * binds the views, then initData asks NetImp for the details with the shared handler; when the
 * handler gets message 10001420 it stores the bean and setDataView fills the form, picture grid
 * and the two lists. The later actions post Volley requests on the application-wide queue, each
 * tagged with this activity so onDestroy can cancel them. Rating depends on the dispatch adapter's
 * callback storing the tapped row in position before the dialog opens, and on onCheckedChanged
 * having set evalGrade.
 */
package com.landalia.app.gps.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.adapter.ApplyAgreeAdapter;
import com.landalia.app.gps.adapter.ImageAdapter;
import com.landalia.app.gps.adapter.SendCarAdapter;
import com.landalia.app.gps.bll.SpBiz;
import com.landalia.app.gps.model.ApplyDetailBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.MListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用车申请详情
 */
public class ApplyCarDetailActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView title_tv;
	private TextView applicationno, tv_apply_deptid, proposer, applicanttel, tranpeople, trantel, cartypename, ks, vehiclenum, trantime, returntime, saddr, eaddr, remark, causename, areaname;
	private MListView listView1, listView2;
	private GridView grid;
	private NetHelp help;
	private NetImp netImp;
	private SpBiz spBiz;
	private String id;
	/**
	 * Shared by every request's getParams; each call replaces it with a new HashMap, so it holds
	 * only the parameters of the request built most recently.
	 */
	private Map<String, String> map;
	private ApplyDetailBean applyDetailBean;
	private SendCarAdapter sendCarAdapter;
	private Button undo, car_use;
	/**
	 * Application state copied from the bean in setDataView and handed to ImageAdapter;
	 * setDataView later declares a local of the same name.
	 */
	private int state;
	private SimpleDateFormat df;
	Dialog dialog1 = null;
	/**
	 * Driver rating from the dialog: 0 until a radio button is checked, then 1, 2 or 3; btn_sure
	 * refuses to submit while it is 0.
	 */
	private int evalGrade = 0;
	private EditText ed_reason;
	private LinearLayout ll_car_state, ll_car_time;
	private TextView tv_car_state, tv_car_time;
	private LinearLayout lin;
	private ImageView iv;
	/**
	 * Row of slist whose rate button was tapped, set by the SendCarAdapter callback before
	 * showDialogIn and read when the rating request builds driverid.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_car_detail);
		Intent intent = getIntent();
		// Passed unchanged to getArrangeVehicleDetails; an intent without this extra gives null.
		id = intent.getStringExtra("id");
		LogUtil.e("id:" + id);
		initview();

		initData();

	}

	private List<ApplyDetailBean.Pic> list;
	/**
	 * Receives NetImp results on the thread that created the activity: 1002 carries its text in
	 * the Bundle under "message", 1003 and 1004 show fixed connection and parse error strings.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 10001420:

					// Cast without a check; setDataView reads this field, so it must be assigned
					// before that call.
					applyDetailBean = (ApplyDetailBean) msg.obj;
					LogUtil.d("状态为:" + applyDetailBean.toString());
					LogUtil.d("applyDetailBean:" + applyDetailBean.getPicList());
					LogUtil.d("vlist:" + applyDetailBean.getVlist());
					setDataView();
					break;

				case 1002:
					String message = msg.getData().getString("message");
					ToastUtil.showToast(ApplyCarDetailActivity.this, message);
					break;
				case 1003:
					ToastUtil.showToast(ApplyCarDetailActivity.this, getResources().getString(R.string.connected_error));
					break;
				case 1004:
					ToastUtil.showToast(ApplyCarDetailActivity.this, getResources().getString(R.string.data_parse_error));
					break;
				// Reply to the withdraw request: shows the text carried in obj and closes the
				// screen.
				case 10001500:
					String message2 = (String) msg.obj;
					ToastUtil.showToast(ApplyCarDetailActivity.this, message2);
					ApplyCarDetailActivity.this.finish();
					break;
				default:
					break;
			}
		}
	};
	private LinearLayout ll_image;
	private TextView tv;
	private List<ApplyDetailBean.Datas> slist;
	private ImageAdapter adapter;

	private void initview() {
		// Must exist before setDataView, which appends pictures to it and gives it to
		// ImageAdapter.
		list = new ArrayList<ApplyDetailBean.Pic>();
		title_tv = (TextView) findViewById(R.id.tv_title);
		// ARGB with alpha 00, so the title background is fully transparent.
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("用车申请详情");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		applicationno = (TextView) findViewById(R.id.applicationno);//申请单号

		tv_apply_deptid = (TextView) findViewById(R.id.tv_apply_deptid);//用车部门
		proposer = (TextView) findViewById(R.id.proposer);//申请人
		applicanttel = (TextView) findViewById(R.id.applicanttel);//电话
		tranpeople = (TextView) findViewById(R.id.tranpeople);//乘车人
		trantel = (TextView) findViewById(R.id.trantel);//乘车人电话
		cartypename = (TextView) findViewById(R.id.cartypename);//需求车型
		ks = (TextView) findViewById(R.id.ks);//是否跨市
		vehiclenum = (TextView) findViewById(R.id.vehiclenum);//车辆数量
		trantime = (TextView) findViewById(R.id.trantime);//乘车出发时间
		returntime = (TextView) findViewById(R.id.returntime);//返回时间
		saddr = (TextView) findViewById(R.id.saddr);//起点
		eaddr = (TextView) findViewById(R.id.eaddr);//终点
		remark = (TextView) findViewById(R.id.remark);//备注
		listView1 = (MListView) findViewById(R.id.listview1);//审批建议
		listView2 = (MListView) findViewById(R.id.listview2);

		causename = (TextView) findViewById(R.id.causename);//事由
		areaname = (TextView) findViewById(R.id.areaname);//区域
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		grid = (GridView) findViewById(R.id.grid);
		undo = (Button) findViewById(R.id.undo);
		undo.setOnClickListener(this);
		car_use = (Button) findViewById(R.id.car_use);
		car_use.setOnClickListener(this);

		ll_car_state = (LinearLayout) findViewById(R.id.ll_car_state);
		tv_car_state = (TextView) findViewById(R.id.car_state);

		ll_car_time = (LinearLayout) findViewById(R.id.ll_car_time);
		tv_car_time = (TextView) findViewById(R.id.car_time);
		lin = (LinearLayout) findViewById(R.id.lin2);

		iv = (ImageView) findViewById(R.id.iv);


	}

	/**
	 * Creates SpBiz, NetHelp and NetImp only once each; NetImp takes the NetHelp instance, so help
	 * is built first. Called before every NetImp use, including withdraw.
	 */
	private void setNetImp() {
		if (spBiz == null) {
			spBiz = new SpBiz(this);
		}

		if (help == null) {
			help = new NetHelp(this);
		}

		if (netImp == null) {
			netImp = new NetImp(this, help);
		}
	}


	private void initData() {

		setNetImp();
		netImp.getArrangeVehicleDetails(new String[]{id}, handler);
	}

	/**
	 * Runs on each detail reply. Text fields are written only when the bean value is non-empty, so
	 * the layout's own text stays otherwise.
	 */
	private void setDataView() {
		if (applyDetailBean != null) {

			if (!TextUtils.isEmpty(applyDetailBean.getApplicationno())) {
				applicationno.setText(applyDetailBean.getApplicationno());//申请单号
			}
			state = applyDetailBean.getState();

			if (applyDetailBean.getPicList().size() > 0) {
				ll_image.setVisibility(View.VISIBLE);
				// A picture with a null path is skipped and hides the strip, but any kept picture
				// makes it visible again below, so with a non-empty picList the strip ends visible
				// exactly when list is non-empty.
				for (ApplyDetailBean.Pic pic : applyDetailBean.getPicList()) {

					if (pic.getPicpath() != null) {
						list.add(pic);

					} else {

						ll_image.setVisibility(View.GONE);
					}


				}
				if (!list.isEmpty()) {
					ll_image.setVisibility(View.VISIBLE);
				}
				// Sizes the grid from list, so it has to follow the loop that fills list.
				changeGridView();
				adapter = new ImageAdapter(this, list, state);
				grid.setAdapter(adapter);
				adapter.setCallBack(new ImageAdapter.OnDeleteCallBack() {
					@Override
					public void onDeleye(int position) {
						LogUtil.d("点击位置:" + position);
						if (list.size() == 1) {
							deletePic(list.get(position).getId());
							list.clear();

						} else {
							deletePic(list.get(position).getId());
							list.remove(position);
						}
					}
				});


			}


			// States 3, 4 and 6 each choose a stamp image; any other state leaves iv as laid out.
			// Only state 6 looks at businessstate: "2" shows the state and time rows as finished,
			// "1" also shows car_use for reporting completion.
			if (applyDetailBean.getState() == 3) {
				iv.setImageResource(R.drawable.isapproval);
			} else if (applyDetailBean.getState() == 4) {
				iv.setImageResource(R.drawable.noapproval);
			} else if (applyDetailBean.getState() == 6) {
				iv.setImageResource(R.drawable.hascar);
				if (!TextUtils.isEmpty(applyDetailBean.getBusinessstate())) {

					if ("2".equals(applyDetailBean.getBusinessstate())) {
						ll_car_time.setVisibility(View.VISIBLE);
						ll_car_state.setVisibility(View.VISIBLE);
						tv_car_state.setText("已完成");
					} else if ("1".equals(applyDetailBean.getBusinessstate())) {
						car_use.setVisibility(View.VISIBLE);
						ll_car_time.setVisibility(View.VISIBLE);
						ll_car_state.setVisibility(View.VISIBLE);
						tv_car_state.setText("进行中");
					}
				}


				if (!TextUtils.isEmpty(applyDetailBean.getCompletiontime())) {
					tv_car_time.setText(applyDetailBean.getCompletiontime());
				}
			}


			if (!TextUtils.isEmpty(applyDetailBean.getDeptname())) {
				tv_apply_deptid.setText(applyDetailBean.getDeptname());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getProposer())) {
				proposer.setText(applyDetailBean.getProposer());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getApplicanttel())) {
				applicanttel.setText(applyDetailBean.getApplicanttel());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getTranpeople())) {
				tranpeople.setText(applyDetailBean.getTranpeople());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getTrantel())) {
				trantel.setText(applyDetailBean.getTrantel());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getCartypename())) {
				cartypename.setText(applyDetailBean.getCartypename());
			}
			// Values 1 and 2 pick the two labels; any other value leaves the view unchanged.
			if (applyDetailBean.getKs() == 1) {
				ks.setText("跨市");
			} else if (applyDetailBean.getKs() == 2) {
				ks.setText("不跨市");
			}

			// Written unconditionally, e.g. 2 becomes "2辆".
			vehiclenum.setText(applyDetailBean.getVehiclenum() + "辆");
			if (!TextUtils.isEmpty(applyDetailBean.getTrantime())) {
				trantime.setText(applyDetailBean.getTrantime());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getReturntime())) {
				returntime.setText(applyDetailBean.getReturntime());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getSaddr())) {
				saddr.setText(applyDetailBean.getSaddr());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getEaddr())) {
				eaddr.setText(applyDetailBean.getEaddr());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getRemark())) {
				remark.setText(applyDetailBean.getRemark());
			}

			if (!TextUtils.isEmpty(applyDetailBean.getAreaname())) {
				areaname.setText(applyDetailBean.getAreaname());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getCausename())) {
				causename.setText(applyDetailBean.getCausename());
			}
			int state = applyDetailBean.getState();

			// States 0, 1 and 2 hide lin2 and show the withdraw button.
			if (state == 0 || state == 1 || state == 2) {
				lin.setVisibility(View.GONE);
				undo.setVisibility(View.VISIBLE);
			}
			// Header row presents the applicant as the first step, falling back to "我" without a
			// proposer, and is added only when approval records exist.
			View v = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);

			List<ApplyDetailBean.Datav> vlist = applyDetailBean.getVlist();
			if (vlist != null && vlist.size() > 0) {
				listView1.addHeaderView(v);

				TextView name = (TextView) v.findViewById(R.id.name);
				TextView status = (TextView) v.findViewById(R.id.status);
				TextView time = (TextView) v.findViewById(R.id.time);
				if (!TextUtils.isEmpty(applyDetailBean.getProposer())) {
					name.setText(applyDetailBean.getProposer());
				} else {

					name.setText("我");
				}

				status.setText("发起申请");

				if (!TextUtils.isEmpty(applyDetailBean.getCreatetime())) {
					time.setText(applyDetailBean.getCreatetime());
				}
				ApplyAgreeAdapter applyAgreeAdapter = new ApplyAgreeAdapter(this, vlist);
				listView1.setAdapter(applyAgreeAdapter);
			}


			View v1 = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);
			slist = applyDetailBean.getSlist();
			if (slist != null && slist.size() > 0) {

				sendCarAdapter = new SendCarAdapter(this, slist);
				listView2.setAdapter(sendCarAdapter);
				listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ApplyDetailBean.Datas datas = slist.get(position);
						LogUtil.d("datas:" + datas.toString());

					}
				});

				// Call button on a row dials that row's driverphone through callPhone.
				sendCarAdapter.setCallPhone(new SendCarAdapter.OnCallPhoneBack() {
					@Override
					public void OnParserComplete(int pos) {
						String driverphone = slist.get(pos).getDriverphone();

						callPhone(driverphone);
					}
				});

				// Rate button on a row stores the row in position, then opens the rating dialog.
				sendCarAdapter.setCallBack(new SendCarAdapter.OnParserCallBack() {
					@Override
					public void OnParserComplete(int pos) {
						LogUtil.d("点击后操作的");
						position = pos;
						showDialogIn();


					}
				});

			}


		}
	}


	/**
	 * Posts the picture id with the access key. Errors only show a toast; on success the grid is
	 * refreshed if pictures remain, else the picture strip is hidden.
	 */
	private void deletePic(final String id) {
		RequestQueue queue = TApplication.getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://203.0.113.10:801/api/deleteArrangeVehiclePic.action",
				new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						LogUtil.d("response::" + response.toString());
						if (list.size() > 0) {
							adapter.notifyDataSetChanged();
						} else if (list.size() == 0) {
							ll_image.setVisibility(View.GONE);
						}

					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(ApplyCarDetailActivity.this, error.toString());
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				map = new HashMap<String, String>();
				map.put("ak", "YOUR_ACCESS_KEY");
				map.put("id", id);
				return map;
			}
		};
		// The tag lets onDestroy's cancelAll(this) match this request.
		stringRequest.setTag(ApplyCarDetailActivity.this);
		queue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		// This screen's requests go through the app's queue; their answers are dropped once it is gone.
		TApplication.getRequestQueue().cancelAll(this);
		super.onDestroy();
	}

	//动态修改GridView
	private void changeGridView() {

		// Lays the grid out as one horizontal row: one column per picture, 100dp wide, in a
		// container of 110dp per picture. E.g. 3 pictures at density 2.0 give a 660 px wide grid
		// with 200 px columns.
		int size = list.size();
		int length = 110;
		DisplayMetrics dm = new DisplayMetrics();
		//获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * length * density);
		int itemWidth = (int) (100 * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		grid.setLayoutParams(params);
		grid.setColumnWidth(itemWidth);
		grid.setHorizontalSpacing(1);
		grid.setStretchMode(GridView.NO_STRETCH);
		grid.setNumColumns(size);
	}


	/**
	 * Builds the rating dialog only on first use and then reuses it, so the radio choice and
	 * reason text carry over between rows. Width is 70% of the display, e.g. 1080 px gives 756.
	 */
	private void showDialogIn() {
		if (dialog1 == null) {
			dialog1 = new Dialog(ApplyCarDetailActivity.this, R.style.dialog);
			dialog1.setContentView(R.layout.dialog_customize);
			dialog1.getWindow().setGravity(Gravity.CENTER);
			dialog1.setCancelable(true);
			int wigth = getWindowManager().getDefaultDisplay().getWidth();
			dialog1.getWindow().getAttributes().width = (int) (wigth * 0.7F);


			RadioGroup rd = (RadioGroup) dialog1.findViewById(R.id.rg_radio);
			ed_reason = (EditText) dialog1.findViewById(R.id.ed_reason);
			Button mSure = (Button) dialog1.findViewById(R.id.btn_sure);
			Button mCancel = (Button) dialog1.findViewById(R.id.btn_diss);
			// The activity itself listens, so onClick and onCheckedChanged also serve the dialog's
			// controls.
			rd.setOnCheckedChangeListener(this);

			mSure.setOnClickListener(this);
			mCancel.setOnClickListener(this);

		}
		dialog1.show();
	}


	//拨打电话
	public void callPhone(String phone) {
		Intent myIntentDial = new Intent();
		myIntentDial.setAction("android.intent.action.CALL");
		myIntentDial.setData(Uri.parse("tel:" + phone));
		startActivity(myIntentDial);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_diss:
				dialog1.dismiss();

				break;
			case R.id.btn_sure:

				SpBiz spBiz = new SpBiz(this);

				// Stored user id, null if never saved; sent as evaluserid.
				final String stringInfo = spBiz.getStringInfo("pref_user_userid", null);

				if (evalGrade == 0) {
					ToastUtil.showToast(this, "您未选择评价");

				} else if (TextUtils.isEmpty(ed_reason.getText().toString().trim())) {
					ToastUtil.showToast(this, "您未填写评价");
				} else {
					RequestQueue queue = TApplication.getRequestQueue();
					StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://203.0.113.10:801/api/saveDriverEvaluate.action",
							new Response.Listener() {
								@Override
								public void onResponse(Object response) {
									LogUtil.d("response::" + response.toString());
									ToastUtil.showToast(ApplyCarDetailActivity.this, "评价成功!");
									ApplyCarDetailActivity.this.finish();
									dialog1.dismiss();
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									ToastUtil.showToast(ApplyCarDetailActivity.this, "用车完成申请失败");
								}
							}
					) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							map = new HashMap<String, String>();
							map.put("ak", "YOUR_ACCESS_KEY");
							map.put("applicationno", applyDetailBean.getApplicationno());
							map.put("driverid", slist.get(position).getDriverid() + "");
							map.put("evaluserid", stringInfo);
							map.put("evalgrade", evalGrade + "");
							map.put("evalcontent", ed_reason.getText().toString().trim());

							return map;
						}
					};
					stringRequest.setTag(ApplyCarDetailActivity.this);
					queue.add(stringRequest);


				}


				break;
			case R.id.undo:
				setNetImp();
				// The reply arrives in handler, whose 10001500 case closes the screen.
				netImp.withdrawApplication(new String[]{applyDetailBean.getApplicationno()}, handler);
				break;
			case R.id.car_use:

				// map1 holds each row's checked flag and maptime holds a completion time per car
				// id; the request is refused unless some flag is true.
				Map<Integer, Boolean> map1 = sendCarAdapter.getMap();
				Map<Integer, String> maptime = sendCarAdapter.getMaptime();
				LogUtil.d("是否点击:" + map1.toString());

				StringBuffer stringcarid = new StringBuffer();
				StringBuffer stringtime = new StringBuffer();
				boolean flag = map1.containsValue(true);
				if (flag) {

				} else {

					ToastUtil.showToast(this, "请先勾选要完成的用车!!");
					return;
				}


				// Every maptime entry is sent, ids and times appended in the same loop so the nth
				// id matches the nth time, e.g. {5:"10:00", 7:"11:00"} gives "5,7" and
				// "10:00,11:00".
				for (Integer carId : maptime.keySet()) {

					String time = maptime.get(carId);
					stringtime.append(time + ",");
					stringcarid.append(carId + ",");


				}
				// Drops the trailing comma that the loop adds after the last entry.
				final String strcarid = stringcarid.toString().substring(0, stringcarid.length() - 1);

				final String strtime = stringtime.toString().substring(0, stringtime.length() - 1);


				LogUtil.d("strcarid:::" + strcarid + "strtime:" + strtime);

				RequestQueue queue1 = TApplication.getRequestQueue();
				StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "http://203.0.113.10:801/api/businessDone.action",
						new Response.Listener() {
							@Override
							public void onResponse(Object response) {
								LogUtil.d("response::" + response.toString());
								ToastUtil.showToast(ApplyCarDetailActivity.this, "用车完成提交成功!");

								ApplyCarDetailActivity.this.finish();
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								ToastUtil.showToast(ApplyCarDetailActivity.this, "用车完成申请失败");
							}
						}
				) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						map = new HashMap<String, String>();
						map.put("applicationno", applyDetailBean.getApplicationno());
						map.put("completiontime", strtime);
						map.put("carid", strcarid);

						// logged before the access key is added so it never reaches the log
						LogUtil.d("参数map:" + map.toString());
						map.put("ak", "YOUR_ACCESS_KEY");

						return map;
					}
				};
				stringRequest1.setTag(ApplyCarDetailActivity.this);
				queue1.add(stringRequest1);


				break;
			default:
				break;


		}

	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_good:
				evalGrade = 1;
				break;
			case R.id.rb_mid:
				evalGrade = 2;
				break;
			case R.id.rb_bad:
				evalGrade = 3;
				break;
			default:
				break;
		}

	}


}
