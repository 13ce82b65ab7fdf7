/*
 * Serialises link information for field kinds with format ids 3, 37, 72 and 88. isKnownType
 * recognises those ids, and hasPayload checks each kind's own flag; id 88 always has a payload.
 * writeHeader takes a target, label and tooltip from the field and writes them after a fixed
 * prefix. Ids 3, 37 and 72 supply only a bookmark name as the label, while id 88 supplies all
 * three values. Any other id writes just the prefix and a zero flag word.
 */
package app.document;

import app.render.CanvasWrapper;
import app.render.MathUtil;
import app.render.StringUtil;

public final class EncryptionHeaderWriter {
    /**
     * Sixteen fixed bytes, written verbatim after the leading byte 8 in every header.
     */
    public static byte[] keyBytes = {-73, -8, -37, 124, -88, -109, -106, 23, -37, -18, 116, -65, 91, 104, -19, 121};

    public static boolean isKnownType(int i) {
        return i == 3 || i == 37 || i == 72 || i == 88;
    }

    public static boolean hasPayload(FieldState fieldState) {
        if (fieldState == null) {
            return false;
        }
        int formatId = fieldState.getFormatId();
        if (formatId == 3) {
            return ((BookmarkLink) fieldState).hasHAttribute();
        }
        if (formatId == 37) {
            return ((RefFieldCode) fieldState).getSwitches().find("\\h") != null;
        }
        if (formatId == 72) {
            return ((BookmarkRefCommand) fieldState).hasHiddenFlag();
        }
        if (formatId == 88) {
            return true;
        }
        return false;
    }

    public static void writeHeader(CanvasWrapper canvasWrapper, FieldState fieldState) {
        fieldState.getFormatId();
        hasPayload(fieldState);
        int formatId = fieldState.getFormatId();
        String target = null;
        String label = "";
        String tooltip;
        // The bookmark kinds leave tooltip null, so no tooltip bit is set for them.
        if (formatId != 3) {
            if (formatId != 37) {
                if (formatId != 72) {
                    if (formatId != 88) {
                        tooltip = "";
                        target = "";
                    } else {
                        HyperlinkField2 hyperlinkField2 = (HyperlinkField2) fieldState;
                        target = hyperlinkField2.getTarget();
                        label = hyperlinkField2.getLabel();
                        tooltip = hyperlinkField2.getTooltip();
                    }
                } else {
                    label = ((BookmarkRefCommand) fieldState).getBookmarkName();
                    tooltip = null;
                }
            } else {
                label = ((RefFieldCode) fieldState).getBookmarkName();
                tooltip = null;
            }
        } else {
            label = ((BookmarkLink) fieldState).getBookmarkName();
            tooltip = null;
        }
        // Layout is byte 8, the 16 key bytes, int 2, a flag word, then tooltip, target and label
        // in that order, each written only if its flag is set. For example, a tooltip and label
        // without a target give flags 128 | 8 = 136.
        canvasWrapper.writeByte((byte) 8);
        canvasWrapper.writeBytes(keyBytes);
        canvasWrapper.writeInt32(2);
        // Flags: 128 = tooltip present, 3 = target present, 8 = label present
        canvasWrapper.writeInt32((StringUtil.hasText(tooltip) ? 128 : 0) | 0 | ((!StringUtil.hasText(target) ? 0 : 3) | 0) | ((!StringUtil.hasText(label) ? 0 : 8) | 0));
        if (StringUtil.hasText(tooltip)) {
            MathUtil.writeString(tooltip, canvasWrapper);
        }
        if (StringUtil.hasText(target)) {
            // A target is preceded by the raw bytes of GuidConstants.linkGuid, written straight to
            // the stream, and is then written as a StringRecord2.
            StringRecord2 stringRecord2 = new StringRecord2(target);
            byte[] guidBytes = GuidConstants.linkGuid.toByteArray();
            canvasWrapper.stream.write(guidBytes, 0, guidBytes.length);
            stringRecord2.writeTo(canvasWrapper);
        }
        if (StringUtil.hasText(label)) {
            MathUtil.writeString(label, canvasWrapper);
        }
    }
}
