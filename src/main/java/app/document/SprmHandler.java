package app.document;

import app.render.ByteReader;

/**
 * Takes one sprm (a property modifier of a Word binary file) off a grpprl: its code, its
 * location kind, its operand size and the reader standing at the operand. Returns whether the
 * sprm was dealt with.
 */
public interface SprmHandler {
    boolean applySprm(int code, int loc, int sz, ByteReader src);
}
