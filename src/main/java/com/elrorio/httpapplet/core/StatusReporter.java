package com.elrorio.httpapplet.core;

import java.awt.Container;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Shows messages to the user over the panel now in view.
 */
public class StatusReporter {

    private Container currentPanel;

    /**
     * The panel given here is where messages first appear; setCurrentPanel moves them.
     */
    public StatusReporter(Localizer2 services, Container panel) {
        this.currentPanel = panel;
    }

    /**
     * The dialog is modal, so this blocks until the user dismisses it.
     */
    public void report(String message) {
        JOptionPane.showMessageDialog(currentPanel, message);
    }

    /**
     * Call when the visible panel changes, so dialogs are placed over the panel now in view.
     */
    public void setCurrentPanel(JPanel panel) {
        this.currentPanel = panel;
    }
}
