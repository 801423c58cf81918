/*
 * Startup screen that gathers a push token and the device IDs, posts them to the server and, on a
 * successful reply, stores the user id and ad key lists before opening HomeActivity. onCreate
 * starts the token lookup first, so a registration thread may still be running when the
 * phone-state read begins; it also records the screen size in Utils. If the first device ID read
 * throws, READ_PHONE_STATE is requested and the whole read is rerun once granted. GetKeyOperation
 * then makes the post off the main thread and, in onPostExecute, either moves on or shows an alert
 * that closes the splash.
 */
package com.valrodor.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valrodor.R;
import com.valrodor.utils.Constants;
import com.valrodor.utils.Preferences;
import com.valrodor.utils.Utils;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    private static int SPLASH_TIME_OUT = 750;

    private GoogleCloudMessaging gcm;
    /**
     * Written by the registration thread and read by GetKeyOperation after it joins that thread;
     * it starts empty, so "" is posted when no token is obtained.
     */
    private String reg_id = "";
    /**
     * Set only when a new registration thread is started. It stays null when a saved token is
     * reused, and GetKeyOperation then has nothing to wait for.
     */
    private Thread registration;
    /**
     * Set before it is read by the first step of imeiNumberGetMethod, and again in
     * onRequestPermissionsResult.
     */
    private Boolean isPermission;
    /**
     * Both IDs default to "" and are sent as they stand if a read fails or the device has one SIM.
     */
    private String MobileImi1 = "";
    private String MobileImi2 = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        getGcmId();
        imeiNumberGetMethod();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Utils.screenWidth = metrics.widthPixels;
        Utils.screenHeight = metrics.heightPixels;
    }

    /**
     * Finishing here removes the splash, so the back key from HomeActivity does not return to it;
     * it also makes isFinishing true for the check in onPostExecute.
     */
    private void nextActivity() {
        Intent i = new Intent(getApplicationContext(), HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

        // close this activity
        finish();
    }

    /*
    * Register gcm id
    * */

    private void getGcmId() {
        // A stored token counts as missing when it is empty or the text "null".
        if (!Preferences.getGCMID().equals("") && !Preferences.getGCMID().equals("null")) {
            reg_id = Preferences.getGCMID();
        } else {
            // Registration runs on a background thread, which fills reg_id and Preferences when
            // it ends. GetKeyOperation waits for it before sending the token.
            GetRegisterID(this);
        }
    }


    /**
     * The method returns reg_id right after starting the thread, so the value returned is whatever
     * reg_id held at that moment; getGcmId does not use it.
     */
    private String GetRegisterID(final Context context) {
        try {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (gcm == null) {
                            gcm = GoogleCloudMessaging.getInstance(context);
                        }

                        try {
                            // When GCMRegistrar reports the device as registered on the server, no
                            // token is requested and reg_id keeps its earlier value, which is then
                            // saved.
                            if (!GCMRegistrar.isRegisteredOnServer(SplashActivity.this)) {
                                reg_id = gcm.register(Utils.GOOGLE_SENDER_ID);
                            }
                        } catch (Exception e) {
                            // If the server-registration check itself throws, a token is requested
                            // anyway.
                            reg_id = gcm.register(Utils.GOOGLE_SENDER_ID);
                        }

                    } catch (Exception ex) {

                        // Any failure in the block above gets one more register attempt; if that
                        // fails too, the current reg_id is saved and the thread ends there.
                        try {
                            reg_id = gcm.register(Utils.GOOGLE_SENDER_ID);
                        } catch (Exception e) {
                            Preferences.setGCMID(reg_id);
                            return;
                        }


                    }
                    try {
                        Preferences.setGCMID(reg_id);
                    } catch (Exception e) {
                        // ignored, saved again below
                    }
                    Preferences.setGCMID(reg_id);

                }
            });
            t.start();
            registration = t;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return reg_id;
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void imeiNumberGetMethod() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            MobileImi1 = telephonyManager.getDeviceId();
            isPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPermission = false;
        } catch (IncompatibleClassChangeError i) {
            i.printStackTrace();
            isPermission = false;
        }

        if (isPermission) {
            try {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                Log.e("Mobile", "Single or Dula Sim " + tm.getPhoneCount());
                Log.e("Mobile", "Defualt device ID " + tm.getDeviceId());
                try {
                    // getPhoneCount and getDeviceId(int) exist only from API 23, so on older
                    // devices the errors caught below are thrown and MobileImi1 keeps the value
                    // from the probe. On a dual-SIM device both slots are read; otherwise only
                    // slot 0 is, and MobileImi2 stays "".
                    if (tm.getPhoneCount() ==2) {
                        //it has dual sim
                        MobileImi1 = tm.getDeviceId(0);
                        MobileImi2 = tm.getDeviceId(1);

                    } else {
                        // it has single simcard
                        MobileImi1 = tm.getDeviceId(0);
                    }
                    Log.e("MobileImi1", "Single 1 " + MobileImi1);
                    Log.e("MobileImi2", "Single 2 " + MobileImi2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (IncompatibleClassChangeError i) {
                i.printStackTrace();
            }

            // The server call starts only when online. Offline, an alert says so and its OK
            // closes the splash.
            if (Utils.isConnectingToInternet(getApplicationContext())) {
                new GetKeyOperation().execute();
            } else {
                Utils.displayAlertFinish(SplashActivity.this, getString(R.string.app_name), getString(R.string.intertnet_not_connected), true);
            }
        } else {
            marshmallowPermission();
        }
    }

    public void marshmallowPermission() {
        // Request code 100 is the one onRequestPermissionsResult handles.
        ActivityCompat.requestPermissions(SplashActivity.this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100:
                // A denial re-requests the permission, so the splash keeps asking until it is
                // granted. Once the user has chosen not to be asked again, an alert says why the
                // app can't go on and its OK closes the splash.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;
                    // A grant reruns the whole read, which this time goes on to the connectivity
                    // check and the server call.
                    imeiNumberGetMethod();
                } else {
                    isPermission = false;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                        marshmallowPermission();
                    } else {
                        Utils.displayAlertFinish(SplashActivity.this, getString(R.string.app_name), getString(R.string.PhoneStateDenied), true);
                    }
                }
                break;
            default:
                break;
        }
    }

    private class GetKeyOperation extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // On a first launch the token is read only after the registration thread has ended.
            try {
                if (registration != null) {
                    // join blocks only this background thread, not the UI thread.
                    registration.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.imei1, MobileImi1);
            KeyParams.put(Constants.imei2, MobileImi2);
            KeyParams.put(Constants.token, reg_id);
            // MobileImi2 stays "" on single-SIM devices. The token is still empty if registration
            // failed.
            return Utils.ResponsePostMethod(Constants.MainUrl + Constants.echallan, KeyParams);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                try {
                    // A null result makes the JSONObject constructor throw NullPointerException,
                    // which is caught below. Any failure, or a flag other than "true", ends with
                    // the alert below.
                    JSONObject Response = new JSONObject(result);
                    // The flag must be the string "true". A reply with that flag but without a
                    // data object or user_id throws JSONException, and the alert below closes the
                    // splash.
                    if (Response.getString(Constants.flag).equals("true")) {
                        JSONObject dataResponse = Response.getJSONObject(Constants.data);
                        Preferences.setUserId(dataResponse.getString(Constants.user_id));
                        // The banner and full-screen arrays are optional; when a key is missing,
                        // the list stored earlier in Preferences is left as it was. An array of
                        // two keys is stored as a list of two strings in the same order.
                        if (dataResponse.has(Constants.banner)) {
                            JSONArray bannerArr = dataResponse.getJSONArray(Constants.banner);
                            ArrayList<String> list = new ArrayList<String>();
                            for (int i = 0; i < bannerArr.length(); i++) {
                                list.add(bannerArr.getString(i));
                            }
                            Preferences.setBannerKeyList(list);
                        }
                        if (dataResponse.has(Constants.fullscreen)) {
                            JSONArray bannerArr = dataResponse.getJSONArray(Constants.fullscreen);
                            ArrayList<String> list = new ArrayList<String>();
                            for (int i = 0; i < bannerArr.length(); i++) {
                                list.add(bannerArr.getString(i));
                            }
                            Preferences.setFullScreenKeyList(list);
                        }
                        nextActivity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a successful answer has finished the splash. Otherwise an alert says so and
            // its OK closes the splash.
            if (!isFinishing()) {
                Utils.displayAlertFinish(SplashActivity.this, getString(R.string.app_name), getString(R.string.ServerError), true);
            }
        }
    }

}
