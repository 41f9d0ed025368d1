/*
 * Writes values through a buffered DataOutputStream to either a file or a URL connection's output
 * stream. DataOutputStream itself writes big-endian, so writeInt and writeShort reverse the bytes
 * before handing them on. close has to be the last call, because it drops the stream and, for an
 * HTTP connection, asks for the response code.
 */
package com.elrorio.httpapplet.bmp;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BmpOutputStream {

    DataOutputStream output;
    private URLConnection connection;

    public BmpOutputStream(File f) throws IOException {
        output = new DataOutputStream(new BufferedOutputStream(
                new FileOutputStream(f)));
    }

    public BmpOutputStream(URL url) throws IOException {
        connection = url.openConnection();
        connection.setDoOutput(true);
        output = new DataOutputStream(new BufferedOutputStream(
                connection.getOutputStream()));
    }

    // values in the file are little-endian
    public void writeInt(int value) throws IOException {
        // Reverses the four bytes: 0x11223344 is passed on as 0x44332211, which DataOutputStream
        // writes as 44 33 22 11. The unsigned shift keeps the top byte from spreading sign bits.
        output.writeInt((value << 24) | ((value & 0xFF00) << 8) | ((value & 0xFF0000) >>> 8)
                | (value >>> 24));
    }

    public void writeShort(short value) throws IOException {
        // Swaps the two bytes, so 0x1234 is written as 34 12.
        output.writeShort(((value & 0xFF) << 8) | ((value >>> 8) & 0xFF));
    }

    public void writeByte(byte value) throws IOException {
        output.writeByte(value);
    }

    public void write(byte[] data) throws IOException {
        output.write(data);
    }

    public void close() throws IOException {
        output.close();
        // After close any further write fails with NullPointerException, since the stream
        // reference is gone.
        output = null;
        // an HTTP request is only sent when its response is asked for
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).getResponseCode();
        }
    }
}
