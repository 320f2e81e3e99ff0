/*
 * Holds the table and column name strings for SQL: the ad code takes its table and column names
 * from here, while the chat classes write their table names as literals.
 */
package com.landalia.app.gps.db;

/*
 * 定义数据库全局变量
 */
public class DBConstants {
	//表名
	public static final String TABLE_AD = "ad_info";				//营运广告表
	public static final String TABLE_AD_WEL = "ad_info_wel";  	    //欢迎页广告表
	public static final String TABLE_NAME = "dept";  	            //组织结构表
	public static final String TABLE_MESSAGE = "message";  	            //消息通知表
	//列名
	public static final String ID = "_id";
	//组织结构信息列名
	public static final String DEPT_ID = "deptid";
	public static final String DEPT_NAME = "deptname";
	public static final String PARENT_ID = "parentid";
	public static final String LEAF_TYPE = "leaftype";
	public static final String TOTAL_CARS = "totalcars";
	/**
	 * The stored column name is inlinecars, so refer to it through this constant rather than
	 * typing it from the field name.
	 */
	public static final String ONLINE_CARS = "inlinecars";
	//广告列名
	public static final String AD_ID = "_id";
	public static final String AD_URL = "url";
	public static final String AD_LINK_PATH = "link_path";
	public static final String AD_FILE_PATH = "file_path";
	public static final String AD_PIC_TYPE = "pictype";

	
	
	
	//下面是专门针对消息通知业务需求再次添加的常量
	public static final String MESSAGE_CREATE_TIME = "create_time";
	/**
	 * Same string as ID and AD_ID, so all three name the _id column of whatever table they are
	 * used with.
	 */
	public static final String MESSAGE_ID = "_id";
	public static final String MESSAGE_CONTENT = "content";
	public static final String MESSAGE_TYPE = "type";
	public static final String MESSAGE_IS_READ = "is_read";
	
}
