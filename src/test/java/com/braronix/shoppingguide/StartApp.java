/*
 * Launches the index screen against a StubServer fed from stubs/server-data.json. It waits up to
 * ten seconds until the home fragment reports loaded and some visible RecyclerView has rows. It
 * then draws the window's decor view into a bitmap, saves it as a PNG and prints every visible
 * non-empty text. The loop also ends at the time limit without the condition being met, and the
 * picture and texts then show whatever state was reached. goodsShown and printTexts both walk the
 * view tree depth-first.
 */
package com.braronix.shoppingguide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronix.shoppingguide.page.index.IndexActivity;
import com.braronix.shoppingguide.page.index.home1.IndexHomeNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the host's part only. Starts the stand-in server with stubs/server-data.json,
 * opens the launcher screen, writes target/index-screen.png and prints the texts the screen shows.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Created here rather than through ServerTestBase, so this method stops it itself in the
        // finally block.
        StubServer server = new StubServer(ServerTestBase.port(), new File("stubs/server-data.json"));
        try {
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            long end = System.currentTimeMillis() + 10000;
            // The static loaded flag is checked together with rows in a visible list, so the
            // picture is taken only after goods are on screen.
            while (System.currentTimeMillis() < end && !(IndexHomeNewFragment.loaded && goodsShown(root))) {
                Thread.sleep(20);
                // The real sleep lets the server thread reply. Advancing the main looper by 100 ms
                // then runs the posted callbacks and any delayed posts that have fallen due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/index-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
            printTexts(root);
        } finally {
            server.stop();
        }
    }

    private static boolean goodsShown(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            // A shown RecyclerView answers for its whole subtree. An empty one returns false, and
            // the search goes on with its siblings.
            return ((RecyclerView) view).getChildCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (goodsShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible, so texts in hidden tabs or closed
        // pop-ups are left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
