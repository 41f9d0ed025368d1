/*
 * Holds a bitmap color table as parallel red, green and blue arrays. It is created either empty
 * with a given count for reading, or from an IndexColorModel for writing. When built from a model,
 * it also sets the owner's bit depth and colors-used count. In the file each entry takes four
 * bytes (blue, green, red and an unused byte), which getTableSize reports so BmpImage can place
 * the pixel data.
 */
package com.elrorio.httpapplet.bmp;

import com.elrorio.httpapplet.DebugLog;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.IOException;

class ColorPalette {

    int paletteSize;
    byte[] reds;
    byte[] greens;
    byte[] blues;
    final BmpImage owner;

    /**
     * A count of zero, as used for true-color images, gives empty arrays.
     */
    public ColorPalette(BmpImage owner, int paletteSize) {
        this.owner = owner;
        this.paletteSize = paletteSize;
        reds = new byte[this.paletteSize];
        greens = new byte[this.paletteSize];
        blues = new byte[this.paletteSize];
    }

    /**
     * For example, 256 entries take 1024 bytes.
     */
    int getTableSize() {
        return paletteSize * 4;
    }

    /**
     * For a model that is not an IndexColorModel, while loadCount is zero, paletteSize stays 0 and
     * the arrays stay null.
     */
    public ColorPalette(BmpImage owner, ColorModel cm) {
        int i = BmpImage.loadCount;

        this.owner = owner;
        IndexColorModel icm;

        if ((i != 0) || (cm instanceof IndexColorModel)) {
            icm = (IndexColorModel) cm;
            paletteSize = icm.getMapSize();
            reds = new byte[paletteSize];
            icm.getReds(reds);
            greens = new byte[paletteSize];
            icm.getGreens(greens);
            blues = new byte[paletteSize];
            icm.getBlues(blues);

            // The info header takes its depth from the model, for example 8 for an 8-bit palette,
            // so the written header matches the table.
            BmpImage.getInfoHeader(owner).bitCount = (short) icm.getPixelSize();
            BmpImage.getInfoHeader(owner).colorsUsed = paletteSize;
        }
    }

    void readFrom(BmpInputStream bis) throws IOException {
        int i = BmpImage.loadCount;
        if ((i != 0) || paletteSize > 0) {
            try {
                // Entries are stored as blue, green, red, followed by a byte that is read and
                // discarded.
                for (int iCntr = 0; (i != 0) || (iCntr < this.paletteSize); iCntr++) {
                    blues[iCntr] = bis.readByte();
                    greens[iCntr] = bis.readByte();
                    reds[iCntr] = bis.readByte();
                    bis.readByte();
                    if ((i != 0) || i != 0) {
                        break;
                    }
                }
            } catch (IOException e) {
                DebugLog.log(e);
                throw e;
            }
        }
    }

    void writeTo(BmpOutputStream bos) {
        int i = BmpImage.loadCount;
        if ((i != 0) || paletteSize > 0) {
            try {
                int iCntr = 0;
                while ((i != 0) || iCntr < paletteSize) {
                    bos.writeByte(blues[iCntr]);
                    bos.writeByte(greens[iCntr]);
                    bos.writeByte(reds[iCntr]);
                    // The fourth byte of each entry is written as zero.
                    bos.writeByte((byte) 0);
                    iCntr++;
                    if ((i != 0) || i != 0) {
                        break;
                    }
                }

            } catch (IOException e) {
                DebugLog.log(e);
            }
        }
    }
}
