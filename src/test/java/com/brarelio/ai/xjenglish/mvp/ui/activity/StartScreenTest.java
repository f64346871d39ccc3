package com.brarelio.ai.xjenglish.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.app.AppStart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import server.StubServer;

/**
 * The README's start command: the program comes up behind Application's check (AppStart), LauncherActivity
 * routes after its 1000 ms splash, and each screen it starts is brought up in turn until one starts no other.
 * The screen reached is saved as target/start-screen.png and its visible text is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** Brings up each started screen in turn, as the system would; returns the last one. */
    static Activity follow(Activity first) throws InterruptedException {
        Activity current = first;
        for (int i = 0; i < 6; i++) {
            settle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) break;
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(next), next).setup();
            current = controller.get();
        }
        settle();
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, with time for the stand-in server's answers to come back from the io threads. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    static List<String> visibleText(View view, List<String> out) {
        if (!view.isShown()) return out;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visibleText(group.getChildAt(i), out);
        }
        return out;
    }

    static void savePng(View root, File file) throws Exception {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startReachesAScreen() throws Exception {
        Activity reached = follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        View root = reached.getWindow().getDecorView();
        File png = new File("target/start-screen.png");
        savePng(root, png);
        System.out.println("[start] screen reached: " + reached.getClass().getSimpleName() + " (" + png.getPath() + ")");
        for (String line : visibleText(root, new ArrayList<>())) System.out.println("[start]   " + line);
        // A first start, with no guide shown yet, lands on the guide.
        assertEquals(GuideActivity.class, reached.getClass());
    }
}
