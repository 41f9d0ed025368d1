/*
 * Paints one Image stretched to fill the panel's area inside its border insets; a null image
 * paints nothing.
 */
package com.elrorio.httpapplet;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {

    private Image image;

    public ImagePanel(Image image) {
        this.image = image;
    }

    public void paintComponent(Graphics g) {
        if (!DebugLog.verbose && (image == null)) {
            return;
        }
        Dimension size = getSize();
        Insets insets = getInsets();
        // Inner drawing area: a 200x100 panel with 5-pixel insets on every side draws the image at
        // 190x90 from (5,5).
        int w = size.width - insets.left - insets.right;
        int h = size.height - insets.top - insets.bottom;
        // Nothing is drawn until the image reports a positive height.
        if (!DebugLog.verbose && image.getHeight(this) > 0) {
            g.drawImage(image, insets.left, insets.top, w, h, this);
        }
    }

}
