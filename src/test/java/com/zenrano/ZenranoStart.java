/*
 * Launches the navigation activity against the shared local test server at a phone size and at a
 * tablet size. It runs the service starts the launch asked for, then prints the action bar title,
 * the drawer entries and every visible non-empty text in the content frame. It also saves a PNG of
 * the whole window under target/. Native graphics mode makes drawing the decor view into a Bitmap
 * produce real pixels.
 */
package com.zenrano;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrano.activity.ZenranoNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): the local server and the launcher in Robolectric, on a phone and on a
 * tablet. Prints what the main screen shows and writes a screenshot of each under target/. Not
 * part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZenranoStart {

    /**
     * w360dp-h640dp gives a phone-sized screen; the tablet run adds sw600dp so resources for a
     * smallest width of 600dp are chosen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void phone() throws Exception {
        start("phone");
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void tablet() throws Exception {
        start("tablet");
    }

    private void start(String device) throws Exception {
        System.out.println("Local server: " + TestServer.start());
        ActivityController<ZenranoNavigationActivity> controller = Robolectric.buildActivity(ZenranoNavigationActivity.class).setup();
        // Robolectric does not run the services the launch queued on its own; running them and
        // idling the main looper lets their results reach the screen before it is read.
        TestState.runStartedServices();
        shadowOf(Looper.getMainLooper()).idle();
        ZenranoNavigationActivity activity = controller.get();

        System.out.println("== Main screen (" + device + ") ==");
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        StringBuilder items = new StringBuilder("Drawer:");
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Entries are joined with " | " after a leading space, so three entries print as
            // "Drawer: A | B | C".
            items.append(i == 0 ? " " : " | ").append(drawer.getAdapter().getItem(i));
        }
        System.out.println(items);
        // Texts from nested views are printed at the same indent, in depth-first order.
        printTexts(activity.findViewById(R.id.content_frame), "  ");

        View root = activity.getWindow().getDecorView();
        // The decor view's laid-out width and height are used, so the bitmap covers the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        File file = new File("target", "zenrano-start-" + device + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
        controller.pause().stop().destroy();
    }

    private static void printTexts(View view, String indent) {
        // A view that is not visible is skipped together with all its children, even children
        // marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
