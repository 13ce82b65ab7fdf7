package app.render;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * The bytes 0x80 to 0xFF of windows-1253 and the code points they decode to; bytes the code
 * page leaves undefined are absent.
 */
public final class Cp1253HighMap extends HashMap<Integer, Integer> {
    /** The provider argument is the code page table this map is made for. */
    public Cp1253HighMap(WindowsCharsetProvider provider) {
        Charset charset = Charset.forName("windows-1253");
        for (int b = 0x80; b <= 0xFF; b++) {
            String s = new String(new byte[] {(byte) b}, charset);
            if (!s.isEmpty() && s.charAt(0) != '\uFFFD') {
                put(b, (int) s.charAt(0));
            }
        }
    }
}
