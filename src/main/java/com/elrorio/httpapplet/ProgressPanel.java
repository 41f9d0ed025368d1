/*
 * Panel shown during an upload. It stacks title, size, status, file, error, path and speed labels,
 * a total and a per-file progress bar, and an action button in one vertical box. start builds a
 * SecurityContext worker, hands it both bars and five of the labels, copies the session's source
 * and destination into it, and starts it. Static accessors give the button's listener the button,
 * context and worker.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.Localizer;
import com.elrorio.httpapplet.core.Localizer2;
import com.elrorio.httpapplet.core.SessionState;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressPanel extends JPanel {

	public ProgressPanel(Localizer2 context) {
		super();
		this.context = context;
		buildLayout();		
	}
	
	public JLabel getStatusLabel() { 
		
		return statusLabel; 
	}
	
	private void buildLayout() {

		speedLabel = new JLabel("", JLabel.CENTER);
		sizeLabel = new JLabel("", JLabel.CENTER);
		
		fileProgress = new JProgressBar();		
		// A maximum height of 50 with width Short.MAX_VALUE lets the vertical BoxLayout stretch
		// the bar sideways without letting it grow taller.
		fileProgress.setMaximumSize(new Dimension(Short.MAX_VALUE, 50));
		fileProgress.setStringPainted(true);
		
		totalProgress = new JProgressBar();
		totalProgress.setMaximumSize(new Dimension(Short.MAX_VALUE, 50));
		totalProgress.setStringPainted(true);

		Box box = Box.createVerticalBox();		
		
		// strings[0] is a Localizer key for the button text, while the title in strings[1] is set
		// as literal text.
		actionButton = new JButton(((Localizer) context.get(Localizer.class)).getString(strings[0]));
		
		this.setLayout(new BorderLayout());	
		statusLabel = new JLabel("", JLabel.CENTER);
		titleLabel = new JLabel("", JLabel.CENTER);
		pathLabel = new JLabel("", JLabel.CENTER);
		fileLabel = new JLabel("", JLabel.CENTER);
		errorLabel = new JLabel("", JLabel.CENTER);
		
		titleLabel.setText(strings[1]);
		
		// strings[2] is "Center", so the box fills the centre region of the BorderLayout set
		// above.
		this.add(box, strings[2]);
		
		// The order of add calls is the top-to-bottom order on screen; struts of gap pixels
		// separate the groups.
		box.add(Box.createVerticalStrut(gap));		
		box.add(titleLabel);
			
		box.add(Box.createVerticalStrut(gap));		
		box.add(sizeLabel);
		box.add(totalProgress);
		box.add(Box.createVerticalStrut(gap));
		
		box.add(statusLabel);
		box.add(Box.createVerticalStrut(gap));	
		box.add(fileProgress);
		
		box.add(Box.createVerticalStrut(gap));
		box.add(fileLabel);
		
		box.add(Box.createVerticalStrut(gap));		
		box.add(errorLabel);
		
		box.add(Box.createVerticalStrut(gap));		
		box.add(pathLabel);
		
		box.add(Box.createVerticalStrut(gap));
		box.add(speedLabel);
		box.add(actionButton);
		
		box.add(Box.createVerticalStrut(gap));		
		statusLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		pathLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		fileLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		errorLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		actionButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		speedLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		sizeLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		// At this point worker is still null, since only start or setWorker assigns it, so the
		// listener has to reach it through the panel.
		actionButton.addActionListener(new ConfirmActionListener(this));		
	}

	public void start(List list) {

		// A new worker is built on every call and replaces the field; this method does not stop
		// any earlier worker.
		worker = new SecurityContext(context, fileProgress, totalProgress,
								statusLabel, titleLabel, pathLabel, fileLabel, errorLabel);
		
		
		// Source and destination are read from SessionState when start runs, not when the panel
		// was built.
		worker.setSources(((SessionState) context.get(SessionState.class)).getSource());
		worker.setDestination(((SessionState) context.get(SessionState.class)).getDestination());
		
		worker.start();
		// Priority is raised only after start, so the thread may briefly run at its initial
		// priority.
		worker.setPriority(Thread.MAX_PRIORITY);
	}

	// accessors used by the action button's listener
	static JButton getActionButton(ProgressPanel panel) {
		return panel.actionButton;
	}

	static Localizer2 getContext(ProgressPanel panel) {
		return panel.context;
	}

	static SecurityContext getWorker(ProgressPanel panel) {
		return panel.worker;
	}

	/**
	 * Returns the worker it stores so a caller can assign and use it in one expression.
	 */
	static SecurityContext setWorker(ProgressPanel panel, SecurityContext worker) {
		panel.worker = worker;
		return worker;
	}
	
	private JProgressBar fileProgress;
	private JProgressBar totalProgress;
	private JLabel statusLabel;
	private JLabel fileLabel;
	private JLabel errorLabel;
	private JLabel titleLabel;
	private JButton actionButton;
	private JLabel pathLabel;
	private JLabel speedLabel;
	private JLabel sizeLabel;
	
	private Localizer2 context;	
	private SecurityContext worker;

	/**
	 * Height in pixels of each vertical strut in the layout.
	 */
	private final int gap = 30;
	private static final String[] strings;
	static {
		strings = new String[] { "button.cancel", "Uploading files", "Center" };
	}
}
