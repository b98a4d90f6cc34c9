/*
 * Runs the app as a test: builds MainActivity, lets it settle, prints the visible text of the main
 * screen and of any dialog on top, and saves a PNG of the window. Native graphics mode and the
 * fixed screen qualifiers make the screenshot really rendered, at a known size.
 */
package quavero.controlthescreenorientation;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app: launches MainActivity under Robolectric, prints what the main screen shows and
 * writes target/main-screen.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenLauncher {

    @Test
    public void start() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Let the billing answers arrive and the promotional panel reveal part of its title.
            for (int i = 0; i < 30; i++) {
                // Thirty rounds of idling the main looper, each with a 100 ms sleep, give about 3
                // seconds of real time. Work on other threads can post its results to the main
                // thread before anything is printed.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = controller.get().getWindow().getDecorView();
            System.out.println("== Main screen ==");
            print(root);
            // Only the latest dialog is printed, and only while it is still showing.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== Dialog on top ==");
                print(dialog.getWindow().getDecorView());
            }
            // With w360dp-h640dp at xhdpi, which is 2 pixels per dp, the decor view is about 720
            // by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/main-screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        }
    }

    private static void print(View view) {
        // Returning here for an invisible view also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            // A switch prints its state in brackets before its label, as "[off] " followed by the
            // text.
            System.out.println("[" + (button.isChecked() ? "on " : "off") + "] " + button.getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
