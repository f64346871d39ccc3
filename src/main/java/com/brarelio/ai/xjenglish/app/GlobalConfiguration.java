/*
 * Supplies the network settings the base framework applies: base URL, response and error handlers,
 * Gson, Retrofit, OkHttp and RxCache options, and an interceptor that adds auth and device headers
 * to each request. applyOptions collects device, locale, channel and Wi-Fi values once and
 * captures them in that interceptor. Values that change later, such as a new Wi-Fi network or a
 * newly granted phone permission, therefore don't reach the headers, while the token, Mid and ts
 * are read on each request. It also registers app and activity lifecycle helpers and a fragment
 * callback that retains fragments and hands destroyed ones to the leak watcher.
 */
package com.brarelio.ai.xjenglish.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.ClientModule;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.RequestInterceptor;
import com.jess.arms.integration.ConfigModule;
import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.stat.StatConfig;

import io.rx_cache2.internal.RxCache;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * ================================================
 * 展示 {@link ConfigModule} 的用法
 * <p>
 * <p>
 * <p>
 * ================================================
 */
public final class GlobalConfiguration implements ConfigModule {

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

        // Turns off the framework's HTTP request and response logging.
        builder.printHttpLogLevel(RequestInterceptor.Level.NONE);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        // Adding to "" turns a null ANDROID_ID into the text "null" instead of a null header
        // value.
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = "";
        // Without READ_PHONE_STATE, deviceId stays empty and the DeviceId header is sent blank.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            // The high 64 bits are the android id's hash. In the low 64, the device id's hash is
            // shifted into the top 32 bits and ORed with the serial's hash; for example, hashes 1
            // and 2 give 0x0000000100000002.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            deviceId = deviceUuid.toString();
        }
        Locale locale = Locale.getDefault();
        // For example "en-US"; a locale without a country gives "en-".
        String languageCode = locale.getLanguage() + "-" + locale.getCountry();
        String platformVer = Build.VERSION.RELEASE;
        final String packageName = context.getPackageName();
        String tChannel = Application.channel;
        // Falls back to "dev" when Application.channel is still null or empty.
        if (TextUtils.isEmpty(tChannel)) {
            tChannel = "dev";
        }
        String mac = "";
        String ssid = "";
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            mac = wifiInfo.getMacAddress();
            if (mac == null || "".equals(mac))
                mac = "";
            try {
                // getSSID returns the name in quotes, so "Home" in quotes encodes to %22Home%22;
                // encoding keeps quotes and non-ASCII text valid in a header.
                ssid = URLEncoder.encode(wifiInfo.getSSID(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ssid = "";
            }
        }

        // The lambdas below can capture only effectively final locals, and several of these were
        // reassigned above, so final copies are made.
        String finalDeviceId = deviceId;
        String finalPlatformVer = platformVer;
        String finalChannel = tChannel;
        String finalMac = mac;
        String finalSsid = ssid;
        builder
                .baseurl("https://www.service.example/app/")//域名
                .globalHttpHandler(new AppHttpHandler(context))// 全局处理 http 响应结果
                .responseErrorListener(new ErrorMessageHandler())// 处理通信中所有错误的监听器
                .gsonConfiguration((context1, builder12) -> {
                    configGson(context1, builder12);
                })
                .retrofitConfiguration((ClientModule.RetrofitConfiguration) (context12, builder1) -> {
                    configRetrofit(context12, builder1);
                })
                .addInterceptor(chain -> {
                    return addRequestHeaders(context, packageName, finalPlatformVer, languageCode, finalDeviceId, androidId, finalChannel, finalMac, finalSsid, chain);
                })
                .okhttpConfiguration((ClientModule.OkhttpConfiguration) (context13, builder13) -> {
                    configOkHttp(context13, builder13);
                })
                .rxCacheConfiguration((context14, builder14) -> {
                    return configRxCache(context14, builder14);
                });
    }

    /**
     * Rebuilds the request with extra headers and the same method and body. The token is read from
     * shared preferences on every call, so a missing token gives "Bearer " followed by nothing. ts
     * is the current time in milliseconds.
     */
    private static Response addRequestHeaders(Context context, String packageName, String finalPlatformVer,
                                              String languageCode, String finalDeviceId, String androidId, String finalChannel, String finalMac, String finalSsid, Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request request = original.newBuilder()
                .addHeader("authorization", "Bearer " + (SharedPrefsKt.getString3(context, "token", ""))) //给 Request 添加 Token
                .addHeader("Cache-control", " public,max-age=0, no-cache, no-store,must-revalidate") //禁用 HTTP 缓存
                .addHeader("Pragma", "no-cache")
                .addHeader("PackageName", packageName)
                .addHeader("Platform", "Android")
                .addHeader("Version", String.valueOf(112))
                .addHeader("DeviceType", Build.MODEL)
                .addHeader("Product", Build.PRODUCT)
                .addHeader("Brand", Build.BRAND)
                .addHeader("Display", URLEncoder.encode(Build.DISPLAY))
                .addHeader("Fingerprint", Build.FINGERPRINT)
                .addHeader("DeviceBuildID", Build.ID)
                .addHeader("SDK_INT", String.valueOf(Build.VERSION.SDK_INT))
                .addHeader("Tags", Build.TAGS)
                .addHeader("OSVersion", finalPlatformVer)
                .addHeader("Language", languageCode)
                .addHeader("DeviceId", finalDeviceId)
                .addHeader("AndroidId", androidId)
                .addHeader("Channel", finalChannel)
                .addHeader("Mac", finalMac)
                .addHeader("SSID", finalSsid)
                .addHeader("Mid", StatConfig.getMid(context) == null ? "" : StatConfig.getMid(context))
                .addHeader("ts", Long.toString(System.currentTimeMillis()))
                .method(original.method(), original.body())
                .build();
        // Passes the modified request on down the interceptor chain and returns its response.
        return chain.proceed(request);
    }

    /**
     * 这里可以先客户端一步获取你项目配置的 {@link Gson}, 通过 {@link GsonBuilder} 给它添加一些你需要的操作
     *
     * @param context
     * @param gsonBuilder
     */
    private static void configGson(Context context, GsonBuilder gsonBuilder) {
        // Writes null fields explicitly, and serializes maps with complex keys as arrays of
        // key-value pairs instead of using the keys' toString.
        gsonBuilder
                .serializeNulls()
                .enableComplexMapKeySerialization()
        ;
    }

    /**
     * 这里可以先客户端一步获取你项目配置的 {@link OkHttpClient}, 给它增加一些配置
     *
     * @param context
     * @param builder
     */
    private static void configOkHttp(Context context, OkHttpClient.Builder builder) {
        // Only the write timeout is changed; connect and read timeouts keep the builder's values.
        builder.writeTimeout(15, TimeUnit.SECONDS);//写操作 超时时间
        // 使用一行代码监听 Retrofit／OkHttp 上传下载进度监听, 以及 报告上传下载进度 Progress
        ProgressManager.getInstance().with(builder);

        // 让 Retrofit 同时支持多个 BaseUrl 以及动态改变 BaseUrl, 在使用了 Retrofit 的 create 方法后也不会影响动态改变 BaseUrl
        RetrofitUrlManager.getInstance().with(builder);
    }

    /**
     * 这里可以先客户端一步获取你项目配置的 {@link Retrofit.Builder}, 给它增加一些配置
     *
     * @param context
     * @param builder
     */
    private static void configRetrofit(Context context, Retrofit.Builder builder) {
        // The converter gets its own default Gson, made here rather than from the builder set up
        // in configGson.
        builder.addConverterFactory(new GsonConverterFactory2(new Gson()));
    }

    /**
     * 这里可以先客户端一步获取你项目配置的 {@link RxCache.Builder}, 给它增加一些配置
     *
     * @param context
     * @param builder
     */
    private static RxCache configRxCache(Context context, RxCache.Builder builder) {
        // When the loader can't provide data, cached entries are returned even if they have
        // expired.
        builder.useExpiredDataIfLoaderNotAvailable(true);
        return null;
    }

    /**
     * 给框架注入外部的 {@link AppLifecycles}, 使用此类可以给 {@link Application} 的生命周期中
     * 增加一些操作
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void injectAppLifecycles(Context context, List<AppLifecycles> lifecycles) {
        lifecycles.add(new AppInitializer());
    }

    /**
     * 给框架注入外部的 {@link Application.ActivityLifecycleCallbacks}, 使用此类可以给每个
     * Activity 的生命周期中增加一些操作
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void injectActivityLifecycles(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        lifecycles.add(new ActivityLifecycleTracker());
    }

    /**
     * 给框架注入外部的 {@link FragmentManager.FragmentLifecycleCallbacks}, 使用此类可以给每个
     * {@link Fragment} 的生命周期中增加一些操作
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void injectFragmentLifecycles(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        lifecycles.add(new FragmentManager.FragmentLifecycleCallbacks() {

            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                // Every fragment is set to be retained across configuration changes of its
                // activity as soon as it is created.
                f.setRetainInstance(true);
            }

            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                // A RefWatcher must already be stored in the app component's extras under its
                // class name; the destroyed fragment is then watched for leaks.
                RefWatcher refWatcher = (RefWatcher) ArmsUtils.obtainAppComponentFromContext(f.getActivity()).extras().get(RefWatcher.class.getName());
                refWatcher.watch(f);
            }
        });
    }

}
