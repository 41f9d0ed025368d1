/*
 * A JLabel whose text is looked up by key from the Localizer that the source supplies.
 */
package com.elrorio.httpapplet;

import javax.swing.JLabel;

import com.elrorio.httpapplet.core.Localizable;
import com.elrorio.httpapplet.core.Localizer;
import com.elrorio.httpapplet.core.Localizer2;

public class LocalizedLabel extends JLabel implements Localizable {
    private Localizer2 source;
    private String key;

    public LocalizedLabel(Localizer2 source, String key) {
        this.source = source;
        this.key = key;
        updateText();
        // The text is set before registering with the source, so the label shows a string right
        // away; refresh later re-reads the same key.
        source.addListener(this);
    }

    public LocalizedLabel(Localizer2 source, String key, int align) {
        this(source, key);
        setHorizontalAlignment(align);
    }

    public void refresh() {
        updateText();
    }

    private void updateText() {
        setText(((Localizer) source.get(Localizer.class)).getString(key));
    }
}
