package com.landalia.app.gps.db;

/**
 * 城市选择列表中的一个城市：名称、全拼和拼音首字母
 */
public class City {

	/** 城市名称，如“北京” */
	private String city;
	/** 全拼（小写），如“beijing” */
	private String pinyin;
	/** 拼音首字母（大写），如“B”，用于字母索引分组 */
	private String firstLetter;

	public City() {
	}

	public City(String city, String pinyin, String firstLetter) {
		this.city = city;
		this.pinyin = pinyin;
		this.firstLetter = firstLetter;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	@Override
	public String toString() {
		return city;
	}
}
