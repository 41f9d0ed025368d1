package com.elrorio.httpapplet;

import javax.swing.JLabel;

import com.elrorio.httpapplet.resources.Localizable;
import com.elrorio.httpapplet.resources.Localizer;
import com.elrorio.httpapplet.resources.LocaleManager;

public class LocalizedLabel extends JLabel implements Localizable {
    private LocaleManager source;
    private String key;

    public LocalizedLabel(LocaleManager source, String key) {
        this.source = source;
        this.key = key;
        updateText();
        source.addLocalizable(this);
    }

    public LocalizedLabel(LocaleManager source, String key, int align) {
        this(source, key);
        setHorizontalAlignment(align);
    }

    public void refresh() {
        updateText();
    }

    private void updateText() {
        setText(((Localizer) source.lookup(Localizer.class)).getString(key));
    }
}
