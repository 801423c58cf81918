/*
 * Base class for the tests. Before each test it starts an EchallanServer on a free port, points
 * Constants.MainUrl at it and makes a new AppRunner; after each test it stops the server.
 */
package com.valrodor;

import android.app.Activity;
import android.widget.TextView;

import com.valrodor.server.EchallanServer;
import com.valrodor.utils.Constants;
import com.valrodor.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Each test gets the server stand-in on a free local port, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected EchallanServer server;
    protected AppRunner app;

    @Before
    public void startServer() throws Exception {
        server = EchallanServer.start(0);
        // MainUrl is static, so each test sets it again for its own port.
        Constants.MainUrl = server.url();
        app = new AppRunner();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server's answer to a vehicle lookup, as EchallanFragment asks for it. */
    protected static String lookup(String regno) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.regno, regno);
        // Posts the number as the regno field to the challan lookup path and returns the reply
        // text.
        return Utils.ResponsePostMethod(Constants.MainUrl + Constants.getchallan, params);
    }

    /** The text that a screen's TextView shows. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
