package com.landalia.app.gps.VolleyUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley 请求回调：把成功和失败分别交给 onMySuccess / onMyError
 */
public abstract class VolleyInterface {

	private Response.Listener<String> mListener;
	private Response.ErrorListener mErrorListener;

	/** 请求成功，result 为服务器返回的字符串 */
	public abstract void onMySuccess(String result);

	/** 请求失败 */
	public abstract void onMyError(VolleyError error);

	public Response.Listener<String> loadingListener() {
		if (mListener == null) {
			mListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					onMySuccess(response);
				}
			};
		}
		return mListener;
	}

	public Response.ErrorListener errorListener() {
		if (mErrorListener == null) {
			mErrorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					onMyError(error);
				}
			};
		}
		return mErrorListener;
	}
}
