/*
 * Finds link text with a regex and links it to anchors placed in a byte buffer. collectAnchors
 * runs first: each match goes through the subclass's createAnchor, and the resulting entries fill
 * anchorsByLine and anchorHrefs. insertAnchors then reads those two lookups for one line. It
 * splices anchor tags into the buffer, decodes the buffer and replaces every matched link that has
 * a stored href with a pointer to its anchor's id.
 */
package app.document;

import app.render.ByteBuffer;
import app.render.CharsetInfo;
import app.render.IndexedNodeMap;
import app.render.IntSparseMap;
import app.render.MathUtil;
import app.render.Regex;
import app.render.Result;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Inserts HTML anchors into a byte buffer and rewrites matching links to point at them.
public abstract class AnchorLinker {
    public CharsetInfo encoder;
    public IndexedNodeMap<ArrayList<AnchorEntry>> anchorsByLine;
    public Regex anchorPattern;
    public HashMap<String, String> anchorHrefs;

    public AnchorLinker(CharsetInfo encoder, String pattern) {
        this.encoder = encoder;
        this.anchorPattern = new Regex(pattern, 32);
    }

    public abstract AnchorEntry createAnchor(String s);

    public final void collectAnchors(String s) {
        // Keyed by entry.line; the containsKey check keeps the first entry for a line and drops
        // later matches with the same line.
        IntSparseMap entries = new IntSparseMap<>();
        Result result = anchorPattern.match(s);
        while (result.success) {
            AnchorEntry entry = createAnchor(result.getValue());
            // createAnchor may return null, and such matches are skipped.
            if (entry != null && !entries.containsKey(entry.line)) {
                entries.put(entry.line, entry);
            }
            result.success = result.matcher.find();
        }
        // Both lookups are rebuilt on every call, so results from an earlier call are discarded.
        anchorsByLine = new IndexedNodeMap<>(0);
        anchorHrefs = new HashMap<>(entries.size);
        for (int i = 0; i < entries.size; i++) {
            AnchorEntry entry = (AnchorEntry)entries.valueAt(i);
            ArrayList<AnchorEntry> list = anchorsByLine.get(entry.getLine());
            if (list == null) {
                list = new ArrayList<>();
                anchorsByLine.put(entry.getLine(), list, true);
            }
            list.add(entry);
            list.size();
            // For an entry with id intro this gives href="#intro", stored under the entry's href
            // text so insertAnchors can swap that exact matched text for it.
            String value = "href=\"#" + entry.id + "\"";
            String key = entry.href;
            MathUtil.putValue(anchorHrefs, key, value);
        }
    }

    public final String insertAnchors(ByteBuffer buffer, int i) {
        ArrayList<AnchorEntry> list = anchorsByLine.get(i);
        if (list != null) {
            // Goes from the last entry back; inserting at a later offset first leaves earlier
            // offsets unchanged when the entries are ordered by position.
            for (int j = list.size() - 1; j >= 0; j--) {
                AnchorEntry entry = list.get(j);
                int position = entry.position;
                if (position >= 0 && position <= buffer.length) {
                    int open = buffer.indexOf((byte)0x3c, entry.position);  // '<'
                    int close = buffer.indexOf((byte)0x3e, entry.position);  // '>'
                    // Move the anchor past the end of a tag it falls inside
                    if (close >= 0 && close < open) {
                        // E.g. bytes a<b x>c<d> with position 4 (on x): close is 5 and open is 7,
                        // so the anchor moves to 6, just before c; the new position is kept on the
                        // entry.
                        close++;
                        entry.position = close;
                    }

                    CharsetInfo charset = encoder;
                    int insertAt = entry.position;
                    if (insertAt >= 0 && insertAt <= buffer.length) {
                        byte[] bytes = charset.getBytes("<a id=\"" + entry.id + "\"></a>");
                        buffer.insert(entry.position, bytes);
                    }
                }
            }
        }
        CharsetInfo charset = encoder;
        int length = buffer.length;
        // Copies only the first length bytes of the backing array before decoding.
        byte[] bytes = new byte[length];
        MathUtil.arrayCopy(buffer.bytes, 0, bytes, 0, length);
        String str = charset.decode(bytes);
        StringBuilder sb = new StringBuilder(str.length());
        // Second pass: the same pattern runs over the decoded text, which is rebuilt in sb with
        // the text between replaced matches copied unchanged.
        Result result = anchorPattern.match(str);
        int last = 0;
        while (result.success) {
            Map<String, String> map = anchorHrefs;
            String group = result.getValue();
            String replacement = null;
            boolean hasKey = false;
            if (group != null && map.containsKey(group)) {
                replacement = map.get(group);
                hasKey = true;
            }

            // A match with no stored href stays in the output, because last is not advanced and
            // that text is copied with the next segment.
            if (hasKey) {
                // The end argument reduces to result.getIndex(), so this copies from last up to
                // the match start.
                sb.append(str, last, result.getIndex() - last + last);
                if (replacement != null) {
                    sb.append(replacement);
                }
                last = result.getIndex() + result.getLength();
            }
            result.success = result.matcher.find();
        }

        // Copies the tail after the last replaced match; e.g. in "see X." with X at index 4
        // replaced, last is 5 and "." is copied.
        sb.append(str, last, str.length() - last + last);
        return sb.toString();
    }
}
