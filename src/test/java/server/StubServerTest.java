package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.LoginInfo;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VipMessBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamStart;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamStop;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordRequest;
import com.brarelio.ai.xjenglish.mvp.model.api.service.LoginService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.PayService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.SmsService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService;
import com.google.gson.Gson;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
    private String token = "";
    /** A default client with the header GlobalConfiguration adds from the saved token. */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
            chain.request().newBuilder().addHeader("authorization", "Bearer " + token).build())).build();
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

    private void signIn(String phone) {
        assertEquals("200", service(SmsService.class).requestSms(form("phoneNumber", phone)).blockingFirst().getCode());
        BaseJson<LoginInfo> login = service(LoginService.class)
                .login(form("phoneNumber", phone, "code", server.smsCode(phone))).blockingFirst();
        assertTrue(login.isSuccess());
        assertTrue(login.getData().getReturnInfo().isFirstLogin());
        token = login.getToken();
    }

    @Test
    public void theSmsCodeSignsInAndTheTokenIsRecognisedLater() {
        BaseJson<LoginInfo> wrong = service(LoginService.class)
                .login(form("phoneNumber", "13800000001", "code", "0000")).blockingFirst();
        assertEquals("402", wrong.getCode());

        signIn("13800000001");
        BaseJson<UserBean> me = service(UserService.class).getBasicInfoOfUser().blockingFirst();
        assertTrue(me.isSuccess());
        assertNotNull(me.getData().getUserId());
        token = "not-a-token";
        assertEquals("401", service(UserService.class).getBasicInfoOfUser().blockingFirst().getCode());
    }

    @Test
    public void aProfileEditAndAPictureUploadAreReadBack() throws Exception {
        signIn("13800000003");
        UserService users = service(UserService.class);
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        assertTrue(users.setUserProfilePic(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(
                "profilePic", "me.png", RequestBody.create(MediaType.parse("image/png"), picture)).build())
                .blockingFirst().isSuccess());
        assertEquals("Lin", users.setBasicInfoOfUser(form("nickname", "Lin", "school", "No. 1")).blockingFirst()
                .getData().getNickname());

        UserBean me = users.getBasicInfoOfUser().blockingFirst().getData();
        assertEquals("Lin", me.getNickname());
        assertEquals("No. 1", me.getSchool());
        // fetched the way Glide does, through HttpURLConnection
        try (InputStream in = new URL(me.getProfilePicUrl()).openConnection().getInputStream()) {
            assertArrayEquals(picture, readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Test
    public void vipIsUnpaidUntilTheTestSetsIt() {
        signIn("13800000002");
        assertFalse(service(UserService.class).getIsUserVip().blockingFirst().getData().isIsVip());
        server.setVip("13800000002", "2");
        VipMessBean vip = service(UserService.class).getIsUserVip().blockingFirst().getData();
        assertTrue(vip.isIsVip());
        assertEquals("2", vip.getVipKind());
    }

    @Test
    public void anOrderStaysUnpaidUntilTheTestPaysIt() {
        signIn("13800000004");
        PayService pay = service(PayService.class);
        String orderNo = pay.getAliPayOrder(form("subject", "2", "amount", "0.01")).blockingFirst().getData().getOrderNo();
        assertEquals("0", pay.getAliPayStatus(form("orderNo", orderNo)).blockingFirst().getData().getStatus());
        server.setPaid(orderNo);
        assertEquals("1", pay.getAliPayStatus(form("orderNo", orderNo)).blockingFirst().getData().getStatus());
    }

    @Test
    public void aDataFileAnswersItsPathAndAnUnknownPathGets404() throws Exception {
        assertEquals("success", service(UserService.class).getIPAddress().blockingFirst().getStatus());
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
