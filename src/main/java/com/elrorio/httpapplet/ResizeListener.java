/*
 * On every resize of the component it is attached to, asks the applet's preview panel to rescale.
 */
package com.elrorio.httpapplet;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
    final HttpApplet applet;

    ResizeListener(HttpApplet applet) {
        this.applet = applet;
    }

    public void componentResized(ComponentEvent e) {
        HttpApplet.getPreviewPanel(applet).rescale();
    }
}
