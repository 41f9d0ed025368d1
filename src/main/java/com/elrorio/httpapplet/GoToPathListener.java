package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer;
import com.elrorio.httpapplet.core.StatusReporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.filechooser.FileSystemView;

class GoToPathListener implements ActionListener {

    final HttpApplet applet;

    private static final String[] strings;

    static {
        char[] chars = "\u004f\u001d".toCharArray();
        int l = chars.length;
        char[] chars2 = chars;
        for (int i = 0; l > i; i++) {           char c = chars2[i];
            switch (i % 5) {
                case 0:
                    c ^= 117;
                    break;
                case 1:
                    c ^= 61;
                    break;
                case 2:
                    c ^= 125;
                    break;
                case 3:
                    c ^= 100;
                    break;
                default:
                    c ^= 124;
            }
            chars2[i] = c;
        }
        String string0 = new String(chars2).intern();
        chars = "\u0010\u004f\u000f\u000b\u000e\u005b\u0053\u0012\u0010\u001a\u001a\u0051\u0019\u0001\u000e".toCharArray();
        l = chars.length;
        chars2 = chars;
        for (int i = 0; l > i; i++) {           char c = chars2[i];
            switch (i % 5) {
                case 0:
                    c ^= 117;
                    break;
                case 1:
                    c ^= 61;
                    break;
                case 2:
                    c ^= 125;
                    break;
                case 3:
                    c ^= 100;
                    break;
                default:
                    c ^= 124;
            }
            chars2[i] = c;
        }
        String string1 = new String(chars2).intern();
        strings = new String[]{string0, string1};
    }

    GoToPathListener(HttpApplet applet) {
        this.applet = applet;

    }

    public void actionPerformed(ActionEvent ae) {

        String filePath;
        filePath = HttpApplet.getAddressFieldOf(applet).getText().trim();
        File newDir = FileSystemView.getFileSystemView().createFileObject(filePath);
        if (!DebugLog.verbose && newDir != null && newDir.isDirectory()) {
            /* Load the typed directory on a separate thread */
            FileLoadThread2 loader = new FileLoadThread2(this, newDir);
            loader.start();
        } else {
            ((StatusReporter) applet.services.get(StatusReporter.class)).report("" + filePath + strings[0] + ((Localizer) applet.services.get(Localizer.class)).getString(strings[1]));
            HttpApplet.getAddressFieldOf(applet).restoreText();
        }
    }
}
