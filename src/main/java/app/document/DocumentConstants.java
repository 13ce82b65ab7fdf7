package app.document;

import app.render.NamedValueMap;

/**
 * Static lookup tables that pair names with integer values for document properties: font families,
 * numbering formats, border styles, style types and footnote and endnote separators. All of them
 * are filled once, in the static block, when the class is first initialized.
 */
public final class DocumentConstants {
    /**
     * Field initializers and the static block run in textual order. These six tables therefore
     * exist before the block below fills them, and the block has to stay after these declarations.
     */
    public static NamedValueMap fontFamilies = new NamedValueMap(true);
    public static NamedValueMap numberingFormats = new NamedValueMap(true);
    public static NamedValueMap borderStyles = new NamedValueMap(true);
    public static NamedValueMap styleTypes = new NamedValueMap(true);
    public static NamedValueMap footnoteSeparators = new NamedValueMap(true);
    public static NamedValueMap endnoteSeparators = new NamedValueMap(true);

    /**
     * Returns the name for a border value. Unlike a plain borderStyles.getName call, it gives a
     * name for 5 even though 5 has no entry in the table.
     */
    public static String getBorderName(int n) {
        // Value 5 has no border style entry of its own and is reported as a single line.
        if (n != 5) {
            // Every value except 5 goes through the value-to-name table, with "none" passed
            // alongside it. That is the same name value 0 carries. Values 4 and 28 to 63 have no
            // entry in borderStyles, so what they return depends on how getName treats that second
            // argument.
            return borderStyles.nameOf(n, "none");
        }
        // Only value 1 maps back from "single", so a border read as 5 and written back out by name
        // becomes 1: getBorderName(5) gives "single", and "single" looks up as 1.
        return "single";
    }

    static {
        // The first border styles are written into both lookup directions directly.
        NamedValueMap namedValueMap = borderStyles;
        // Each directly written entry needs the same name and value in both of its calls. If the
        // two calls differ, the name-to-value and value-to-name lookups disagree for that style.
        namedValueMap.nameToValue.putValue("none", 0, true);
        namedValueMap.valueToName.putName(0, "none", true);
        NamedValueMap namedValueMap2 = borderStyles;
        namedValueMap2.nameToValue.putValue("single", 1, true);
        namedValueMap2.valueToName.putName(1, "single", true);
        NamedValueMap namedValueMap3 = borderStyles;
        namedValueMap3.nameToValue.putValue("thick", 2, true);
        namedValueMap3.valueToName.putName(2, "thick", true);
        NamedValueMap namedValueMap4 = borderStyles;
        namedValueMap4.nameToValue.putValue("double", 3, true);
        namedValueMap4.valueToName.putName(3, "double", true);
        NamedValueMap namedValueMap5 = borderStyles;
        // Values 4 and 5 are skipped. 4 gets no name at all, and 5 is answered only by
        // getBorderName.
        namedValueMap5.nameToValue.putValue("dotted", 6, true);
        namedValueMap5.valueToName.putName(6, "dotted", true);
        NamedValueMap namedValueMap6 = borderStyles;
        namedValueMap6.nameToValue.putValue("dashed", 7, true);
        namedValueMap6.valueToName.putName(7, "dashed", true);
        NamedValueMap namedValueMap7 = borderStyles;
        namedValueMap7.nameToValue.putValue("dot-dash", 8, true);
        namedValueMap7.valueToName.putName(8, "dot-dash", true);
        NamedValueMap namedValueMap8 = borderStyles;
        namedValueMap8.nameToValue.putValue("dot-dot-dash", 9, true);
        namedValueMap8.valueToName.putName(9, "dot-dot-dash", true);
        NamedValueMap namedValueMap9 = borderStyles;
        namedValueMap9.nameToValue.putValue("triple", 10, true);
        namedValueMap9.valueToName.putName(10, "triple", true);
        NamedValueMap namedValueMap10 = borderStyles;
        namedValueMap10.nameToValue.putValue("thin-thick-small-gap", 11, true);
        namedValueMap10.valueToName.putName(11, "thin-thick-small-gap", true);
        NamedValueMap namedValueMap11 = borderStyles;
        namedValueMap11.nameToValue.putValue("thick-thin-small-gap", 12, true);
        namedValueMap11.valueToName.putName(12, "thick-thin-small-gap", true);
        NamedValueMap namedValueMap12 = borderStyles;
        namedValueMap12.nameToValue.putValue("thin-thick-thin-small-gap", 13, true);
        namedValueMap12.valueToName.putName(13, "thin-thick-thin-small-gap", true);
        NamedValueMap namedValueMap13 = borderStyles;
        namedValueMap13.nameToValue.putValue("thin-thick-medium-gap", 14, true);
        namedValueMap13.valueToName.putName(14, "thin-thick-medium-gap", true);
        NamedValueMap namedValueMap14 = borderStyles;
        namedValueMap14.nameToValue.putValue("thick-thin-medium-gap", 15, true);
        namedValueMap14.valueToName.putName(15, "thick-thin-medium-gap", true);
        NamedValueMap namedValueMap15 = borderStyles;
        namedValueMap15.nameToValue.putValue("thin-thick-thin-medium-gap", 16, true);
        namedValueMap15.valueToName.putName(16, "thin-thick-thin-medium-gap", true);
        NamedValueMap namedValueMap16 = borderStyles;
        namedValueMap16.nameToValue.putValue("thin-thick-large-gap", 17, true);
        namedValueMap16.valueToName.putName(17, "thin-thick-large-gap", true);
        NamedValueMap namedValueMap17 = borderStyles;
        namedValueMap17.nameToValue.putValue("thick-thin-large-gap", 18, true);
        namedValueMap17.valueToName.putName(18, "thick-thin-large-gap", true);
        NamedValueMap namedValueMap18 = borderStyles;
        namedValueMap18.nameToValue.putValue("thin-thick-thin-large-gap", 19, true);
        namedValueMap18.valueToName.putName(19, "thin-thick-thin-large-gap", true);
        NamedValueMap namedValueMap19 = borderStyles;
        namedValueMap19.nameToValue.putValue("wave", 20, true);
        namedValueMap19.valueToName.putName(20, "wave", true);
        NamedValueMap namedValueMap20 = borderStyles;
        namedValueMap20.nameToValue.putValue("double-wave", 21, true);
        namedValueMap20.valueToName.putName(21, "double-wave", true);
        NamedValueMap namedValueMap21 = borderStyles;
        namedValueMap21.nameToValue.putValue("dash-small-gap", 22, true);
        namedValueMap21.valueToName.putName(22, "dash-small-gap", true);
        NamedValueMap namedValueMap22 = borderStyles;
        namedValueMap22.nameToValue.putValue("dash-dot-stroked", 23, true);
        namedValueMap22.valueToName.putName(23, "dash-dot-stroked", true);
        NamedValueMap namedValueMap23 = borderStyles;
        namedValueMap23.nameToValue.putValue("three-d-emboss", 24, true);
        namedValueMap23.valueToName.putName(24, "three-d-emboss", true);
        NamedValueMap namedValueMap24 = borderStyles;
        namedValueMap24.nameToValue.putValue("three-d-engrave", 25, true);
        namedValueMap24.valueToName.putName(25, "three-d-engrave", true);
        NamedValueMap namedValueMap25 = borderStyles;
        namedValueMap25.nameToValue.putValue("outset", 26, true);
        namedValueMap25.valueToName.putName(26, "outset", true);
        NamedValueMap namedValueMap26 = borderStyles;
        namedValueMap26.nameToValue.putValue("inset", 27, true);
        namedValueMap26.valueToName.putName(27, "inset", true);
        NamedValueMap namedValueMap27 = borderStyles;
        // Border values jump from 27 to 64, and nothing from 28 to 63 is registered. From 64 the
        // values run without gaps up to 227.
        namedValueMap27.nameToValue.putValue("apples", 64, true);
        namedValueMap27.valueToName.putName(64, "apples", true);
        NamedValueMap namedValueMap28 = borderStyles;
        namedValueMap28.nameToValue.putValue("arched-scallops", 65, true);
        namedValueMap28.valueToName.putName(65, "arched-scallops", true);
        NamedValueMap namedValueMap29 = borderStyles;
        namedValueMap29.nameToValue.putValue("baby-pacifier", 66, true);
        namedValueMap29.valueToName.putName(66, "baby-pacifier", true);
        NamedValueMap namedValueMap30 = borderStyles;
        namedValueMap30.nameToValue.putValue("baby-rattle", 67, true);
        namedValueMap30.valueToName.putName(67, "baby-rattle", true);
        NamedValueMap namedValueMap31 = borderStyles;
        namedValueMap31.nameToValue.putValue("balloons-3-colors", 68, true);
        namedValueMap31.valueToName.putName(68, "balloons-3-colors", true);
        NamedValueMap namedValueMap32 = borderStyles;
        namedValueMap32.nameToValue.putValue("balloons-hot-air", 69, true);
        namedValueMap32.valueToName.putName(69, "balloons-hot-air", true);
        NamedValueMap namedValueMap33 = borderStyles;
        namedValueMap33.nameToValue.putValue("basic-black-dashes", 70, true);
        namedValueMap33.valueToName.putName(70, "basic-black-dashes", true);
        NamedValueMap namedValueMap34 = borderStyles;
        namedValueMap34.nameToValue.putValue("basic-black-dots", 71, true);
        namedValueMap34.valueToName.putName(71, "basic-black-dots", true);
        NamedValueMap namedValueMap35 = borderStyles;
        namedValueMap35.nameToValue.putValue("basic-black-squares", 72, true);
        namedValueMap35.valueToName.putName(72, "basic-black-squares", true);
        NamedValueMap namedValueMap36 = borderStyles;
        namedValueMap36.nameToValue.putValue("basic-thin-lines", 73, true);
        namedValueMap36.valueToName.putName(73, "basic-thin-lines", true);
        NamedValueMap namedValueMap37 = borderStyles;
        namedValueMap37.nameToValue.putValue("basic-white-dashes", 74, true);
        namedValueMap37.valueToName.putName(74, "basic-white-dashes", true);
        NamedValueMap namedValueMap38 = borderStyles;
        namedValueMap38.nameToValue.putValue("basic-white-dots", 75, true);
        namedValueMap38.valueToName.putName(75, "basic-white-dots", true);
        NamedValueMap namedValueMap39 = borderStyles;
        namedValueMap39.nameToValue.putValue("basic-white-squares", 76, true);
        namedValueMap39.valueToName.putName(76, "basic-white-squares", true);
        NamedValueMap namedValueMap40 = borderStyles;
        namedValueMap40.nameToValue.putValue("basic-wide-inline", 77, true);
        namedValueMap40.valueToName.putName(77, "basic-wide-inline", true);
        NamedValueMap namedValueMap41 = borderStyles;
        namedValueMap41.nameToValue.putValue("basic-wide-midline", 78, true);
        namedValueMap41.valueToName.putName(78, "basic-wide-midline", true);
        NamedValueMap namedValueMap42 = borderStyles;
        namedValueMap42.nameToValue.putValue("basic-wide-outline", 79, true);
        namedValueMap42.valueToName.putName(79, "basic-wide-outline", true);
        NamedValueMap namedValueMap43 = borderStyles;
        namedValueMap43.nameToValue.putValue("bats", 80, true);
        namedValueMap43.valueToName.putName(80, "bats", true);
        NamedValueMap namedValueMap44 = borderStyles;
        namedValueMap44.nameToValue.putValue("birds", 81, true);
        namedValueMap44.valueToName.putName(81, "birds", true);
        NamedValueMap namedValueMap45 = borderStyles;
        namedValueMap45.nameToValue.putValue("birds-flight", 82, true);
        namedValueMap45.valueToName.putName(82, "birds-flight", true);
        NamedValueMap namedValueMap46 = borderStyles;
        namedValueMap46.nameToValue.putValue("cabins", 83, true);
        namedValueMap46.valueToName.putName(83, "cabins", true);
        NamedValueMap namedValueMap47 = borderStyles;
        namedValueMap47.nameToValue.putValue("cake-slice", 84, true);
        namedValueMap47.valueToName.putName(84, "cake-slice", true);
        NamedValueMap namedValueMap48 = borderStyles;
        namedValueMap48.nameToValue.putValue("candy-corn", 85, true);
        namedValueMap48.valueToName.putName(85, "candy-corn", true);
        NamedValueMap namedValueMap49 = borderStyles;
        namedValueMap49.nameToValue.putValue("celtic-knotwork", 86, true);
        namedValueMap49.valueToName.putName(86, "celtic-knotwork", true);
        NamedValueMap namedValueMap50 = borderStyles;
        namedValueMap50.nameToValue.putValue("certificate-banner", 87, true);
        namedValueMap50.valueToName.putName(87, "certificate-banner", true);
        NamedValueMap namedValueMap51 = borderStyles;
        namedValueMap51.nameToValue.putValue("chain-link", 88, true);
        namedValueMap51.valueToName.putName(88, "chain-link", true);
        NamedValueMap namedValueMap52 = borderStyles;
        namedValueMap52.nameToValue.putValue("champagne-bottle", 89, true);
        namedValueMap52.valueToName.putName(89, "champagne-bottle", true);
        NamedValueMap namedValueMap53 = borderStyles;
        namedValueMap53.nameToValue.putValue("checked-bar-black", 90, true);
        namedValueMap53.valueToName.putName(90, "checked-bar-black", true);
        NamedValueMap namedValueMap54 = borderStyles;
        namedValueMap54.nameToValue.putValue("checked-bar-color", 91, true);
        namedValueMap54.valueToName.putName(91, "checked-bar-color", true);
        NamedValueMap namedValueMap55 = borderStyles;
        namedValueMap55.nameToValue.putValue("checkered", 92, true);
        namedValueMap55.valueToName.putName(92, "checkered", true);
        NamedValueMap namedValueMap56 = borderStyles;
        namedValueMap56.nameToValue.putValue("christmas-tree", 93, true);
        namedValueMap56.valueToName.putName(93, "christmas-tree", true);
        NamedValueMap namedValueMap57 = borderStyles;
        namedValueMap57.nameToValue.putValue("circles-lines", 94, true);
        namedValueMap57.valueToName.putName(94, "circles-lines", true);
        NamedValueMap namedValueMap58 = borderStyles;
        namedValueMap58.nameToValue.putValue("circles-rectangles", 95, true);
        namedValueMap58.valueToName.putName(95, "circles-rectangles", true);
        NamedValueMap namedValueMap59 = borderStyles;
        namedValueMap59.nameToValue.putValue("classical-wave", 96, true);
        namedValueMap59.valueToName.putName(96, "classical-wave", true);
        NamedValueMap namedValueMap60 = borderStyles;
        namedValueMap60.nameToValue.putValue("clocks", 97, true);
        namedValueMap60.valueToName.putName(97, "clocks", true);
        NamedValueMap namedValueMap61 = borderStyles;
        namedValueMap61.nameToValue.putValue("compass", 98, true);
        namedValueMap61.valueToName.putName(98, "compass", true);
        NamedValueMap namedValueMap62 = borderStyles;
        namedValueMap62.nameToValue.putValue("confetti", 99, true);
        namedValueMap62.valueToName.putName(99, "confetti", true);
        NamedValueMap namedValueMap63 = borderStyles;
        namedValueMap63.nameToValue.putValue("confetti-grays", 100, true);
        namedValueMap63.valueToName.putName(100, "confetti-grays", true);
        NamedValueMap namedValueMap64 = borderStyles;
        namedValueMap64.nameToValue.putValue("confetti-outline", 101, true);
        namedValueMap64.valueToName.putName(101, "confetti-outline", true);
        NamedValueMap namedValueMap65 = borderStyles;
        namedValueMap65.nameToValue.putValue("confetti-streamers", 102, true);
        namedValueMap65.valueToName.putName(102, "confetti-streamers", true);
        NamedValueMap namedValueMap66 = borderStyles;
        namedValueMap66.nameToValue.putValue("confetti-white", 103, true);
        namedValueMap66.valueToName.putName(103, "confetti-white", true);
        NamedValueMap namedValueMap67 = borderStyles;
        namedValueMap67.nameToValue.putValue("corner-triangles", 104, true);
        namedValueMap67.valueToName.putName(104, "corner-triangles", true);
        NamedValueMap namedValueMap68 = borderStyles;
        namedValueMap68.nameToValue.putValue("coupon-cutout-dashes", 105, true);
        namedValueMap68.valueToName.putName(105, "coupon-cutout-dashes", true);
        NamedValueMap namedValueMap69 = borderStyles;
        namedValueMap69.nameToValue.putValue("coupon-cutout-dots", 106, true);
        namedValueMap69.valueToName.putName(106, "coupon-cutout-dots", true);
        NamedValueMap namedValueMap70 = borderStyles;
        namedValueMap70.nameToValue.putValue("crazy-maze", 107, true);
        namedValueMap70.valueToName.putName(107, "crazy-maze", true);
        NamedValueMap namedValueMap71 = borderStyles;
        namedValueMap71.nameToValue.putValue("creatures-butterfly", 108, true);
        namedValueMap71.valueToName.putName(108, "creatures-butterfly", true);
        NamedValueMap namedValueMap72 = borderStyles;
        namedValueMap72.nameToValue.putValue("creatures-fish", 109, true);
        namedValueMap72.valueToName.putName(109, "creatures-fish", true);
        NamedValueMap namedValueMap73 = borderStyles;
        namedValueMap73.nameToValue.putValue("creatures-insects", 110, true);
        namedValueMap73.valueToName.putName(110, "creatures-insects", true);
        NamedValueMap namedValueMap74 = borderStyles;
        namedValueMap74.nameToValue.putValue("creatures-lady-bug", 111, true);
        namedValueMap74.valueToName.putName(111, "creatures-lady-bug", true);
        NamedValueMap namedValueMap75 = borderStyles;
        namedValueMap75.nameToValue.putValue("cross-stitch", 112, true);
        namedValueMap75.valueToName.putName(112, "cross-stitch", true);
        NamedValueMap namedValueMap76 = borderStyles;
        namedValueMap76.nameToValue.putValue("cup", 113, true);
        namedValueMap76.valueToName.putName(113, "cup", true);
        NamedValueMap namedValueMap77 = borderStyles;
        namedValueMap77.nameToValue.putValue("deco-arch", 114, true);
        namedValueMap77.valueToName.putName(114, "deco-arch", true);
        NamedValueMap namedValueMap78 = borderStyles;
        namedValueMap78.nameToValue.putValue("deco-arch-color", 115, true);
        namedValueMap78.valueToName.putName(115, "deco-arch-color", true);
        // From here on, entries go through add, which takes the name first and the value second.
        // No name or value below repeats one of the directly written entries above, and both
        // groups fill the same table.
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
        borderStyles.add("zig-zag-stitch", 227);
        // Numbering formats cover every value from 0 to 59, plus 255. The lines below are not in
        // numeric order, so check the whole list before giving a new name a value.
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
        // From here the entries are listed out of numeric order, 56 to 59 and 255 before 45 to 55.
        // The values still leave no gap between 44 and 59.
        numberingFormats.add("vietnamese-counting", 56);
        numberingFormats.add("russian-lower", 58);
        numberingFormats.add("russian-upper", 59);
        // 255 is the only numbering value outside the run from 0 to 59. Its name "none" is also
        // used by borderStyles for 0. The tables are separate, so the same name stands for
        // different values in each.
        numberingFormats.add("none", 255);
        numberingFormats.add("number-in-dash", 57);
        numberingFormats.add("hebrew-1", 45);
        numberingFormats.add("hebrew-2", 47);
        numberingFormats.add("arabic-alpha", 46);
        numberingFormats.add("arabic-abjad", 48);
        numberingFormats.add("hindi-vowels", 49);
        numberingFormats.add("hindi-consonants", 50);
        numberingFormats.add("hindi-numbers", 51);
        numberingFormats.add("hindi-counting", 52);
        numberingFormats.add("thai-letters", 53);
        numberingFormats.add("thai-numbers", 54);
        numberingFormats.add("thai-counting", 55);
        // Style types start at 1, and 0 has no name in this table.
        styleTypes.add("paragraph", 1);
        styleTypes.add("character", 2);
        styleTypes.add("table", 3);
        styleTypes.add("list", 4);
        // Font families are listed in name order rather than value order. Each value from 0 to 5
        // is used exactly once.
        fontFamilies.add("Auto", 0);
        fontFamilies.add("Decorative", 5);
        fontFamilies.add("Modern", 3);
        fontFamilies.add("Roman", 1);
        fontFamilies.add("Script", 4);
        fontFamilies.add("Swiss", 2);
        // Footnote and endnote separators share their names and the value -1 for "normal". Their
        // other values do not overlap: footnotes use 0 to 2 and endnotes use 3 to 5. A value from
        // 0 to 5 therefore tells which kind of note it belongs to on its own.
        footnoteSeparators.add("normal", -1);
        footnoteSeparators.add("separator", 0);
        footnoteSeparators.add("continuation-separator", 1);
        footnoteSeparators.add("continuation-notice", 2);
        // These are the same names as the footnote table with the values shifted up by 3. For
        // example, "separator" is 0 there and 3 here.
        endnoteSeparators.add("normal", -1);
        endnoteSeparators.add("separator", 3);
        endnoteSeparators.add("continuation-separator", 4);
        endnoteSeparators.add("continuation-notice", 5);
    }
}
