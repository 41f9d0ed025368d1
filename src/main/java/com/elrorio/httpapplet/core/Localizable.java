package com.elrorio.httpapplet.core;

/**
 * A component whose texts come from the message bundle.
 */
public interface Localizable {

    /**
     * Sets the component's texts again from the message bundle.
     */
    void refresh();
}
