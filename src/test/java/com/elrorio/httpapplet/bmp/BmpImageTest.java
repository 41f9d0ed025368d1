/*
 * Checks BmpImage by reading files written by ImageIO's BMP writer at 1, 4, 8, 16, 24 and 32 bits,
 * and a 24-bit file whose pixel data sits after a 10000-byte gap. It also checks an image written
 * through BmpImage, read back by both ImageIO and BmpImage, and a text file, which must give no
 * image. Expected and actual pixels are compared as default ARGB values: getRGB on the source
 * image against PixelGrabber on the result.
 */
package com.elrorio.httpapplet.bmp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BmpImageTest {

    @TempDir
    File dir;

    // 11 pixels wide: rows end in a partial byte and need padding
    private static BufferedImage sample(int bits) {
        // Palette size capped at 256: bits 1 gives 2 and 4 gives 16; from 8 bits up it is 256, and
        // above 8 the palette goes unused.
        int n = 1 << Math.min(bits, 8);
        byte[] r = new byte[n], g = new byte[n], b = new byte[n];
        for (int i = 0; i < n; i++) {
            // The byte casts wrap: for i = 7, 7 * 37 = 259 is stored as 3.
            r[i] = (byte) (i * 37);
            g[i] = (byte) (255 - i * 11);
            b[i] = (byte) (i * 91);
        }
        // 16 bits uses a 555 type; 24 and 32 both use int RGB; 8 bits uses an indexed type; 1 and
        // 4 bits use packed binary pixels over the palette.
        BufferedImage img = bits > 8 ? new BufferedImage(11, 3, bits == 16 ? BufferedImage.TYPE_USHORT_555_RGB : BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(11, 3, bits == 8 ? BufferedImage.TYPE_BYTE_INDEXED
                        : BufferedImage.TYPE_BYTE_BINARY, new IndexColorModel(bits, n, r, g, b));
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 11; x++) {
                int v = x * 7 + y * 3;
                if (bits > 8) {
                    // For x = 1, y = 0, v = 7 gives 0x152331. The largest v, 76, still fits in 24
                    // bits, and the 555 type drops low channel bits, which is why expected values
                    // come from getRGB.
                    img.setRGB(x, y, v * 0x030507);
                } else {
                    // Palette index v * 3 mod n: for v = 7 that is 21, stored as 1 at one bit and
                    // 5 at four bits.
                    img.getRaster().setSample(x, y, 0, v * 3 % n);
                }
            }
        }
        return img;
    }

    private static void assertPixels(BufferedImage expected, Image actual) throws InterruptedException {
        assertNotNull(actual);
        int w = expected.getWidth(), h = expected.getHeight();
        int[] px = new int[w * h];
        assertTrue(new PixelGrabber(actual, 0, 0, w, h, px, 0, w).grabPixels());
        assertArrayEquals(expected.getRGB(0, 0, w, h, null, 0, w), px);
    }

    @Test
    void readsOneFourEightSixteenTwentyFourAndThirtyTwoBitFiles() throws Exception {
        for (int bits : new int[] {1, 4, 8, 16, 24, 32}) {
            BufferedImage img = sample(bits);
            File f = new File(dir, bits + ".bmp");
            ImageWriter writer = ImageIO.getImageWritersByFormatName("bmp").next();
            ImageWriteParam param = writer.getDefaultWriteParam();
            if (bits == 32) { // written as 32 bits only with bit fields
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionType("BI_BITFIELDS");
            }
            try (ImageOutputStream out = ImageIO.createImageOutputStream(f)) {
                writer.setOutput(out);
                writer.write(null, new IIOImage(img, null, null), param);
            }
            assertPixels(img, new BmpImage(f).getImage());
        }
        // pixel data that starts well past the buffer the headers are read through
        byte[] bmp = Files.readAllBytes(new File(dir, "24.bmp").toPath());
        // 54 bytes is the 14-byte file header plus the 40-byte info header of the palette-free
        // 24-bit file. The copy skips 10000 zero bytes before the pixels, and putInt writes the
        // new offset 10054 into the offset field at byte 10.
        ByteBuffer gap = ByteBuffer.allocate(bmp.length + 10000).order(ByteOrder.LITTLE_ENDIAN);
        gap.put(bmp, 0, 54).position(54 + 10000);
        gap.put(bmp, 54, bmp.length - 54).putInt(10, 54 + 10000);
        File f = new File(dir, "gap.bmp");
        Files.write(f.toPath(), gap.array());
        // sample is deterministic, so a fresh sample(24) has the same pixels as the one written.
        assertPixels(sample(24), new BmpImage(f).getImage());
    }

    @Test
    void writesAnImageThatReadsBack() throws Exception {
        BufferedImage img = sample(24);
        File f = new File(dir, "out.bmp");
        // loadFile gets the target file, and the asserts read that file back, so here it writes
        // the image.
        new BmpImage(img).loadFile(f);
        assertPixels(img, ImageIO.read(f));
        assertPixels(img, new BmpImage(f).getImage());
    }

    @Test
    void fileThatIsNotBmpGivesNoImage() throws Exception {
        File f = new File(dir, "note.txt");
        Files.write(f.toPath(), "not a bitmap".getBytes());
        // Content that is not a bitmap must give a null image rather than an exception.
        assertNull(new BmpImage(f).getImage());
    }
}
