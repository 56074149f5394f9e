package com.example.xjyzyb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on this machine (not a test): Robolectric hosts the app, through the real
 * MyApplication and MainActivity, against the API stand-in; prints the texts on the screen of the
 * home and loan tabs and writes a PNG of each to target/. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIn.start();
        // setup() drives create, start and resume, so initView and checkApply have run before this
        // returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.idleFor(2000);
        show(activity, "home", "target/start-home.png");
        // Goes through the tab listener, as a tap on the loan tab would.
        activity.setfragment();
        StandIn.idleFor(3000);
        show(activity, "loans", "target/start-loans.png");
    }

    private static void show(Activity activity, String name, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " ==");
        printTexts(root);
        // Size follows the configured qualifiers: 360x640dp at xhdpi gives 720x1280px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screen written to " + png + ")");
    }

    private static void printTexts(View view) {
        // Hidden views and their children are skipped, so text of tabs hidden by showFragment is
        // not printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
