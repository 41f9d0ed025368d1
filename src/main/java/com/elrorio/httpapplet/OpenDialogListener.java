/*
 * Opens a new OptionsDialog on each click, built on the applet's services, titled from the
 * Localizer key "dialog.options", sized 400 by 340 and centred on the main panel.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener implements ActionListener {

	OpenDialogListener(HttpApplet applet) { this.applet = applet; }
	
	public void actionPerformed(ActionEvent e) {		
		OptionsDialog dialog = new OptionsDialog(applet.services);	
		dialog.setTitle(((Localizer) applet.services.get(Localizer.class)).getString(titleKey));
		dialog.setSize(400, 340);	
		dialog.setLocationRelativeTo(applet.mainPanel);
		dialog.setVisible(true);		
	}
	
	final HttpApplet applet;	
	private static final String titleKey = "dialog.options".intern();

}
