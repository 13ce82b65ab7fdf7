package app.office.document.render;

import app.render.TextCompare;
import java.util.Random;

/**
 * Makes GUIDs that can be made again: the same seed always gives the same GUID.
 */
public final class GuidFactory {
    private GuidFactory() {
    }

    /** A GUID whose 16 bytes come from a generator started at the seed. */
    public static TextCompare fromSeed(int seed) {
        byte[] bytes = new byte[16];
        new Random(seed).nextBytes(bytes);
        return new TextCompare(bytes);
    }
}
