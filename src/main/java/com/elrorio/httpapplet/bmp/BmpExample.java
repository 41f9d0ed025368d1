/*
 * Draws a 40 by 20 image, red in the left half and blue in the right, and passes it with the file
 * to BmpImage.loadFile, then prints the file's length. It then builds a second BmpImage from the
 * file and prints the image's size and the hex ARGB colours of the top row's first and last
 * pixels. A null image ends the run with a message.
 */
package com.elrorio.httpapplet.bmp;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;

/**
 * Example: writes a small image to a BMP file and reads it back.
 * Usage: BmpExample [file.bmp] (a temporary file when none is given)
 */
public class BmpExample {

    public static void main(String[] args) throws IOException, InterruptedException {
        // Without an argument a new temporary file is used, so each such run writes to a fresh
        // path.
        File file = args.length > 0 ? new File(args[0]) : File.createTempFile("example", ".bmp");

        BufferedImage picture = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = picture.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 20, 20);
        g.setColor(Color.BLUE);
        g.fillRect(20, 0, 20, 20);
        g.dispose();

        new BmpImage(picture).loadFile(file);
        System.out.println("Wrote " + file + " (" + file.length() + " bytes)");

        Image image = new BmpImage(file).getImage();
        if (image == null) {
            System.out.println("Not a BMP file this reader understands");
            return;
        }
        // A width and height of -1 grab the whole image, and forceRGB converts it to default ARGB
        // ints, so pixels[0] is the top-left pixel and pixels[width - 1] is the top-right one.
        PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);
        pg.grabPixels();
        int[] pixels = (int[]) pg.getPixels();
        System.out.println("Read back " + pg.getWidth() + "x" + pg.getHeight()
                + ", left pixel " + Integer.toHexString(pixels[0])
                + ", right pixel " + Integer.toHexString(pixels[pg.getWidth() - 1]));
    }
}
