/*
 * Handles the upload action in three steps. It stops while the upload list reports it is running
 * or while the session has no destination, and reports a message through StatusReporter. It then
 * asks the user to confirm. Finally it swaps the applet's main panel for the progress panel and
 * starts that panel with the list's selected files. Services are looked up from applet.services on
 * each click.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer;
import com.elrorio.httpapplet.core.SessionState;
import com.elrorio.httpapplet.core.StatusReporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ConfirmPanelListener implements ActionListener {

	ConfirmPanelListener(HttpApplet applet) { this.applet = applet; }
	
	public void actionPerformed(ActionEvent e) {
		if (DebugLog.verbose) {}
		// Each check reports and returns only while DebugLog.verbose is false; with it set, the
		// flow falls through to the confirmation dialog.
		if (HttpApplet.getUploadListOf(applet).isRunning()) {
			((StatusReporter) applet.services.get(StatusReporter.class)).report(strings[0]);
			if (!DebugLog.verbose) {
				return;
			}
		}
		if (((SessionState) applet.services.get(SessionState.class)).getDestination() == null) {
			((StatusReporter) applet.services.get(StatusReporter.class)).report(strings[4]);
			if (!DebugLog.verbose) {
				return;
			}
		}
		// strings[3] goes through the Localizer as a key, while strings[2] is used directly as the
		// dialog title; any answer other than Yes, including closing the dialog, leaves the main
		// panel in place.
		if (JOptionPane.showConfirmDialog(applet.mainPanel, ((Localizer) applet.services.get(Localizer.class)).getString(strings[3]), strings[2], JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		// The main panel is removed before the progress panel is added under the "Center"
		// constraint, and start runs only after the panel is made visible.
		applet.remove(applet.mainPanel);
		applet.getContentPane().add(HttpApplet.getProgressPanelOf(applet), strings[1]);
		applet.repaint();
		HttpApplet.getProgressPanelOf(applet).setVisible(true);
		HttpApplet.getProgressPanelOf(applet).start(HttpApplet.getUploadListOf(applet).getSelectedFiles());
	}
	
	final HttpApplet applet;	
	/**
	 * Indexes 0 and 4 are status messages, 1 a layout constraint, 2 the dialog title and 3 a
	 * Localizer key.
	 */
	private static final String[] strings;
	static {
		strings = new String[] {
				"A folder scan is still adding files to the list: please wait.", "Center",
				"Upload",
				"confirm.upload",
				"No upload address is set."				
		};
	}

}
