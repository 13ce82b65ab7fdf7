/*
 * Shapes consecutive text runs into glyph clusters. shapeRuns grows a group from a starting box
 * while the following text runs share a compatible script, shape mode, story and style. It then
 * shapes the group with either the typeface's own shaper or one built by the supplied factory, and
 * maps each run to its clusters. getShapeMode classifies a run's script and direction, and
 * featureTags turns style fields into font feature tags, with stylistic-set tags taken from the
 * static map keyed by single style bits.
 */
package app.document;

import app.render.ByteArrayData;
import app.render.CharClass;
import app.render.Element2;
import app.render.MathUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;

public final class TextShaping {

    // style flag bits mapped to the stylistic set features ss01 to ss20
    public static HashMap<Integer, Integer> featureTags;
    static {
        featureTags = new HashMap<Integer, Integer>();
        featureTags.put(1, 0x73733031); // ss01
        featureTags.put(2, 0x73733032); // ss02
        featureTags.put(4, 0x73733033); // ss03
        featureTags.put(8, 0x73733034); // ss04
        featureTags.put(16, 0x73733035); // ss05
        featureTags.put(32, 0x73733036); // ss06
        featureTags.put(64, 0x73733037); // ss07
        featureTags.put(128, 0x73733038); // ss08
        featureTags.put(256, 0x73733039); // ss09
        featureTags.put(512, 0x73733130); // ss10
        featureTags.put(1024, 0x73733131); // ss11
        featureTags.put(2048, 0x73733132); // ss12
        featureTags.put(4096, 0x73733133); // ss13
        featureTags.put(8192, 0x73733134); // ss14
        featureTags.put(16384, 0x73733135); // ss15
        featureTags.put(32768, 0x73733136); // ss16
        featureTags.put(65536, 0x73733137); // ss17
        featureTags.put(131072, 0x73733138); // ss18
        featureTags.put(262144, 0x73733139); // ss19
        featureTags.put(524288, 0x73733230); // ss20
    }

    /**
     * A null factory yields the shared defaultShaper instance, and any other factory gets a new
     * SpanShaper on each call.
     */
    public static ShaperSource createShaper(TextShaperFactory factory) {
        return (factory != null) ? new SpanShaper(factory): defaultShaper;
    }

    public static HashMap<BoxItem2, GlyphCluster[]> shapeRuns(BoxItem2 pos, TextShaperFactory f) {
        boolean rtl = pos.isRightToLeft();
        // Only the first display character decides the direction, so the display text of every run
        // examined must be non-empty or charAt throws.
        boolean leftToRight = CharClass.isLeftToRight(pos.getDisplayText().charAt(0));
        int type = pos.getScript();
        int mode = getShapeMode(pos.getScript(), leftToRight, rtl);
        Edge last = pos;
        int tnext = type;
        int mnext = mode;
        // extend the run over following text runs that can be shaped together
        while(true) {
            // A neutral accumulated script takes the script of the run joined last, and an
            // undetermined mode of 0 takes that run's mode. On the first pass both already equal
            // the starting values, so nothing changes.
            if(CharRangeTable.isNeutralType(type)) {
                type = tnext;
            }
            if(mode == 0) {
                mode = mnext;
            }
            BoxItem2 it = RangeCursor.findLast((BoxItem2)last.successor);
            if(it != null && it.isTextRun()) {
                tnext = it.getScript();
                mnext = getShapeMode(tnext, CharClass.isLeftToRight(it.getDisplayText().charAt(0)), rtl);
                // Modes are compatible when they are equal or when either is 0. Scripts join when
                // they are equal, never when the current one is special, and otherwise only when
                // either side is neutral.
                boolean eq = (mode == 0) || (mnext == 0) || (mode == mnext);
                boolean join;
                if(eq) {
                    if(type == tnext) {
                        join = true;
                    }
                    else if(CharRangeTable.isSpecialType(type)) {
                        CharRangeTable.isSpecialType(tnext);
                        join = false;
                    }
                    else {
                        join = CharRangeTable.isNeutralType(type) || CharRangeTable.isNeutralType(tnext);
                    }
                    if(join) {
                        // Runs from different stories are never shaped together, and joined runs
                        // must match in every listed style attribute, including the typeface's
                        // fontId.
                        if((StoryBox)pos.getOwner() != (StoryBox)it.getOwner()) {
                            join = false;
                        }
                        else {
                            StyleState6 a = pos.style;
                            StyleState6 b = it.style;
                            join = StringUtils.matches(a.fontFamily, b.fontFamily, 5) &&
                                StringUtils.matches(a.title, b.title, 5) &&
                                StringUtils.matches(a.overrideName, b.overrideName, 5) &&
                                (a.fontStyle == b.fontStyle) &&
                                (a.lineCap == b.lineCap) &&
                                (a.isFlagK() == b.isFlagK()) &&
                                (a.lineJoin == b.lineJoin) &&
                                (a.dashOffset == b.dashOffset) &&
                                (a.opacityFill == b.opacityFill) &&
                                (a.scale == b.scale) &&
                                (a.dashPattern == b.dashPattern) &&
                                (a.getDashInfo().equals(b.getDashInfo())) &&
                                (a.getSizeValue() == b.getSizeValue()) &&
                                (a.limitValue == b.limitValue) &&
                                (a.getFlagsValue() == b.getFlagsValue()) &&
                                (a.markerStart == b.markerStart) &&
                                (a.markerEnd == b.markerEnd) &&
                                MathUtil.safeEquals(a.getFillPaint(), b.getFillPaint()) &&
                                (a.opacityStroke == b.opacityStroke) &&
                                (a.visibilityFlags == b.visibilityFlags) &&
                                (a.direction == b.direction) &&
                                IntPoint.equalCoords(a.paintServerRef, b.paintServerRef) &&
                                a.getShape().typeface.fontId == b.getShape().typeface.fontId &&
                                a.isFlagN() == b.isFlagN();
                        }
                    }
                }
                else {
                    join = false;
                }
                if(!join) {
                    break;
                }
                last = it;
            }
            else {
                break;
            }
        }
        // singleRun is true when the accumulated mode is ORIENTATION_VERTICAL, and it later forces
        // that mode for the external shaper.
        boolean singleRun = mode == 1;
        ArrayList<BoxItem2> list = new ArrayList<BoxItem2>();
        HashMap<BoxItem2, GlyphCluster[]> map = new HashMap<BoxItem2, GlyphCluster[]>();

        // Walks the same successor chain again from pos to last inclusive, so the list keeps the
        // order in which the group was built.
        for(Edge k = pos; ; k = RangeCursor.findLast((BoxItem2)k.successor)) {
            list.add((BoxItem2)k);
            if(k == last) {
                break;
            }
        }
        String[] strings = new String[list.size()];
        for(int i = 0; i < strings.length; ++i) {
            strings[i] = list.get(i).getDisplayText();
        }
        GlyphCluster[][] shapes = null;
        try {
            if(pos.style.getShape().typeface.internalShaping) {
                StyleState6 st = pos.style;
                shapes = new GlyphCluster[strings.length][];
                // All runs are fed through one TextCursor2, so each string is read in sequence:
                // nextString is taken before moveNext advances to the following run.
                TextCursor2 cursor = new TextCursor2(strings, st.getShape().typeface);
                for(int i = 0; i < strings.length; ++i) {
                    String contents = cursor.nextString();
                    if(st.isFlagK()) {
                        contents = app.render.ImageCodec.transform(contents);
                    }
                    shapes[i] = st.getShape().shape(contents, 0);
                    cursor.moveNext();
                }
            }
            else {
                StyleState6 st = pos.style;
                Element2 text = st.getShape().typeface;
                String name = text.familyName;
                int idx = text.faceIndex;
                byte[] data = null;
                // Font bytes are used only when the typeface source is a ByteArrayData; any other
                // source falls back to creating the shaper from the family name and face index.
                if(text.source != null) {
                    ByteArrayData bytes = (ByteArrayData)(!ByteArrayData.class.isInstance(text.source) ? null: text.source);
                    if(bytes != null) {
                        data = bytes.data;
                    }
                }
                TextShaper shaper = null;
                try {
                    // A null factory reaches this line only when the typeface lacks internal
                    // shaping, and the resulting NullPointerException is caught and wrapped like
                    // any other factory failure.
                    shaper = (data != null) ? f.createFromData(name, data, idx): f.createFromName(name, idx);
                }
                catch(Exception x) {
                    throw new Exception(
                        StringUtils.format(
                            "Text shaper factory failed to return text shaper for '{0}', face index '{1}'", name, Integer.valueOf(idx)
                        ), x
                    );
                }
                // ORIENTATION_VERTICAL takes precedence over flag N, and without either,
                // ORIENTATION_DEFAULT is passed.
                int mode2 = singleRun ? ORIENTATION_VERTICAL: (st.isFlagN() ? ORIENTATION_HORIZONTAL: ORIENTATION_DEFAULT);
                try {
                    shapes = shaper.shape(strings, mode2, type, featureTags(st));
                }
                catch(Exception x) {
                    throw new Exception("Text shaper failed", x);
                }
            }
            // Runs whose shaping result is null are left out of the map, so a run of the group can
            // be missing from the result.
            for(int i = 0; i < strings.length; ++i) {
                if(shapes[i] != null) {
                    MathUtil.putValue(map, list.get(i), shapes[i]);
                }
            }
        }
        catch(Throwable x) {
            // Any Throwable, including the checked Exceptions thrown above, is rethrown unchanged
            // rather than wrapped, even though this method declares no checked exceptions.
            throw rethrow(x);
        }
        return map;
    }

    public static int getShapeMode(int type, boolean forward, boolean notLeftToRight) {
        // For the script commented Zyyy, either a right-to-left run or a forward first character
        // chooses ORIENTATION_VERTICAL. Only a non-forward character in a left-to-right run gives
        // ORIENTATION_HORIZONTAL.
        if(CharRangeTable.isSpecialType(type)) {
            return ORIENTATION_DEFAULT;
        }
        if(type == 1517910393) { // Zyyy
            if(notLeftToRight || forward) {
                return ORIENTATION_VERTICAL;
            }
            return ORIENTATION_HORIZONTAL;
        }
        boolean condition = (type == 1098015074) || (type == 1214603890); // Arab, Hebr
        return condition ? ORIENTATION_VERTICAL: ORIENTATION_HORIZONTAL;
    }

    public static int[] featureTags(StyleState6 style) {
        ArrayList<Integer> tags = new ArrayList<Integer>(4);
        // Tags are collected in a fixed order: the kerning tag, then at most one tag for
        // opacityStroke 1 or 2, then at most one for visibilityFlags 1 or 2, then the stylistic
        // sets. Any other values add nothing.
        if(style.hasLimit()) {
            tags.add(0x6b65726e); // kern
        }
        switch(style.opacityStroke) {
            case 1: tags.add(0x706e756d); break; // pnum
            case 2: tags.add(0x746e756d); break; // tnum
        }
        switch(style.visibilityFlags) {
            case 1: tags.add(0x6c6e756d); break; // lnum
            case 2: tags.add(0x6f6e756d); break; // onum
        }
        // Each map key is a single bit, so this test adds a tag whenever that bit is set in
        // style.direction; a direction of 5, for example, adds the ss01 and ss03 tags. Their order
        // follows HashMap iteration, which Java does not guarantee to be ascending.
        for(int key: featureTags.keySet()) {
            if((style.direction & key) == key) {
                tags.add(featureTags.get(key));
            }
        }
        int[] targets = new int[tags.size()];
        int k = 0;
        for(int item: tags) {
            targets[k] = item;
            ++k;
        }        
        return targets;
    }

    /**
     * The unchecked cast to T makes the compiler treat the throw as unchecked, so checked
     * exceptions propagate without being declared. The RuntimeException return type only lets
     * callers write throw rethrow(x).
     */
    @SuppressWarnings("unchecked")
    static private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T)thrown;
    }

    /**
     * During run joining, mode 0 also means the mode is not yet determined, and mode 1 makes
     * singleRun true.
     */
    static final private int ORIENTATION_DEFAULT = 0;
    static final private int ORIENTATION_VERTICAL = 1;
    static final private int ORIENTATION_HORIZONTAL = 2;

    /**
     * The shared instance that createShaper returns for a null factory.
     */
    public static ShaperSource defaultShaper = new DefaultShaperSource();

}
