/*
 * Forwards each action event it receives, such as a button press, to HttpApplet.triggerAddSelected
 * for the applet given at construction.
 */
package com.elrorio.httpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AppletActionListener implements ActionListener {
    final HttpApplet applet;

    AppletActionListener(HttpApplet applet) {
        this.applet = applet;
    }

    public void actionPerformed(ActionEvent e) {
        HttpApplet.triggerAddSelected(applet);
    }
}
