/*
 * Keeps the app's small persistent settings in one private SharedPreferences file: two lists of ad
 * unit keys, stored as strings through ObjectSerializer, and plain strings for the
 * push-registration id and the user id. Every accessor reaches the file through the application
 * context, so the application object must exist before any call.
 */
package com.valrodor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrodor.EchallanApplication;

import java.io.IOException;
import java.util.ArrayList;

public class Preferences {
	
	private final static String BANNERKEY = "BannerKey";
	private final static String FULLSCREENKEY = "FullScreenkey";
	private final static String GCM_ID = "gcm_id";
	private final static String USERID = "user_id";
	
	/**
	 * Looks the file up by name on every call instead of holding a field, so no accessor needs
	 * setup beyond the application context.
	 */
	private static SharedPreferences get() {
		return EchallanApplication.getAppContext().getSharedPreferences("EchallanApplication", Context.MODE_PRIVATE);
	}
	
	/**
	 * commit writes synchronously, and its boolean reports whether the write succeeded.
	 */
	public static boolean setBannerKeyList(ArrayList<String> listType) throws IOException {
		return get().edit().putString(BANNERKEY, ObjectSerializer.serialize(listType)).commit();
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<String> getBannerKeyList() throws ClassNotFoundException, IOException {
	    // When nothing is stored, the default is a serialized empty list, so deserialization
	    // yields an empty list rather than failing on a missing value.
	    return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(BANNERKEY, ObjectSerializer.serialize(new ArrayList<String>())));
	}
	
	public static boolean setFullScreenKeyList(ArrayList<String> listType) throws IOException {
		return get().edit().putString(FULLSCREENKEY, ObjectSerializer.serialize(listType)).commit();
	}
	
	@SuppressWarnings("unchecked")
	public static ArrayList<String> getFullScreenKeyList() throws ClassNotFoundException, IOException {
	    return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(FULLSCREENKEY, ObjectSerializer.serialize(new ArrayList<String>())));
	}
	
	
	/**
	 * Returns the empty string until setGCMID has stored a value.
	 */
	public static String getGCMID() {
		return get().getString(GCM_ID, "");
	}
	
	public static void setGCMID(String gcm_id){
		get().edit().putString(GCM_ID, gcm_id).commit();
    }
	
	public static String getUserId() {
		return get().getString(USERID, "");
	}
	
	public static void setUserId(String user_id){
		get().edit().putString(USERID, user_id).commit();
	}
	

}
