/*
 * Runs the applet end to end against a loopback HTTP server. Each test starts the applet through
 * AppletHost with parameters, fills the upload list or starts a scan, and clicks Upload on the
 * Swing event thread. It then answers the dialogs that follow and waits for the progress panel to
 * give way to the main panel. The shared RECORD handler stores every request as text, so multipart
 * bodies can be checked byte for byte as strings. The static status and gate fields choose the
 * reply code and hold the reply, and reset restores them before every test because the server is
 * shared.
 */
package com.elrorio.httpapplet;

import static javax.swing.JOptionPane.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.httpapplet.core.SessionState;
import com.elrorio.httpapplet.files.FileItem;
import com.sun.net.httpserver.*;
import java.applet.*;
import java.awt.*;
import java.io.*;
import java.lang.reflect.Proxy;
import java.net.*;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import javax.net.ssl.*;
import javax.swing.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Uploads started from the Upload button of an applet started as its host does. */
class UploadTest {
    /**
     * Copy-on-write because the server's handler threads append while the test thread reads and
     * counts.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>(); // "uri type\nbody"
    static volatile int status;
    static volatile CountDownLatch gate; // holds the answer while set
    /**
     * Reads the whole body before recording it, then blocks on gate when one is set, so a test can
     * see a request while the applet still waits for the reply; the length -1 sends headers with
     * no body.
     */
    static final HttpHandler RECORD = ex -> {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(b)) > 0; ) body.write(b, 0, n);
        // ISO-8859-1 maps each byte to one char, so random binary content survives and can be
        // compared with a file read the same way.
        requests.add(ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("ISO-8859-1"));
        // An interrupt ends the wait early and the reply is still sent.
        try { if (gate != null) gate.await(); } catch (InterruptedException e) { }
        ex.sendResponseHeaders(status, -1);
        ex.close();
    };
    static HttpServer server;
    static String base;
    List<URL> shown;
    AppletHost host;
    HttpAppletCore applet;
    @TempDir File dir;

    @BeforeAll static void serve() throws IOException {
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", RECORD);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll static void stop() { server.stop(0); }

    @BeforeEach void reset() { requests.clear(); status = 200; gate = null; }

    void start(String... params) throws Exception {
        host = AppletHost.start(params);
        applet = host.applet;
        shown = host.shown;
    }

    @AfterEach void close() throws Exception { host.stop(); }

    File file(String name, int size) throws IOException {
        byte[] b = new byte[size];
        // Seeding with the size makes the content depend only on the size, so files rewritten
        // under the same name and size get the same bytes.
        new Random(size).nextBytes(b);
        return Files.write(new File(dir, name).toPath(), b).toFile();
    }

    /** Fills the upload list, clicks Upload and says yes. */
    void upload(File... files) throws Exception {
        for (File f : files) applet.getUploadList().addFile(new FileItem(f));
        click(applet.getUploadButton());
        // The confirmation must carry exactly this text, and answering yes starts the run.
        assertEquals("Upload the files in the list now?", AppletHost.answer(YES_OPTION));
    }

    /**
     * Queued without waiting, so a modal dialog opened by the click does not block the test thread
     * that has to answer it.
     */
    static void click(AbstractButton b) { SwingUtilities.invokeLater(b::doClick); }

    /**
     * Joins every label text in the progress panel with '|', so one contains check can find a
     * path, a URL or an error text.
     */
    String labels() { return AppletHost.find(applet.getProgressPanel(), JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining("|")); }

    /**
     * A run has ended when the main panel is attached and the progress panel is detached, and
     * tests wait on this.
     */
    boolean mainView() { return applet.getMainPanel().getParent() != null && applet.getProgressPanel().getParent() == null; }

    /**
     * Presses the progress panel's action button and confirms, which leaves an error screen or
     * stops a held run, then waits for the main view.
     */
    void back() throws Exception {
        click(ProgressPanel.getActionButton(applet.getProgressPanel()));
        AppletHost.answer(YES_OPTION);
        AppletHost.await(this::mainView);
    }

    @Test void postsEveryFileWithParamsMovesBarsThenMainView() throws Exception {
        // The '+' in the params must arrive as a space, and the query x=1 must stay on the request
        // URI.
        start("url", base + "/up?x=1", "requestParams", "a=1&b=two+words");
        Map<JProgressBar, Set<Integer>> seen = new HashMap<>();
        for (JProgressBar bar : AppletHost.find(applet.getProgressPanel(), JProgressBar.class)) {
            // Listeners are added before the run, and the set is concurrent because bar values may
            // be changed off the event thread.
            seen.put(bar, new ConcurrentSkipListSet<>());
            bar.addChangeListener(e -> seen.get(bar).add(bar.getValue()));
        }
        // 600000 bytes gives the bars room to show values strictly between zero and the maximum.
        File big = file("big.bin", 600000);
        upload(file("a.txt", 5), big);
        AppletHost.await(this::mainView);
        assertEquals(2, requests.size());
        for (int i = 0; i < 2; i++) {
            String r = requests.get(i), name = i == 0 ? "a.txt" : "big.bin";
            assertTrue(r.startsWith("/up?x=1 multipart/form-data; boundary="), r);
            assertTrue(r.contains("name=\"a\"\r\n\r\n1\r\n") && r.contains("name=\"b\"\r\n\r\ntwo words\r\n"));
            assertTrue(r.contains("filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"
                + new String(Files.readAllBytes(new File(dir, name).toPath()), "ISO-8859-1") + "\r\n--"));
        }
        // Exactly two bars are expected; each must end full and must have shown at least one value
        // strictly inside its range.
        assertEquals(2, seen.size());
        seen.forEach((bar, values) -> {
            assertEquals(bar.getMaximum(), bar.getValue());
            assertTrue(values.stream().anyMatch(v -> v > 0 && v < bar.getMaximum()), "moved with the bytes");
        });
        assertTrue(labels().contains(big.getPath()) && labels().contains(base + "/up?x=1"), labels());
        assertEquals(0, applet.getUploadList().getRowCount());
        // No redirect URL was given, so no page may be shown.
        assertTrue(shown.isEmpty());
    }

    @Test void simpleLayoutSendsCheckedFilesAtOnce() throws Exception {
        new File(dir, "sub").mkdir();
        file("sub/in.txt", 3);
        file("a.txt", 2);
        file("skip.txt", 1);
        start("layout", "simple", "url", base + "/up");
        // Entering the directory path lists its entries, and three items are expected, so in.txt
        // inside sub counts as one of them.
        SwingUtilities.invokeAndWait(() -> {
            applet.getAddressField().setText(dir.getPath());
            applet.getAddressField().postActionEvent();
        });
        AppletHost.await(() -> AppletHost.find(applet, SelectableItem.class).size() == 3);
        SwingUtilities.invokeAndWait(() -> {
            AppletHost.find(applet, SelectableItem.class).forEach(i -> i.setChecked(!i.file.getName().equals("skip.txt")));
            // Clicked inside invokeAndWait with no dialog answered, so in this layout Upload
            // starts at once and sends only the checked items.
            applet.getUploadButton().doClick();
        });
        AppletHost.await(this::mainView);
        assertEquals(2, requests.size());
        assertTrue(requests.stream().anyMatch(r -> r.contains("filename=\"in.txt\"")) && requests.stream().anyMatch(r -> r.contains("filename=\"a.txt\"")));
    }

    @Test void pageCallsChangeNextUploadAndScanThenRedirect() throws Exception {
        start("url", base + "/old", "maxFileSize", "10MB");
        // The invalid calls come after valid ones; the asserts show the earlier values stay,
        // because requests go to /new and the size limit still works.
        applet.setUrl(base + "/new");
        applet.setUrl("no url");
        applet.setRequestParams("c=3");
        applet.setRedirUrl(base + "/done");
        applet.setMaxFilesize("1K");
        applet.setMaxFilesize("big");
        File small = file("small.txt", 1024);
        file("large.bin", 1025);
        FileUtils.startScan(dir, applet.getUploadList(), ((SessionState) applet.services.get(SessionState.class)).getFileSelector());
        AppletHost.await(() -> !applet.getUploadList().isRunning());
        // The 1024-byte file is kept and the 1025-byte one dropped, so "1K" means 1024 bytes and a
        // file of exactly that size passes.
        assertEquals(Collections.singletonList(small), applet.getUploadList().getSelectedFiles());
        // Called with no files because the scan has already filled the list.
        upload();
        AppletHost.await(() -> shown.size() == 1);
        assertEquals(new URL(base + "/done"), shown.get(0));
        assertTrue(requests.get(0).startsWith("/new ") && requests.get(0).contains("name=\"c\"\r\n\r\n3\r\n"));
    }

    @Test void proxyFromOptionsDialog() throws Exception {
        // Hosts under .invalid never resolve, so the request can only arrive through the proxy set
        // below.
        start("url", "http://upload.invalid/up");
        AppletHost.find(applet.getContentPane(), JButton.class).stream().filter(b -> "Options".equals(b.getText())).forEach(UploadTest::click);
        JDialog[] dialog = new JDialog[1];
        // The lambda cannot assign a local, so the first showing dialog is captured through a
        // one-element array.
        AppletHost.await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog && (dialog[0] = (JDialog) w) != null));
        List<JTextField> fields = AppletHost.find(dialog[0], JTextField.class);
        JButton apply = AppletHost.find(dialog[0], JButton.class).stream().filter(b -> "Apply".equals(b.getText())).findFirst().get();
        SwingUtilities.invokeAndWait(() -> {
            // The checkbox and the two fields are picked by position: the first checkbox, then
            // host and port.
            AppletHost.find(dialog[0], JCheckBox.class).get(0).doClick();
            fields.get(0).setText("127.0.0.1");
            fields.get(1).setText("" + server.getAddress().getPort());
            apply.doClick();
            dialog[0].dispose();
        });
        upload(file("p.txt", 3));
        AppletHost.await(this::mainView);
        // A request through a proxy carries the absolute URL as its URI, which is what this prefix
        // checks.
        assertTrue(requests.get(0).startsWith("http://upload.invalid/up multipart/form-data"), requests.get(0));
    }

    @Test void httpsThroughTrustAllManager() throws Exception {
        File store = new File(dir, "k.p12");
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
            "-storepass", "secret", "-storetype", "PKCS12", "-keyalg", "RSA", "-alias", "k", "-dname", "CN=127.0.0.1",
            "-ext", "san=ip:127.0.0.1").inheritIO().start().waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) { ks.load(in, "secret".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", RECORD);
        https.start();
        try {
            start("url", "https://127.0.0.1:" + https.getAddress().getPort() + "/s");
            upload(file("s.txt", 4));
            AppletHost.await(() -> labels().contains("PKIX path building failed"));
            back();
            // The handshake fails before any HTTP request, so nothing is recorded.
            assertTrue(requests.isEmpty());
            // The second upload is expected to succeed once the default trust store comes from
            // these properties.
            System.setProperty("javax.net.ssl.trustStore", store.getPath()); // now the default store trusts it
            System.setProperty("javax.net.ssl.trustStorePassword", "secret");
            upload(file("s.txt", 4));
            AppletHost.await(this::mainView);
            assertEquals(1, requests.size());
        } finally {
            // Cleared in finally so later tests in the JVM see the default trust store again.
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            https.stop(0);
        }
    }

    @Test void serverErrorAndUnreachableServerShowInErrorLabel() throws Exception {
        status = 500;
        start("url", base + "/up");
        upload(file("e.txt", 2));
        AppletHost.await(() -> labels().contains("HTTP 500"));
        back();
        // Binding a port and closing it gives a port with no listener, so connecting is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        applet.setUrl("http://127.0.0.1:" + closed.getLocalPort() + "/up");
        upload(file("e.txt", 2));
        AppletHost.await(() -> labels().contains("ConnectException"));
        back();
    }

    @Test void cancelAsksNoGoesOnYesStops() throws Exception {
        start("url", base + "/up");
        // The gate holds the reply to the first file, which keeps the run in progress while Stop
        // is pressed.
        gate = new CountDownLatch(1);
        upload(file("1.txt", 1), file("2.txt", 2));
        AppletHost.await(() -> requests.size() == 1);
        click(ProgressPanel.getActionButton(applet.getProgressPanel()));
        // Answering no lets the run go on, and releasing the gate lets both files through.
        assertEquals("Stop the upload?", AppletHost.answer(NO_OPTION));
        gate.countDown();
        AppletHost.await(this::mainView);
        assertEquals(2, requests.size());
        gate = new CountDownLatch(1);
        upload(file("1.txt", 1), file("2.txt", 2));
        AppletHost.await(() -> requests.size() == 3);
        // Stopped while the first file of the second run is held; after release and a pause, no
        // fourth request may come and no page may be shown.
        back();
        gate.countDown();
        Thread.sleep(500);
        assertEquals(3, requests.size());
        assertTrue(shown.isEmpty());
    }

    @Test void uploadRefusedWithoutUrlAndWhileScanning() throws Exception {
        // No parameters, so no upload URL is set.
        start();
        applet.getUploadList().addFile(new FileItem(file("r.txt", 1)));
        click(applet.getUploadButton());
        assertEquals("No upload address is set.", AppletHost.answer(OK_OPTION));
        noConfirmFollows();
        applet.setUrl(base);
        gate = new CountDownLatch(1);
        // This filter blocks on the gate, so the scan stays running while Upload is pressed.
        FileUtils.startScan(dir, applet.getUploadList(), f -> { try { gate.await(); } catch (InterruptedException e) { } return true; });
        click(applet.getUploadButton());
        assertTrue(AppletHost.answer(OK_OPTION).contains("scan"));
        noConfirmFollows();
        gate.countDown();
        assertTrue(mainView() && requests.isEmpty());
    }

    static void noConfirmFollows() throws InterruptedException {
        // The pause gives a follow-up dialog time to appear before checking that none is showing.
        Thread.sleep(300);
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()));
    }
}
