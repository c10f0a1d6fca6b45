/*
 * Shared base for the Robolectric screen tests. Before every test it starts a StubServer that
 * serves the JSON test data on the port taken from the app's api_base_url string, and it stops the
 * server afterwards. Subclasses open the index screen with launch(), then poll with waitUntil,
 * which keeps draining the main looper so that server replies posted there are processed.
 * restartServer lets a test stop the server to provoke error blocks and bring it back before
 * pressing reload. logIn and assertFloatButtonsAndRefresh bundle steps that several screens
 * repeat.
 */
package com.braronix.shoppingguide;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server with the tests' data on the port that the app's setting names.
 */
public abstract class ServerTestBase {

    /**
     * Static so the static helpers can reach it. startServer replaces it for each test, and
     * restartServer swaps in a new instance on the same port.
     */
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(port(), new File("src/test/resources/test-data.json"));
    }

    @After
    public void stopServer() {
        // Null only if no server was ever created, for example when the constructor threw during
        // the first test.
        if (server != null) {
            server.stop();
        }
    }

    protected static int port() {
        // Only the port of the configured base URL is used, so the server listens where the app
        // already sends its requests. A URL without an explicit port gives -1.
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
    }

    protected static ActivityController<IndexActivity> launch() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        // setup() runs create, start and resume. Idling afterwards lets the fragments run their
        // first posted work before the test inspects them.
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
        // Gives up after ten seconds of wall-clock time. fail throws, so the loop ends there.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            Thread.sleep(10);
            // Sleeping gives real time to the server thread, and idling then runs the callbacks it
            // posted to the main looper. Without idling, those replies would never run and the
            // condition would not change.
            idle();
        }
    }

    /** The root view of a launcher tab ("tab_home", "tab_nine", "tab_ddq", "tab_collect"). */
    protected static View tab(IndexActivity activity, String tag) {
        // Throws NullPointerException if no fragment carries the tag or its view is not created
        // yet.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    protected static void restartServer() throws Exception {
        // Same port and data file as startServer; the old instance is stopped first so the port is
        // free again.
        server.stop();
        server = new StubServer(port(), new File("src/test/resources/test-data.json"));
    }

    /** Logs in through the login page that the intent opens; returns that page. */
    protected static UserLoginActivity logIn(Intent intent, String name) throws Exception {
        // The page is built from the given intent, so callers can pass the exact intent another
        // screen started.
        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.et_login_name)).setText(name);
        page.findViewById(R.id.btn_login).performClick();
        // An empty name leaves the page open with a toast, so waiting for it to finish would time
        // out. With a name, the helper waits until the page finishes.
        if (!name.isEmpty()) {
            waitUntil(page::isFinishing);
        }
        return page;
    }

    /**
     * Scrolls the list to its end: the float block of root shows n/total; back-to-top returns to
     * the top and hides it; a pull to refresh loads again.
     */
    protected static void assertFloatButtonsAndRefresh(View root, RecyclerView list, SwipeToLoadLayout swipe)
            throws Exception {
        // Captured before scrolling, so both the float counter and the item count after the
        // refresh are compared with the first load.
        String count = String.valueOf(list.getAdapter().getItemCount());
        View floatBtn = root.findViewById(R.id.relative_float_btn);
        assertFalse(shown(floatBtn));
        // A 5000 px scroll moves past every item of the test data, so the current number shown
        // equals the total.
        list.scrollBy(0, 5000);
        idle();
        assertTrue(shown(floatBtn));
        assertEquals(count, ((TextView) root.findViewById(R.id.tv_float_btn_num_current)).getText().toString());
        assertEquals(count, ((TextView) root.findViewById(R.id.tv_float_btn_num_total)).getText().toString());
        root.findViewById(R.id.linear_float_btn_to_top).performClick();
        idle();
        // canScrollVertically(-1) returning false means the list is at its very top.
        assertFalse(list.canScrollVertically(-1));
        assertFalse(shown(floatBtn));
        // The refresh is started from code instead of a pull gesture. The wait ends once the
        // reload's reply turns refreshing off again.
        swipe.setRefreshing(true);
        assertTrue(swipe.isRefreshing());
        waitUntil(() -> !swipe.isRefreshing());
        // The server returns the same data, so the reloaded list must have the same size as
        // before.
        assertEquals(count, String.valueOf(list.getAdapter().getItemCount()));
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
