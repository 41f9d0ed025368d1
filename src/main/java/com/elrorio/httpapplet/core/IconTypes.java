package com.elrorio.httpapplet.core;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The icons of the folder tree, taken from the look and feel.
 */
public class IconTypes {

    /**
     * Read once when the class loads, from the look and feel current then; a later change of look
     * and feel doesn't update them, and a key it lacks gives null.
     */
    public static final Icon DIRECTORY = UIManager.getIcon("FileView.directoryIcon");
    public static final Icon FOLDER = UIManager.getIcon("Tree.closedIcon");
    public static final Icon OPEN_FOLDER = UIManager.getIcon("Tree.openIcon");
    public static final Icon ROOT_ICON = UIManager.getIcon("FileView.computerIcon");

    public IconTypes(Localizer2 services) {
    }
}
