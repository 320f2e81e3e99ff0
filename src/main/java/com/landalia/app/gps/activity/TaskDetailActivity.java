/*
 * Shows one scheduling record, whose id and display type come from the launching intent, and lets
 * the user submit return-trip figures for it. onCreate binds the views and asks NetImp for the
 * details. The answer comes back through the handler, which stores the ApplyDetailBean and calls
 * setDataView to fill the text fields, the picture grid, the approval list and the dispatched-car
 * list. When the record's return state is "1", the sure button opens a dialog that is built once;
 * its confirm button checks the mileage and cost fields and posts them in a Volley request tagged
 * with this activity. onDestroy cancels any request from this screen that is still queued.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.landalia.app.gps.BaseActivity;
import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.adapter.ApplyAgreeAdapter;
import com.landalia.app.gps.adapter.ImageAdapter;
import com.landalia.app.gps.adapter.SendCarAdapter2;
import com.landalia.app.gps.bll.SpBiz;
import com.landalia.app.gps.model.ApplyDetailBean;
import com.landalia.app.gps.net.NetHelp;
import com.landalia.app.gps.net.NetImp;
import com.landalia.app.gps.utils.DialogUtil;
import com.landalia.app.gps.utils.LogUtil;
import com.landalia.app.gps.utils.ToastUtil;
import com.landalia.app.gps.view.MListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Created on first use by setNetImp, so initData must call that before using netImp.
	 */
	private SpBiz spBiz;
	private NetHelp help;
	private NetImp netImp;
	private String id;
	/**
	 * Replaced with a fresh map each time Volley asks the return request for its POST parameters.
	 */
	private HashMap<String, String> map;
	/**
	 * Read from the intent with a default of 1. When it is 2, setDataView hides the first picture
	 * area and shows the pictures in grid2 instead.
	 */
	private int type;
	/**
	 * Built once by showDialogIn and reused, so values typed into its fields stay there between
	 * openings.
	 */
	private Dialog dialog1;
	private ImageView iv;
	private TextView title_tv, applicationno, tv_apply_deptid,
			proposer, applicanttel, tranpeople, trantel,
			cartypename, ks, vehiclenum, trantime, returntime, saddr, eaddr,
			remark, causename, areaname, tv, tv_approval;
	private LinearLayout lin, lin2, ll_image1, ll_image2, approval_lin;
	private EditText ed_opinion, ed_smileage, ed_toll, ed_parkingfee, ed_fuelcost, ed_emileage, ed_reason;
	private Button sure;
	private ApplyDetailBean applyDetailBean;
	/**
	 * Receives the results of the request started in initData. Code 10001420 carries the detail
	 * bean. Codes 1002, 1003 and 1004 only show a toast. Code 10001440 shows the message in
	 * msg.obj and closes the screen.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int code = msg.what;
			// setDataView runs only after the bean has been stored, because it reads the field and
			// not the message.
			if (code == 10001420)
			{
				applyDetailBean = (ApplyDetailBean) msg.obj;
				setDataView();
			} else if (code == 1002)
			{
				// For 1002 the text comes from the message's data bundle under "message", while
				// 10001440 passes its text directly as msg.obj.
				String message = msg.getData().getString("message");
				ToastUtil.showToast(TaskDetailActivity.this, message);
			} else if (msg.what == 1003)
			{
				ToastUtil.showToast(TaskDetailActivity.this,
						getResources().getString(R.string.connected_error));
			} else if (msg.what == 1004)
			{
				ToastUtil.showToast(TaskDetailActivity.this,
						getResources().getString(R.string.data_parse_error));
			} else if (code == 10001440)
			{
				String message = (String) msg.obj;
				ToastUtil.showToast(TaskDetailActivity.this, message);
				TaskDetailActivity.this.finish();
			}
		};
	};
	private MListView listView1, listView2;
	/**
	 * Starts at 2. The approval wheel sets it to the chosen index plus 2, so the first option
	 * gives 2 and the second gives 3.
	 */
	private int state = 2;
	/**
	 * Shared by both picture grids. changeGridView sizes a grid from the current length of this
	 * list, so the list must be filled before that call.
	 */
	private List<ApplyDetailBean.Pic> list = new ArrayList<ApplyDetailBean.Pic>();
	private GridView grid1, grid2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail);
		id = getIntent().getStringExtra("id");
		// Any value other than 2, including the default of 1 when the extra is absent, keeps the
		// first picture layout.
		type = getIntent().getIntExtra("type", 1);
		initview();
		// The views must be bound before this call, because the handler that receives the result
		// writes into them.
		initData();
	}

	private void initview()
	{
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("调度详情");
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
		applicationno = (TextView) findViewById(R.id.applicationno);
		tv_apply_deptid = (TextView) findViewById(R.id.tv_apply_deptid);
		proposer = (TextView) findViewById(R.id.proposer);
		applicanttel = (TextView) findViewById(R.id.applicanttel);
		tranpeople = (TextView) findViewById(R.id.tranpeople);
		trantel = (TextView) findViewById(R.id.trantel);
		cartypename = (TextView) findViewById(R.id.cartypename);
		ks = (TextView) findViewById(R.id.ks);
		vehiclenum = (TextView) findViewById(R.id.vehiclenum);
		trantime = (TextView) findViewById(R.id.trantime);
		returntime = (TextView) findViewById(R.id.returntime);
		saddr = (TextView) findViewById(R.id.saddr);
		eaddr = (TextView) findViewById(R.id.eaddr);
		remark = (TextView) findViewById(R.id.remark);
		causename = (TextView) findViewById(R.id.causename);
		areaname = (TextView) findViewById(R.id.areaname);
		listView1 = (MListView) findViewById(R.id.listview1);
		listView2 = (MListView) findViewById(R.id.listview2);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		ll_image1 = (LinearLayout) findViewById(R.id.ll_image1);
		ll_image2 = (LinearLayout) findViewById(R.id.ll_image2);
		grid1 = (GridView) findViewById(R.id.grid1);
		grid2 = (GridView) findViewById(R.id.grid2);
		ed_opinion = (EditText) findViewById(R.id.ed_opinion);
		approval_lin = (LinearLayout) findViewById(R.id.approval_lin);
		approval_lin.setOnClickListener(this);
		tv_approval = (TextView) findViewById(R.id.tv_approval);
		lin = (LinearLayout) findViewById(R.id.lin);
		iv = (ImageView) findViewById(R.id.iv);
		lin2 = (LinearLayout) findViewById(R.id.lin2);
	}

	/**
	 * Each helper is created only if it is still null, so calling this again does not replace
	 * them.
	 */
	private void setNetImp()
	{
		if (spBiz == null)
		{
			spBiz = new SpBiz(this);
		}
		if (help == null)
		{
			help = new NetHelp(this);
		}
		if (netImp == null)
		{
			netImp = new NetImp(this, help);
		}
	}

	private void initData()
	{
		setNetImp();
		netImp.getDriverSchedulingDetails(new String[]
		{ id }, handler);
	}

	/**
	 * 根据图片个数动态设置GridView的宽度和列数
	 * 
	 * @param grid
	 *            要调整的GridView
	 */
	@SuppressWarnings("deprecation")
	private void changeGridView(GridView grid)
	{
		// A worked example: with 3 pictures and a density of 2.0, totalWidth is 3 * 110 * 2 = 660
		// px and each column is 200 px wide. The 10 px horizontal spacing is given in raw pixels,
		// not dp.
		int size = list.size();
		DisplayMetrics dm = new DisplayMetrics();
		// 获取手机常用像素信息,如密度
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// 一个gridview条目的宽度为100dp，每个条目按110dp计算总宽度，所以gridview的总宽度为 size*110dp
		int totalWidth = (int) (size * 110 * density);
		int gridviewWidth = (int) (100 * density);
		// 将gridview的总宽度以及每一个条目的宽度都设置给gridview，!!注意：表格的总宽度要和集合中的图片个数对应起来
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		grid.setLayoutParams(params);
		grid.setColumnWidth(gridviewWidth);
		grid.setHorizontalSpacing(10);
		grid.setStretchMode(GridView.NO_STRETCH);
		// One column per picture keeps all the pictures in a single row. An empty list gives the
		// grid zero width and zero columns.
		grid.setNumColumns(size);
	}

	private void setDataView()
	{
		if (applyDetailBean != null)
		{
			// Each text view is written only when the value is not empty, so otherwise it keeps
			// the text from the layout.
			if (!TextUtils.isEmpty(applyDetailBean.getApplicationno()))
			{
				applicationno.setText(applyDetailBean.getApplicationno());
			}
			if (applyDetailBean.getPicList().size() > 0)
			{
				ll_image1.setVisibility(View.VISIBLE);
				// Only pictures with a non-null path are added. If any path is null, the whole
				// first picture area is hidden, even after the other pictures have been added.
				for (ApplyDetailBean.Pic pic : applyDetailBean.getPicList())
				{
					if (pic.getPicpath() != null)
					{
						list.add(pic);
					} else
					{
						ll_image1.setVisibility(View.GONE);
					}
				}
				changeGridView(grid1);
				ImageAdapter adapter = new ImageAdapter(this, list, 2);
				grid1.setAdapter(adapter);
			}
			if (!TextUtils.isEmpty(applyDetailBean.getDeptname()))
			{
				tv_apply_deptid.setText(applyDetailBean.getDeptname());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getProposer()))
			{
				proposer.setText(applyDetailBean.getProposer());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getApplicanttel()))
			{
				applicanttel.setText(applyDetailBean.getApplicanttel());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getTranpeople()))
			{
				tranpeople.setText(applyDetailBean.getTranpeople());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getTrantel()))
			{
				trantel.setText(applyDetailBean.getTrantel());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getCartypename()))
			{
				cartypename.setText(applyDetailBean.getCartypename());
			}
			// Only the values 1 and 2 set a label. Any other value leaves ks unchanged.
			if (applyDetailBean.getKs() == 1)
			{
				ks.setText("跨市");
			} else if (applyDetailBean.getKs() == 2)
			{
				ks.setText("不跨市");
			}
			// Appended even when the count is zero, for example "0辆".
			vehiclenum.setText(applyDetailBean.getVehiclenum() + "辆");
			if (!TextUtils.isEmpty(applyDetailBean.getTrantime()))
			{
				trantime.setText(applyDetailBean.getTrantime());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getReturntime()))
			{
				returntime.setText(applyDetailBean.getReturntime());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getSaddr()))
			{
				saddr.setText(applyDetailBean.getSaddr());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getEaddr()))
			{
				eaddr.setText(applyDetailBean.getEaddr());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getRemark()))
			{
				remark.setText(applyDetailBean.getRemark());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getAreaname()))
			{
				areaname.setText(applyDetailBean.getAreaname());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getCausename()))
			{
				causename.setText(applyDetailBean.getCausename());
			}
			// This local variable hides the field state, which this method does not touch. Only 3,
			// 4 and 6 choose a stamp image.
			int state = applyDetailBean.getState();
			if (state == 3)
			{
				iv.setImageResource(R.drawable.isapproval);
			} else if (state == 4)
			{
				iv.setImageResource(R.drawable.noapproval);
			} else if (state == 6)
			{
				iv.setImageResource(R.drawable.hascar);
			}
			// The return button appears only for the exact string "1".
			if (applyDetailBean.getReturnstate().equals("1"))
			{
				sure.setVisibility(View.VISIBLE);
			} else
			{
				sure.setVisibility(View.GONE);
			}
			if (type == 2)
			{
				// The list was already filled for grid1 above. Clearing it stops grid2 from
				// showing every picture twice and from being sized for double the count.
				list.clear();
				lin.setVisibility(View.GONE);
				ll_image1.setVisibility(View.GONE);
				if (applyDetailBean != null)
				{
					if (!TextUtils.isEmpty(applyDetailBean.getApplicationno()))
					{
						applicationno.setText(applyDetailBean.getApplicationno());
					}
					if (applyDetailBean.getPicList().size() > 0)
					{
						ll_image2.setVisibility(View.VISIBLE);
						for (ApplyDetailBean.Pic pic : applyDetailBean.getPicList())
						{
							if (pic.getPicpath() != null)
							{
								list.add(pic);
							} else
							{
								ll_image2.setVisibility(View.GONE);
							}
						}
						changeGridView(grid2);
						ImageAdapter adapter = new ImageAdapter(this, list, 2);
						grid2.setAdapter(adapter);
					}
				}
			}
			// The header is added before setAdapter. Older ListView versions reject a header that
			// is added after the adapter.
			View v = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);
			final List<ApplyDetailBean.Datav> vlist = applyDetailBean.getVlist();
			if (vlist != null && vlist.size() > 0)
			{
				listView1.addHeaderView(v);
				TextView name = (TextView) v.findViewById(R.id.name);
				TextView status = (TextView) v.findViewById(R.id.status);
				TextView time = (TextView) v.findViewById(R.id.time);
				if (!TextUtils.isEmpty(applyDetailBean.getProposer()))
				{
					name.setText(applyDetailBean.getProposer());
				} else
				{
					// When the proposer is empty, the first row falls back to the fixed label for
					// the current user.
					name.setText("我");
				}
				status.setText("发起申请");
				if (!TextUtils.isEmpty(applyDetailBean.getCreatetime()))
				{
					time.setText(applyDetailBean.getCreatetime());
				}
				ApplyAgreeAdapter applyAgreeAdapter = new ApplyAgreeAdapter(this, vlist);
				listView1.setAdapter(applyAgreeAdapter);
			}
			View v1 = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);
			final List<ApplyDetailBean.Datas> slist = applyDetailBean.getSlist();
			if (slist != null && slist.size() > 0)
			{
				listView2.addHeaderView(v1);
				TextView tv = (TextView) v1.findViewById(R.id.name);
				tv.setText("已派车");
				tv.setGravity(Gravity.CENTER);
				SendCarAdapter2 sendCarAdapter2 = new SendCarAdapter2(this, slist);
				listView2.setAdapter(sendCarAdapter2);
				// The adapter passes a position in slist, and that driver's phone number is
				// dialled.
				sendCarAdapter2.setOnClickMyTextView(new SendCarAdapter2.onClickMyTextView()
				{

					@Override
					public void myTextViewClick(int id)
					{
						callPhone(slist.get(id).getDriverphone());
					}
				});
			}
		}

	}

	//一键拨号
	public void callPhone(String phone){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.approval_lin:
			// The wheel shows these two options in this order, so index 0 is approval and index 1
			// is rejection.
			final ArrayList<String> list = new ArrayList<String>();
			list.add("审批通过");
			list.add("审批拒绝");
			DialogUtil.showWheelDialog(this, list,
					new DialogUtil.OnWheelSelectorListener()
					{

						@Override
						public void onWheelSelect(int i)
						{
							tv_approval.setText(list.get(i));
							state = i + 2;
						}

					});
			break;
		case R.id.sure:
			showDialogIn();
			break;
		// This button and the edit texts exist only inside the dialog, so they are bound by the
		// time this branch can run.
		case R.id.btn_sure:
			final String fuelcost = ed_fuelcost.getText().toString().trim();
			final String parkingfee = ed_parkingfee.getText().toString().trim();
			final String smileage = ed_smileage.getText().toString().trim();
			final String emileage = ed_emileage.getText().toString().trim();
			final String toll = ed_toll.getText().toString().trim();
			final String reason = ed_reason.getText().toString().trim();
			// Checks stop at the first failure in this order: fuel cost, parking fee, start
			// mileage, end mileage, mileage order, toll. The reason is optional.
			if (TextUtils.isEmpty(fuelcost))
			{
				ToastUtil.showToast(this, "您未填写加油费");
				return;
			}
			if (TextUtils.isEmpty(parkingfee))
			{
				ToastUtil.showToast(this, "您未填写停车费");
				return;
			}
			if (TextUtils.isEmpty(smileage))
			{
				ToastUtil.showToast(this, "您未填写起始公里");
				return;
			}
			if (TextUtils.isEmpty(emileage))
			{
				ToastUtil.showToast(this, "您未填写结束公里");
				return;
			}
			// The end mileage must be strictly larger. For example, 1200 to 1350 passes, while
			// 1350 to 1350 is rejected.
			if (Integer.parseInt(emileage) <= Integer.parseInt(smileage))
			{
				ToastUtil.showToast(this, "结束公里数需要大于开始公里数");
				return;
			}
			if (TextUtils.isEmpty(toll))
			{
				ToastUtil.showToast(this, "您未填写过路费");
				return;
			}
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					"http://203.0.113.26:801/api/driverBack.action", new Response.Listener<String>()
					{
						@Override
						public void onResponse(String response)
						{
							LogUtil.d("response::" + response.toString());
							ToastUtil.showToast(TaskDetailActivity.this, "提交成功!");
							// The screen is closed on success only. On failure the dialog stays
							// open with its values, so the user can submit again.
							finish();
							dialog1.dismiss();
						}
					}, new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							ToastUtil.showToast(TaskDetailActivity.this, "归队失败");
						}
					})
			{
				@Override
				protected Map<String, String> getParams() throws AuthFailureError
				{
					// Volley calls this when it builds the request body, so it reads
					// applyDetailBean and the captured field values at send time.
					map = new HashMap<String, String>();
					map.put("ak", "YOUR_API_KEY");
					map.put("applicationno", applyDetailBean.getApplicationno());
					map.put("id", "" + applyDetailBean.getId());
					map.put("smileage", smileage);
					map.put("emileage", emileage);
					map.put("toll", toll);
					map.put("parkingfee", parkingfee);
					map.put("fuelcost", fuelcost);
					// The remark is sent only when a reason was entered.
					if (!TextUtils.isEmpty(reason))
					{
						map.put("remark", reason);
					}
					return map;
				}
			};
			// The activity tag is what lets cancelAll in onDestroy find this request.
			stringRequest.setTag(TaskDetailActivity.this);
			TApplication.getRequestQueue().add(stringRequest);
			break;
		case R.id.btn_diss:
			dialog1.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出归队信息填写对话框
	 */
	private void showDialogIn()
	{
		if (dialog1 == null)
		{
			dialog1 = new Dialog(TaskDetailActivity.this, R.style.dialog);
			dialog1.setContentView(R.layout.dialog_task);
			dialog1.getWindow().setGravity(Gravity.CENTER);
			dialog1.setCancelable(true);
			// The dialog is 70% of the display width, for example 756 px on a 1080 px wide screen.
			dialog1.getWindow().getAttributes().width = (int) (getWindowManager()
					.getDefaultDisplay().getWidth() * 0.7F);
			ed_smileage = (EditText) dialog1.findViewById(R.id.ed_smileage);
			ed_toll = (EditText) dialog1.findViewById(R.id.ed_toll);
			ed_parkingfee = (EditText) dialog1.findViewById(R.id.ed_parkingfee);
			ed_fuelcost = (EditText) dialog1.findViewById(R.id.ed_fuelcost);
			ed_reason = (EditText) dialog1.findViewById(R.id.ed_reason);
			ed_emileage = (EditText) dialog1.findViewById(R.id.ed_emileage);
			Button mSure = (Button) dialog1.findViewById(R.id.btn_sure);
			Button mCancel = (Button) dialog1.findViewById(R.id.btn_diss);
			// Both buttons send their clicks to onClick, which handles them by view id.
			mSure.setOnClickListener(this);
			mCancel.setOnClickListener(this);
		}
		dialog1.show();
	}

	@Override
	protected void onDestroy()
	{
		// This screen's requests go through the app's queue; their answers are dropped once it is gone.
		TApplication.getRequestQueue().cancelAll(this);
		super.onDestroy();
	}
}
