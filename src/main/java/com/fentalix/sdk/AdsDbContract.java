package com.fentalix.sdk;

/**
 * Table and column names, plus the CREATE statements, for the ads and mt tables.
 */
class AdsDbContract {

	private static final String DB_TAG = "DBAdapter";
	public static final String MOBI_ADS_KEY = "mobi_ads";

	public static final String TABLE_ADS = "ads";
	public static final String TABLE_MT = "mt";

	public static final String ID_COLUMN = "_id";
	public static final String APP_INFO_ID = "app_info_id";
	public static final String TITLE = "title";
	public static final String ICON_URL = "icon_url";
	public static final String COVER_URL = "cover_url";
	public static final String DESC = "desc";
	public static final String RATING = "rating";
	public static final String FAVORS = "favors";
	public static final String PACKAGE_NAME = "package_name";
	public static final String IMP_TEMP = "imp_temp";
	public static final String CLICK_TEMP = "click_temp";
	public static final String OFFERS = "offers";
	public static final String CATEGORY = "category";
	public static final String RV_VALUE = "rv_value";
	public static final String RV_CACHE_TIME = "rv_cache_time";
	public static final String CREATE_TIME = "create_time";
	public static final String RV_STATUS = "rv_status";
	public static final String RV_RETRY_COUNT = "rv_retry_count";
	public static final String CLICK_STATUS = "click_status";

	public static final String OFFER_ID = "offer_id";
	public static final String UUID = "uuid";
	public static final String TRANSACTION_ID = "transactionId";
	public static final String EXTRA_INFO = "extra_info";

	/**
	 * app_info_id is unique with ON CONFLICT REPLACE. Inserting an ad whose id already exists
	 * deletes the old row, and the new row gets a new _id. Columns marked not null must be
	 * supplied on every insert.
	 */
	public static final String CREATE_ADS_TABLE = "create table " + TABLE_ADS + " ("
			+ ID_COLUMN + " integer primary key autoincrement, "
			+ APP_INFO_ID + " int UNIQUE ON CONFLICT REPLACE, "
			+ TITLE + " text not null,  "
			+ TRANSACTION_ID + " text,  "
			+ ICON_URL + " text not null,  "
			+ COVER_URL + " text not null,  "
			+ DESC + " text not null,  "
			+ RATING + " text not null,  "
			+ FAVORS + " text not null,  "
			+ PACKAGE_NAME + " text not null,  "
			+ IMP_TEMP + " text not null,  "
			+ CLICK_TEMP + " text not null,  "
			+ OFFERS + " text not null,  "
			+ CATEGORY + " text,  "
			+ RV_CACHE_TIME + " int not null,  "
			+ RV_VALUE + " text ,  "
			+ CREATE_TIME + " text ,  "
			+ RV_STATUS + " int not null,  "
			+ RV_RETRY_COUNT + " int not null,  "
			+ CLICK_STATUS + " int not null,  "
			+ OFFER_ID + " text,  "
			+ UUID + " text, "
			+ EXTRA_INFO + " text"
			+ " );";
	

	/**
	 * Holds one row per package_name, and a second insert for the same package replaces the first.
	 * rv_cache_time is text here but int in the ads table.
	 */
	public static final String CREATE_MT_TABLE = "create table " + TABLE_MT + " ("
			+"_id integer primary key autoincrement, "
			+ PACKAGE_NAME + " text not null UNIQUE ON CONFLICT REPLACE,  "
			+ RV_VALUE + " text ,  "
			+ CLICK_TEMP + " text not null,  "
			+ RV_CACHE_TIME + " text not null "
			+ " );";
	
	
}
