package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IPBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LoginInfo;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VipMessBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamStop;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordRequest;
import com.brarelio.ai.xjenglish.mvp.model.api.service.LoginService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.SmsService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's services, on their real base URL with a default OkHttp client, reach the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StubServerTest {
    private static StubServer server;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    private <T> T service(Class<T> type) {
        return new Retrofit.Builder().baseUrl("https://www.service.example/app/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client).build().create(type);
    }

    private MultipartBody form(String... pairs) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < pairs.length; i += 2) body.addFormDataPart(pairs[i], pairs[i + 1]);
        return body.build();
    }

    private <T> BaseJson<T> get(String url, String token, Type type) throws Exception {
        Request request = new Request.Builder().url(url).addHeader("authorization", "Bearer " + token).build();
        return gson.fromJson(client.newCall(request).execute().body().string(), type);
    }

    private String signIn(String phone) {
        assertEquals("200", service(SmsService.class).requestSms(form("phoneNumber", phone)).blockingFirst().getCode());
        BaseJson<LoginInfo> login = service(LoginService.class)
                .login(form("phoneNumber", phone, "code", server.smsCode(phone))).blockingFirst();
        assertTrue(login.isSuccess());
        assertTrue(login.getData().getReturnInfo().isFirstLogin());
        return login.getToken();
    }

    @Test
    public void theSmsCodeSignsInAndTheTokenIsRecognisedLater() throws Exception {
        BaseJson<LoginInfo> wrong = service(LoginService.class)
                .login(form("phoneNumber", "13800000001", "code", "0000")).blockingFirst();
        assertEquals("402", wrong.getCode());

        String token = signIn("13800000001");
        BaseJson<UserBean> me = get("https://www.service.example/app/getBasicInfoOfUser", token,
                new TypeToken<BaseJson<UserBean>>() { }.getType());
        assertTrue(me.isSuccess());
        assertNotNull(me.getData().getUserId());
        BaseJson<UserBean> stranger = get("https://www.service.example/app/getBasicInfoOfUser", "not-a-token",
                new TypeToken<BaseJson<UserBean>>() { }.getType());
        assertEquals("401", stranger.getCode());
    }

    @Test
    public void aProfileEditAndAPictureUploadAreReadBack() throws Exception {
        String token = signIn("13800000003");
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("profilePic",
                "me.png", RequestBody.create(MediaType.parse("image/png"), picture)).build();
        post("https://www.service.example/app/setUserProfilePic", token, upload);
        post("https://www.service.example/app/setBasicInfoOfUser", token, form("nickname", "Lin", "school", "No. 1"));

        UserBean me = this.<UserBean>get("https://www.service.example/app/getBasicInfoOfUser", token,
                new TypeToken<BaseJson<UserBean>>() { }.getType()).getData();
        assertEquals("Lin", me.getNickname());
        assertEquals("No. 1", me.getSchool());
        // fetched the way Glide does, through HttpURLConnection
        try (InputStream in = new URL(me.getProfilePicUrl()).openConnection().getInputStream()) {
            assertArrayEquals(picture, readAll(in));
        }
    }

    private void post(String url, String token, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(url).addHeader("authorization", "Bearer " + token).post(body).build();
        assertTrue(client.newCall(request).execute().body().string().contains("\"code\":\"200\""));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Test
    public void vipIsUnpaidUntilTheTestSetsIt() throws Exception {
        String token = signIn("13800000002");
        Type type = new TypeToken<BaseJson<VipMessBean>>() { }.getType();
        assertFalse(this.<VipMessBean>get("https://www.service.example/app/isUserVip", token, type).getData().isIsVip());
        server.setVip("13800000002", "2");
        VipMessBean vip = this.<VipMessBean>get("https://www.service.example/app/isUserVip", token, type).getData();
        assertTrue(vip.isIsVip());
        assertEquals("2", vip.getVipKind());
    }

    @Test
    public void aDataFileAnswersItsPathAndAnUnknownPathGets404() throws Exception {
        Response ip = client.newCall(new Request.Builder().url("http://ip-api.com/json/?lang=zh-CN").build()).execute();
        assertEquals("success", gson.fromJson(ip.body().string(), IPBean.class).getStatus());
        Response none = client.newCall(new Request.Builder().url("https://www.service.example/app/noSuchThing").build())
                .execute();
        assertEquals(404, none.code());
        assertEquals("404", gson.fromJson(none.body().string(), BaseJson.class).getCode());
    }

    @Test
    public void theScoringSocketScoresSpeechAboveSilence() throws Exception {
        assertEquals(0f, score("ws://voice-scoring.example:3001/", new byte[32000]), 0f);
        byte[] tone = new byte[32000 * 2];
        for (int i = 0; i < tone.length / 2; i++) {
            short s = (short) (0.3 * 32767 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
            tone[2 * i] = (byte) s;
            tone[2 * i + 1] = (byte) (s >> 8);
        }
        assertEquals(5f, score("wss://ielts.example:3001/course/part4", tone), 0f);
    }

    /** One answer as VoiceStreamConnection sends it: start, audio, stop. */
    private float score(String url, byte[] pcm) throws Exception {
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        WebSocket socket = client.newWebSocket(new Request.Builder().url(url).build(),
                new WebSocketListener() {
                    @Override public void onMessage(WebSocket webSocket, String text) {
                        answers.add(text);
                    }
                });
        socket.send(gson.toJson(new VoiceStreamStart<>(null, new WordRequest("good morning"), false, "tag", null, null)));
        socket.send(ByteString.of(pcm));
        socket.send(gson.toJson(new VoiceStreamStop()));
        VoiceStreamResultPack pack = gson.fromJson(answers.poll(10, TimeUnit.SECONDS), VoiceStreamResultPack.class);
        socket.close(1000, null);
        assertEquals(0, (int) pack.getErrId());
        assertEquals(104, (int) pack.getMsgType());
        return Float.parseFloat(pack.getResult().getOverall());
    }
}
