package com.calbedor.myrb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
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
 * fragments and texts are printed. Run: mvn -B test -Dtest=AppStart (README); with
 * -Dstart.activity=<class> both runs start that declared activity instead of the launcher (with the String
 * extras of -Dstart.extras=key=value,...).
 * First run: Splash -> Guide -> Main; later run: Splash (countdown) -> Main, then each bottom tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static int sScreen;

    @Test
    public void start() throws Exception {
        StubServer.start();
        File[] old = new File("target/screens").listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        Application app = RuntimeEnvironment.getApplication();
        // the user allows what the app asks for (storage for the upgrade, location for the city)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        follow("first-run");
        Activity main = follow("later-run");
        if (main != null && main.findViewById(R.id.bottomId) != null) {
            ViewGroup tabs = main.findViewById(R.id.bottomId);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                System.out.println("   user taps tab " + i);
                tabs.getChildAt(i).performClick();
                settle(2500);
                show("tab" + i, main);
            }
        }
    }

    /**
     * Starts the launcher activity and follows the activities that the app starts, at most 6.
     * Returns the last activity reached.
     */
    private Activity follow(String run) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== " + run + ": application " + app.getClass().getName());
        // -Dstart.activity=<class>: that declared activity, as an explicit intent starts it
        String start = System.getProperty("start.activity", "");
        Intent intent = start.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, start);
        if (!start.isEmpty()) {
            app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // -Dstart.extras=key=value,...: String extras of that intent
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
        }
        Activity activity = null;
        for (int step = 0; intent != null && step < 6; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            activity = controller.get();
            // as on Android, an activity that finishes in onCreate is neither started nor resumed
            if (!activity.isFinishing()) {
                controller.start().postCreate(null).resume().visible();
                settle(500);
                show(run, activity);
            }
            Intent next = waitForNext(app, 3000);
            if (next == null && !activity.isFinishing()) {
                // a countdown or a timer may start the next screen: let the clock run on
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                next = waitForNext(app, 1000);
            }
            if (next == null && !activity.isFinishing() && actAsUser(activity)) {
                show(run, activity);
                next = waitForNext(app, 2000);
            }
            intent = next;
            if (intent != null && intent.getComponent() == null) {
                System.out.println("started outside the app: " + intent);
                intent = null;
            }
        }
        return activity;
    }

    private static Intent waitForNext(Application app, long ms) throws InterruptedException {
        settle(ms);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Does what a user does on a screen that waits for one: agrees to a dialog that asks for consent,
     * or pages a guide to its end and taps its button. Returns whether it did anything.
     */
    private static boolean actAsUser(Activity activity) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View agree = find(dialog.getWindow().getDecorView(), "同意");
            if (agree != null) {
                System.out.println("   user taps 同意");
                agree.performClick();
                settle(3000);
                return true;
            }
        }
        View root = activity.getWindow().getDecorView();
        ViewPager pager = findPager(root);
        if (pager != null && pager.getAdapter() != null) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            settle(300);
            View button = findButton(root);
            if (button != null) {
                System.out.println("   user pages to the end and taps " + ((TextView) button).getText());
                button.performClick();
                settle(500);
                return true;
            }
        }
        return false;
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findButton(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof Button) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findButton(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper, starts the services that the app asked for and lets background threads
     * (network on io threads) finish.
     */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays Android's part for each startService the app made: the service is created and gets a
     * copy of the intent that went through a Parcel, as it does on its way through the system (an
     * IntentService in onHandleIntent, as its worker thread would; others in onStartCommand).
     */
    @SuppressWarnings("unchecked")
    static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            Parcel parcel = Parcel.obtain();
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                intent.setExtrasClassLoader(type.getClassLoader());
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
                } else {
                    Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                System.out.println("no such service: " + intent);
            }
        }
    }

    /** Saves the screen (and a dialog on top of it) as PNG and prints what it shows. */
    static void show(String run, Activity activity) throws Exception {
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
        if (dialog != null && dialog.isShowing() && ownerOf(dialog) == activity) {
            System.out.println("   dialog on top:");
            View dialogDecor = dialog.getWindow().getDecorView();
            print(dialogDecor);
            save(dialogDecor, name + "-dialog");
        }
    }

    private static Context ownerOf(Dialog dialog) {
        Context c = dialog.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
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
