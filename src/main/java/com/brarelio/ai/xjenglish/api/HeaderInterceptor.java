/*
 * OkHttp interceptor that copies each outgoing request and adds app, device and session headers
 * before passing it down the chain. The bearer token is read from shared preferences on every
 * request, so a token saved after login applies to the next call without rebuilding the client.
 * All values are gathered first, then the request is rebuilt with its original method and body.
 */
package com.brarelio.ai.xjenglish.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.brarelio.ai.xjenglish.app.Application;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {


        String packageName = Application.appContext.getPackageName();

        String channel = Application.channel;
        String osReleaseVersion = Build.VERSION.RELEASE;
        // Stays empty when no WifiManager is available, so the SSID header is then sent with an
        // empty value.
        String SSID = "";

        WifiManager wifiManager = (WifiManager) Application.appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            try {
                // Encoded as UTF-8 because OkHttp rejects non-ASCII header values. Android returns
                // the SSID wrapped in quotes, so a network named home is sent as %22home%22.
                SSID = URLEncoder.encode(connectionInfo.getSSID(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        Request originalRequest = chain.request();

        Request.Builder requestBuilder = originalRequest.newBuilder()
                .addHeader("authorization", "Bearer " + SharedPrefsKt.getString(Application.appContext, "token", ""))
                .addHeader("Cache-control", " public,max-age=0, no-cache, no-store,must-revalidate")
                .addHeader("Pragma", "no-cache")
                .addHeader("PackageName", packageName)
                .addHeader("Platform", "Android")
                .addHeader("Channel", channel)
                .addHeader("Version", String.valueOf(112))
                .addHeader("DeviceType", Build.MODEL)
                .addHeader("Product", Build.PRODUCT)
                .addHeader("Brand", Build.BRAND)
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("SDK_INT", String.valueOf(Build.VERSION.SDK_INT))
                .addHeader("OSVersion", osReleaseVersion)
                .addHeader("SSID", SSID)

                .method(originalRequest.method(), originalRequest.body());


        Request request = requestBuilder.build();
        return chain.proceed(request);

    }
}
