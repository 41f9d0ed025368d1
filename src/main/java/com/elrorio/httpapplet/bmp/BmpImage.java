/*
 * Reads and writes BMP bitmap files and turns them into AWT images. Building from a File or URL
 * runs readFrom, which reads the file header, the info header, the color table and then the raw
 * rows. buildIndexedImage or buildTrueColorImage then unpack those rows bottom-up into a
 * MemoryImageSource image. Wrapping an existing Image and calling loadFile or loadUrl runs
 * writeTo, which grabs the pixels, lets ColorPalette adjust the info header and writes the
 * sections in file order. The header, info header and palette objects are filled by one phase and
 * read by the next.
 */
package com.elrorio.httpapplet.bmp;

import com.elrorio.httpapplet.DebugLog;
import com.elrorio.httpapplet.HttpApplet;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

public class BmpImage {

    private Image image;
    private BmpFileHeader header;
    private BmpInfoHeader infoHeader;
    private ColorPalette palette;
    private int width;
    private int height;
    public static int loadCount = 0;

    /**
     * An open or read failure is only logged, leaving image null, so callers get null from
     * getImage.
     */
    public BmpImage(File f) {
        header = new BmpFileHeader(this);
        infoHeader = new BmpInfoHeader(this);

        try {
            BmpInputStream bis = new BmpInputStream(f);
            readFrom(bis);
        } catch (IOException e) {
            DebugLog.log(e);
        }
    }

    public BmpImage(URL url) {
        header = new BmpFileHeader(this);
        infoHeader = new BmpInfoHeader(this);

        try {
            BmpInputStream bis = new BmpInputStream(url);
            readFrom(bis);
        } catch (IOException e) {
            DebugLog.log(e);
        }
    }

    /**
     * Prepares an existing image for writing: it records the size and sets the info header to 24
     * bits per pixel with no declared color count. getWidth(null) and getHeight(null) return -1
     * while the size is not yet known, so the image must already be loaded.
     */
    public BmpImage(Image image) {
        int i = loadCount;
        header = new BmpFileHeader(this);
        infoHeader = new BmpInfoHeader(this);

        this.image = image;

        this.width = image.getWidth(null);
        this.height = image.getHeight(null);

        infoHeader.width = (short) width;
        infoHeader.height = (short) height;
        infoHeader.bitCount = 24;
        infoHeader.colorsUsed = 0;
        if (i != 0) {
            int j = HttpApplet.instanceCount;
            j++;

            HttpApplet.instanceCount = j;
        }
    }

    public Image getImage() {
        return image;
    }

    /**
     * Writes this image as a bitmap into f through writeTo; a failure to open the stream is only
     * logged.
     */
    public void loadFile(File f) {
        try {
            BmpOutputStream bos = new BmpOutputStream(f);
            writeTo(bos);
        } catch (IOException e) {
            DebugLog.log(e);
        }
    }

    /**
     * Writes this image as a bitmap to the stream BmpOutputStream opens for url; a failure to open
     * it is only logged.
     */
    public void loadUrl(URL url) {
        try {
            BmpOutputStream bos = new BmpOutputStream(url);
            writeTo(bos);
        } catch (IOException e) {
            DebugLog.log(e);
        }
    }

    /**
     * Grabs the image as packed ints, sizes and lays out the rows bottom-up, then writes the file
     * header, info header, palette and pixel bytes, and closes the stream.
     */
    void writeTo(BmpOutputStream bos) {
        try {
            int pixels[] = new int[this.width * this.height];

            PixelGrabber pg = new PixelGrabber(
                    image, 0, 0, this.width, this.height, pixels, 0, this.width);

            // The palette is built before anything is written because, for an indexed model,
            // ColorPalette rewrites bitCount and colorsUsed in the info header that is written
            // below.
            palette = new ColorPalette(this, pg.getColorModel());

            try {
                pg.grabPixels();
            } catch (InterruptedException e) {
                DebugLog.log(e);
            }

            ColorModel cm = pg.getColorModel();

            // Pixels start right after both headers and the color table, for example 14 + 40 + 0 =
            // 54 for a 24-bit image, or 54 + 1024 = 1078 with a 256-entry palette.
            header.dataOffset = header.getHeaderSize() + infoHeader.getHeaderSize() + palette.getTableSize();

            byte bDataBuffer[];
            int iNumBytes;
            int iOffset;

            int scanlineWidth = 3 * this.width;
            int lastRow = this.height - 1;

            // rows are padded to a multiple of four bytes
            if (scanlineWidth % 4 != 0) {
                // For example, width 5 gives 15 bytes, padded up to 16.
                scanlineWidth += 4 - (scanlineWidth % 4);
            }

            boolean indexed = cm instanceof IndexColorModel;

            // Indexed output stores one byte per pixel, taken from the low byte of each grabbed
            // value, with no row padding.
            if (indexed) {
                bDataBuffer = new byte[this.width * infoHeader.height];

                // bitmap rows are stored bottom-up
                for (int destRow = lastRow; destRow >= 0; destRow--) {
                    // Source rows run top-down while destination rows run bottom-up, so with
                    // height 3, destination row 2 takes source row 0.
                    iNumBytes = (lastRow - destRow) * this.width;
                    iOffset = destRow * this.width;

                    for (int j = 0; j < this.width; j++) {
                        bDataBuffer[iOffset++] = (byte) pixels[iNumBytes + j];
                    }
                }

                header.fileSize = header.dataOffset + (this.width * infoHeader.height);
            } else {
                bDataBuffer = new byte[scanlineWidth * infoHeader.height];

                // Each pixel becomes three bytes in blue, green, red order; the padding bytes at
                // the end of each row stay zero from the array allocation.
                for (int destRow = 0; destRow < this.height; destRow++) {
                    iNumBytes = (lastRow - destRow) * this.width;
                    iOffset = destRow * scanlineWidth;

                    for (int j = 0; j < this.width; j++) {
                        int pixel = iNumBytes + j;
                        bDataBuffer[iOffset++] = (byte) (cm.getBlue(pixels[pixel]) & 0xff);
                        bDataBuffer[iOffset++] = (byte) (cm.getGreen(pixels[pixel]) & 0xff);
                        bDataBuffer[iOffset++] = (byte) (cm.getRed(pixels[pixel]) & 0xff);
                    }
                }

                // For example, width 5 and height 2 give 54 + 16 * 2 = 86 bytes.
                header.fileSize = header.dataOffset + (scanlineWidth * infoHeader.height);
            }

            // This order must match dataOffset, which was computed as header plus info header plus
            // palette.
            header.writeTo(bos);
            infoHeader.writeTo(bos);
            palette.writeTo(bos);

            bos.write(bDataBuffer);
            bos.close();
        } catch (IOException e) {
            DebugLog.log(e);
        }
    }

    /**
     * Reads the sections in file order and closes the stream. On an IOException it logs and closes
     * instead. If the failure comes before the pixel data is read, bDataBuffer stays null and no
     * image is built.
     */
    void readFrom(BmpInputStream bis) {
        byte bDataBuffer[];
        int iNumColors = 0;
        int iRowSize = 0;
        int iDataSize = 0;
        bDataBuffer = null;

        try {
            header.readFrom(bis);
            infoHeader.readFrom(bis);

            // A declared colorsUsed takes priority; otherwise images under 16 bits get 2^bitCount
            // entries (8 bits gives 256), and deeper images get none.
            if (infoHeader.colorsUsed != 0) {
                iNumColors = infoHeader.colorsUsed;
            } else if (infoHeader.bitCount < 16) {
                iNumColors = (int) (1 << infoHeader.bitCount);
            }

            // the color table has to fit in front of the pixel data
            long iTableSpace = (long) header.dataOffset - header.getHeaderSize()
                    - Math.max(infoHeader.getHeaderSize(), 0);
            // With dataOffset 1078 and a 40-byte info header, the space is 1024 bytes, so 256
            // colors needing at least 768 bytes pass. Counts that could not fit before the pixel
            // data are rejected before the palette arrays are allocated.
            if (iNumColors < 0 || 3L * iNumColors > Math.max(iTableSpace, 0L)) {
                throw new IOException("Invalid bitmap color table");
            }

            palette = new ColorPalette(this, iNumColors);
            palette.readFrom(bis);

            // Any gap between the end of the four-byte-per-entry table and dataOffset is skipped,
            // so reading resumes exactly at the pixel data.
            long iSkip = header.dataOffset - (header.getHeaderSize() + infoHeader.getHeaderSize()
                    + palette.getTableSize());

            if (iSkip > 0) {
                bis.skipBytes(iSkip);
            }

            // Rows are rounded up to whole four-byte words: width 5 at 24 bits gives (120 + 31) /
            // 32 * 4 = 16 bytes.
            long iRowBytes = ((((long) infoHeader.width * infoHeader.bitCount) + 31) / 32) * 4;
            long iPixels = (long) infoHeader.width * infoHeader.height;
            // The products are computed in long so the size checks happen before the int casts and
            // array allocations.
            if (infoHeader.width < 0 || infoHeader.height < 0 || infoHeader.bitCount < 0
                    || iPixels > Integer.MAX_VALUE
                    || iRowBytes * infoHeader.height > Integer.MAX_VALUE) {
                throw new IOException("Invalid bitmap dimensions");
            }

            iRowSize = (int) iRowBytes;

            iDataSize = iRowSize * infoHeader.height;

            // A nonzero imageSize from the header replaces the computed size;
            // BmpInfoHeader.readFrom fills it in when the file stores zero.
            if (infoHeader.imageSize != 0) {
                iDataSize = infoHeader.imageSize;
            }

            if (iDataSize < 0) {
                throw new IOException("Invalid bitmap data size");
            }

            bDataBuffer = readData(bis, iDataSize);

            bis.close();
        } catch (IOException e) {
            DebugLog.log(e);
            try {
                bis.close();
            } catch (IOException ce) {
                DebugLog.log(ce);
            }
        }

        if (bDataBuffer != null) {
            // Depths above 8 bits hold colors directly; 8 bits and below hold palette indices.
            if (infoHeader.bitCount > 8) {
                image = buildTrueColorImage(bDataBuffer, iRowSize);
            } else {
                image = buildIndexedImage(bDataBuffer, iRowSize);
            }
        }
    }

    /**
     * Reads in 8192-byte chunks and caps the initial buffer, so a large declared size does not
     * allocate memory up front. It stops at end of stream, so the returned array can be shorter
     * than size.
     */
    private static byte[] readData(BmpInputStream bis, int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
        byte[] chunk = new byte[8192];
        int remaining = size;
        while (remaining > 0) {
            int n = bis.input.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Expands 16-, 24- or 32-bit rows into opaque ARGB ints, flipping bottom-up file rows to
     * top-down; iBytesPerRow steps over row padding.
     */
    Image buildTrueColorImage(byte bData[], int iBytesPerRow) {
        int y = 0;
        int x;
        int iNumBytes;
        int iOffset;

        int iColor[] = new int[infoHeader.width * infoHeader.height];

        try {
            while (y < infoHeader.height) {
                iNumBytes = (infoHeader.height - 1 - y) * infoHeader.width;
                iOffset = y * iBytesPerRow;

                x = 0;
                while (x < infoHeader.width) {
                    if (infoHeader.bitCount == 16) {
                        // five bits each of red, green and blue
                        int iPixel = (bData[iOffset++] & 0xff) | ((bData[iOffset++] & 0xff) << 8);
                        // Each 5-bit channel is scaled to 0..255 with rounding: 31 gives (7905 +
                        // 15) / 31 = 255, and 16 gives 4095 / 31 = 132.
                        iColor[x + iNumBytes] = 0xff000000 | ((((iPixel >> 10) & 31) * 255 + 15) / 31 << 16)
                                | ((((iPixel >> 5) & 31) * 255 + 15) / 31 << 8) | ((iPixel & 31) * 255 + 15) / 31;
                    } else {
                        // File bytes come as blue, green, red and are packed into ARGB with alpha
                        // forced to 0xff.
                        iColor[x + iNumBytes] = (int) (0xff000000 | (bData[iOffset++] & 0xff) | ((bData[iOffset++] & 0xff) << 8) | ((bData[iOffset++] & 0xff) << 16));
                        // a 32-bit pixel has a fourth, unused byte
                        iOffset += infoHeader.bitCount / 8 - 3;
                    }

                    x++;
                }

                y++;
            }
        } catch (Exception e) {
            // a short data buffer leaves the remaining pixels empty
        }

        // The scan width equals the image width because iColor holds no padding.
        return Toolkit.getDefaultToolkit().createImage(
                new MemoryImageSource(infoHeader.width, infoHeader.height,
                        ColorModel.getRGBdefault(), iColor, 0,
                        infoHeader.width));
    }

    /**
     * Unpacks 1-, 4- or 8-bit indices into one byte per pixel, flipping rows to top-down, and
     * pairs them with an IndexColorModel built from the palette.
     */
    Image buildIndexedImage(byte bData[], int iBytesPerRow) {
        int i = loadCount;
        int y = 0;

        int x;
        int z;
        int iNumBytes;
        int iOffset;

        byte bColor[] = new byte[infoHeader.width * infoHeader.height];

        try {
            if (infoHeader.bitCount == 1) {
                while (y < infoHeader.height) {
                    iNumBytes = (infoHeader.height - 1 - y) * infoHeader.width;
                    iOffset = y * iBytesPerRow;

                    x = 0;
                    // Whole bytes are unpacked, most significant bit first, while more than 8
                    // pixels remain; the tail loop handles the last 1 to 8. With width 10, the
                    // loop covers pixels 0 to 7, and bits 7 and 6 of the next byte give pixels 8
                    // and 9.
                    while (x < infoHeader.width - 8) {
                        bColor[iNumBytes + x + 7] = (byte) (bData[iOffset] & 1);

                        bColor[iNumBytes + x + 6] = (byte) ((bData[iOffset] >>> 1) & 1);

                        bColor[iNumBytes + x + 5] = (byte) ((bData[iOffset] >>> 2) & 1);
                        bColor[iNumBytes + x + 4] = (byte) ((bData[iOffset] >>> 3) & 1);

                        bColor[iNumBytes + x + 3] = (byte) ((bData[iOffset] >>> 4) & 1);

                        bColor[iNumBytes + x + 2] = (byte) ((bData[iOffset] >>> 5) & 1);

                        bColor[iNumBytes + x + 1] = (byte) ((bData[iOffset] >>> 6) & 1);

                        bColor[iNumBytes + x] = (byte) ((bData[iOffset] >>> 7) & 1);
                        iOffset++;
                        x += 8;
                    }

                    // remaining pixels at the end of the row
                    z = 7;
                    while (z >= 0) {
                        if (x + z < infoHeader.width) {
                            bColor[iNumBytes + x + z] = (byte) ((bData[iOffset] >>> (7 - z)) & 1);
                        }

                        z--;
                    }

                    y++;
                }
            } else if (infoHeader.bitCount == 4) {
                while (y < infoHeader.height) {
                    iNumBytes = (infoHeader.height - 1 - y) * infoHeader.width;
                    iOffset = y * iBytesPerRow;

                    x = 0;
                    // The high nibble is the left pixel. With width 5, the loop covers pixels 0 to
                    // 3, and the tail takes pixel 4 from the high nibble of the third byte (shift
                    // 4 when z is 0).
                    while (x < infoHeader.width - 2) {
                        bColor[iNumBytes + x] = (byte) ((bData[iOffset] >> 4) & 15);

                        bColor[iNumBytes + x + 1] = (byte) (bData[iOffset] & 15);
                        iOffset++;
                        x += 2;
                    }

                    // remaining pixels at the end of the row
                    z = 1;
                    while (z >= 0) {
                        if (x + z < infoHeader.width) {
                            bColor[iNumBytes + x + z] = (byte) ((bData[iOffset] >>> ((1 - z) << 2) & 15));
                        }

                        z--;
                    }

                    y++;
                }
            } else {
                // Any other depth is treated as one byte per index.
                while (y < infoHeader.height) {
                    iNumBytes = (infoHeader.height - 1 - y) * infoHeader.width;
                    iOffset = y * iBytesPerRow;

                    x = 0;
                    while (x < infoHeader.width) {
                        bColor[x + iNumBytes] = (byte) (bData[iOffset++] & 255);
                        x++;
                    }

                    y++;
                }
            }
        } catch (Exception e) {
            // a short data buffer leaves the remaining pixels empty
        }

        // The palette arrays must hold at least paletteSize entries, since IndexColorModel reads
        // that many from each.
        IndexColorModel cm = new IndexColorModel(infoHeader.bitCount,
                palette.paletteSize, palette.reds, palette.greens, palette.blues);

        Image img = Toolkit.getDefaultToolkit().createImage(
                new MemoryImageSource(infoHeader.width, infoHeader.height, cm,
                        bColor, 0, infoHeader.width));
        if (HttpApplet.instanceCount != 0) {
            i++;

            loadCount = i;
        }

        return img;
    }

    /**
     * Lets ColorPalette set the bit depth and color count while building from a color model.
     */
    static BmpInfoHeader getInfoHeader(BmpImage bmpImage) {
        return bmpImage.infoHeader;
    }
}
