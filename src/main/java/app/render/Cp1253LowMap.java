package app.render;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * The code points that windows-1253 stores in the bytes 0x80 to 0xFF, each with its byte.
 */
public final class Cp1253LowMap extends HashMap<Integer, Integer> {
    /** The provider argument is the code page table this map is made for. */
    public Cp1253LowMap(WindowsCharsetProvider provider) {
        Charset charset = Charset.forName("windows-1253");
        for (int b = 0x80; b <= 0xFF; b++) {
            String s = new String(new byte[] {(byte) b}, charset);
            if (!s.isEmpty() && s.charAt(0) != '\uFFFD') {
                put((int) s.charAt(0), b);
            }
        }
    }
}
