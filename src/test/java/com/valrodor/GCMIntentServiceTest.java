/*
 * Drives GCMIntentService with hand-made GCM intents and checks what it posts or logs. A data
 * message with a code posts a notification whose tap opens HomeActivity. A deleted-messages notice
 * posts one notification with the app's name. A message without a code posts nothing, and
 * registration results are logged under the GCMIntentService tag.
 */
package com.valrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valrodor.activity.HomeActivity;
import com.valrodor.fragment.EchallanFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class GCMIntentServiceTest extends AppTestCase {

    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    /**
     * Builds the service, handles one intent on the test thread and returns every notification
     * posted so far, earlier ones included.
     */
    private static List<Notification> push(Intent intent) {
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void aMessagePostsANotificationThatOpensHome() {
        List<Notification> posted = push(new Intent(RECEIVE)
                .putExtra("message", "Challan GJ05E2024117 is pending").putExtra("code", "1"));
        assertEquals(1, posted.size());
        assertEquals("Challan GJ05E2024117 is pending", shadowOf(posted.get(0)).getContentText().toString());

        // The content intent is a PendingIntent; its saved Intent shows which screen a tap opens,
        // and building that screen checks that it shows EchallanFragment.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EchallanFragment);

        // A second message with another code adds a notification rather than replacing the first,
        // so two are posted; the second also opens home.
        posted = push(new Intent(RECEIVE).putExtra("message", "Challan GJ05E2024118 is paid").putExtra("code", "2"));
        assertEquals(2, posted.size());
        tap = shadowOf(posted.get(1).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void deletedMessagesPostOneWithTheAppName() {
        List<Notification> posted = push(new Intent(RECEIVE)
                .putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        assertEquals(1, posted.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                shadowOf(posted.get(0)).getContentText().toString());
    }

    @Test
    public void aMessageWithoutCodePostsNothing() {
        // Without a code field the message is dropped and no notification is posted.
        assertTrue(push(new Intent(RECEIVE).putExtra("message", "no code")).isEmpty());
    }

    @Test
    public void registrationPushesAreLogged() {
        // Sends one intent each for a new id, an unregistration and an error; each must leave its
        // own log line.
        push(new Intent(REGISTRATION).putExtra("registration_id", "reg-42"));
        push(new Intent(REGISTRATION).putExtra("unregistered", "com.valrodor"));
        push(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCMIntentService")) {
            logged.add(item.msg);
        }
        assertTrue(logged.contains("Device registered: regId = reg-42"));
        assertTrue(logged.contains("Device unregistered"));
        assertTrue(logged.contains("Received error: SERVICE_NOT_AVAILABLE"));
    }
}
