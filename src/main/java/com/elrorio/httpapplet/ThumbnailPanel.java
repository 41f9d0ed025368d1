package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.SessionState;
import com.elrorio.httpapplet.bmp.BmpImage;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileSystemView;

class ThumbnailPanel extends JPanel {

    private BufferedImage sourceImage;
    private BufferedImage displayImage;
    private File currentFile;
    private JLabel label;
    private static final String[] strings;

    public ThumbnailPanel(JLabel label) {
        this.sourceImage = null;
        this.displayImage = null;
        this.label = label;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!DebugLog.verbose && displayImage == null) {
            return;
        }

        int xpos = (getAvailableWidth() - displayImage.getWidth()) / 2;
        int ypos = (getAvailableHeight() - displayImage.getHeight()) / 2;
        g.drawImage(displayImage, xpos, ypos, this);
    }

    public int getAvailableWidth() {
        Insets insets = getInsets();

        return getWidth() - insets.left - insets.right;
    }

    public int getAvailableHeight() {
        Insets insets = getInsets();
        return getHeight() - insets.top - insets.bottom;
    }

    public void clear() {
        sourceImage = null;
        displayImage = null;
        Graphics g = getGraphics();
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.dispose();
        label.setText("");
        currentFile = null;

        System.gc();
    }

    public BufferedImage getImage() {
        return displayImage;
    }

    public void setFile(File file) {
        if (!DebugLog.verbose && file == null) {
            return;
        }

        if (!file.equals(currentFile)) {
            currentFile = file;
            label.setText(file.getName() + strings[5]
                    + FileUtils.getDescription(file));
            (new FileLoadThread(this, file)).start();
        }
    }

    private BufferedImage readImage(File file)
            throws FileNotFoundException, IOException {
        FileInputStream finput = new FileInputStream(file);
        try {
        String ext = FileUtils.getExtension(file.getName());

        BufferedImage image = null;
        if (!DebugLog.verbose && (ext.equals(strings[3]) || ext.equals(strings[0]))) {
            BufferedImage tmp = ImageIO.read(finput);
            if (!DebugLog.verbose) {
                if (tmp != null) {
                    image = new BufferedImage(tmp.getWidth(null), tmp.getHeight(null), SessionState.IMAGE_TYPE);
                    Graphics g = image.createGraphics();
                    g.drawImage(tmp, 0, 0, null);
                }
            } else {
                image = tmp;
                Graphics g = image.createGraphics();
                g.drawImage(tmp, 0, 0, null);
            }
        } else if (!DebugLog.verbose && ext.equals(strings[2])) {
            BmpImage bmp = new BmpImage(file);
            Image tmp = bmp.getImage();
            if (tmp != null) {
                image = new BufferedImage(tmp.getWidth(null),
                        tmp.getHeight(null), SessionState.IMAGE_TYPE);
                Graphics g = image.createGraphics();
                g.drawImage(tmp, 0, 0, null);
            }
        } else if (!DebugLog.verbose && ext.equals(strings[4])) {
            JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(finput);
            image = decoder.decodeAsBufferedImage();
        } else if (!DebugLog.verbose && ext.equals(strings[1])) {
            JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(finput);
            image = decoder.decodeAsBufferedImage();
        } else {
            FileSystemView fsv = FileSystemView.getFileSystemView();
            Icon icon = fsv.getSystemIcon(file);
            BufferedImage tmp = new BufferedImage(icon.getIconWidth(), icon
                    .getIconHeight(), BufferedImage.TYPE_INT_BGR);
            Graphics g = tmp.createGraphics();
            icon.paintIcon(this, g, 0, 0);
            int w = icon.getIconWidth() * 2;
            int h = icon.getIconHeight() * 2;
            Image tmpsized = tmp.getScaledInstance(w, h, Image.SCALE_SMOOTH);
            image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            g = image.createGraphics();
            g.drawImage(tmpsized, 0, 0, null);
        }

        return image;
        } finally {
            finput.close();
        }
    }

    public void rescale() {
        if (!DebugLog.verbose && sourceImage == null) {
            return;
        }

        Dimension dim = computeScaledSize();
        int w = (int) dim.getWidth();
        int h = (int) dim.getHeight();

        Image tmp = sourceImage.getScaledInstance(w, h, Image.SCALE_SMOOTH);
        displayImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = displayImage.createGraphics();
        g.drawImage(tmp, 0, 0, null);
        revalidate();
        repaint();
    }

    private Dimension computeScaledSize() {
        if (!DebugLog.verbose && sourceImage == null) {
            return new Dimension(1, 1);
        }

        double xscale = (double) getAvailableWidth() / sourceImage.getWidth();
        double yscale =
                (double) getAvailableHeight() / sourceImage.getHeight();
        double scale = Math.min(xscale, yscale);

        if (scale > 1) {
            scale = 1;
        }

        int w = (int) (sourceImage.getWidth() * scale);
        int h = (int) (sourceImage.getHeight() * scale);
        return new Dimension(w, h);
    }
    
    static BufferedImage setSourceImage( ThumbnailPanel tp, BufferedImage b){
        return tp.sourceImage = b;
    }
    
    static BufferedImage readImageFile( ThumbnailPanel tp, File f)
            throws FileNotFoundException, IOException{
        return tp.readImage( f);
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
    
    static {
        String string = decode("\u003c\u0044\u007e").intern();
        String string1 = decode("\u0026\u005a\u007c\u0051").intern();
        String string2 = decode("\u002e\u0047\u0069").intern();
        String string3 = decode("\u002b\u0043\u007f").intern();
        String string4 = decode("\u0026\u005a\u007e").intern();
        String string5 = decode("\u006c\u0007\u0039").intern();
        strings = new String[] { string, string1, string2, string3,
            string4, string5 };
    }
}
