package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer;
import com.elrorio.httpapplet.core.Localizer2;
import com.elrorio.httpapplet.core.SessionState;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SettingsPanel extends JPanel {

    private JCheckBox enableCheckBox;
    private JTextField hostField;
    private JTextField portField;
    private JButton connectButton;
    private SessionState settings;
    private Localizer2 context;
    private JPanel enableRow;
    private JPanel buttonRow;
    private JPanel checkRow;
    private JPanel fieldRow;
    private JPanel buttonPanel;
    private JPanel hostRow;
    private JLabel hostLabel;
    private JLabel portLabel;
    private static final String[] strings;

    public SettingsPanel(Localizer2 context) {
        this.context = context;
        buildUi();
        settings = (SessionState) context.get(SessionState.class);
        this.context = context;
        refreshState();
    }

    private void buildUi() {
        enableRow = new JPanel();
        checkRow = new JPanel();
        enableCheckBox = new JCheckBox();
        hostRow = new JPanel();
        fieldRow = new JPanel();
        hostLabel = new JLabel();
        hostField = new JTextField(20);
        portLabel = new JLabel();
        portField = new JTextField(5);
        buttonRow = new JPanel();
        buttonPanel = new JPanel();
        connectButton = new JButton();

        setLayout(new GridLayout(3, 1));

        enableRow.setLayout(new BorderLayout());
        Localizer localizer = (Localizer) context.get(Localizer.class);
        enableCheckBox.setText(localizer.getString(strings[0]));
        checkRow.add(enableCheckBox);
        enableRow.add(checkRow, strings[3]);
        add(enableRow);

        hostRow.setLayout(new BorderLayout());
        hostLabel.setText(localizer.getString(strings[2]));
        fieldRow.add(hostLabel);
        fieldRow.add(hostField);
        portLabel.setText(localizer.getString(strings[5]));
        fieldRow.add(portLabel);
        fieldRow.add(portField);
        hostRow.add(fieldRow, strings[3]);
        add(hostRow);

        buttonRow.setLayout(new BorderLayout());
        connectButton.setText(localizer.getString(strings[4]));
        buttonPanel.add(connectButton);
        buttonRow.add(buttonPanel, strings[1]);
        add(buttonRow);

        enableCheckBox.addActionListener(new FilterToggleListener(this));
        connectButton.addActionListener(new FilterTextListener(this));
    }

    private int parsePort(String portStr) {
        int port = 8080;
        try {
            port = Integer.parseInt(portStr);
        } catch (NumberFormatException e) {
            /* Incorrect port number. Reset to default. */
        }
        return port;
    }

    private void refreshState() {
        boolean enable = true;

        enableCheckBox.setSelected(settings.isProxyEnabled());
        if (!settings.isProxyEnabled()) {
            enable = false;
        }
        hostField.setEnabled(enable);
        portField.setEnabled(enable);
        connectButton.setEnabled(enable);
        hostField.setText(settings.getProxyHost());
        portField.setText(String.valueOf(settings.getProxyPort()));
    }

    static SessionState getSettings(SettingsPanel sp) {
        return sp.settings;
    }

    static void refreshStateOf(SettingsPanel sp) {
        sp.refreshState();
    }

    static JTextField getHostField(SettingsPanel sp) {
        return sp.hostField;
    }

    static JTextField getPortField(SettingsPanel sp) {
        return sp.portField;
    }

    static int parsePortText(SettingsPanel sp, String text) {
        return sp.parsePort(text);
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    static {
        String string = decode("\u0009\u0020\u007b\u001d\u004f\u0008\u007e\u007f\u0006\u004f\u001e\u0029").intern();
        String string1 = decode("\u0025\u0035\u0061\u0000\u0045\u0014").intern();
        String string2 = decode("\n\u0031\u006d\u0011\u004c\u0048\u0038\u0060\u0007\u0054").intern();
        String string3 = decode("\u0031\u0035\u007c\u0000").intern();
        String string4 = decode("\u0004\u0025\u007b\u0000\u004f\u0008\u007e\u006e\u0004\u0050\n\u0029").intern();
        String string5 = decode("\n\u0031\u006d\u0011\u004c\u0048\u0020\u0060\u0006\u0054").intern();
        strings = new String[] { string, string1, string2,
            string3, string4, string5 };
    }
}
