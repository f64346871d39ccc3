// Stands in for the app's own servers (every *.example host the code names, plus api.weixin.qq.com and
// ip-api.com): one plain server on loopback, built on okhttp's mockwebserver. Not the real service.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * Two MockWebServers on 127.0.0.1: one takes plain http and ws as an HTTP proxy, the other takes https and
 * wss through CONNECT tunnels with a certificate naming every host. {@link #start()} points the JVM's standard
 * proxy properties and trust store at them, so every OkHttp client that keeps the default ProxySelector and
 * trust manager reaches this server whatever host it names.
 *
 * Answers: a handler registered for host + path (see {@link Handlers}), else the data file
 * {@code data/<host>/<path>.json}, else 404 with a BaseJson-shaped error. Websocket upgrades go to
 * {@link VoiceScoring}.
 */
public final class StubServer {

    /** Answers one request. */
    public interface Handler {
        MockResponse handle(Exchange exchange) throws Exception;
    }

    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final Pattern EXAMPLE_HOST = Pattern.compile("[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.example\\b");
    private static HandshakeCertificates serverCertificates;
    private static File trustStore;

    private final File dataDir;
    private final MockWebServer plain = new MockWebServer();
    private final MockWebServer tls = new MockWebServer();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, String> previousProperties = new LinkedHashMap<>();

    final Accounts accounts = new Accounts();
    /** Bytes of every uploaded file, by the id its URL carries. */
    final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every scoring websocket opened, as "ws://host/path" (plain proxy) or "wss://host/path" (TLS), oldest first. */
    final List<String> voiceSockets = Collections.synchronizedList(new ArrayList<>());
    final LittleTest littleTest = new LittleTest();
    final StudyPlan studyPlan = new StudyPlan();
    final WordBook wordBook = new WordBook();
    final Profile profile = new Profile();
    final Vocabulary vocabulary = new Vocabulary();
    final QuestionBank questionBank = new QuestionBank();
    final MockExam mockExam = new MockExam();

    private StubServer(File dataDir) {
        this.dataDir = dataDir;
        Handlers.register(this);
    }

    /** Starts both servers and points the proxy and trust-store properties at them. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(findDataDir());
        server.startServers();
        return server;
    }

    /** Registers a handler for one host and path (path as the request carries it, without the query); gives the one it replaces. */
    public Handler handle(String host, String path, Handler handler) {
        return handlers.put(host + path, handler);
    }

    /** A token for the account, as a sign-in would give (for a test to put in the app's prefs). */
    public String signIn(String account) {
        return accounts.signIn(accounts.byAccount(account));
    }

    /** A test's own call: makes the account a VIP of the given kind (0 monthly, 1 half-year, 2 yearly). */
    public void setVip(String account, String vipKind) {
        accounts.byAccount(account).vipKind = vipKind;
    }

    /** A test's own call: marks a product (e.g. "oralEnglishClass", "ninePoints") as bought by the account. */
    public void setPurchased(String account, String product) {
        accounts.byAccount(account).purchases.add(product);
    }

    /** A test's own call: the order (as wxPay/aliPay answered it) counts as paid from now on, and gives what it bought. */
    public void setPaid(String orderNo) {
        accounts.pay(orderNo, PlanPages.planDays(this, accounts.orderTypes.get(orderNo)));
    }

    /** The order numbers (wxPay / aliPay) the account placed, oldest first. */
    public List<String> orders(String account) {
        return accounts.byAccount(account).orders;
    }

    /** The feedback (userFeedback) the account sent, as "kind: detail", oldest first. */
    public List<String> feedback(String account) {
        return accounts.byAccount(account).feedback;
    }

    /** The questionnaires (quesnaireInfoId) the account answered, each the answer list it sent, or skipped ("skip"). */
    public Map<String, String> questionnaires(String account) {
        return accounts.byAccount(account).questionnaires;
    }

    /** The camp class tests (testEnd) the account handed in, oldest first, each the form's fields. */
    public List<Map<String, String>> campTests(String account) {
        return accounts.byAccount(account).campTests;
    }

    /** The English story works (uploadWorks) the account sent, oldest first: each the form's fields, a cover as "coverUrl". */
    public List<Map<String, String>> storyWorks(String account) {
        return accounts.byAccount(account).storyWorks;
    }

    /** The finished-words cards the account shared (ieltsWordShareCount). */
    public int wordCardShares(String account) {
        return vocabulary.shares.getOrDefault(account, 0);
    }

    /** The Bugly crash report uploads received, oldest first: each the command and the package's buffer. */
    public List<Map.Entry<Integer, byte[]>> crashReports() {
        return profile.crashReports;
    }

    /** The code the last sendSms for this phone number "sent" (also printed), as a phone would show it. */
    public String smsCode(String phoneNumber) {
        return accounts.smsCodes.get(phoneNumber);
    }

    /** The study plan target (setIeltsTarget) the account set last: currentScore, targetScore; null before any. */
    public Map<String, String> ieltsTarget(String account) {
        return studyPlan.targets.get(account);
    }

    /** The listening words the account collected, as "textId:word". */
    public Set<String> collectedWords(String account) {
        return wordBook.collected.getOrDefault(account, Collections.emptySet());
    }

    /** The mini test answers received for the quiz: question id -> score (0..9). */
    public Map<String, Double> quizAnswers(String quizId) {
        return littleTest.answers.getOrDefault(quizId, Collections.emptyMap());
    }

    /** The scoring websockets opened so far, as "ws://host/path" or "wss://host/path" (port left out), oldest first. */
    public List<String> voiceSockets() {
        return new ArrayList<>(voiceSockets);
    }

    public synchronized void shutdown() {
        for (Map.Entry<String, String> e : previousProperties.entrySet()) {
            if (e.getValue() == null) System.clearProperty(e.getKey());
            else System.setProperty(e.getKey(), e.getValue());
        }
        previousProperties.clear();
        close(plain);
        close(tls);
    }

    /** Closes the server; a request still being answered (a slow picture) only logs, it ends with its socket. */
    private static void close(MockWebServer server) {
        try {
            server.shutdown();
        } catch (IOException e) {
            MOCK_WEB_SERVER_LOG.warning("stand-in server: " + e.getMessage());
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("stand-in server: http/ws proxy 127.0.0.1:" + server.plain.getPort()
                + ", https/wss proxy 127.0.0.1:" + server.tls.getPort() + ", trust store " + trustStore);
        System.out.println("-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.plain.getPort()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + server.tls.getPort()
                + " -Djavax.net.ssl.trustStore=" + trustStore + " -Djavax.net.ssl.trustStorePassword=changeit"
                + " -Djavax.net.ssl.trustStoreType=PKCS12");
        Thread.currentThread().join();
    }

    private void startServers() throws IOException {
        synchronized (StubServer.class) {
            if (serverCertificates == null) makeCertificates();
        }
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
        plain.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                plain.takeRequest(0, TimeUnit.SECONDS); // mockwebserver keeps every request until taken
                return StubServer.this.dispatch(request);
            }
        });
        tls.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                tls.takeRequest(0, TimeUnit.SECONDS);
                if ("CONNECT".equals(request.getMethod())) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
                return StubServer.this.dispatch(request);
            }

            // mockwebserver reads the tunnel's CONNECT requests until the peeked policy says to start TLS
            @Override public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        tls.useHttps(serverSocketFactory(), true);
        tls.setProtocolNegotiationEnabled(false);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        plain.start(loopback, 0);
        tls.start(loopback, 0);
        setProperty("http.proxyHost", "127.0.0.1");
        setProperty("http.proxyPort", String.valueOf(plain.getPort()));
        setProperty("https.proxyHost", "127.0.0.1");
        setProperty("https.proxyPort", String.valueOf(tls.getPort()));
        setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        setProperty("javax.net.ssl.trustStorePassword", "changeit");
        setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * Under Robolectric, Conscrypt may stand first among the security providers, and the JDK's own TLS then fails
     * to initialise (its EC groups go through Conscrypt's AlgorithmParameters): initialise the JDK's now, before
     * that, or else serve TLS with the first provider's.
     */
    private static SSLSocketFactory serverSocketFactory() throws IOException {
        KeyManager[] keys = {serverCertificates.keyManager()};
        TrustManager[] trust = {serverCertificates.trustManager()};
        try {
            SSLContext jdk = SSLContext.getInstance("TLS", "SunJSSE");
            jdk.init(keys, trust, null);
            jdk.getSocketFactory().createSocket().close();
            return jdk.getSocketFactory();
        } catch (Exception | LinkageError e) {
            try {
                SSLContext first = SSLContext.getInstance("TLS");
                first.init(keys, trust, null);
                return first.getSocketFactory();
            } catch (Exception e2) {
                throw new IOException(e2);
            }
        }
    }

    private void setProperty(String key, String value) {
        if (!previousProperties.containsKey(key)) previousProperties.put(key, System.getProperty(key));
        System.setProperty(key, value);
    }

    /**
     * A CA and one server certificate naming every host of data/hosts.txt, of the data folders and every *.example
     * host the sources (src/main/java, stubs) name.
     */
    private void makeCertificates() throws IOException {
        Set<String> hosts = new LinkedHashSet<>();
        File hostList = new File(dataDir, "hosts.txt");
        if (hostList.exists()) {
            for (String line : Files.readAllLines(hostList.toPath())) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) hosts.add(line.trim());
            }
        }
        File[] dirs = dataDir.listFiles(File::isDirectory);
        if (dirs != null) for (File dir : dirs) hosts.add(dir.getName());
        File project = dataDir.getAbsoluteFile().getParentFile().getParentFile().getParentFile();
        scanHosts(new File(project, "src/main/java"), hosts);
        scanHosts(new File(project, "stubs"), hosts);
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0)
                .commonName("stand-in server CA").duration(3650, TimeUnit.DAYS).build();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder().signedBy(root)
                .commonName("stand-in server").duration(3650, TimeUnit.DAYS);
        for (String host : hosts) leaf.addSubjectAlternativeName(host);
        serverCertificates = new HandshakeCertificates.Builder().heldCertificate(leaf.build(), root.certificate())
                .build();
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("stand-in-ca", root.certificate());
            trustStore = File.createTempFile("stand-in-server-ca", ".p12");
            trustStore.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trustStore)) {
                store.store(out, "changeit".toCharArray());
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Every *.example host named in the sources under dir. */
    private static void scanHosts(File dir, Set<String> hosts) throws IOException {
        if (!dir.isDirectory()) return;
        List<Path> sources;
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            sources = files.filter(f -> f.toString().endsWith(".java") || f.toString().endsWith(".kt"))
                    .collect(Collectors.toList());
        }
        for (Path source : sources) {
            String text = new String(Files.readAllBytes(source), StandardCharsets.UTF_8);
            if (!text.contains(".example")) continue;
            for (Matcher m = EXAMPLE_HOST.matcher(text); m.find(); ) hosts.add(m.group());
        }
    }

    /** The answer; to a HEAD request, its headers only (Content-Length as the GET would have it). */
    MockResponse dispatch(RecordedRequest request) {
        MockResponse response = answer(request);
        if (!"HEAD".equals(request.getMethod()) || response.getBody() == null) return response;
        String length = String.valueOf(response.getBody().size());
        return response.setBody(new Buffer()).setHeader("Content-Length", length);
    }

    private MockResponse answer(RecordedRequest request) {
        try {
            Exchange exchange = new Exchange(this, request);
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                voiceSockets.add((request.getTlsVersion() != null ? "wss://" : "ws://") + exchange.host + exchange.path);
                return new MockResponse().withWebSocketUpgrade(new VoiceScoring(this));
            }
            Handler handler = handler(exchange.host, exchange.path);
            if (handler != null) return handler.handle(exchange);
            File file = dataFile(exchange.host, exchange.path);
            if (file == null && exchange.host.equals("files.example") && exchange.path.endsWith(".png")) file = dataFile("www.service.example", "/static"); // a picture the data names: the placeholder
            if (file != null) return exchange.file(file);
            return exchange.error(404, "404", "no such endpoint: " + request.getMethod() + " " + exchange.host
                    + exchange.path);
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500)
                    .setBody("{\"code\":\"500\",\"msg\":\"" + e.toString().replace("\"", "'") + "\"}");
        }
    }

    /** The handler for host + path, else for the longest leading part of the path that has one. */
    private Handler handler(String host, String path) {
        for (String p = path.replaceAll("/+$", ""); !p.isEmpty(); p = p.substring(0, p.lastIndexOf('/'))) {
            Handler handler = handlers.get(host + p);
            if (handler != null) return handler;
        }
        return null;
    }

    /** data/<host>/<path> as is, or with .json added; else the longest leading part of the path that has one. */
    File dataFile(String host, String path) {
        File hostDir = new File(dataDir, host);
        String rest = path.replaceAll("^/+|/+$", "");
        while (!rest.isEmpty()) {
            File exact = new File(hostDir, rest);
            if (exact.isFile()) return exact;
            File json = new File(hostDir, rest + ".json");
            if (json.isFile()) return json;
            int slash = rest.lastIndexOf('/');
            rest = slash < 0 ? "" : rest.substring(0, slash);
        }
        return null;
    }

    /** The data file's JSON object for this request, or null when it has none. */
    JsonObject dataJson(String host, String path) throws IOException {
        File file = dataFile(host, path);
        if (file == null || !file.getName().endsWith(".json")) return null;
        return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getAsJsonObject();
    }

    /** -Dstubserver.data, else stubs/server/data found upward from the working folder or from these classes. */
    private static File findDataDir() {
        String given = System.getProperty("stubserver.data");
        if (given != null) return new File(given);
        File start = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File dir = start; dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/server/data");
            if (candidate.isDirectory()) return candidate;
        }
        try {
            File classes = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (File dir = classes; dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, "stubs/server/data");
                if (candidate.isDirectory()) return candidate;
            }
        } catch (URISyntaxException | RuntimeException ignored) {
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data");
    }
}
