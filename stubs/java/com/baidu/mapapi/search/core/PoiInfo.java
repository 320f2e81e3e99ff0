// Stand-in for the Baidu Search SDK (its answers come from Baidu's servers, which can't be
// had here): one place of a POI search answer, taken from the stand-in's place list; it can
// travel in an Intent.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * A point of interest: id, name, address, phone and position.
 */
public class PoiInfo implements Parcelable {

	public String uid;
	public String name;
	public String address;
	public String phoneNum;
	public LatLng location;

	public PoiInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(uid);
		out.writeString(name);
		out.writeString(address);
		out.writeString(phoneNum);
		out.writeParcelable(location, flags);
	}

	public static final Parcelable.Creator<PoiInfo> CREATOR = new Parcelable.Creator<PoiInfo>() {
		@Override
		public PoiInfo createFromParcel(Parcel in) {
			PoiInfo info = new PoiInfo();
			info.uid = in.readString();
			info.name = in.readString();
			info.address = in.readString();
			info.phoneNum = in.readString();
			info.location = in.readParcelable(LatLng.class.getClassLoader());
			return info;
		}

		@Override
		public PoiInfo[] newArray(int size) {
			return new PoiInfo[size];
		}
	};
}
