package com.fentadex.logistics.consignor.common.ui;

/**
 * Base of the search screens: holds the route being searched, as city numbers of the city table.
 */
public class FindBaseActivity extends CommonActivity {

	/**
	 * 出发城市编号
	 */
	int startCity;
	/**
	 * 到达城市编号
	 */
	int endCity;
}
