/*
 * Dialog button listener that logs the driver out in place: it clears the stored login name,
 * nickname and current car, resets the fragment's name fields and avatar, and switches the account
 * rows to the logged-out layout. It then broadcasts ACTION_CONNECTED_EXIT and dismisses the
 * dialog. It writes the fragment's package-private fields directly, so the fragment's view must
 * already be created.
 */
package com.landalia.app.gps;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.landalia.app.gps.utils.Constants;
import com.landalia.app.gps.view.CustomProgressDialog;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final DriverMeFragment fragment;
	
	ExitConfirmListener(DriverMeFragment fragment){
		this.fragment = fragment;
	}
	@Override
	
	public void onClick(DialogInterface dialog, int whichButton) {
		fragment.spBiz.putBooleanInfo("driver_is_login", false);
		// 清除相应的sp数据
		fragment.spBiz.putStringInfo("pref_login_name", "");
		fragment.spBiz.putStringInfo("pref_ni_name", "");
		fragment.spBiz.putStringInfo("pref_this_curren_carid", "");
		fragment.spBiz.putIntInfo("pref_this_curren_carid_int", 0);
		fragment.niNameStr = "";
		fragment.sexStr = "";

		Bitmap bitmap = BitmapFactory
				.decodeResource(fragment.getResources(), R.drawable.user_default_icon_dp_72);

		fragment.iv_me_titile.setBackgroundResource(R.drawable.user_default_icon_dp_72);
		fragment.iv_me_titile.setImageBitmap(bitmap);

		// Gets the fragment's onKeyListener so back dismisses it; it is shown and dismissed within
		// this same call.
		fragment.pbLo = new CustomProgressDialog(fragment.getActivity(), "", R.anim.frame);

		fragment.pbLo.show();
		fragment.pbLo.setOnKeyListener(fragment.onKeyListener);
		fragment.ll_zhanghao.setVisibility(View.GONE);
		fragment.tv_zhanghaono.setVisibility(View.VISIBLE);
		fragment.btn_submit_exitlogin.setVisibility(View.INVISIBLE);
		if (fragment.pbLo != null) {
			fragment.pbLo.dismiss();
		}
		// Sent through the fragment's activity, so getActivity() must be non-null here.
		Intent i_assistance = new Intent(Constants.ACTION_CONNECTED_EXIT);
		i_assistance.putExtra("action_connected_exit_a", false);
		fragment.getActivity().sendBroadcast(i_assistance);
		dialog.dismiss();
	
	}
	
}
