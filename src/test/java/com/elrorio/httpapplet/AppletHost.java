/*
 * Hosts HttpAppletCore in a JFrame for tests, serving as both its stub and its applet context, so
 * parameters come from a map and showDocument calls are recorded. start builds and shows the
 * applet on the event thread, and stop destroys it and disposes every open window. The static
 * helpers find components by type, poll for conditions, and answer the applet's modal option panes
 * from the test thread.
 */
package com.elrorio.httpapplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Window;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** The host's part for tests: parameters, the applet context, a frame; and answers to the applet's dialogs. */
public class AppletHost implements AppletStub, AppletContext {
    /**
     * Filled by start and read back through getParameter, so a name that was never given yields
     * null.
     */
    final Map<String, String> params = new HashMap<>();
    /**
     * Synchronized because showDocument may be called on the event thread while a test reads the
     * list.
     */
    final List<URL> shown = Collections.synchronizedList(new ArrayList<>());
    HttpAppletCore applet;
    JFrame frame;

    /** Starts HttpAppletCore in a frame with the given parameter names and values. */
    static AppletHost start(String... nameValues) throws Exception {
        AppletHost host = new AppletHost();
        // Reads two arguments per pass, so start("layout", "simple") stores layout=simple, and an
        // odd count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < nameValues.length; i += 2) {
            host.params.put(nameValues[i], nameValues[i + 1]);
        }
        // invokeAndWait makes start return only after init has run and the frame is showing,
        // because the Swing components must be built on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            host.applet = new HttpAppletCore();
            // The stub must be set before init so that getParameter and getAppletContext answer
            // during init.
            host.applet.setStub(host);
            host.frame = new JFrame();
            host.frame.add(host.applet);
            host.applet.init();
            host.frame.setSize(1000, 700);
            host.frame.setVisible(true);
        });
        return host;
    }

    void stop() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            applet.destroy();
            // Disposes dialogs the test left open as well, so a later test's window search cannot
            // find them.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Waits for the applet's next option pane, answers it with the given option and returns its message. */
    static String answer(int option) throws Exception {
        JOptionPane[] pane = new JOptionPane[1];
        // Polls from the test thread; if several showing windows hold a pane, the last one found
        // wins.
        await(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !find(w, JOptionPane.class).isEmpty()) {
                    pane[0] = find(w, JOptionPane.class).get(0);
                }
            }
            return pane[0] != null;
        });
        // setValue closes the pane, and it runs later on the event thread so the test thread is
        // not blocked while the modal dialog runs.
        SwingUtilities.invokeLater(() -> pane[0].setValue(option));
        await(() -> !pane[0].isShowing());
        // An empty task queued after the close runs only once earlier events have run, so the
        // caller sees what the applet did after the answer.
        SwingUtilities.invokeAndWait(() -> { }); // the listener has gone on
        return String.valueOf(pane[0].getMessage());
    }

    /** The components of the given type below the root. */
    static <T> List<T> find(java.awt.Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first, so each component is listed before the components nested in it.
        for (java.awt.Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof java.awt.Container) {
                found.addAll(find((java.awt.Container) c, type));
            }
        }
        return found;
    }

    /** Waits until the condition holds, or fails after five seconds. */
    static void await(java.util.function.BooleanSupplier condition) throws Exception {
        // 250 polls of 20 ms make the five seconds; the condition is checked once more after the
        // loop, so a success on the last wait still passes.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return getCodeBase(); }
    public URL getCodeBase() {
        try {
            // The working directory as a URL serves as both the code base and the document base.
            return new java.io.File(".").toURI().toURL();
        } catch (java.net.MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    /**
     * Lists only the hosted applet.
     */
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.<Applet>singletonList(applet)); }
    public void showDocument(URL url) { shown.add(url); }
    public void showDocument(URL url, String target) { shown.add(url); }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
