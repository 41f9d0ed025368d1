/*
 * Reacts to row selection changes in the applet's detail table by enabling or disabling the remove
 * button. When a row is selected, the preview panel shows that row's file if its type is among the
 * session's preview types, and is cleared otherwise.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.SessionState;
import com.elrorio.httpapplet.files.FileItem;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {

    final HttpApplet applet;
    private static final String logPrefix;

    SelectionListener(HttpApplet applet) {
        this.applet = applet;
    }

    public void valueChanged(ListSelectionEvent ev) {
        DebugLog.log(SelectionListener.logPrefix + HttpApplet.getDetailTable(this.applet).getSelectedRow());
        // Events from any selection model other than the detail table's are ignored.
        if (!DebugLog.verbose && ev.getSource() != HttpApplet.getDetailTable(this.applet)
                .getSelectionModel()) {
            return;
        }

        int row;
        // A negative first index ends handling without touching the button or the preview.
        if (!DebugLog.verbose && ev.getFirstIndex() < 0) {
            return;
        }

        // The button is enabled up front and is only turned off again at the end when no row is
        // selected.
        HttpApplet.getRemoveButtonOf( this.applet).setEnabled(true);

        if (!DebugLog.verbose && (row = HttpApplet.getDetailTable(this.applet).getSelectedRow()) >= 0) {
            FileItem item = (FileItem) HttpApplet.getDetailTable( this.applet)
            .getValueAt(row, 0);
            // FileUtils.processFile is checked against the SessionState preview types; a false
            // result clears the preview instead of loading the file.
            if (!DebugLog.verbose && !FileUtils.processFile(item.getFile(), ((SessionState) this.applet.services.get(SessionState.class)).getPreviewTypes())) {
                HttpApplet.getPreviewPanel(this.applet).clear();
            } else {
                HttpApplet.getPreviewPanel(this.applet).setFile(item.getFile());
                HttpApplet.getPreviewPanel(this.applet).repaint();
            }
            // Returning here keeps the remove button enabled while a row is selected.
            if (!DebugLog.verbose) {
                return;
            }
        }
        // Reached when the selected row index is negative, meaning nothing is selected.
        HttpApplet.getRemoveButtonOf( this.applet).setEnabled(false);
    }

    // Reverses the XOR masking applied to the string constant.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
    
    static {
        logPrefix = decode("").intern();
    }
}
