package com.fentadex.logistics.consignor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.LoginVerifyActivity;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Accounts;
import server.BackendServer;

/**
 * The start command (see README): creates the Application from the manifest, launches the
 * manifest's launcher activity, follows the activities that it starts while their steps run,
 * then prints the screen that shows (activity name and visible texts) and writes a PNG of it.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** How long, in app time, the run waits for the screens to settle. */
    private static final int SECONDS = 20;

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("server_info", Context.MODE_PRIVATE)
                .edit().putString("server_web_url", server.url()).commit();
        // the crash library's upload server (crash_upload_config) is the stand-in too
        RuntimeEnvironment.getApplication().getSharedPreferences("crash_upload_config", Context.MODE_PRIVATE)
                .edit().putString("upload_url", server.url() + "/").commit();
        Application app = RuntimeEnvironment.getApplication();
        Activity shown = launch(app, SECONDS);
        // -Dstart.phone=NUMBER: logs in as a user of the stand-in with the SMS code that it issues
        // (or -Dstart.code=CODE, to see a wrong code refused)
        String phone = System.getProperty("start.phone");
        if (phone != null && shown instanceof LoginVerifyActivity) {
            System.out.println(describe(shown));
            server.accounts.addUser(phone, Accounts.CONSIGNOR, "货主");
            type(shown, R.id.et_account, phone);
            shown.findViewById(R.id.btn_send_verify_code).performClick();
            for (int i = 0; i < 100 && server.lastCode(phone) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                sleep(20);
            }
            type(shown, R.id.et_verify_code, System.getProperty("start.code", server.lastCode(phone)));
            shown.findViewById(R.id.btn_login).performClick();
            shown = follow(app, shown, SECONDS);
        }
        System.out.println(describe(shown));
        File png = new File(System.getProperty("start.png", "target/start.png"));
        writePng(shown, png);
        System.out.println("PNG: " + png.getAbsolutePath());
        server.stop();
    }

    /** Launches the launcher activity and follows started activities; returns the one on top. */
    public static Activity launch(Application app, int seconds) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(app, start(intent), seconds);
    }

    /** Runs the app for the given app time, following the activities that it starts. */
    private static Activity follow(Application app, Activity current, int seconds) {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            sleep(20); // real time for background calls
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
            }
        }
        return current;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity's name and the texts of its visible views, and of a dialog on top. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("Screen: ").append(activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        for (String text : texts) {
            sb.append("\n  ").append(text);
        }
        return sb.toString();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                texts.add(tv.getText().toString());
            } else if (tv instanceof EditText && tv.getHint() != null) {
                texts.add("(" + tv.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth();
        int height = root.getHeight();
        if (width == 0 || height == 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
            height = activity.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
