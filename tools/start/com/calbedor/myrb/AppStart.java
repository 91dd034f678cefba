package com.calbedor.myrb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The start: plays Android's part for the app. It starts the server stub, lets Robolectric create the
 * Application class named in the manifest, starts the manifest's launcher activity and follows every
 * activity that the app starts. Each screen is saved as target/screens/NN-Name.png and its activity,
 * fragments and texts are printed. Run: mvn -B test -Dtest=AppStart (README).
 * firstRun: Splash -> Guide -> Main; laterRun: Splash (countdown) -> Main.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static int sScreen;

    @Test
    public void firstRun() throws Exception {
        StubServer.start();
        follow("first-run");
    }

    @Test
    public void laterRun() throws Exception {
        StubServer.start();
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), SplashActivity.KEY_HAVE_GUIDE, true);
        follow("later-run");
    }

    /** Starts the launcher activity and follows the activities that the app starts, at most 6. */
    private void follow(String run) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== " + run + ": application " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int step = 0; intent != null && step < 6; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(3000);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && !activity.isFinishing()) {
                show(run, activity);
                // a countdown or a timer may start the next screen: let the clock run on
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                settle(1000);
                next = shadowOf(app).getNextStartedActivity();
            } else if (next != null && !activity.isFinishing()) {
                show(run, activity);
            }
            if (next == null) {
                show(run, activity);
            }
            intent = next;
            if (intent != null && intent.getComponent() == null) {
                System.out.println("started outside the app: " + intent);
                intent = null;
            }
        }
    }

    /** Runs the main looper and lets background threads (network on io threads) finish. */
    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the screen (and a dialog on top of it) as PNG and prints what it shows. */
    private static void show(String run, Activity activity) throws Exception {
        String name = String.format("%02d-%s-%s", ++sScreen, run, activity.getClass().getSimpleName());
        System.out.println("-- screen " + name + ": " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (String f : fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "")) {
                System.out.println("   fragment " + f);
            }
        }
        View decor = activity.getWindow().getDecorView();
        print(decor);
        save(decor, name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog on top:");
            View dialogDecor = dialog.getWindow().getDecorView();
            print(dialogDecor);
            save(dialogDecor, name + "-dialog");
        }
    }

    private static List<String> fragments(List<Fragment> list, String indent) {
        List<String> out = new ArrayList<>();
        for (Fragment f : list) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                out.add(indent + f.getClass().getName() + (f.getTag() != null ? " [" + f.getTag() + "]" : ""));
                out.addAll(fragments(f.getChildFragmentManager().getFragments(), indent + "  "));
            }
        }
        return out;
    }

    private static void print(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("   texts: " + texts);
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE || texts.size() >= 40) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }

    private static void save(View view, String name) throws Exception {
        int w = view.getWidth(), h = view.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   saved " + out.getPath());
    }
}
