/*
 * Static helpers shared across screens: keyboard and toast shortcuts, input and date formatting,
 * network checks, a shared progress dialog, blocking HTTP calls and ad loading. Requests go
 * through ResponsePostMethod, which lets network work run on the calling thread and hands a JSON
 * body built from a map to RestClient. Ad loading reads key lists saved by Preferences and picks
 * one by index; a full-screen ad shows only if checkFullscreen is true when it finishes loading.
 * Static fields such as Response, dialog and checkFullscreen are state shared between callers, so
 * calls touching them interact.
 */
package com.valrodor.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrodor.EchallanApplication;
import com.valrodor.R;
import com.valrodor.utils.https.RestClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONStringer;

public class Utils {

	/**
	 * Holds the body of the most recent ResponsePostMethod call; each later call overwrites it.
	 */
	public static String Response = "";
	public static int screenHeight,screenWidth;
	public static String GOOGLE_SENDER_ID ="YOUR_SENDER_ID";
	public static Boolean isMyVehicleApiCall = false;
	/**
	 * Shared formatter for longToDate, which formats in the device's default time zone.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	static Boolean isRetryNetwork = false;
	/**
	 * Set by callers to allow the next loaded interstitial to show; FullScreenAdLoad resets it to
	 * false after a load, so each true permits at most one show.
	 */
	public static volatile Boolean checkFullscreen = false;
	/**
	 * Written only by FullScreenAdLoad and its load callback, and true only during the show check.
	 */
	private static volatile boolean isTimerLoaded = false;
	/**
	 * The progress dialog from the latest pdialog call, which pdialog_dismiss closes.
	 */
	public static Dialog dialog;
	public static Boolean clickFlag = false;

	public static void keyBoardHide(View view, Activity mActivity) {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static boolean isValidEmail(String email)
	{
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
	public static void ShowToast(String ToastMessage){
		Toast.makeText(EchallanApplication.getAppContext(), ToastMessage, Toast.LENGTH_SHORT).show();
	}

	public static void hideKeyBoard(View view, Activity mActivity){
		InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static void showKeyBoard(View v, Activity mActivity){
		InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}
	
	/**
	 * Uses the default locale with at most two fraction digits, so grouping separators appear and
	 * trailing zeros are dropped; in an English locale 1234.5 gives 1,234.5 and 1234.567 gives
	 * 1,234.57.
	 */
	public static String getFormatAndTwoDigit(double value){
		
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(2);
		return numberFormat.format(value);
	}
	
	/**
	 * Returns true as soon as any network the system reports is in CONNECTED state; a missing
	 * service or network list gives false.
	 */
	public static boolean isConnectingToInternet(Context mContext){
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) 
		{
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) 
				for (int i = 0; i < info.length; i++) 
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}

		}
		return false;
	}

	public static void ShowTost(Context context,String ToastMessage){
		Toast.makeText(context, ToastMessage, Toast.LENGTH_SHORT).show();
	}

	// Parses a "/Date(millis)/" style timestamp into dd-MM-yyyy
	@SuppressLint("SimpleDateFormat")
	public static String longToDate(String TimeStamp){
		String date = "";
		try {
			if (!TimeStamp.equals("")) {
				// Strips the six characters before the number and the two after it, so
				// /Date(86400000)/ yields 86400000, which formats to 02-01-1970 in a UTC zone. A
				// null, too short or non-numeric input throws inside the try and the method
				// returns the empty string.
				long mydate = Long.parseLong(TimeStamp.substring(6 , TimeStamp.length() - 2));
				// The formatter already shows the instant in the default zone.
				Date d = new Date(mydate);
				date = sdf.format(d);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * change language by custom
	 * @param lan
	 */
		public static void changeLanguage(String lan) {

			// Updates the configuration of the application's resources, so strings loaded from
			// that context afterward use the new language; the code is lowercased first, so EN and
			// en select the same locale.
			final Resources resources = EchallanApplication.getAppContext().getResources();
			final DisplayMetrics dm = resources.getDisplayMetrics();
			final Configuration conf = resources.getConfiguration();
			conf.locale = new Locale(lan.toLowerCase());
			resources.updateConfiguration(conf, dm);
		}
		
		/**
		 * Parses milliseconds since the epoch and formats them in the default zone with the
		 * caller's pattern; 0 with dd-MM-yyyy gives 01-01-1970 in a UTC zone. A non-numeric string
		 * throws NumberFormatException to the caller.
		 */
		public static String getMilliSecondsToDate(String milliSeconds, String dateFormat) {
			
			SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(Long.parseLong(milliSeconds));
			return formatter.format(calendar.getTime());
		}

		/**
		 * Replaces the shared dialog with a new non-cancelable transparent progress dialog and
		 * shows it; a second call before dismissal leaves the first one out of reach of
		 * pdialog_dismiss.
		 */
		public static void pdialog(Context context){
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.dialog_custom_progressbar);
			dialog.setCancelable(false);
			dialog.show();
		}
		
		/**
		 * Must follow pdialog, since dialog starts null; it dismisses only while showing, so a
		 * repeated call does nothing.
		 */
		public static void pdialog_dismiss(){
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	/**
	 * Counts the network as available only when mobile or Wi-Fi is available and one of them is
	 * connected or connecting; a null context returns false and shows nothing.
	 */
	public static boolean isNetworkAvailable(final Activity context,boolean canShowErrorDialogOnFail) {
		boolean isNetAvailable = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				boolean mobileNetwork = false, wifiNetwork = false;
				boolean mobileNetworkConnecetd = false, wifiNetworkConnecetd = false;
				NetworkInfo mobileInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				if (mobileInfo != null) {
					mobileNetwork = mobileInfo.isAvailable();
				}
				if (wifiInfo != null) {
					wifiNetwork = wifiInfo.isAvailable();
				}
				// Connection state is read only when at least one of the two networks is
				// available; otherwise both connected flags stay false.
				if (wifiNetwork || mobileNetwork) {
					if (mobileInfo != null) {
						mobileNetworkConnecetd = mobileInfo.isConnectedOrConnecting();
					}
					if (wifiInfo != null) {
						wifiNetworkConnecetd = wifiInfo.isConnectedOrConnecting();
					}
				}

				if (!mobileNetworkConnecetd && !wifiNetworkConnecetd) {
					isNetAvailable = false;
				} else {
					isNetAvailable = true;
				}

			}

			// The alert is posted to the UI thread so this check can run from a background thread;
			// it is shown with isFinish false, so the activity stays open.
			if (!isNetAvailable && canShowErrorDialogOnFail) {
				Log.v("TAG", "context : " + context.toString());
				if (context instanceof Activity) {
					context.runOnUiThread(new Runnable() {
						public void run() {
							displayAlertFinish(context, context.getString(R.string.app_name), context.getString(R.string.intertnet_not_connected), false);
						}
					});
				}
			}
		}
		return isNetAvailable;
	}

	/**
	 * Builds a comma-separated token string from the current time in milliseconds followed by the
	 * first five characters of the device id. Each digit character becomes a fixed six-character
	 * token and any other character is skipped, so a 13-digit time and five digits give 18 tokens
	 * joined by 17 commas.
	 */
	public static String getKey(Context mContext){
		String strKey="";
		try{
			Long tsLong = System.currentTimeMillis();
			String ts = tsLong.toString();
			// Sized for the timestamp digits plus exactly five device-id characters.
			char[] finalArray = new char[ts.length()+5];
			char[] cArray = ts.toCharArray();
			TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = telephonyManager.getDeviceId();
			// A null id or one shorter than five characters throws here, before any token is
			// added, so the method returns the empty string.
			char[] cArray1 = deviceId.substring(0,5).toCharArray();
			for(int i=0;i<cArray.length;i++){
				finalArray[i] = cArray[i];
			}
			for(int i=0;i<cArray1.length;i++){
				finalArray[cArray.length+i]=cArray1[i];
			}
			// A comma is added only once strKey is non-empty, so separators fall strictly between
			// tokens.
			for(int i=0;i<finalArray.length;i++){
				if(String.valueOf(finalArray[i]).equals("0")){
					if(strKey.equals("")){
						strKey = "987652";
					}else{
						strKey = strKey+","+"987652";
					}
				}else if(String.valueOf(finalArray[i]).equals("1")){
					if(strKey.equals("")){
						strKey = "326589";
					}else{
						strKey = strKey+","+"326589";
					}
				}else if(String.valueOf(finalArray[i]).equals("2")){
					if(strKey.equals("")){
						strKey = "alaksj";
					}else{
						strKey = strKey+","+"alaksj";
					}
				}else if(String.valueOf(finalArray[i]).equals("3")){
					if(strKey.equals("")){
						strKey = "po54lm";
					}else{
						strKey = strKey+","+"po54lm";
					}
				}else if(String.valueOf(finalArray[i]).equals("4")){
					if(strKey.equals("")){
						strKey = "65s6d1";
					}else{
						strKey = strKey+","+"65s6d1";
					}
				}else if(String.valueOf(finalArray[i]).equals("5")){
					if(strKey.equals("")){
						strKey = "898poi";
					}else{
						strKey = strKey+","+"898poi";
					}
				}else if(String.valueOf(finalArray[i]).equals("6")){
					if(strKey.equals("")){
						strKey = "9q8w5c";
					}else{
						strKey = strKey+","+"9q8w5c";
					}
				}else if(String.valueOf(finalArray[i]).equals("7")){
					if(strKey.equals("")){
						strKey = "asc326";
					}else{
						strKey = strKey+","+"asc326";
					}
				}else if(String.valueOf(finalArray[i]).equals("8")){
					if(strKey.equals("")){
						strKey = "pl92ra";
					}else{
						strKey = strKey+","+"pl92ra";
					}
				}else if(String.valueOf(finalArray[i]).equals("9")){
					if(strKey.equals("")){
						strKey = "3as2xc";
					}else{
						strKey = strKey+","+"3as2xc";
					}
				}
			}

		}catch(Exception ex){
			ex.printStackTrace();

		}
		return strKey;
	}

	/**
	 * Splits each part on dollar signs and appends one digit per recognised token, skipping
	 * unknown tokens, then places the two digit strings into an id of the form ca-app-pub-<part1
	 * digits>/<part2 digits>; with no recognised tokens the result is ca-app-pub-/.
	 */
	public static String getban(String part1,String part2){
		
		String strPart1Key = "";
		String strPart2Key = "";
		try{
			// A null part throws here, before either loop, so both digit strings stay empty.
			String[] strKeys = part1.split("\\$");
			String[] strKeys2 = part2.split("\\$");
			
			for(int i=0;i<strKeys.length;i++){
				if(strKeys[i].equals("m18a5*")){
					strPart1Key=strPart1Key+"0";
				}else if(strKeys[i].equals("512@#hvb")){
					strPart1Key=strPart1Key+"1";
				}else if(strKeys[i].equals("keluno1")){
					strPart1Key=strPart1Key+"2";
				}else if(strKeys[i].equals("gole%n1u")){
					strPart1Key=strPart1Key+"3";
				}else if(strKeys[i].equals("}bbjh{)1")){
					strPart1Key=strPart1Key+"4";
				}else if(strKeys[i].equals("nsbd^>r")){
					strPart1Key=strPart1Key+"5";
				}else if(strKeys[i].equals("65hg!@(*")){
					strPart1Key=strPart1Key+"6";
				}else if(strKeys[i].equals("KO12KO^*")){
					strPart1Key=strPart1Key+"7";
				}else if(strKeys[i].equals("254hg@#)")){
					strPart1Key=strPart1Key+"8";
				}else if(strKeys[i].equals("{}jgb%{}")){
					strPart1Key=strPart1Key+"9";
				}
			}
			
			for(int i=0;i<strKeys2.length;i++){
				if(strKeys2[i].equals("m18a5*")){
					strPart2Key=strPart2Key+"0";
				}else if(strKeys2[i].equals("512@#hvb")){
					strPart2Key=strPart2Key+"1";
				}else if(strKeys2[i].equals("keluno1")){
					strPart2Key=strPart2Key+"2";
				}else if(strKeys2[i].equals("gole%n1u")){
					strPart2Key=strPart2Key+"3";
				}else if(strKeys2[i].equals("}bbjh{)1")){
					strPart2Key=strPart2Key+"4";
				}else if(strKeys2[i].equals("nsbd^>r")){
					strPart2Key=strPart2Key+"5";
				}else if(strKeys2[i].equals("65hg!@(*")){
					strPart2Key=strPart2Key+"6";
				}else if(strKeys2[i].equals("KO12KO^*")){
					strPart2Key=strPart2Key+"7";
				}else if(strKeys2[i].equals("254hg@#)")){
					strPart2Key=strPart2Key+"8";
				}else if(strKeys2[i].equals("{}jgb%{}")){
					strPart2Key=strPart2Key+"9";
				}
			}

		}catch(Exception ex){
			ex.printStackTrace();

		}
		return "ca-app-pub-"+strPart1Key+"/"+strPart2Key;
	}


	/**
	 * Shows a non-cancelable alert with the given title and message; OK closes it and, when
	 * isFinish is true, also finishes the activity. Like any dialog it must be shown from the UI
	 * thread.
	 */
	public static void displayAlertFinish(final Activity context, String strTitle, String strMessage, final boolean isFinish) {
		final Dialog dialog = new Dialog(context);
		LayoutInflater inflater = context.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_ok_alertdialog, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(dialogView);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView txtTitleAlert = dialogView.findViewById(R.id.txtTitleAlert);
		TextView txtErrorDesc = dialogView.findViewById(R.id.txtErrorDesc);
		Button btnOkAlert = dialogView.findViewById(R.id.btnOkAlert);
		txtTitleAlert.setText(strTitle);
		txtErrorDesc.setText(strMessage);

		btnOkAlert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFinish) {
					dialog.cancel();
					context.finish();
				} else{
					dialog.cancel();
				}
			}
		});
		dialog.show();

	}

	// send request to server and get response from server...
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String ResponsePostMethod(String url, HashMap<String, String> sendValuHash) {

		try {
			// Above Gingerbread, StrictMode is relaxed for the calling thread so a blocking
			// request is not rejected as network work on the main thread.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {

				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);

			}

			// HttpsUrlSendRequest catches its own failures and returns the empty string, so
			// Response is reset rather than left stale.
			Response = HttpsUrlSendRequest(url, sendValuHash);

		} catch (Exception e) {
			e.printStackTrace();

		}

		return Response;
	}
	
	 /**
	  * Builds one JSON object from the map and posts it through RestClient; an entry is skipped
	  * only when both key and value are empty, so an empty key with a value is still written. An
	  * entry with an empty key and null value throws, and the method then returns the empty
	  * string; an empty map sends {}.
	  */
	 private static String HttpsUrlSendRequest(String url,HashMap<String, String> sendValuHash) 
	 {
		 String strHttpsResponse="";
		 try
		 {
	        //---build the JSON string with a stringer---
			 	JSONStringer jsonStringer = new JSONStringer().object();

				
				for (String key : sendValuHash.keySet())
				{
					if (key.isEmpty() && sendValuHash.get(key).isEmpty())
						continue;
					else
						jsonStringer.key(key).value(sendValuHash.get(key));	
				}
				jsonStringer.endObject();
	         
	        strHttpsResponse = RestClient.getInstance().sendPostReq(url, jsonStringer);
	        
	            
		 }
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }
		 
		 return strHttpsResponse;
		 
	 }
	 
	 /**
	  * Blocks the calling thread with a 30-second connect timeout and a 100-second read timeout.
	  * BasicResponseHandler returns the body for 2xx statuses and throws for 300 or above; that is
	  * caught, so error statuses and failed connections both yield the empty string.
	  */
	 public static String HttpUrlGetRequest(String url) {
			HttpGet httpGet;
			String strHttpResponse = "";
			try{

				httpGet = new HttpGet(url);

				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
				HttpConnectionParams.setSoTimeout(httpParams, 100000);

				HttpClient client = new DefaultHttpClient(httpParams);

				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				strHttpResponse = client.execute(httpGet, responseHandler);

			}catch(ClientProtocolException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}
			Log.e("GetResponse....", ":-"+strHttpResponse);
			return strHttpResponse;

		}
	 
	 /**
	  * Returns a JSON object of the Wi-Fi MAC address without colons, the HTTP user agent and
	  * several Build fields; aa:bb:cc:dd:ee:ff becomes aabbccddeeff, and with no MAC twelve zeros
	  * are sent.
	  */
	 public static String setDeviceInfo(Context context){
		 String macAddress;
		 JSONStringer jsonStringer = new JSONStringer();
		 WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		 WifiInfo wInfo = wifiManager.getConnectionInfo();
		 macAddress = wInfo.getMacAddress();
		 if(macAddress==null){
			 macAddress = "000000000000";
		 }else{
			 macAddress = macAddress.replace(":", "");
		 }
		 Log.d("Mac Address==>", "==>"+macAddress);
			try {
				 jsonStringer.object().
			     key("ma").value(macAddress).
			     key("ua").value(System.getProperty("http.agent"));

			        jsonStringer.key("DEVICE").value(Build.DEVICE);
					jsonStringer.key("MODEL").value(Build.MODEL);
					jsonStringer.key("PRODUCT").value(Build.PRODUCT);
					
					jsonStringer.key("BRAND").value(Build.BRAND);
					jsonStringer.key("DISPLAY").value(Build.DISPLAY);
					jsonStringer.key("UNKNOWN").value(Build.UNKNOWN);
					jsonStringer.key("HARDWARE").value(Build.HARDWARE);
					
					jsonStringer.key("ID").value(Build.ID);
					jsonStringer.key("MANUFACTURER").value(Build.MANUFACTURER);
					jsonStringer.key("SERIAL").value(Build.SERIAL);
					jsonStringer.key("USER").value(Build.USER);
					
					jsonStringer.key("HOST").value(Build.HOST);
					
					jsonStringer.key("CPU_ABI").value(Build.CPU_ABI);
					jsonStringer.key("CPU_ABI2").value(Build.CPU_ABI2);
					jsonStringer.endObject();
				 
			     Log.d("jsonStringer==>", "==>"+jsonStringer.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		 return jsonStringer.toString();
	 }
	 @SuppressWarnings("deprecation")
		public static void BannerAdLoad(final int key_index, final LinearLayout llytLoadAd,Context activity){
		 	try{
		 		// Nothing happens when no banner keys are stored; an index past the list end
		 		// throws after the container was cleared, and the exception is caught.
		 		if (Preferences.getBannerKeyList().size() != 0) {
					llytLoadAd.removeAllViews();
					AdRequest adRequest = new AdRequest.Builder().build();
					final AdView ad1 = new AdView(activity);
					ad1.setAdSize(AdSize.BANNER);

					// The list is deserialized a second time here; an empty key leaves the
					// container cleared and the ad neither loaded nor added.
					String key = Preferences.getBannerKeyList().get(key_index);
					if (!key.isEmpty()) {
						ad1.setAdUnitId(key);

						if (ad1.getAdSize() != null || ad1.getAdUnitId() != null) {
							ad1.loadAd(adRequest);
						}
						llytLoadAd.setVisibility(View.VISIBLE);
						llytLoadAd.addView(ad1);
					}
					ad1.setAdListener(new AdListener() {
						@Override
						public void onAdOpened() {
							super.onAdOpened();

						}

						@Override
						public void onAdClosed() {
							super.onAdClosed();
						}
					});
				}
		 	}catch(Exception e){
		 		e.printStackTrace();
		 	}
		}
	 
		/**
		 * Loads an interstitial for the key at key_index, with the same empty-list and index rules
		 * as BannerAdLoad; display depends on checkFullscreen at load time rather than on this
		 * call.
		 */
		public static void FullScreenAdLoad(final int key_index,Context activity,long specificSecond){
			try{
				isTimerLoaded = false;
				if (Preferences.getFullScreenKeyList().size() != 0) {
					final InterstitialAd  interstitial = new InterstitialAd(activity);
					String key = Preferences.getFullScreenKeyList().get(key_index);
					if (!key.isEmpty()) {
						interstitial.setAdUnitId(key);

						AdRequest adRequest = new AdRequest.Builder().build();

						// Begin loading your interstitial.
						interstitial.loadAd(adRequest);

						interstitial.setAdListener(new AdListener() {

							@Override
							public void onAdLoaded() {
								// The ad shows only if checkFullscreen is already true when
								// loading finishes; setting it later does not show this ad, and
								// both flags are reset afterward, so the next load needs
								// checkFullscreen set again.
								if (interstitial.isLoaded()) {
									isTimerLoaded = true;
									if(isTimerLoaded && checkFullscreen){
										interstitial.show();
									}
									isTimerLoaded = false;
									Utils.checkFullscreen = false;
								}
							}
							
							@Override
							public void onAdLeftApplication() {
								super.onAdLeftApplication();
							}
						
							@Override
							public void onAdClosed() {
								super.onAdClosed();
							}
					    });
					}
				}
			}catch(Exception e){
		 		e.printStackTrace();
		 	}
		}

}
