/*
 * Builds the table of code pages this provider offers, keyed by numeric code page id, plus a small
 * map of alternate names that resolve to those ids. getCharsets constructs every entry anew on
 * each call: the single-byte entries wrap a CharsetDescriptor, a few get their decodeMap or
 * encodeMap filled from helper maps that receive this provider, the Unicode ids map to codec
 * instances, and three entries use DosCodePageCharset.
 */
package app.render;

import java.util.HashMap;
import java.util.Map;

public final class WindowsCharsetProvider extends CharsetProviderBase {

    @Override
    public final Map<Integer, CharsetInfo> getCharsets() {
        // For every descriptor-based entry the map key repeats the descriptor's first argument, so
        // a lookup by key and the descriptor's own id agree.
        HashMap<Integer, CharsetInfo> charsets;
        SingleByteCharset cp1252;

        (charsets = new HashMap<>())
                .put(1250, new SingleByteCharset(new CharsetDescriptor(1250, "windows-1250",
                        "iso-8859-2", "windows-1250", "windows-1250", 1250)));

        charsets.put(1251, new SingleByteCharset(new CharsetDescriptor(1251, "windows-1251",
                "koi8-r", "windows-1251", "windows-1251", 1251)));

        (cp1252 = new SingleByteCharset(new CharsetDescriptor(1252, "Windows-1252", "iso-8859-1",
                "Windows-1252", "Windows-1252", 1252))).decodeMap.putAll(new Cp1252HighMap(this));
        // 1252 and 1253 get both their decodeMap and encodeMap filled before they are stored; 1257
        // gets only its encodeMap, and the remaining single-byte entries get neither.
        cp1252.encodeMap.putAll(new Cp1252LowMap(this));
        charsets.put(1252, cp1252);

        SingleByteCharset cp1253;
        (cp1253 = new SingleByteCharset(new CharsetDescriptor(1253, "Windows-1253", "iso-8859-7",
                "Windows-1253", "Windows-1253", 1253))).encodeMap.putAll(new Cp1253LowMap(this));
        cp1253.decodeMap.putAll(new Cp1253HighMap(this));
        charsets.put(1253, cp1253);

        charsets.put(1254, new SingleByteCharset(new CharsetDescriptor(1254, "windows-1254", "iso-8859-9",
                "windows-1254", "windows-1254", 1254)));

        charsets.put(1255, new SingleByteCharset(new CharsetDescriptor(1255, "windows-1255",
                "windows-1255", "windows-1255", "windows-1255", 1255)));

        charsets.put(1256, new SingleByteCharset(new CharsetDescriptor(1256, "windows-1256",
                "windows-1256", "windows-1256", "windows-1256", 1256)));

        SingleByteCharset cp1257;
        (cp1257 = new SingleByteCharset(new CharsetDescriptor(1257, "windows-1257",
                "windows-1257", "windows-1257", "windows-1257", 1257))).encodeMap.putAll(new Cp1257LowMap(this));
        charsets.put(1257, cp1257);

        charsets.put(1258, new SingleByteCharset(new CharsetDescriptor(1258, "windows-1258",
                "windows-1258", "windows-1258", "windows-1258", 1258)));

        charsets.put(65000, new Utf7Codec()); // UTF-7
        charsets.put(65001, new Utf8Codec(true)); // UTF-8

        charsets.put(1200, new Utf16LeCodec(true)); /* UTF-16LE */
        charsets.put(1201, new Utf16BeCodec(true)); /* UTF-16BE */

        charsets.put(12000, new Utf32LeCodec(true)); /* UTF-32LE */
        charsets.put(12001, new Utf32BeCodec(true)); /* UTF-32BE */

        // Of the three DOS entries only 720 is given a ReplacementFallback, while 862 and 866 pass
        // an extra string to their descriptors.
        charsets.put(720, new DosCodePageCharset(new CharsetDescriptor(720, "DOS-720", "DOS-720",
                "DOS-720", "DOS-720", 1256), new ReplacementFallback())); /* Arabic (DOS/720) */

        charsets.put(862, new DosCodePageCharset(new CharsetDescriptor(862, "DOS-862", "DOS-862",
                "DOS-862", "DOS-862", 1255, "IBM862"))); /* Hebrew (DOS/862) */

        charsets.put(866, new DosCodePageCharset(new CharsetDescriptor(866, "cp866", "cp866",
                "cp866", "cp866", 1251, "IBM866"))); /* Russian (DOS/866) */

        return charsets;
    }

    @Override
    public final Map<String, Integer> getAliases() {
        // Double-brace initialization: an anonymous HashMap subclass fills itself in its instance
        // initializer, so each call returns a new mutable map. Both "Unicode" and "UTF-16LE"
        // resolve to 1200, an id that getCharsets defines.
        return (new HashMap<String, Integer>() {{
            put("Unicode", 1200); // UTF-16LE
            put("UTF-16LE", 1200);

            put("cp862", 862);
        }});
    }
}
