package com.teltania.foursquared;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.teltania.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the phone app under Robolectric the way
 * Android does. Robolectric creates the Application named in the manifest; this then starts the activity
 * that answers MAIN/LAUNCHER and follows each activity it starts, printing the activity shown, the visible
 * text of its screen, and saving a PNG of it under target/screens/.
 * The app is pointed, through its location_api setting, at the stand-in API server of stubs/server, started
 * here on a free port of this machine, or at the base given with -Dapi.base=http://127.0.0.1:PORT/v2.
 * The device has location on and stands at -Ddevice.location=LAT,LNG, by default in lower Manhattan,
 * where the server's venues are. With -Dstart.login=EMAIL:PASSWORD the user signs in with that e-mail
 * login on the login screen instead of trying the app anonymously.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** lower Manhattan, inside the stand-in server's data set */
    static final String DEFAULT_LOCATION = "40.7128,-74.0060";

    @Test
    public void start() throws Exception {
        String apiBase = System.getProperty("api.base");
        if (apiBase == null || apiBase.isEmpty()) {
            apiBase = ApiServer.start(0).baseUrl();
        }
        // the API base setting, as the app's own settings keep it
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", apiBase)
                .putString("location_oauth", apiBase.replaceFirst("/v2$", "") + "/oauth2/access_token")
                .commit();
        String[] login = System.getProperty("start.login", "").split(":", 2);
        if (login.length == 2) {
            android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean("login_anonymously", false).commit();
        }
        // the user has allowed location on this device (without it the app asks first, and the start ends there)
        // and the device has a fix where it stands
        String[] location = System.getProperty("device.location", DEFAULT_LOCATION).split(",");
        DeviceLocation.set(RuntimeEnvironment.getApplication(),
                Double.parseDouble(location[0].trim()), Double.parseDouble(location[1].trim()));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        Activity activity = null;
        for (int step = 0; intent != null && step < 8; step++) {
            activity = start(intent);
            show(activity, activity.getClass().getSimpleName());
            if (activity instanceof LoginActivity && login.length == 2) {
                ((TextView) activity.findViewById(R.id.emailEditText)).setText(login[0]);
                ((TextView) activity.findViewById(R.id.passwordEditText)).setText(login[1]);
                activity.findViewById(R.id.emailLoginLink).performClick();
            }
            intent = shadowOf(activity).getNextStartedActivity();
            // a screen that waits on the server starts the next one from the main thread when the answer is in
            for (int wait = 0; intent == null && !activity.isFinishing() && wait < 100; wait++) {
                Thread.sleep(100);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            if (intent == null && activity.isFinishing()) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        // the last screen's tab bar, if it has one: a tap on each tab, as the user would
        View tabs = activity == null ? null : activity.findViewById(android.R.id.tabs);
        if (tabs instanceof TabWidget && tabs.isShown()) {
            TabWidget widget = (TabWidget) tabs;
            for (int tab = 0; tab < widget.getTabCount(); tab++) {
                widget.getChildTabViewAt(tab).performClick();
                for (int wait = 0; wait < 30; wait++) {
                    Thread.sleep(100);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                }
                show(activity, activity.getClass().getSimpleName() + "-tab" + tab);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void show(Activity activity, String name) throws Exception {
        System.out.println("== showing: " + activity.getClass().getName()
                + (name.equals(activity.getClass().getSimpleName()) ? "" : " [" + name + "]")
                + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectText(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   [screen saved to " + png.getPath() + "]");
        }
    }

    static void collectText(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), texts);
            }
        }
    }
}
