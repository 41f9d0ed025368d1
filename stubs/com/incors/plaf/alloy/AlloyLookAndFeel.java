/*
 * Stand-in for the commercial Alloy look and feel, which is not served by any registry.
 * It is Swing's Metal look and feel; the properties it is given are kept, and the theme
 * property names it. It checks no licence code.
 */
package com.incors.plaf.alloy;

import java.util.Properties;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {

    private static final Properties properties = new Properties();

    public static void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public String getName() {
        return properties.getProperty("alloy.theme", super.getName());
    }
}
