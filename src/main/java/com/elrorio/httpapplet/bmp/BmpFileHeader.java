/*
 * Holds the 14-byte bitmap file header (the 'B','M' signature, total file size, two reserved
 * shorts and the offset of the pixel data) and reads or writes it through the little-endian stream
 * wrappers. BmpImage creates one per image. Before calling writeTo it fills fileSize and
 * dataOffset. When loading, it calls readFrom first, so the reads that follow start at the info
 * header.
 */
package com.elrorio.httpapplet.bmp;

import com.elrorio.httpapplet.DebugLog;

import java.io.IOException;

class BmpFileHeader {

    /**
     * Message of the IOException thrown when the signature does not match; it is built once in the
     * static block below.
     */
    private static final String ERROR_MESSAGE;

    static {
        // the text is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        ERROR_MESSAGE = new String(chars).intern();
    }

    byte[] signature;
    int fileSize;
    short reserved1;
    short reserved2;
    int dataOffset;
    final BmpImage owner;

    BmpFileHeader(BmpImage owner) {
        this.owner = owner;
        signature = new byte[2];
        signature[0] = (byte) 'B';
        signature[1] = (byte) 'M';
        reserved1 = 0;
        reserved2 = 0;
    }

    /**
     * Fixed at 14: two signature bytes, four for the file size, two reserved shorts and four for
     * the data offset.
     */
    int getHeaderSize() {
        return 14;
    }

    /**
     * A signature other than 'B','M' fails before the rest of the header is read. Every
     * IOException is logged and rethrown, which makes BmpImage.readFrom abandon the load.
     */
    void readFrom(BmpInputStream bis) throws IOException {
        try {
            signature[0] = bis.readByte();
            signature[1] = bis.readByte();
            if ((signature[0] != 'B') || signature[1] != 'M') {
                throw new IOException(ERROR_MESSAGE);
            }

            fileSize = bis.readInt();
            reserved1 = bis.readShort();
            reserved2 = bis.readShort();

            dataOffset = bis.readInt();
        } catch (IOException e) {
            DebugLog.log(e);
            throw e;
        }
    }

    /**
     * Writes the same 14 bytes in the same order readFrom reads them. Errors are only logged, so
     * the caller goes on to write the remaining sections.
     */
    void writeTo(BmpOutputStream bos) {
        try {
            bos.writeByte(signature[0]);
            bos.writeByte(signature[1]);

            bos.writeInt(fileSize);
            bos.writeShort(reserved1);
            bos.writeShort(reserved2);
            bos.writeInt(dataOffset);
        } catch (IOException e) {
            DebugLog.log(e);
        }
    }
}
