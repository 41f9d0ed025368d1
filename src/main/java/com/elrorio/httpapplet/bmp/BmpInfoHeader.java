/*
 * Holds the bitmap info header and reads or writes its fields little-endian. A declared size of 12
 * uses the short form with 16-bit width, height, planes and bit count; any other size uses the
 * 40-byte field layout. readFrom also fills in derived imageSize and colorsUsed values, which
 * BmpImage.readFrom then uses to size the palette and the pixel data.
 */
package com.elrorio.httpapplet.bmp;

import com.elrorio.httpapplet.DebugLog;

import java.io.IOException;

class BmpInfoHeader {

    int headerSize;
    int width;
    int height;
    short planes;
    short bitCount;
    int compression;
    int imageSize;
    int xPixelsPerMeter;
    int yPixelsPerMeter;
    int colorsUsed;
    int colorsImportant;
    final BmpImage owner;

    BmpInfoHeader(BmpImage owner) {
        this.owner = owner;

        // 40 is the size written for new images; readFrom replaces it with the size stored in the
        // file.
        headerSize = 40;
        planes = 1;
    }

    int getHeaderSize() {
        return headerSize;
    }

    void readFrom(BmpInputStream bis) throws IOException {
        try {
            // For a header larger than 40, the extra bytes are not read here; BmpImage skips them
            // using this size together with dataOffset.
            headerSize = bis.readInt();
            // a 12-byte header is the short OS/2 form
            if (this.headerSize == 12) {
                width = bis.readShort();
                height = bis.readShort();
                planes = bis.readShort();
                bitCount = bis.readShort();
            } else {
                width = bis.readInt();
                height = bis.readInt();
                planes = bis.readShort();
                bitCount = bis.readShort();
                compression = bis.readInt();
                imageSize = bis.readInt();
                xPixelsPerMeter = bis.readInt();
                yPixelsPerMeter = bis.readInt();
                colorsUsed = bis.readInt();

                colorsImportant = bis.readInt();
            }
        } catch (IOException e) {
            DebugLog.log(e);
            throw e;
        }

        // For example, width 5 at 24 bits and height 2 gives ((120 + 31) >> 5) << 2 = 16 bytes per
        // row, 32 in total.
        if (imageSize == 0) {
            imageSize = ((((width * bitCount) + 31) >> 5) << 2) * height;
        }

        // For example, a 4-bit image with no declared count gets 16 colors.
        if (colorsUsed == 0 && bitCount < 16) {
            colorsUsed = 1 << bitCount;
        }
    }

    void writeTo(BmpOutputStream bos) {
        try {
            bos.writeInt(headerSize);
            // The short form writes 16-bit fields, mirroring readFrom.
            if (headerSize == 12) {
                bos.writeShort((short) width);
                bos.writeShort((short) height);
                bos.writeShort(planes);
                bos.writeShort(bitCount);
                return;
            }

            bos.writeInt(width);
            bos.writeInt(height);
            bos.writeShort(planes);
            bos.writeShort(bitCount);
            bos.writeInt(compression);
            bos.writeInt(imageSize);
            bos.writeInt(xPixelsPerMeter);
            bos.writeInt(yPixelsPerMeter);
            bos.writeInt(colorsUsed);

            bos.writeInt(colorsImportant);
        } catch (IOException e) {
            DebugLog.log(e);
        }
    }
}
