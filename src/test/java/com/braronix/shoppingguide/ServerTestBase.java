package com.braronix.shoppingguide;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.braronix.shoppingguide.page.index.IndexActivity;
import com.braronix.shoppingguide.page.personal.login.UserLoginActivity;
import com.dataoke.shoppingguide.app711877.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server with the tests' data on the port that the app's setting names.
 */
public abstract class ServerTestBase {

    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(port(), new File("src/test/resources/test-data.json"));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
    }

    protected static ActivityController<IndexActivity> launch() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs what is due on the main looper, then lets 300 ms pass (animations, delayed posts). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Waits for the server's answers to reach the main thread. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /** The root view of a launcher tab ("tab_home", "tab_nine", "tab_ddq", "tab_collect"). */
    protected static View tab(IndexActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    protected static void restartServer() throws Exception {
        server.stop();
        server = new StubServer(port(), new File("src/test/resources/test-data.json"));
    }

    /** Logs in through the login page that the intent opens; returns that page. */
    protected static UserLoginActivity logIn(Intent intent, String name) throws Exception {
        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.et_login_name)).setText(name);
        page.findViewById(R.id.btn_login).performClick();
        if (!name.isEmpty()) {
            waitUntil(page::isFinishing);
        }
        return page;
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
