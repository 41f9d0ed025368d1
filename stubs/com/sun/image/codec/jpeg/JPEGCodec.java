/*
 * Stand-in for the old JDK JPEG codec class, which left the JDK long ago:
 * the decoding is handed to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.InputStream;

public class JPEGCodec {

    public static JPEGImageDecoder createJPEGDecoder(InputStream input) {
        return new JPEGImageDecoder(input);
    }
}
