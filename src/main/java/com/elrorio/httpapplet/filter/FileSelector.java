/*
 * Decides whether a given file is accepted.
 */
package com.elrorio.httpapplet.filter;

import java.io.File;

public interface FileSelector {

    boolean accept(File f);
}
