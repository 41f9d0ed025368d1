/*
 * A worker thread that uploads a list of files with one POST per file. Each body is
 * multipart/form-data: the request parameters come first as text fields, followed by the file's
 * bytes. Callers set the sources and the destination before start; cancel sets a volatile flag
 * that both the file loop and the copy loop check. Labels and bars are changed only through
 * invokeLater, since run executes off the event thread. After a complete, uncancelled run it
 * either opens the redirect URL through the applet context or shows the applet's main view.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer2;
import com.elrorio.httpapplet.core.SessionState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The upload worker: POSTs each file of the list as multipart/form-data, with the request
 * parameters as form fields, and shows the progress in the bars and labels of the progress view.
 */
public class SecurityContext extends Thread {

    private static final String CRLF = "\r\n";
    private static final int TIMEOUT = 30000;

    private final Localizer2 services;
    private final JProgressBar fileBar;
    private final JProgressBar totalBar;
    private final JLabel statusLabel;
    private final JLabel pathLabel;
    private final JLabel fileLabel;
    private final JLabel errorLabel;
    /**
     * One boundary per worker, made from the hex start time; the server splits the parts at this
     * text, so it must not occur inside the field values or the file bytes.
     */
    private final String boundary = "----HttpApplet" + Long.toHexString(System.currentTimeMillis());
    private List sources = new ArrayList();
    private UrlInfo destination;
    private volatile boolean cancelled;

    /**
     * titleLabel is accepted but never stored or used.
     */
    public SecurityContext(Localizer2 services, JProgressBar fileBar, JProgressBar totalBar, JLabel statusLabel,
            JLabel titleLabel, JLabel pathLabel, JLabel fileLabel, JLabel errorLabel) {
        this.services = services;
        this.fileBar = fileBar;
        this.totalBar = totalBar;
        this.statusLabel = statusLabel;
        this.pathLabel = pathLabel;
        this.fileLabel = fileLabel;
        this.errorLabel = errorLabel;
    }

    public void setSources(List sources) {
        // Copies the list, so later changes the caller makes to its own list do not alter this
        // upload.
        this.sources = new ArrayList(sources);
    }

    public void setDestination(UrlInfo destination) {
        this.destination = destination;
    }

    public void cancel() {
        cancelled = true;
    }

    public void run() {
        SessionState state = (SessionState) services.get(SessionState.class);
        // The total is taken once from the files' lengths at the start, and the overall bar is
        // measured against it.
        long total = 0;
        for (int i = 0; i < sources.size(); i++) {
            total += ((File) sources.get(i)).length();
        }
        show(errorLabel, "");
        try {
            long done = 0;
            // The loop ends after every file has been sent, on cancel, or once send returns -1 for
            // a refused file.
            for (int i = 0; i < sources.size() && done >= 0 && !cancelled; i++) {
                File file = (File) sources.get(i);
                show(statusLabel, (i + 1) + " / " + sources.size());
                show(fileLabel, file.getPath());
                progress(0, 1, done, total);
                done = send(file, state, done, total);
            }
            // A refused or cancelled upload gets neither the redirect nor the main view, so the
            // progress view stays up with any error it shows.
            if (cancelled || done < 0) {
                return;
            }
            String redirect = state.getRedirectUrl();
            if (redirect != null && redirect.length() > 0) {
                // A malformed redirect URL throws here, lands in the catch and is shown on the
                // error label.
                services.getApplet().getAppletContext().showDocument(new URL(redirect));
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        services.getApplet().showMainView();
                    }
                });
            }
        } catch (Exception e) {
            // Once cancelled, exceptions are not shown, so a cancel does not leave an error text
            // on screen.
            if (!cancelled) {
                show(errorLabel, e.toString());
            }
        }
    }

    /* POSTs one file; returns the bytes of the list sent so far, or -1 when the server refused it */
    private long send(File file, SessionState state, long done, long total) throws Exception {
        String query = destination.getQuery() == null ? "" : "?" + destination.getQuery();
        String path = destination.getPath() == null || destination.getPath().length() == 0 ? "/" : destination.getPath();
        URL url = new URL(destination.getProtocol(), destination.getHost(), destination.getPort(), path + query);
        if (url.getPort() == url.getDefaultPort()) {
            url = new URL(destination.getProtocol(), destination.getHost(), path + query);
        }
        show(pathLabel, url.toString());
        // With the proxy enabled, the connection goes through an HTTP proxy at the configured host
        // and port; otherwise it opens directly.
        HttpURLConnection conn = (HttpURLConnection) (state.isProxyEnabled()
                ? url.openConnection(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(state.getProxyHost(), state.getProxyPort())))
                : url.openConnection());
        if (destination.isSecure()) {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {new TrustAllManager(this)}, null);
            ((HttpsURLConnection) conn).setSSLSocketFactory(context.getSocketFactory());
        }
        // The head and the tail are built before streaming starts because the exact body length
        // has to be declared up front.
        byte[] head = head(state.getRequestParams(), file.getName());
        byte[] tail = (CRLF + "--" + boundary + "--" + CRLF).getBytes("UTF-8");
        long length = file.length();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Fixed-length streaming sends the body without buffering it all in memory. The declared
        // sum must match the bytes written: say a 300-byte head, a 1000000-byte file and a 40-byte
        // tail declare 1000340. A file that changes size while it is read breaks that match, and
        // the write or close fails.
        conn.setFixedLengthStreamingMode(head.length + length + tail.length);
        OutputStream out = conn.getOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            out.write(head);
            byte[] buffer = new byte[8192];
            long sent = 0;
            int n;
            // A cancel stops the copy between buffer reads. An empty file never enters the loop,
            // because read returns -1 at once, so the division by length below never meets zero.
            while ((n = in.read(buffer)) > 0 && !cancelled) {
                out.write(buffer, 0, n);
                // Progress is posted only when the whole percentage changes, which caps the
                // updates at about 100 per file. For a 100000-byte file, an 8192-byte read taking
                // the sent count from 0 to 8192 moves the bar from 0 to 8 percent.
                if ((sent + n) * 100 / length != sent * 100 / length) {
                    progress(sent + n, length, done + sent + n, total);
                }
                sent += n;
            }
            out.write(tail);
            out.close();
        } finally {
            in.close();
        }
        // Asking for the response code completes the request. Any status outside 200 to 299, such
        // as 413, is shown with its message and returns -1, which stops run.
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            show(errorLabel, "HTTP " + code + " " + conn.getResponseMessage());
            return -1;
        }
        // Closing the response stream releases the connection once the upload has succeeded.
        conn.getInputStream().close();
        progress(length, length, done + length, total);
        return done + length;
    }

    /* The form fields of the request params and the header of the file part */
    private byte[] head(String params, String name) throws IOException {
        StringBuffer text = new StringBuffer();
        String[] pairs = params == null ? new String[0] : params.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (pairs[i].length() > 0) {
                text.append(part(URLDecoder.decode(eq < 0 ? pairs[i] : pairs[i].substring(0, eq), "UTF-8")) + CRLF + CRLF
                        + (eq < 0 ? "" : URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8")) + CRLF);
            }
        }
        text.append(part("file") + "; filename=\"" + name.replaceAll("\"", "%22") + "\"" + CRLF
                + "Content-Type: application/octet-stream" + CRLF + CRLF);
        return text.toString().getBytes("UTF-8");
    }

    private String part(String name) {
        // Double quotes in the name become %22, so they cannot end the quoted name early.
        return "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + name.replaceAll("\"", "%22") + "\"";
    }

    /**
     * Both percentages are computed on the event thread, and a zero length or total counts as
     * complete. For example, 2048 of 4096 bytes gives 50, while a total of 0 shows 100.
     */
    private void progress(final long sent, final long length, final long done, final long total) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fileBar.setValue(length == 0 ? 100 : (int) (sent * 100 / length));
                totalBar.setValue(total == 0 ? 100 : (int) (done * 100 / total));
            }
        });
    }

    /**
     * Every label change is queued with invokeLater, so changes appear in the order they were
     * posted.
     */
    private void show(final JLabel label, final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                label.setText(text);
            }
        });
    }
}
