/*
 * Accepts every non-null File that is not a directory, and reports a fixed label, built once in
 * the static block, as its string form.
 */
package com.elrorio.httpapplet.filter;

import java.io.File;

public class NonDirectoryFilter implements FileSelector {

    /**
     * Text that toString returns.
     */
    private static final String LABEL;

    static {
        // the text is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        LABEL = new String(chars).intern();
    }

    /**
     * Null is rejected rather than dereferenced. File.isDirectory returns false for paths that do
     * not exist, so such paths are accepted.
     */
    public boolean accept(File f) {
        if (f == null) {
            return false;
        }

        return !f.isDirectory();
    }

    @Override
    public String toString() {
        return LABEL;
    }
}
