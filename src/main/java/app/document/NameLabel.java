/*
 * Pairs a label with one or more names; the single-name constructor wraps its name in a
 * one-element array, and the array constructor keeps the caller's array.
 */
package app.document;

import app.render.StringUtil;

public final class NameLabel {
    public String[] names;
    public String label;

    public NameLabel(String string, String string2) {
        StringUtil.hasText(string);
        StringUtil.hasText(string2);
        this.names = new String[1];
        this.names[0] = string;
        this.label = string2;
    }

    public NameLabel(String[] arrstring, String string) {
        StringUtil.hasText(string);
        this.names = arrstring;
        this.label = string;
    }
}
