/*
 * Requests a user's department list from an HTTP API on a background task and hands the response's
 * data object to the caller's Handler, optionally behind a progress dialog held by the application
 * object. parseData turns a response carrying a department list into DeptEntity rows and replaces
 * the local dept table with them through DeptLocalBiz. Errors are reported through ResponseUtil
 * and ExceptionUtil, and the dialog is dismissed on each path that ends a request.
 */
package com.landalia.app.gps.bll;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.landalia.app.gps.R;
import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.model.DeptEntity;
import com.landalia.app.gps.utils.ExceptionUtil;
import com.landalia.app.gps.utils.HttpUtils;
import com.landalia.app.gps.utils.ResponseUtil;
import com.landalia.app.gps.utils.StringParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeptBiz {
	private Context context;
	private TApplication app;

	private DeptLocalBiz biz;

	public DeptBiz(Context context) {
		this.context = context;
		app = TApplication.getInstance();
		biz = new DeptLocalBiz(context);
	}

	/**
	 * arr must hold at least three values, in order user id, department id and department name,
	 * which become the request fields.
	 */
	public void getDeptList(final Handler handler, final String[] arr,
			boolean loading) {

		if (loading) {
			app.showPD(context, R.string.msg_req);
		}

		new AsyncTask<String, Integer, JSONObject>() {

			// On any network or parse error the handler is told at once and null is returned,
			// which onPostExecute then treats as a failed response.
			protected JSONObject doInBackground(String... params) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("ak", "YOUR_DEPT_AK"));
				pairs.add(new BasicNameValuePair("userid", arr[0]));
				pairs.add(new BasicNameValuePair("deptid", arr[1]));
				pairs.add(new BasicNameValuePair("deptname", arr[2]));

				JSONObject object = null;

				try {
					HttpEntity httpEntity = HttpUtils.getEntity(
							"http://203.0.113.26:801"
									+ "/api/getNewDepInfolist.action", pairs,
							2);
					InputStream inputStream = HttpUtils.getStream(httpEntity);
					String source = StringParser.parse(inputStream);

					object = new JSONObject(source);

				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return object;
			}

			// The finally block dismisses the dialog on every path, including when loading was
			// false and no dialog was shown.
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						int status = result.getInt("status");
						if (status == 0) {
							// optJSONObject gives null when "data" is absent or not an object, so
							// message 1006 can carry null.
							JSONObject data = result.optJSONObject("data");
							handler.obtainMessage(1006,
									data).sendToTarget();
						} else {
							String message = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, message);
						}
					} else {
						String message = result.getString("message");
						ResponseUtil.sendErrorMessage(handler, message);
					}
				} catch (Exception e) {
					ExceptionUtil.sendJsonParseError(handler, e);
				} finally {
					app.dismissPD();
				}
			};
		}.execute(arr);
	}

	/**
	 * Returns 1 when a non-empty list was stored and -1 otherwise; it also dismisses the dialog on
	 * every path.
	 */
	protected int parseData(JSONObject result, Handler handler) {
		int tag = -1;

		if (result != null) {
			try {
				int status = result.getInt("status");
				if (status == 0) {
					JSONArray array = result.getJSONArray("list");

					// The dept table is cleared only when the list has entries, so an empty list
					// keeps the old rows.
					if (array.length() > 0) {
						biz.clear("dept");
						long begin = System.currentTimeMillis();
						ArrayList<DeptEntity> depts = new ArrayList<DeptEntity>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							// Departments without cars are skipped: entries with totalcars 5, 0
							// and 2 store two rows.
							if (json.getInt("totalcars") > 0) {
								DeptEntity dept = new DeptEntity();
								dept.setDeptId(json.getInt("deptid"));
								dept.setParentId(json.getInt("parentid"));
								dept.setTotalCars(json.getInt("totalcars"));
								dept.setOnLineCars(json.getInt("inlinecars"));
								dept.setDeptName(json.getString("deptname"));
								dept.setLeaftype(json.getInt("leaftype"));
								depts.add(dept);
							}
						}
						biz.addDepts(depts);
						long end = System.currentTimeMillis();
						end = end - begin;
						System.out.println("++++++++++getDeptList:" + end);
						tag = 1;
					}

				} else {
					String message = result.getString("message");
					ResponseUtil.sendErrorMessage(handler, message);
				}
			} catch (Exception e) {
				ExceptionUtil.sendJsonParseError(handler, e);
			} finally {
				app.dismissPD();
			}
		} else {
			app.dismissPD();
		}
		return tag;
	}
}
