package com.elrorio.httpapplet.core;

import java.util.ResourceBundle;

/**
 * Looks up the applet's texts in its message bundle.
 */
public class Localizer {

    private ResourceBundle bundle;

    public Localizer(Localizer2 services) {
        // The bundle is chosen once from the applet's locale; getString throws
        // MissingResourceException for an unknown key.
        bundle = ResourceBundle.getBundle("com.elrorio.httpapplet.messages", services.getApplet().getLocale());
    }

    public String getString(String key) {
        return bundle.getString(key);
    }
}
