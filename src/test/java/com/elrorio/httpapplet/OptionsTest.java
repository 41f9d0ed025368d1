/*
 * Checks behavior that the applet's parameters and options control: the simple layout's All and
 * None buttons and its background color, the Options dialog writing proxy settings into
 * SessionState, the theme parameter choosing the look and feel, and the warning banner with debug
 * logging. Each test starts its own AppletHost and stops it at the end.
 */
package com.elrorio.httpapplet;

import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.httpapplet.core.SessionState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptionsTest {
    @TempDir
    Path dir;

    /**
     * Returns the first button with exactly this text, in depth-first order, and fails with the
     * text as its message if no button has it.
     */
    static AbstractButton button(Container root, String text) {
        for (AbstractButton b : AppletHost.find(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    void simpleLayoutChecksAllAndNone() throws Exception {
        Files.write(dir.resolve("a.txt"), new byte[1]);
        Files.write(dir.resolve("b.txt"), new byte[2]);
        AppletHost host = AppletHost.start("layout", "simple", "backgroundColor", "#ffc0c0");
        HttpApplet applet = host.applet;
        SwingUtilities.invokeAndWait(() -> {
            // Setting a path and posting the action lists that folder as check boxes.
            applet.getAddressField().setText(dir.toString());
            applet.getAddressField().postActionEvent();
        });
        // Waits for one SelectableItem per file, for a.txt and b.txt.
        AppletHost.await(() -> AppletHost.find(applet, SelectableItem.class).size() == 2);
        SwingUtilities.invokeAndWait(() -> button(applet, "All").doClick());
        assertTrue(AppletHost.find(applet, SelectableItem.class).stream().allMatch(JCheckBox::isSelected));
        SwingUtilities.invokeAndWait(() -> button(applet, "None").doClick());
        assertFalse(AppletHost.find(applet, SelectableItem.class).stream().anyMatch(JCheckBox::isSelected));
        FileSelectionPanel panel = AppletHost.find(applet, FileSelectionPanel.class).get(0);
        SelectableItem item = AppletHost.find(applet, SelectableItem.class).get(0);
        // Paints the panel into an image so that pixels between components can be read.
        BufferedImage shown = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        Point[] beside = new Point[2]; // right of a check box's name, left of the buttons
        SwingUtilities.invokeAndWait(() -> {
            panel.paint(shown.getGraphics());
            beside[0] = SwingUtilities.convertPoint(item, item.getWidth() - 2, item.getHeight() / 2, panel);
            beside[1] = SwingUtilities.convertPoint(button(applet, "All").getParent(), 1, 1, panel);
        });
        for (Point p : beside) {
            // Both points must show the backgroundColor #ffc0c0; the mask drops the alpha byte
            // that getRGB adds.
            assertEquals(0xffc0c0, shown.getRGB(p.x, p.y) & 0xffffff);
        }
        host.stop();
    }

    @Test
    void optionsDialogSetsTheProxy() throws Exception {
        AppletHost host = AppletHost.start();
        SwingUtilities.invokeAndWait(() -> button(host.applet, "Options").doClick());
        JDialog dialog = null;
        // Looks among all windows for the showing OptionsDialog that the click opened.
        for (Window w : Window.getWindows()) {
            if (w instanceof OptionsDialog && w.isShowing()) {
                dialog = (JDialog) w;
            }
        }
        assertEquals("Options", dialog.getTitle());
        JDialog options = dialog;
        List<JTextField> fields = AppletHost.find(options, JTextField.class);
        // The first text field, the proxy host, starts disabled until the first check box is
        // clicked.
        assertFalse(fields.get(0).isEnabled());
        SwingUtilities.invokeAndWait(() -> {
            AppletHost.find(options, JCheckBox.class).get(0).doClick();
            // The host text is expected back in lower case, and the port text x1 is not a number,
            // so the port is expected to be 8080.
            fields.get(0).setText("Proxy.Local");
            fields.get(1).setText("x1");
            button(options, "Apply").doClick();
        });
        SessionState state = (SessionState) host.applet.services.get(SessionState.class);
        assertTrue(state.isProxyEnabled());
        assertEquals("proxy.local", state.getProxyHost());
        assertEquals(8080, state.getProxyPort());
        SwingUtilities.invokeAndWait(() -> button(options, "Close").doClick());
        // Close disposes the dialog, so it is no longer displayable.
        assertFalse(options.isDisplayable());
        host.stop();
    }

    @Test
    void themeParameterPicksTheLookAndFeel() throws Exception {
        // Without a theme the look is named "default", "ocean" gives "ocean", and an unknown value
        // falls back to Metal.
        String[][] cases = {{null, "default"}, {"ocean", "ocean"}, {"other", "Metal"}};
        for (String[] c : cases) {
            AppletHost host = c[0] == null ? AppletHost.start() : AppletHost.start("theme", c[0]);
            assertEquals(c[1], UIManager.getLookAndFeel().getName());
            host.stop();
        }
    }

    @Test
    void warningBannerAndDebugLog() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures System.out while the applet starts with debug on, and restores it even if start
        // throws.
        System.setOut(new PrintStream(printed, true));
        AppletHost host;
        try {
            host = AppletHost.start("warning", "true", "debug", "true");
        } finally {
            System.setOut(out);
        }
        // The content pane uses BorderLayout, and the warning banner is its north component.
        Component top = ((BorderLayout) host.applet.getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH);
        List<JLabel> lines = AppletHost.find((Container) top, JLabel.class);
        // The banner has two lines, and the first one is red.
        assertEquals(2, lines.size());
        assertEquals(Color.red, lines.get(0).getForeground());
        assertTrue(DebugLog.getInstance().isEnabled());
        assertTrue(printed.size() > 0);
        host.stop();
        // DebugLog is one shared instance, so it is switched off here to keep its output out of
        // later tests.
        DebugLog.getInstance().setEnabled(false);
    }
}
