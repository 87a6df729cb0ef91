package de.solutioncenter.tvlauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): Robolectric, the app's host here, creates MainActivity; this prints the
 * texts that its screen shows and saves the screen as target/screen.png. Not a test of its own:
 * run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the views have
        // been laid out before drawing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // createBitmap throws for a width or height of 0, so the screen must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Bildschirm: target/screen.png");
    }

    private static void printTexts(View view) {
        // Views that are not visible are skipped along with their children, so only the texts on
        // screen are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
