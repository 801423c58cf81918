package com.valrodor;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.valrodor.activity.HomeActivity;
import com.valrodor.utils.Utils;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Random;

/**
 * Receives GCM callbacks for the sender id in Utils.GOOGLE_SENDER_ID and turns incoming pushes
 * into status-bar notifications.
 */
public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";
    private boolean isSMS;

    public GCMIntentService() {
        super(Utils.GOOGLE_SENDER_ID);
    }

    /**
     * Method called on device registered
     **/
    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.e(TAG, "Device registered: regId = " + registrationId);
    }

    /**
     * Method called on device unregistered
     **/
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.e(TAG, "Device unregistered");
    }

    /**
     * Method called on Receiving a new message
     **/

    @Override
    protected void onMessage(Context context, Intent intent) {


        Log.e(TAG, "Push intent"+intent.getExtras().containsKey("message"));
        Log.e(TAG, "Received message:--" + intent.getExtras().getString("message"));

        // A notification is posted only when the push carries both "message" and "code". A push
        // missing either one is logged and dropped.
        if (intent.getExtras().containsKey("message") && intent.getExtras().containsKey("code"))
            generateNotification(context, intent.getExtras().getString("message"),intent.getExtras().getString("code"), true);

    }

    /**
     * Method called on receiving a deleted message
     **/
    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.e(TAG, "Received deleted messages notification");
        String message = context.getString(R.string.app_name);
        // The app name is shown as the text. Code "1" is passed so that a tap opens HomeActivity
        // marked as coming from a notification, as for a normal push.
        generateNotification(context, message,"1", true);
    }

    /**
     * Method called on Error
     **/
    @Override
    public void onError(Context context, String errorId) {
        Log.e(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.e(TAG, "Received Recoverable Error: " + errorId);
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    private void generateNotification(Context context, String message,String code, boolean isSMS) {
        // Every push opens HomeActivity; code "1" also marks it as coming from a notification.
        Intent notificationIntent = new Intent(getApplicationContext(), HomeActivity.class);
        final Random rndNum = new Random();
        // nextInt(8999) returns 0..8998, so notificationId falls in 1000..9998. Pushes usually
        // stack as separate entries, but two pushes can draw the same id and the later one
        // replaces the earlier.
        int notificationId = rndNum.nextInt(8999) + 1000;      // 4 digit random number
        if (code.equals("1")) {
            notificationIntent.putExtra("isFromNotification", "notification");
        }
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id is also the request code, so FLAG_CANCEL_CURRENT cancels only the
        // PendingIntent of a notification that this one replaces.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Resources res = context.getResources();

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                .setTicker(getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message);
        Notification n = builder.build();

        // The defaults are ORed in after build(), so the posted notification also vibrates and
        // plays the default sound.
        n.defaults |= Notification.DEFAULT_VIBRATE;
        n.defaults |= Notification.DEFAULT_SOUND;
        nm.notify(notificationId, n);

    }

}
