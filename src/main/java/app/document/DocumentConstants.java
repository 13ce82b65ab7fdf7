/*
 * Holds six static two-way tables that translate between names and integer codes for border
 * styles, numbering formats, style types, font families, and footnote and endnote separators. Each
 * table is a NamedValueMap built with true and filled once by the static initializer when the
 * class is first initialized, so any read through these fields or through getBorderName sees the
 * complete tables. The border table is filled partly by writing its byName and byValue maps
 * directly and partly through add, while every other table uses add only. getBorderName resolves
 * integer border codes to names, with one special case that the table itself does not cover.
 */
package app.document;

import app.render.NamedValueMap;

/**
 * Declared final so it cannot be subclassed; it carries only static state and one static method,
 * so every caller shares the same map objects and any change made through them is seen by all.
 */
public final class DocumentConstants {
    /**
     * These six field initializers run before the static block below because Java runs static
     * initializers in textual order; moving the block above them would make it dereference fields
     * that are still null.
     */
    public static NamedValueMap fontFamilies = new NamedValueMap(true);
    /**
     * Numbering format names to codes; the static block uses every code from 0 to 59 exactly once,
     * plus 255 for "none".
     */
    public static NamedValueMap numberingFormats = new NamedValueMap(true);
    /**
     * Border style names to codes; codes 4, 5, 28 to 63 and anything above 227 get no entry from
     * the static block.
     */
    public static NamedValueMap borderStyles = new NamedValueMap(true);
    /**
     * Style kinds to codes 1 through 4; code 0 is never registered.
     */
    public static NamedValueMap styleTypes = new NamedValueMap(true);
    /**
     * Footnote separator kinds; shares the name "normal" at -1 with endnoteSeparators but uses 0
     * to 2 for its other three names.
     */
    public static NamedValueMap footnoteSeparators = new NamedValueMap(true);
    /**
     * Endnote separator kinds, with the same names as footnoteSeparators but each non-normal code
     * 3 higher, so "separator" is 0 there and 3 here.
     */
    public static NamedValueMap endnoteSeparators = new NamedValueMap(true);

    /**
     * Converts a border code to its name. Code 5 short-circuits to "single" before any lookup, and
     * every other code goes to borderStyles.nameOf with "none" as the second argument. Example: 3
     * yields "double" from the table, 5 yields "single" with no lookup, and 1 also yields
     * "single", so two codes give the same name while the name "single" maps back only to 1 in
     * byName.
     */
    public static String getBorderName(int n) {
        // Value 5 has no border style entry of its own and is reported as a single line.
        if (n != 5) {
            // Codes 4 and 28 to 63 have no entry in borderStyles, so what they return depends on
            // how nameOf treats the "none" argument; code 0 carries the entry "none" itself.
            return borderStyles.nameOf(n, "none");
        }
        // Reached only for n == 5; since 5 is never put into borderStyles, this branch is the only
        // way code 5 gets a name.
        return "single";
    }

    static {
        // The first border styles are written into both lookup directions directly.
        NamedValueMap namedValueMap = borderStyles;
        // Each entry writes the name-to-code direction and the code-to-name direction as two
        // separate puts, so the two must be kept together; dropping one leaves the entry visible
        // in one direction only. The local variable is just an alias of borderStyles.
        namedValueMap.byName.put("none", 0, true);
        // Code 0 maps to "none", the same string getBorderName passes to nameOf, so code 0 and
        // unregistered codes both relate to that name.
        namedValueMap.byValue.put(0, "none", true);
        // A fresh alias for each entry, each pointing at the same borderStyles object; none of
        // them is used after its two puts.
        NamedValueMap namedValueMap2 = borderStyles;
        namedValueMap2.byName.put("single", 1, true);
        namedValueMap2.byValue.put(1, "single", true);
        NamedValueMap namedValueMap3 = borderStyles;
        namedValueMap3.byName.put("thick", 2, true);
        namedValueMap3.byValue.put(2, "thick", true);
        NamedValueMap namedValueMap4 = borderStyles;
        namedValueMap4.byName.put("double", 3, true);
        namedValueMap4.byValue.put(3, "double", true);
        NamedValueMap namedValueMap5 = borderStyles;
        // The codes jump from 3 ("double") to 6 ("dotted"), leaving 4 and 5 out of both
        // directions, which is why getBorderName handles 5 itself.
        namedValueMap5.byName.put("dotted", 6, true);
        namedValueMap5.byValue.put(6, "dotted", true);
        NamedValueMap namedValueMap6 = borderStyles;
        namedValueMap6.byName.put("dashed", 7, true);
        namedValueMap6.byValue.put(7, "dashed", true);
        NamedValueMap namedValueMap7 = borderStyles;
        namedValueMap7.byName.put("dot-dash", 8, true);
        namedValueMap7.byValue.put(8, "dot-dash", true);
        NamedValueMap namedValueMap8 = borderStyles;
        namedValueMap8.byName.put("dot-dot-dash", 9, true);
        namedValueMap8.byValue.put(9, "dot-dot-dash", true);
        NamedValueMap namedValueMap9 = borderStyles;
        namedValueMap9.byName.put("triple", 10, true);
        namedValueMap9.byValue.put(10, "triple", true);
        NamedValueMap namedValueMap10 = borderStyles;
        // Codes 11 to 19 step through thin-thick, thick-thin and thin-thick-thin in threes, first
        // with a small gap (11 to 13), then medium (14 to 16), then large (17 to 19).
        namedValueMap10.byName.put("thin-thick-small-gap", 11, true);
        namedValueMap10.byValue.put(11, "thin-thick-small-gap", true);
        NamedValueMap namedValueMap11 = borderStyles;
        namedValueMap11.byName.put("thick-thin-small-gap", 12, true);
        namedValueMap11.byValue.put(12, "thick-thin-small-gap", true);
        NamedValueMap namedValueMap12 = borderStyles;
        namedValueMap12.byName.put("thin-thick-thin-small-gap", 13, true);
        namedValueMap12.byValue.put(13, "thin-thick-thin-small-gap", true);
        NamedValueMap namedValueMap13 = borderStyles;
        namedValueMap13.byName.put("thin-thick-medium-gap", 14, true);
        namedValueMap13.byValue.put(14, "thin-thick-medium-gap", true);
        NamedValueMap namedValueMap14 = borderStyles;
        namedValueMap14.byName.put("thick-thin-medium-gap", 15, true);
        namedValueMap14.byValue.put(15, "thick-thin-medium-gap", true);
        NamedValueMap namedValueMap15 = borderStyles;
        namedValueMap15.byName.put("thin-thick-thin-medium-gap", 16, true);
        namedValueMap15.byValue.put(16, "thin-thick-thin-medium-gap", true);
        NamedValueMap namedValueMap16 = borderStyles;
        namedValueMap16.byName.put("thin-thick-large-gap", 17, true);
        namedValueMap16.byValue.put(17, "thin-thick-large-gap", true);
        NamedValueMap namedValueMap17 = borderStyles;
        namedValueMap17.byName.put("thick-thin-large-gap", 18, true);
        namedValueMap17.byValue.put(18, "thick-thin-large-gap", true);
        NamedValueMap namedValueMap18 = borderStyles;
        namedValueMap18.byName.put("thin-thick-thin-large-gap", 19, true);
        namedValueMap18.byValue.put(19, "thin-thick-thin-large-gap", true);
        NamedValueMap namedValueMap19 = borderStyles;
        // Codes 20 to 27 continue the line styles without a gap; after 27 ("inset") the next code
        // written is 64.
        namedValueMap19.byName.put("wave", 20, true);
        namedValueMap19.byValue.put(20, "wave", true);
        NamedValueMap namedValueMap20 = borderStyles;
        namedValueMap20.byName.put("double-wave", 21, true);
        namedValueMap20.byValue.put(21, "double-wave", true);
        NamedValueMap namedValueMap21 = borderStyles;
        namedValueMap21.byName.put("dash-small-gap", 22, true);
        namedValueMap21.byValue.put(22, "dash-small-gap", true);
        NamedValueMap namedValueMap22 = borderStyles;
        namedValueMap22.byName.put("dash-dot-stroked", 23, true);
        namedValueMap22.byValue.put(23, "dash-dot-stroked", true);
        NamedValueMap namedValueMap23 = borderStyles;
        namedValueMap23.byName.put("three-d-emboss", 24, true);
        namedValueMap23.byValue.put(24, "three-d-emboss", true);
        NamedValueMap namedValueMap24 = borderStyles;
        namedValueMap24.byName.put("three-d-engrave", 25, true);
        namedValueMap24.byValue.put(25, "three-d-engrave", true);
        NamedValueMap namedValueMap25 = borderStyles;
        namedValueMap25.byName.put("outset", 26, true);
        namedValueMap25.byValue.put(26, "outset", true);
        NamedValueMap namedValueMap26 = borderStyles;
        namedValueMap26.byName.put("inset", 27, true);
        namedValueMap26.byValue.put(27, "inset", true);
        NamedValueMap namedValueMap27 = borderStyles;
        // Art border styles begin at 64, leaving 28 to 63 unassigned; from here the codes rise by
        // one per entry as the names go alphabetically.
        namedValueMap27.byName.put("apples", 64, true);
        namedValueMap27.byValue.put(64, "apples", true);
        NamedValueMap namedValueMap28 = borderStyles;
        namedValueMap28.byName.put("arched-scallops", 65, true);
        namedValueMap28.byValue.put(65, "arched-scallops", true);
        NamedValueMap namedValueMap29 = borderStyles;
        namedValueMap29.byName.put("baby-pacifier", 66, true);
        namedValueMap29.byValue.put(66, "baby-pacifier", true);
        NamedValueMap namedValueMap30 = borderStyles;
        namedValueMap30.byName.put("baby-rattle", 67, true);
        namedValueMap30.byValue.put(67, "baby-rattle", true);
        NamedValueMap namedValueMap31 = borderStyles;
        namedValueMap31.byName.put("balloons-3-colors", 68, true);
        namedValueMap31.byValue.put(68, "balloons-3-colors", true);
        NamedValueMap namedValueMap32 = borderStyles;
        namedValueMap32.byName.put("balloons-hot-air", 69, true);
        namedValueMap32.byValue.put(69, "balloons-hot-air", true);
        NamedValueMap namedValueMap33 = borderStyles;
        namedValueMap33.byName.put("basic-black-dashes", 70, true);
        namedValueMap33.byValue.put(70, "basic-black-dashes", true);
        NamedValueMap namedValueMap34 = borderStyles;
        namedValueMap34.byName.put("basic-black-dots", 71, true);
        namedValueMap34.byValue.put(71, "basic-black-dots", true);
        NamedValueMap namedValueMap35 = borderStyles;
        namedValueMap35.byName.put("basic-black-squares", 72, true);
        namedValueMap35.byValue.put(72, "basic-black-squares", true);
        NamedValueMap namedValueMap36 = borderStyles;
        namedValueMap36.byName.put("basic-thin-lines", 73, true);
        namedValueMap36.byValue.put(73, "basic-thin-lines", true);
        NamedValueMap namedValueMap37 = borderStyles;
        namedValueMap37.byName.put("basic-white-dashes", 74, true);
        namedValueMap37.byValue.put(74, "basic-white-dashes", true);
        NamedValueMap namedValueMap38 = borderStyles;
        namedValueMap38.byName.put("basic-white-dots", 75, true);
        namedValueMap38.byValue.put(75, "basic-white-dots", true);
        NamedValueMap namedValueMap39 = borderStyles;
        namedValueMap39.byName.put("basic-white-squares", 76, true);
        namedValueMap39.byValue.put(76, "basic-white-squares", true);
        NamedValueMap namedValueMap40 = borderStyles;
        namedValueMap40.byName.put("basic-wide-inline", 77, true);
        namedValueMap40.byValue.put(77, "basic-wide-inline", true);
        NamedValueMap namedValueMap41 = borderStyles;
        namedValueMap41.byName.put("basic-wide-midline", 78, true);
        namedValueMap41.byValue.put(78, "basic-wide-midline", true);
        NamedValueMap namedValueMap42 = borderStyles;
        namedValueMap42.byName.put("basic-wide-outline", 79, true);
        namedValueMap42.byValue.put(79, "basic-wide-outline", true);
        NamedValueMap namedValueMap43 = borderStyles;
        namedValueMap43.byName.put("bats", 80, true);
        namedValueMap43.byValue.put(80, "bats", true);
        NamedValueMap namedValueMap44 = borderStyles;
        namedValueMap44.byName.put("birds", 81, true);
        namedValueMap44.byValue.put(81, "birds", true);
        NamedValueMap namedValueMap45 = borderStyles;
        namedValueMap45.byName.put("birds-flight", 82, true);
        namedValueMap45.byValue.put(82, "birds-flight", true);
        NamedValueMap namedValueMap46 = borderStyles;
        namedValueMap46.byName.put("cabins", 83, true);
        namedValueMap46.byValue.put(83, "cabins", true);
        NamedValueMap namedValueMap47 = borderStyles;
        namedValueMap47.byName.put("cake-slice", 84, true);
        namedValueMap47.byValue.put(84, "cake-slice", true);
        NamedValueMap namedValueMap48 = borderStyles;
        namedValueMap48.byName.put("candy-corn", 85, true);
        namedValueMap48.byValue.put(85, "candy-corn", true);
        NamedValueMap namedValueMap49 = borderStyles;
        namedValueMap49.byName.put("celtic-knotwork", 86, true);
        namedValueMap49.byValue.put(86, "celtic-knotwork", true);
        NamedValueMap namedValueMap50 = borderStyles;
        namedValueMap50.byName.put("certificate-banner", 87, true);
        namedValueMap50.byValue.put(87, "certificate-banner", true);
        NamedValueMap namedValueMap51 = borderStyles;
        namedValueMap51.byName.put("chain-link", 88, true);
        namedValueMap51.byValue.put(88, "chain-link", true);
        NamedValueMap namedValueMap52 = borderStyles;
        namedValueMap52.byName.put("champagne-bottle", 89, true);
        namedValueMap52.byValue.put(89, "champagne-bottle", true);
        NamedValueMap namedValueMap53 = borderStyles;
        namedValueMap53.byName.put("checked-bar-black", 90, true);
        namedValueMap53.byValue.put(90, "checked-bar-black", true);
        NamedValueMap namedValueMap54 = borderStyles;
        namedValueMap54.byName.put("checked-bar-color", 91, true);
        namedValueMap54.byValue.put(91, "checked-bar-color", true);
        NamedValueMap namedValueMap55 = borderStyles;
        namedValueMap55.byName.put("checkered", 92, true);
        namedValueMap55.byValue.put(92, "checkered", true);
        NamedValueMap namedValueMap56 = borderStyles;
        namedValueMap56.byName.put("christmas-tree", 93, true);
        namedValueMap56.byValue.put(93, "christmas-tree", true);
        NamedValueMap namedValueMap57 = borderStyles;
        namedValueMap57.byName.put("circles-lines", 94, true);
        namedValueMap57.byValue.put(94, "circles-lines", true);
        NamedValueMap namedValueMap58 = borderStyles;
        namedValueMap58.byName.put("circles-rectangles", 95, true);
        namedValueMap58.byValue.put(95, "circles-rectangles", true);
        NamedValueMap namedValueMap59 = borderStyles;
        namedValueMap59.byName.put("classical-wave", 96, true);
        namedValueMap59.byValue.put(96, "classical-wave", true);
        NamedValueMap namedValueMap60 = borderStyles;
        namedValueMap60.byName.put("clocks", 97, true);
        namedValueMap60.byValue.put(97, "clocks", true);
        NamedValueMap namedValueMap61 = borderStyles;
        namedValueMap61.byName.put("compass", 98, true);
        namedValueMap61.byValue.put(98, "compass", true);
        NamedValueMap namedValueMap62 = borderStyles;
        namedValueMap62.byName.put("confetti", 99, true);
        namedValueMap62.byValue.put(99, "confetti", true);
        NamedValueMap namedValueMap63 = borderStyles;
        namedValueMap63.byName.put("confetti-grays", 100, true);
        namedValueMap63.byValue.put(100, "confetti-grays", true);
        NamedValueMap namedValueMap64 = borderStyles;
        namedValueMap64.byName.put("confetti-outline", 101, true);
        namedValueMap64.byValue.put(101, "confetti-outline", true);
        NamedValueMap namedValueMap65 = borderStyles;
        namedValueMap65.byName.put("confetti-streamers", 102, true);
        namedValueMap65.byValue.put(102, "confetti-streamers", true);
        NamedValueMap namedValueMap66 = borderStyles;
        namedValueMap66.byName.put("confetti-white", 103, true);
        namedValueMap66.byValue.put(103, "confetti-white", true);
        NamedValueMap namedValueMap67 = borderStyles;
        namedValueMap67.byName.put("corner-triangles", 104, true);
        namedValueMap67.byValue.put(104, "corner-triangles", true);
        NamedValueMap namedValueMap68 = borderStyles;
        namedValueMap68.byName.put("coupon-cutout-dashes", 105, true);
        namedValueMap68.byValue.put(105, "coupon-cutout-dashes", true);
        NamedValueMap namedValueMap69 = borderStyles;
        namedValueMap69.byName.put("coupon-cutout-dots", 106, true);
        namedValueMap69.byValue.put(106, "coupon-cutout-dots", true);
        NamedValueMap namedValueMap70 = borderStyles;
        namedValueMap70.byName.put("crazy-maze", 107, true);
        namedValueMap70.byValue.put(107, "crazy-maze", true);
        NamedValueMap namedValueMap71 = borderStyles;
        namedValueMap71.byName.put("creatures-butterfly", 108, true);
        namedValueMap71.byValue.put(108, "creatures-butterfly", true);
        NamedValueMap namedValueMap72 = borderStyles;
        namedValueMap72.byName.put("creatures-fish", 109, true);
        namedValueMap72.byValue.put(109, "creatures-fish", true);
        NamedValueMap namedValueMap73 = borderStyles;
        namedValueMap73.byName.put("creatures-insects", 110, true);
        namedValueMap73.byValue.put(110, "creatures-insects", true);
        NamedValueMap namedValueMap74 = borderStyles;
        namedValueMap74.byName.put("creatures-lady-bug", 111, true);
        namedValueMap74.byValue.put(111, "creatures-lady-bug", true);
        NamedValueMap namedValueMap75 = borderStyles;
        namedValueMap75.byName.put("cross-stitch", 112, true);
        namedValueMap75.byValue.put(112, "cross-stitch", true);
        NamedValueMap namedValueMap76 = borderStyles;
        namedValueMap76.byName.put("cup", 113, true);
        namedValueMap76.byValue.put(113, "cup", true);
        NamedValueMap namedValueMap77 = borderStyles;
        namedValueMap77.byName.put("deco-arch", 114, true);
        namedValueMap77.byValue.put(114, "deco-arch", true);
        NamedValueMap namedValueMap78 = borderStyles;
        namedValueMap78.byName.put("deco-arch-color", 115, true);
        namedValueMap78.byValue.put(115, "deco-arch-color", true);
        // From 116 onward entries go through add, with the name first and the value second, the
        // same argument order as the byName puts above; the direct puts stop at 115
        // ("deco-arch-color").
        borderStyles.add("deco-blocks", 116);
        borderStyles.add("diamonds-gray", 117);
        borderStyles.add("double-d", 118);
        borderStyles.add("double-diamonds", 119);
        borderStyles.add("earth-1", 120);
        borderStyles.add("earth-2", 121);
        borderStyles.add("eclipsing-squares-1", 122);
        borderStyles.add("eclipsing-squares-2", 123);
        borderStyles.add("eggs-black", 124);
        borderStyles.add("fans", 125);
        borderStyles.add("film", 126);
        borderStyles.add("firecrackers", 127);
        borderStyles.add("flowers-block-print", 128);
        borderStyles.add("flowers-daisies", 129);
        borderStyles.add("flowers-modern-1", 130);
        borderStyles.add("flowers-modern-2", 131);
        borderStyles.add("flowers-pansy", 132);
        borderStyles.add("flowers-red-rose", 133);
        borderStyles.add("flowers-roses", 134);
        borderStyles.add("flowers-teacup", 135);
        borderStyles.add("flowers-tiny", 136);
        borderStyles.add("gems", 137);
        borderStyles.add("gingerbread-man", 138);
        borderStyles.add("gradient", 139);
        borderStyles.add("handmade-1", 140);
        borderStyles.add("handmade-2", 141);
        borderStyles.add("heart-balloon", 142);
        borderStyles.add("heart-gray", 143);
        borderStyles.add("hearts", 144);
        borderStyles.add("heebie-jeebies", 145);
        borderStyles.add("holly", 146);
        borderStyles.add("house-funky", 147);
        borderStyles.add("hypnotic", 148);
        borderStyles.add("ice-cream-cones", 149);
        borderStyles.add("light-bulb", 150);
        borderStyles.add("lightning-1", 151);
        borderStyles.add("lightning-2", 152);
        borderStyles.add("map-pins", 153);
        borderStyles.add("maple-leaf", 154);
        borderStyles.add("maple-muffins", 155);
        borderStyles.add("marquee", 156);
        borderStyles.add("marquee-toothed", 157);
        borderStyles.add("moons", 158);
        borderStyles.add("mosaic", 159);
        borderStyles.add("music-notes", 160);
        borderStyles.add("northwest", 161);
        borderStyles.add("ovals", 162);
        borderStyles.add("packages", 163);
        borderStyles.add("palms-black", 164);
        borderStyles.add("palms-color", 165);
        borderStyles.add("paper-clips", 166);
        borderStyles.add("papyrus", 167);
        borderStyles.add("party-favor", 168);
        borderStyles.add("party-glass", 169);
        borderStyles.add("pencils", 170);
        borderStyles.add("people", 171);
        borderStyles.add("people-waving", 172);
        borderStyles.add("people-hats", 173);
        borderStyles.add("poinsettias", 174);
        borderStyles.add("postage-stamp", 175);
        borderStyles.add("pumpkin-1", 176);
        borderStyles.add("push-pin-note-1", 178);
        borderStyles.add("push-pin-note-2", 177);
        borderStyles.add("pyramids", 179);
        borderStyles.add("pyramids-above", 180);
        borderStyles.add("quadrants", 181);
        borderStyles.add("rings", 182);
        borderStyles.add("safari", 183);
        borderStyles.add("sawtooth", 184);
        borderStyles.add("sawtooth-gray", 185);
        borderStyles.add("scared-cat", 186);
        borderStyles.add("seattle", 187);
        borderStyles.add("shadowed-squares", 188);
        borderStyles.add("sharks-teeth", 189);
        borderStyles.add("shorebird-tracks", 190);
        borderStyles.add("skyrocket", 191);
        borderStyles.add("snowflake-fancy", 192);
        borderStyles.add("snowflakes", 193);
        borderStyles.add("sombrero", 194);
        borderStyles.add("southwest", 195);
        borderStyles.add("stars", 196);
        borderStyles.add("stars-top", 197);
        borderStyles.add("stars-3d", 198);
        borderStyles.add("stars-black", 199);
        borderStyles.add("stars-shadowed", 200);
        borderStyles.add("sun", 201);
        borderStyles.add("swirligig", 202);
        borderStyles.add("torn-paper", 203);
        borderStyles.add("torn-paper-black", 204);
        borderStyles.add("trees", 205);
        borderStyles.add("triangle-party", 206);
        borderStyles.add("triangles", 207);
        borderStyles.add("tribal-1", 208);
        borderStyles.add("tribal-2", 209);
        borderStyles.add("tribal-3", 210);
        borderStyles.add("tribal-4", 211);
        borderStyles.add("tribal-5", 212);
        borderStyles.add("tribal-6", 213);
        borderStyles.add("twisted-lines-1", 214);
        borderStyles.add("twisted-lines-2", 215);
        borderStyles.add("vine", 216);
        borderStyles.add("waveline", 217);
        borderStyles.add("weaving-angles", 218);
        borderStyles.add("weaving-braid", 219);
        borderStyles.add("weaving-ribbon", 220);
        borderStyles.add("weaving-strips", 221);
        borderStyles.add("white-flowers", 222);
        borderStyles.add("woodwork", 223);
        borderStyles.add("x-illusions", 224);
        borderStyles.add("zany-triangles", 225);
        borderStyles.add("zig-zag", 226);
        // 227 is the highest border code the static block registers.
        borderStyles.add("zig-zag-stitch", 227);
        // Formats 0 to 44 are added in code order; across this whole table no add repeats a name
        // or a code already given.
        numberingFormats.add("decimal", 0);
        numberingFormats.add("upper-roman", 1);
        numberingFormats.add("lower-roman", 2);
        numberingFormats.add("upper-letter", 3);
        numberingFormats.add("lower-letter", 4);
        numberingFormats.add("ordinal", 5);
        numberingFormats.add("cardinal-text", 6);
        numberingFormats.add("ordinal-text", 7);
        numberingFormats.add("hex", 8);
        numberingFormats.add("chicago", 9);
        numberingFormats.add("ideograph-digital", 10);
        numberingFormats.add("japanese-counting", 11);
        numberingFormats.add("aiueo", 12);
        numberingFormats.add("iroha", 13);
        numberingFormats.add("decimal-full-width", 14);
        numberingFormats.add("decimal-half-width", 15);
        numberingFormats.add("japanese-legal", 16);
        numberingFormats.add("japanese-digital-ten-thousand", 17);
        numberingFormats.add("decimal-enclosed-circle", 18);
        numberingFormats.add("decimal-full-width2", 19);
        numberingFormats.add("aiueo-full-width", 20);
        numberingFormats.add("iroha-full-width", 21);
        numberingFormats.add("decimal-zero", 22);
        numberingFormats.add("bullet", 23);
        numberingFormats.add("ganada", 24);
        numberingFormats.add("chosung", 25);
        numberingFormats.add("decimal-enclosed-fullstop", 26);
        numberingFormats.add("decimal-enclosed-paren", 27);
        numberingFormats.add("decimal-enclosed-circle-chinese", 28);
        numberingFormats.add("ideograph-enclosed-circle", 29);
        numberingFormats.add("ideograph-traditional", 30);
        numberingFormats.add("ideograph-zodiac", 31);
        numberingFormats.add("ideograph-zodiac-traditional", 32);
        numberingFormats.add("taiwanese-counting", 33);
        numberingFormats.add("ideograph-legal-traditional", 34);
        numberingFormats.add("taiwanese-counting-thousand", 35);
        numberingFormats.add("taiwanese-digital", 36);
        numberingFormats.add("chinese-counting", 37);
        numberingFormats.add("chinese-legal-simplified", 38);
        numberingFormats.add("chinese-counting-thousand", 39);
        numberingFormats.add("chinese-not-impl", 40);
        numberingFormats.add("korean-digital", 41);
        numberingFormats.add("korean-counting", 42);
        numberingFormats.add("korean-legal", 43);
        numberingFormats.add("korean-digital2", 44);
        // After 44 the add calls leave code order: 56, 58, 59, 255 and 57 come first, then 45 to
        // 55 follow, so taken together codes 45 to 59 are each used once.
        numberingFormats.add("vietnamese-counting", 56);
        numberingFormats.add("russian-lower", 58);
        numberingFormats.add("russian-upper", 59);
        // "none" is 255 in this table while borderStyles maps "none" to 0; the tables are separate
        // objects, so the same name can carry different codes in each.
        numberingFormats.add("none", 255);
        numberingFormats.add("number-in-dash", 57);
        // Hebrew and Arabic codes interleave: 45 and 47 are hebrew-1 and hebrew-2, while 46 and 48
        // are arabic-alpha and arabic-abjad.
        numberingFormats.add("hebrew-1", 45);
        numberingFormats.add("hebrew-2", 47);
        numberingFormats.add("arabic-alpha", 46);
        numberingFormats.add("arabic-abjad", 48);
        // Codes 49 to 55 run in order here, completing the range that meets the 56 added above.
        numberingFormats.add("hindi-vowels", 49);
        numberingFormats.add("hindi-consonants", 50);
        numberingFormats.add("hindi-numbers", 51);
        numberingFormats.add("hindi-counting", 52);
        numberingFormats.add("thai-letters", 53);
        numberingFormats.add("thai-numbers", 54);
        numberingFormats.add("thai-counting", 55);
        // Style kinds start at 1; nothing is registered for 0, so styleTypes holds no name for
        // code 0.
        styleTypes.add("paragraph", 1);
        styleTypes.add("character", 2);
        styleTypes.add("table", 3);
        styleTypes.add("list", 4);
        // Names are added alphabetically after "Auto", so the codes come out as 0, 5, 3, 1, 4, 2;
        // together they cover 0 to 5 once each. These are the only names in the class with a
        // capital initial; the other tables use lowercase, hyphenated names.
        fontFamilies.add("Auto", 0);
        fontFamilies.add("Decorative", 5);
        fontFamilies.add("Modern", 3);
        fontFamilies.add("Roman", 1);
        fontFamilies.add("Script", 4);
        fontFamilies.add("Swiss", 2);
        // "normal" at -1 is the only negative code in any table here, which keeps it apart from
        // the separator codes that start at 0.
        footnoteSeparators.add("normal", -1);
        footnoteSeparators.add("separator", 0);
        footnoteSeparators.add("continuation-separator", 1);
        footnoteSeparators.add("continuation-notice", 2);
        // Endnotes reuse the four names but shift the three separator codes up by 3, so footnote
        // 0, 1, 2 become endnote 3, 4, 5 and the two tables share only the code -1.
        endnoteSeparators.add("normal", -1);
        endnoteSeparators.add("separator", 3);
        endnoteSeparators.add("continuation-separator", 4);
        endnoteSeparators.add("continuation-notice", 5);
    }
}
