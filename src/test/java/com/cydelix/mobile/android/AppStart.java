package com.cydelix.mobile.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.standin.Backend;
import com.cydelix.standin.EventTrackerSite;
import com.cydelix.standin.sdk.SdkTrackerSite;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (README, "Start"): starts the stand-in servers, then the app as Android does:
 * Robolectric creates the manifest's application class, and the manifest's launcher activity is
 * started with its launcher intent through its lifecycle. Prints the texts of the screen reached
 * and saves a screenshot: the start page when logged out, the home screen after a login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Runs before Robolectric creates the application, so the app's first calls find the servers. */
    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
        EventTrackerSite.serve();
        // The SDK's app id and key, as the app's resources give them to SdkCore.
        String sdkValues = new String(Files.readAllBytes(Paths.get("src/main/res/values/sdk.xml")), StandardCharsets.UTF_8);
        SdkTrackerSite.serve(value(sdkValues, "zenleren_api_ID"), value(sdkValues, "zenleren_api_key"));
    }

    @Test
    public void loggedOut() throws Exception {
        show(launch(), "start-screen.png");
    }

    @Test
    public void afterLogin() throws Exception {
        AppStarted.await();
        LoginManager.register("Ada", "ada@example.com", "secret1");
        LoginManager.loginWithEmail("ada@example.com", "secret1");
        show(launch(), "home-screen.png");
    }

    /** Starts the launcher activity and follows it where it hands over and finishes. */
    private static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);
        AppStarted.await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && activity.isFinishing()) {
            activity = start(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        return activity;
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(Activity activity, String fileName) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Beside the stand-in certificate, in the build folder.
        File png = new File(new File(System.getProperty("standin.keystore", "target/standin.jks")).getAbsoluteFile().getParentFile(), fileName);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String value(String values, String name) {
        Matcher matcher = Pattern.compile("name=\"" + name + "\"[^>]*>([^<]*)<").matcher(values);
        matcher.find();
        return matcher.group(1);
    }
}
