/*
 * Wraps a file or URL stream in a buffered DataInputStream and turns its big-endian reads into the
 * little-endian values the header and palette readers need. close releases the stream and nulls
 * the field, so finalize does not close it twice.
 */
package com.elrorio.httpapplet.bmp;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

public class BmpInputStream {

    DataInputStream input;

    public BmpInputStream(File f) throws IOException {
        input = new DataInputStream(new BufferedInputStream(
                new FileInputStream(f)));
    }

    public BmpInputStream(URL url) throws IOException {
        input = new DataInputStream(new BufferedInputStream(
                url.openConnection().getInputStream()));
    }

    // values in the file are little-endian
    public int readInt() throws IOException {

        // Reverses the byte order: file bytes 36 00 00 00 read as 0x36000000 and come out as 54.
        int temp = input.readInt();

        return (temp << 24) | ((temp & 0xFF00) << 8) | ((temp & 0xFF0000) >>> 8)
                | (temp >>> 24);
    }

    public short readShort() throws IOException {
        int j = input.readUnsignedShort();
        // Swaps the two bytes; the short cast drops the shifted-out high part, so 0x2800 becomes
        // 40.
        return (short) ((j << 8) | (j >>> 8));
    }

    public byte readByte() throws IOException {
        return (byte) input.readUnsignedByte();
    }

    public void readFully(byte[] data) throws IOException {
        input.readFully(data);
    }

    public void skipBytes(long iLength) throws IOException {
        // The long count is narrowed to int for DataInputStream.skipBytes.
        input.skipBytes((int) iLength);
    }

    public void close() throws IOException {
        input.close();
        input = null;
    }

    @Override
    public void finalize() {
        try {
            if (input != null) {
                close();
            }

        } catch (IOException ioe) {
        }
    }
}
