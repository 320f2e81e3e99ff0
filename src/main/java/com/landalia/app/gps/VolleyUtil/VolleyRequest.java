/*
 * Queues Volley string requests on the app-wide queue from TApplication, one method for GET and
 * one for POST with a form parameter map. Each method first cancels whatever is queued under the
 * same tag, then tags the new request and routes success and failure to the two VolleyInterface
 * listeners. The context argument is not read by either method.
 */
package com.landalia.app.gps.VolleyUtil;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.landalia.app.gps.TApplication;

import java.util.Map;

public class VolleyRequest {

    /**
     * Get请求，获取数据
     * 
     * @param context
     * @param requestUrl
     * @param tag
     * @param vif
     */
    public static void requestGet(Context context, String requestUrl, String tag, VolleyInterface vif)

    {
        // Cancelling by tag first means a second call with the same tag stops delivery of the
        // earlier response, so the caller sees only the latest one.
        TApplication.getRequestQueue().cancelAll(tag);

        StringRequest stringRequest = new StringRequest(requestUrl, vif.loadingListener(), vif.errorListener());
        stringRequest.setTag(tag);
        // 将请求加入全局队列中
        TApplication.getRequestQueue().add(stringRequest);
    }

    /**
     * Post请求，获取数据
     * 
     * @param context
     * @param requestUrl
     * @param tag
     * @param params
     * @param vif
     */
    public static void requestPost(Context context, String requestUrl, String tag, final Map<String, String> params,
            VolleyInterface vif)

    {
        TApplication.getRequestQueue().cancelAll(tag);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, vif.loadingListener(),
                vif.errorListener())
        {
            /**
             * 重写getParams()方法，让Post请求携带参数
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Volley form-encodes this map as the POST body, using the map object captured
                // when requestPost was called.
                return params;
            }
        };
        // 为请求设置标签
        stringRequest.setTag(tag);
        // 将请求加入全局队列中
        TApplication.getRequestQueue().add(stringRequest);

    }

}
