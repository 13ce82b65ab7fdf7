/*
 * Reads the keymap part of a document, found through registry entry 38, and stores the results on
 * the document's slide state. A single pass over the tcg children fills three collections: key
 * bindings, which are also appended to drawingObjects; the acd manifest order from the toolbars
 * section; and named acd records from the acds section. After the pass, the named records are
 * copied to slide.shapes in manifest order. Each binding that names an acd then gets that acd's
 * position in the manifest. Nothing is read or changed when the part is absent.
 */
package office.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.render.ImageCodec;
import app.render.GraphicsUtils;
import app.render.Key;
import app.render.MathUtil;
import office.core.model.util.PartEntry2;
import app.render.StringUtil;
import app.render.StringUtils;

/*
 * parses the tcg
 */
public final class KeymapReader {
    /**
     * Element and attribute names. The switch statements test each name's position in this table,
     * so reordering or inserting entries changes the meaning of every case label below; any name
     * whose code has no case is skipped.
     */
    public static final Key KEYS = 
                    new Key("keymaps", "keymapsBad",
                    "toolbars", "acds", 
                    "keymap", "chmPrimary", "chmSecondary", 
                    "kcmPrimary", "kcmSecondary", "mask", "acd",
                    "fci", "macro", "wch", "wll", 
                    "fciIndex", "fciName", "swArg", "acdManifest",
                    "toolbarData", "acdEntry", "acdName", "argValue",
                    "fciBasedOn", "fciIndexBasedOn");

    public static void readKeymaps(DocumentParts parts) {
        // acd names in the order the manifest lists them, duplicates kept; these positions become
        // slide.shapes positions and binding indices.
        ArrayList<String> manifest = new ArrayList<>();
        // acd records keyed by name; a later record with the same name replaces the earlier one.
        HashMap<String,AcdData> acds = new HashMap<String,AcdData>();
        // Bindings that carry an acd child, keyed by that child's acdName. When two bindings name
        // the same acd, only the later one stays here, so only that one gets an index below.
        HashMap<String,KeyBinding> binds = 
                        new HashMap<String,KeyBinding>();
        PartEntry2 kp = parts.findPart(parts.root, parts.getRegistry().get(38));
        String qname; int code; int i;
        if (kp != null) {
        PartReader kread = new PartReader(kp, null, 9, parts.options);
        while (kread.atElement("tcg", 0)) {
            qname = kread.nextName();
            code = KEYS.indexOf(qname);
            switch (code) {
            case 0: /* keymaps */
            case 1: { /* keymapsBad */
                KeyBinding kb;
                // Both keymaps and keymapsBad append to the same list, which is created on first
                // use.
                if (parts.slide.drawingObjects == null)
                    parts.slide.drawingObjects = new ArrayList<>();
                // The container's own name bounds the inner loop, so the same code reads either
                // container.
                String keymap_qname = kread.nextName();
                while (kread.isElement(keymap_qname)) {
                    qname = kread.nextName();
                    code = KEYS.indexOf(qname);
                    switch (code) {
                    case 4: /* keymap */
                        kb = new KeyBinding();
                        parts.slide.drawingObjects.add(kb);
                        // The first loop reads the keymap's attributes; a mask flag that is on
                        // sets kind 1, which a later child element can overwrite.
                        while (kread.hasNext()) {
                            qname = kread.nextName();
                            code = KEYS.indexOf(qname);
                            switch (code) {
                            case 5: /* chmPrimary */
                                kb.chmPrimary = Symbols.parse(kread.text());
                                break;
                            case 6: /* chmSecondary */
                                kb.chmSecondary = Symbols.parse(kread.text());
                                break;
                            case 7: /* kcmPrimary */
                                kb.kcmPrimary = Symbols.parse(kread.text());
                                break;
                            case 8: /* kcmSecondary */
                                kb.kcmSecondary = Symbols.parse(kread.text());
                                break;
                            case 9: /* mask */
                                if (kread.onOffBool())
                                    kb.kind = 1;
                                break;
                            }
                        }
                        // Each recognised child sets kind, so when several are present the last
                        // one read decides the binding's kind.
                        while (kread.atElement("keymap", 0)) {
                            qname = kread.nextName();
                            code = KEYS.indexOf(qname);
                            switch (code) {
                            case 10: /* acd */
                                kb.kind = 2;
                                // A missing acdName attribute is stored under the empty string.
                                binds.put(kread.attrOr("acdName", ""), kb);
                                break;
                            case 11: { /* fci */
                                int tmp;
                                while (kread.hasNext()) {
                                    switch (KEYS.indexOf(kread.nextName())) {
                                    // fciIndex and fciName both set kind 3 and store their parsed
                                    // number in value. swArg sets only swArg and continues,
                                    // skipping the value assignment, and so does any other
                                    // attribute.
                                    case 15:
                                        kb.kind = 3;
                                        tmp = Symbols.parse(kread.text());
                                        break;
                                    case 16:
                                        kb.kind = 3;
                                        tmp = FillCodes.parseCode(kread.text());
                                        break;
                                    case 17:
                                        kb.swArg = Symbols
                                                        .parse(kread
                                                                        .text());
                                        continue;
                                    default:
                                        continue;
                                    }
                                    kb.value = tmp;
                                }
                                break;
                            }
                            case 12: { /* macro */
                                kb.kind = 4;
                                kb.macroName = kread.attrOr("macroName",
                                                "");
                                break;
                            }
                            case 13: /* wch */
                                kb.kind = 5;
                                // wch reads its argument from the val attribute.
                                kb.argValue = Symbols.parse(kread.attrOr("val", null));
                                break;
                            case 14: { /* wll */
                                kb.kind = 6;
                                kb.macroName = kread.attrOr("macroName",
                                                "");
                                break;
                            }
                            default:
                                kread.skip();
                            }
                        }
                        break;
                    default:
                        kread.skip();
                    }
                }
                break;
            }
            case 2: { /* toolbars */
                while (kread.atElement("toolbars", 0)) {
                    qname = kread.nextName();
                    code = KEYS.indexOf(qname);
                    switch (code) {
                    case 19: { /* toolbarData */
                        // The id is resolved through the part's relationships to another part,
                        // whose data is decoded as an image into slide.theme; a second toolbarData
                        // would replace it.
                        String tmpName = kread.attrOr("id", null);
                        PartEntry2 tp = parts
                                        .lookupPart(kread.refs
                                                        .lookup(tmpName));
                        parts.slide.theme = ImageCodec.decode(tp.data);
                        break;
                    }
                    case 18: { /* acdManifest */
                        while (kread.atElement("acdManifest", 0)) {
                            qname = kread.nextName();
                            code = KEYS.indexOf(qname);
                            switch (code) {
                            case 20: { /* acdEntry */
                                while (kread.hasNext()) {
                                    qname = kread.nextName();
                                    code = KEYS.indexOf(qname);
                                    switch (code) {
                                    case 21: /* acdName */
                                        // Only the acdName attribute of each entry is kept,
                                        // appended in reading order.
                                        manifest.add(kread.text());
                                        manifest.size();
                                        break;
                                    }
                                }
                                break;
                            }
                            default:
                                kread.skip();
                            }
                        }
                        break;
                    }
                    default:
                        kread.skip();
                    }
                }
                break;
            }
            case 3: { /* acds */
                while (kread.atElement("acds", 0)) {
                    qname = kread.nextName();
                    code = KEYS.indexOf(qname);
                    switch (code) {
                    case 10: { /* acd */
                        AcdData shape = new AcdData();
                        String tmpName = null;
                        // Attributes of one acd. fciBasedOn and fciIndexBasedOn both write length,
                        // so whichever comes later wins.
                        while (kread.hasNext()) {
                            qname = kread.nextName();
                            code = KEYS.indexOf(qname);
                            switch (code) {
                            case 21: /* acdName */
                                tmpName = kread.text();
                                break;
                            case 22: /* argValue */
                                shape.data = MathUtil
                                                .parseData(kread
                                                                .text());
                                break;
                            case 23: /* fciBasedOn */
                                shape.length = FillCodes
                                                .parseCode(kread
                                                                .text());
                                break;
                            case 24: /* fciIndexBasedOn */
                                shape.length = Symbols
                                                .parse(kread
                                                                .text());
                                break;
                            }
                        }
                        // A record without a name cannot be matched by the manifest, so it is
                        // dropped.
                        if (StringUtil.isNotEmpty(tmpName))
                            acds.put(tmpName, shape);
                        break;
                    }
                    default:
                        kread.skip();
                    }
                }
                break;
            }
            default:
                kread.skip();
            }
        }
        // slide.shapes is replaced only when both a manifest and named records exist. Each
        // manifest name without a record gets a blank AcdData, so list positions stay aligned with
        // manifest positions; for example, manifest [A, X, B] with records for A and B yields [A,
        // blank, B].
        if (manifest.size() != 0 && acds.size() != 0) {
            DocumentState slide = parts.slide;
            slide.shapes = new ArrayList<>();
            /* copy to slide in order */
            for (String man : manifest) {
                AcdData data = (AcdData) GraphicsUtils
                                .getValue(acds, man);
                slide.shapes.add(data != null ? data
                                : new AcdData());
            }
        }
        // Runs even when the manifest is empty, in which case every binding gets -1.
        for (Map.Entry<String, KeyBinding> item : binds
                        .entrySet()) {
            String acdName = item.getKey();
            KeyBinding b = item.getValue();
            /* assign the index */
            i = 0;
            // Linear search for the first manifest entry that matches the name; with manifest [A,
            // B, A], a binding to A gets 0 and a binding to C gets -1.
            while (i < manifest.size()) {
                if (StringUtils.isSame(manifest
                        .get(i), acdName))
                    break;
                ++i;
            }
            b.index = (i < manifest.size() ? i : -1);
        }
        }
    }
}
