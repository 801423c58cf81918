/*
 * Checks Utils' standalone helpers: date and number formatting, email checks, requests that fail,
 * the progress and alert dialogs, and the device info JSON. Each test still runs against a local
 * server from AppTestCase, and the failed-request test stops it partway through.
 */
package com.valrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valrodor.utils.Constants;
import com.valrodor.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


public class UtilsTest extends AppTestCase {

    /** The tests run in India's zone (user.timezone in the pom), +05:30 all year. */
    @Test
    public void datesAndNumbersAreFormatted() {
        // Dates arrive as /Date(milliseconds)/ text and come out as dd-MM-yyyy in the local zone;
        // an empty or non-numeric value gives an empty string.
        assertEquals("14-07-2017", Utils.longToDate("/Date(1500033600000)/"));
        // 2020-01-01 16:00 UTC is 21:30 the same day in India.
        assertEquals("01-01-2020", Utils.longToDate("/Date(1577894400000)/"));
        assertEquals("", Utils.longToDate(""));
        assertEquals("", Utils.longToDate("/Date(soon)/"));
        assertEquals("01-01-1970", Utils.getMilliSecondsToDate("0", "dd-MM-yyyy"));
        // Formats to at most two decimal places with grouping and drops trailing zeros, so
        // 1234.567 becomes 1,234.57 and 2.0 becomes 2.
        assertEquals("1,234.57", Utils.getFormatAndTwoDigit(1234.567));
        assertEquals("2", Utils.getFormatAndTwoDigit(2.0));
    }

    @Test
    public void emailsAreChecked() {
        assertTrue(Utils.isValidEmail("rto.surat@example.co.in"));
        assertFalse(Utils.isValidEmail("rto.surat@example"));
        assertFalse(Utils.isValidEmail("rto surat@example.com"));
    }

    @Test
    public void failedRequestsGiveAnEmptyAnswer() {
        // A path the server does not serve and a stopped server both give an empty string rather
        // than an exception.
        assertEquals("", Utils.HttpUrlGetRequest(Constants.MainUrl + "nothing/here"));
        server.stop();
        assertEquals("", lookup("GJ05AB1234"));
    }

    @Test
    public void progressAndAlertDialogs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // pdialog shows a dialog holding a ProgressBar; pdialog_dismiss takes no argument and
        // closes the dialog pdialog showed.
        Utils.pdialog(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(((ViewGroup) progress.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        Utils.pdialog_dismiss();
        assertFalse(progress.isShowing());

        // With true, tapping OK closes the alert and also finishes the activity.
        Utils.displayAlertFinish(activity, "Title", "Message", true);
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.btnOkAlert).performClick();
        assertFalse(alert.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceInfoIsAJsonObject() throws Exception {
        JSONObject info = new JSONObject(Utils.setDeviceInfo(RuntimeEnvironment.getApplication()));
        assertTrue(info.has("ma") && info.has("MODEL"));
    }
}
