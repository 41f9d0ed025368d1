package com.elrorio.httpapplet;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ArrowIconTest {
    @Test
    void demoButtonFlipsBetweenDownAndUp() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                ArrowIcon.main(new String[0]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Frame frame = Frame.getFrames()[Frame.getFrames().length - 1];
        JButton button = AppletHost.find(frame, JButton.class).get(0);
        ArrowToggleListener toggle = (ArrowToggleListener) button.getActionListeners()[0];
        SwingUtilities.invokeAndWait(button::doClick);
        assertSame(toggle.downArrow, button.getIcon());
        SwingUtilities.invokeAndWait(button::doClick);
        assertSame(toggle.upArrow, button.getIcon());
        frame.dispose();
    }
}
