package com.brarelio.ai.xjenglish;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.text.style.ForegroundColorSpan;
import android.text.Spanned;
import android.support.v4.graphics.ColorUtils;
import android.graphics.drawable.ColorDrawable;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import com.brarelio.ai.xjenglish.app.AppHttpHandler;
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler;
import com.jess.arms.base.App;
import com.jess.arms.base.delegate.IActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.component.DaggerAppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.inject.Provider;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import retrofit2.Retrofit;

/** What the framework's ActivityLifecycle does for an IActivity, configured as GlobalConfiguration configures it (the stand-in server answers its base url); at each test's end, what it left running ends (end). */
public final class ArmsTestHost {
    private ArmsTestHost() { }

    private static final List<AppComponent> installed = new ArrayList<>(); // the components install made, whose calls end with the test

    public static AppComponent install(Application app) {
        AppComponent component = new DaggerAppComponent(app,
                GlobalConfigModule.builder().baseurl("https://www.service.example/app/")
                        .globalHttpHandler(new AppHttpHandler(app)).responseErrorListener(new ErrorMessageHandler()).build());
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {
                if (a instanceof IActivity) ((IActivity) a).setupActivityComponent(component);
            }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        installed.add(component);
        return component;
    }

    /** The plain host for a screen the test sets up with install: android.app.Application, ending what the test left running as AppStart does. */
    public static class Host extends Application implements TestLifecycleApplication {
        @Override public void beforeTest(Method method) { }
        @Override public void prepareTest(Object test) { }
        @Override public void afterTest(Method method) { end(this); }
    }

    /**
     * At each test's end (the test application's afterTest), what the test left running stops posting into the main thread,
     * where it would meet the next test's set-up with no application: each screen still alive is paused, stopped and destroyed
     * through the Instrumentation (its onDestroy stops its players and recorder; the timers in its fields are cancelled), each
     * dialog still shown is cancelled and each window still shown taken away, the calls still pending on the app's OkHttp clients
     * are cancelled, and the microphone is silenced.
     */
    public static void end(Application app) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : Stage.values()) {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                switch (stage) {
                    case RESUMED: instrumentation.callActivityOnPause(a); // then stopped
                    case STARTED: case PAUSED: ReflectionHelpers.callInstanceMethod(Activity.class, a, "performStop",
                            ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test end")); // then destroyed
                    case CREATED: case STOPPED: case RESTARTED: instrumentation.callActivityOnDestroy(a); stopTimers(a);
                    default:
                }
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) dialog.cancel(); // a late cancel or dismiss from its own timer finds it gone
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) windows.removeView(windows.getRootView(name), true);
        if (app instanceof App && ((App) app).getAppComponent() != null) installed.add(((App) app).getAppComponent());
        for (AppComponent component : installed) {
            Provider<Retrofit> retrofit = ReflectionHelpers.getField(component.repositoryManager(), "mRetrofit");
            ((OkHttpClient) retrofit.get().callFactory()).dispatcher().cancelAll();
        }
        installed.clear();
        try {
            silenceVoice();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The java.util.Timers a screen keeps in its fields, which its onDestroy may leave ticking. */
    private static void stopTimers(Activity a) {
        for (Class<?> c = a.getClass(); c != Activity.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() != Timer.class) continue;
                f.setAccessible(true);
                try {
                    Timer timer = (Timer) f.get(a);
                    if (timer != null) timer.cancel();
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** A plan home's catalog (课程大纲 / 目录) opened from its button: its rows. */
    public static RecyclerView catalog(Activity home) {
        home.findViewById(R.id.ll_catalog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu);
        assertNotNull("the catalog's rows", rows);
        return rows;
    }

    /** The catalog's row at that position, scrolled to. */
    public static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Where a view is on the screen. */
    public static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** Runs the main looper until done holds (answers come back on io threads), for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** As waitFor, with the main looper's clock moved on stepMs at each step, so the screen's delayed posts and timers run. */
    public static void waitFor(BooleanSupplier done, long stepMs) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
    }

    /** A study plan form (name, value, ...) as the plan's screens send it to services/ieltsPlan/v1/ielts/{path}, for the user of that token. */
    public static void postPlan(String token, String path, String... fields) throws Exception {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < fields.length; i += 2) form.addFormDataPart(fields[i], fields[i + 1]);
        new OkHttpClient().newCall(new Request.Builder().url("https://api.example/services/ieltsPlan/v1/ielts/" + path)
                .header("authorization", "Bearer " + token).post(form.build()).build()).execute().close();
    }

    /** A voiced answer to a question ("Part1.101") as the practice screen sends it over the scoring websocket, for the user of that token; waits for its score. */
    public static void answer(String token, String requestKey) throws InterruptedException {
        CountDownLatch scored = new CountDownLatch(1);
        WebSocket socket = new OkHttpClient().newWebSocket(new Request.Builder().url("wss://ielts.example:12054/ysjj").build(), new WebSocketListener() {
            @Override public void onMessage(WebSocket webSocket, String text) { scored.countDown(); }
        });
        socket.send("{\"action\":\"answerstart\",\"sessionId\":\"" + token + "\",\"requestKey\":\"" + requestKey + "\"}");
        socket.send(okio.ByteString.of(voice(0, 3 * 32000))); // 3 s of voice, as feedVoice gives it
        socket.send("{\"action\":\"answerend\"}");
        if (!scored.await(10, TimeUnit.SECONDS)) throw new AssertionError("no score for " + requestKey);
        socket.close(1000, null);
    }

    /** A steady 440 Hz voice at 16 kHz, 16 bit, of that many bytes, after a blank header of that many bytes (44: a WAV's). */
    public static byte[] voice(int header, int length) {
        byte[] voice = new byte[header + length];
        for (int i = 0; i < length / 2; i++) {
            short v = (short) (12000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
            voice[header + 2 * i] = (byte) v; voice[header + 2 * i + 1] = (byte) (v >> 8);
        }
        return voice;
    }

    /** An answer (1.5 s WAV of voice) to each part of a mock exam, as the exam screen sends it. */
    public static void answerExam(String exam, String... parts) throws Exception {
        for (String part : parts) new OkHttpClient().newCall(new Request.Builder().url("https://mockexam.example:12089/mockExamPlan/sendQuestion").post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("examId", exam).addFormDataPart("part", part).addFormDataPart("questionId", part + ".question1")
                .addFormDataPart("questionText", "Where is your hometown?")
                .addFormDataPart("answer", part + ".question1.wav", RequestBody.create(MediaType.parse("audio/wav"), voice(44, 48000))).build()).build()).execute().close();
    }

    /** The user's mock exam ended, as the exam screen ends it. */
    public static void endExam(String token, String exam) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url("https://www.service.example/app/endExam").header("authorization", "Bearer " + token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("examId", exam).addFormDataPart("isReported", "true").build())
                .build()).execute().close();
    }

    /** The microphone taken away at a test's end: a recorder the test left running reads its end and stops, instead of pulling on into later tests. */
    private static void silenceVoice() throws InterruptedException {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] data, int offset, int size, boolean blocking) { return -1; }
        });
        Thread.sleep(200);
    }

    /** The microphone: a steady 440 Hz voice at 16 kHz, 16 bit; in real time, as fast as a device's microphone gives it. */
    public static void feedVoice(boolean realTime) {
        feedVoice(realTime, Integer.MAX_VALUE);
    }

    /** As feedVoice(realTime), the voice lasting that many ms, silence after it. */
    public static void feedVoice(boolean realTime, int voiceMs) {
        long[] n = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, n[0]++) {
                    short s = (short) (n[0] < voiceMs * 16L ? 12000 * Math.sin(2 * Math.PI * 440 * n[0] / 16000.0) : 0);
                    data[offset + i] = (byte) s; data[offset + i + 1] = (byte) (s >> 8);
                }
                if (realTime) {
                    try { Thread.sleep(size / 32); } catch (InterruptedException e) { return 0; }
                }
                return size;
            }
        });
    }

    /** QQ installed, and storage granted for the picture the app hands it, as a share to QQ needs. */
    public static void installQq(Application app) {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(app.getPackageManager()).installPackage(qq);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Draws the chart as a screen would and checks each of these labels is drawn once, readable (ink 8dp high or more), inside the chart and clear of the others. */
    public static void assertLabelsFit(View chart, String... labels) {
        shadowOf(Looper.getMainLooper()).idle();
        List<RectF> drawn = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) {
                if (Arrays.asList(labels).contains(text)) {
                    Rect ink = new Rect();
                    paint.getTextBounds(text, 0, text.length(), ink);
                    float w = paint.measureText(text), left = x - w * paint.getTextAlign().ordinal() / 2;
                    drawn.add(new RectF(left, y + ink.top, left + w, y + ink.bottom));
                }
                super.drawText(text, x, y, paint);
            }
        });
        float dp = chart.getResources().getDisplayMetrics().density;
        if (drawn.size() != labels.length) throw new AssertionError(labels.length + " labels, drawn " + drawn);
        for (int i = 0; i < drawn.size(); i++) {
            RectF a = drawn.get(i);
            if (a.height() < 8 * dp || a.left < 0 || a.top < 0 || a.right > chart.getWidth() || a.bottom > chart.getHeight())
                throw new AssertionError(labels[i] + " at " + a + " in a chart of " + chart.getWidth() + "x" + chart.getHeight() + "px");
            for (int j = 0; j < i; j++)
                if (RectF.intersects(a, drawn.get(j))) throw new AssertionError(labels[i] + " at " + a + " overlaps " + labels[j] + " at " + drawn.get(j));
        }
    }

    /** The picture the app saved and handed to QQ with a share (its imageLocalUrl), read as the JPEG it is. */
    public static Bitmap sharedPicture(android.content.Intent share) throws java.io.IOException {
        byte[] jpeg = Files.readAllBytes(Paths.get(share.getStringExtra("imageLocalUrl")));
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** For each shown view of that type under root, the words its drawing writes, joined by spaces (a ring drawn with "4.6" and "得分" gives "4.6 得分"). */
    public static List<String> drawnTexts(View root, Class<? extends View> type) {
        List<String> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            StringBuilder words = new StringBuilder();
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)) {
                @Override public void drawText(String text, float x, float y, Paint paint) {
                    words.append(words.length() > 0 ? " " : "").append(text);
                }
            });
            found.add(words.toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(drawnTexts(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** A reading or writing plan home's score as shown: its current score, the last test's date line if shown, the ability index and the chart's bars (drawnTexts). */
    public static String planScore(Activity home) {
        View time = home.findViewById(R.id.tv_time);
        return ((TextView) home.findViewById(R.id.tv_current_score)).getText() + " | " + (time.isShown() ? ((TextView) time).getText() : "")
                + " | " + ((TextView) home.findViewById(R.id.tv_score)).getText() + " | " + drawnTexts(home.findViewById(R.id.mCustomChartView), View.class).get(0);
    }

    /** The speaking result's level, white in the code's html, reads on its ground (contrast 4.5 or more), and each of the five score bars (听力 发音 词汇 语法 流利度) has its name just above it. */
    public static void assertLevelAndBarsRead(TextView level, View... bars) {
        for (ForegroundColorSpan ink : ((Spanned) level.getText()).getSpans(0, level.length(), ForegroundColorSpan.class)) {
            if (!(level.getBackground() instanceof ColorDrawable) || ColorUtils.calculateContrast(ink.getForegroundColor(), ((ColorDrawable) level.getBackground()).getColor()) < 4.5)
                throw new AssertionError(level.getBackground() + " behind the level");
        }
        String[] names = {"听力", "发音", "词汇", "语法", "流利度"};
        for (int i = 0; i < bars.length; i++) {
            View above = ((ViewGroup) bars[i].getParent()).getChildAt(((ViewGroup) bars[i].getParent()).indexOfChild(bars[i]) - 1);
            String name = above instanceof TextView && above.isShown() ? ((TextView) above).getText().toString() : above.toString();
            if (!names[i].equals(name)) throw new AssertionError("bar " + names[i] + " has above it " + name);
        }
    }
}
