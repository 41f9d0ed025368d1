/*
 * Runs ArrowIcon's demo on the event thread, then clicks its button to check that the toggle
 * listener swaps between its down and up icons and that the two icons paint differently.
 */
package com.elrorio.httpapplet;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.image.BufferedImage;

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
        // The demo's frame is taken to be the most recently created one.
        Frame frame = Frame.getFrames()[Frame.getFrames().length - 1];
        JButton button = AppletHost.find(frame, JButton.class).get(0);
        ArrowToggleListener toggle = (ArrowToggleListener) button.getActionListeners()[0];
        SwingUtilities.invokeAndWait(button::doClick);
        // The first click shows the down arrow and the second click shows the up arrow.
        assertSame(toggle.downArrow, button.getIcon());
        SwingUtilities.invokeAndWait(button::doClick);
        assertSame(toggle.upArrow, button.getIcon());
        BufferedImage up = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        BufferedImage down = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        toggle.upArrow.paintIcon(button, up.getGraphics(), 0, 0);
        toggle.downArrow.paintIcon(button, down.getGraphics(), 0, 0);
        // The pixel at (1,0) on the top row tells the icons apart: it stays transparent for the up
        // arrow and is painted for the down arrow.
        assertEquals(0, up.getRGB(1, 0), "only the down arrow has an edge along its top");
        assertNotEquals(0, down.getRGB(1, 0));
        frame.dispose();
    }
}
