/*
 * Draws overlays on a Baidu map passed in at construction: a ring of fixed radius 1400 around a
 * point, and a straight line between two points.
 */
package com.landalia.app.gps.bll;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrawBiz {
	private BaiduMap mBaiduMap;
	
	public DrawBiz(BaiduMap map){
		this.mBaiduMap=map;
	}
	
	/**
	 * The fill's alpha is 0, so only the 5-wide semi-opaque black stroke is visible.
	 */
	public void addCircle(LatLng latLng,int type){
		OverlayOptions ooCircle = new CircleOptions().fillColor(Color.argb(0x00, 0x00,
				0x00, 0xFF)).center(latLng)
				.stroke(new Stroke(5, Color.argb(0xAA, 0x00, 0x00, 0x00)))
				.radius(1400);
		mBaiduMap.addOverlay(ooCircle);
		
	}
	
	/**
	 * Each call adds a separate 10-wide semi-opaque green overlay.
	 */
	public void addLine(LatLng p1,LatLng p2){
		List<LatLng> points=new ArrayList<LatLng>();
		points.add(p1);
		points.add(p2);
		//绘制折线
		OverlayOptions ooPolyline = new PolylineOptions().width(10).color(Color.argb(0xAA, 0x00,
				0xFF, 0x00)).points(points);
		mBaiduMap.addOverlay(ooPolyline);
	}
	
	public void clearOverlay(){
		
	}
	
	public void refresh(){
		
	}
	
	public void clearAll(){
		
	}
}
