/*
 * Stand-in for the old JDK JPEG decoder, which left the JDK long ago:
 * the decoding is handed to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class JPEGImageDecoder {

    private InputStream input;

    JPEGImageDecoder(InputStream input) {
        this.input = input;
    }

    public BufferedImage decodeAsBufferedImage() throws IOException {
        // ImageIO decodes any format it knows, unlike the JPEG-only original.
        return ImageIO.read(input);
    }
}
