package com.valrodor.utils;

public class Constants {
	/**
	 * Base address of the server, kept with its trailing slash so a path can be appended directly.
	 * The system property echallan.url sets another one.
	 */
	public static String MainUrl=System.getProperty("echallan.url", "http://echallan.example/");
	
	
	// Post Parameters and JSON Parameters
	public static String flag="flag";
	/**
	 * These names are sent to or read from the server as field names, so they must match the
	 * server exactly.
	 */
	public static String version="version";
	public static String message="message";
	public static String data="data";
	public static String imei1="imei1";
	public static String imei2="imei2";
	public static String token="token";
	public static String user_id="user_id";
	public static String getchallan="getchallan";
	public static String echallan="echallan";
	public static String app_name="app_name";
	public static String banner="banner";
	public static String fullscreen="fullscreen";
	
	
	// Other Parameters
	public static String regno="regno";
	/**
	 * The values with spaces are used as labels, and "Regno" is kept distinct from "regno" on
	 * purpose.
	 */
	public static String Regno="Regno";
	public static String VehicleType="Vehicle Type";
	public static String Vehicle="Vehicle";
	public static String Color="Color";
	public static String charge="charge";
	public static String Date="Date";
	public static String ChallanNumber="Challan Number";
	public static String OffenseType="Offense Type";
	public static String OffensePlace="Offense Place";
	public static String FineAmount="Fine Amount";
	public static String PaymentStatus="Payment Status";
	
}
