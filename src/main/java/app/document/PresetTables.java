package app.document;

/**
 * The DrawingML 3-D scene's preset names by index, in the order ECMA-376 lists them: camera
 * presets (ST_PresetCameraType; 13 legacyPerspectiveFront, 18 orthographicFront and 47
 * perspectiveFront are the three that look straight at the shape), light rig types
 * (ST_LightRigType), light rig directions (ST_LightRigDirection), the materials of a 3-D shape
 * (ST_PresetMaterialType) and bevel types (ST_BevelPresetType); for fills the preset patterns
 * (ST_PresetPatternVal), tile flips (ST_TileFlipMode), rectangle alignments (ST_RectAlignment),
 * path shades (ST_PathShadeType) and blip compression states (ST_BlipCompression, with none,
 * the default, first); for effects the preset shadows (ST_PresetShadowVal) and effect container
 * types (ST_EffectContainerType); for lines the caps (ST_LineCap: Shape.buildRenderer draws 0
 * round, 1 square, 2 flat), compound lines (ST_CompoundLine, in the order of Shape's stop
 * arrays), preset dashes (in DashPattern's style order: solid, the four system dashes it hands
 * to the paint, then the six it draws from dash arrays), line end types (ST_LineEndType) and
 * line end sizes (ST_LineEndWidth/ST_LineEndLength).
 */
public final class PresetTables {
    public static final EnumLookup.Names CAMERA_PRESETS = new EnumLookup.Names(
            "legacyObliqueTopLeft", "legacyObliqueTop", "legacyObliqueTopRight", "legacyObliqueLeft",
            "legacyObliqueFront", "legacyObliqueRight", "legacyObliqueBottomLeft", "legacyObliqueBottom",
            "legacyObliqueBottomRight", "legacyPerspectiveTopLeft", "legacyPerspectiveTop",
            "legacyPerspectiveTopRight", "legacyPerspectiveLeft", "legacyPerspectiveFront",
            "legacyPerspectiveRight", "legacyPerspectiveBottomLeft", "legacyPerspectiveBottom",
            "legacyPerspectiveBottomRight", "orthographicFront", "isometricTopUp", "isometricTopDown",
            "isometricBottomUp", "isometricBottomDown", "isometricLeftUp", "isometricLeftDown",
            "isometricRightUp", "isometricRightDown", "isometricOffAxis1Left", "isometricOffAxis1Right",
            "isometricOffAxis1Top", "isometricOffAxis2Left", "isometricOffAxis2Right", "isometricOffAxis2Top",
            "isometricOffAxis3Left", "isometricOffAxis3Right", "isometricOffAxis3Bottom",
            "isometricOffAxis4Left", "isometricOffAxis4Right", "isometricOffAxis4Bottom", "obliqueTopLeft",
            "obliqueTop", "obliqueTopRight", "obliqueLeft", "obliqueRight", "obliqueBottomLeft",
            "obliqueBottom", "obliqueBottomRight", "perspectiveFront", "perspectiveLeft", "perspectiveRight",
            "perspectiveAbove", "perspectiveBelow", "perspectiveAboveLeftFacing",
            "perspectiveAboveRightFacing", "perspectiveContrastingLeftFacing",
            "perspectiveContrastingRightFacing", "perspectiveHeroicLeftFacing",
            "perspectiveHeroicRightFacing", "perspectiveHeroicExtremeLeftFacing",
            "perspectiveHeroicExtremeRightFacing", "perspectiveRelaxed", "perspectiveRelaxedModerately");

    public static final EnumLookup.Names RIG_TYPES = new EnumLookup.Names(
            "legacyFlat1", "legacyFlat2", "legacyFlat3", "legacyFlat4", "legacyNormal1", "legacyNormal2",
            "legacyNormal3", "legacyNormal4", "legacyHarsh1", "legacyHarsh2", "legacyHarsh3", "legacyHarsh4",
            "threePt", "balanced", "soft", "harsh", "flood", "contrasting", "morning", "sunrise", "sunset",
            "chilly", "freezing", "flat", "twoPt", "glow", "brightRoom");

    public static final EnumLookup.Names LIGHT_DIRECTIONS = new EnumLookup.Names(
            "tl", "t", "tr", "l", "r", "bl", "b", "br");

    public static final EnumLookup.Names MATERIALS = new EnumLookup.Names(
            "legacyMatte", "legacyPlastic", "legacyMetal", "legacyWireframe", "matte", "plastic", "metal",
            "warmMatte", "translucentPowder", "powder", "dkEdge", "softEdge", "clear", "flat", "softmetal");

    public static final EnumLookup.Names BEVEL_PRESETS = new EnumLookup.Names(
            "relaxedInset", "circle", "slope", "cross", "angle", "softRound", "convex", "coolSlant", "divot",
            "riblet", "hardEdge", "artDeco");

    public static final EnumLookup.Names PATTERNS = new EnumLookup.Names(
            "pct5", "pct10", "pct20", "pct25", "pct30", "pct40", "pct50", "pct60", "pct70", "pct75", "pct80",
            "pct90", "horz", "vert", "ltHorz", "ltVert", "dkHorz", "dkVert", "narHorz", "narVert", "dashHorz",
            "dashVert", "cross", "dnDiag", "upDiag", "ltDnDiag", "ltUpDiag", "dkDnDiag", "dkUpDiag", "wdDnDiag",
            "wdUpDiag", "dashDnDiag", "dashUpDiag", "diagCross", "smCheck", "lgCheck", "smGrid", "lgGrid",
            "dotGrid", "smConfetti", "lgConfetti", "horzBrick", "diagBrick", "solidDmnd", "openDmnd", "dotDmnd",
            "plaid", "sphere", "weave", "divot", "shingle", "wave", "trellis", "zigZag");

    public static final EnumLookup.Names TILE_FLIPS = new EnumLookup.Names("none", "x", "y", "xy");

    public static final EnumLookup.Names RECT_ALIGNMENTS = new EnumLookup.Names(
            "tl", "t", "tr", "l", "ctr", "r", "bl", "b", "br");

    public static final EnumLookup.Names PATH_SHADES = new EnumLookup.Names("shape", "circle", "rect");

    public static final EnumLookup.Names CSTATE = new EnumLookup.Names("none", "email", "screen", "print", "hqprint");

    public static final EnumLookup.Names SHADOW_PRESETS = new EnumLookup.Names(
            "shdw1", "shdw2", "shdw3", "shdw4", "shdw5", "shdw6", "shdw7", "shdw8", "shdw9", "shdw10", "shdw11",
            "shdw12", "shdw13", "shdw14", "shdw15", "shdw16", "shdw17", "shdw18", "shdw19", "shdw20");

    public static final EnumLookup.Names CONTAINER_TYPES = new EnumLookup.Names("sib", "tree");

    public static final EnumLookup.Names LINE_CAPS = new EnumLookup.Names("rnd", "sq", "flat");

    public static final EnumLookup.Names COMPOUND_TYPES = new EnumLookup.Names(
            "sng", "dbl", "thickThin", "thinThick", "tri");

    public static final EnumLookup.Names DASH_STYLES = new EnumLookup.Names(
            "solid", "sysDash", "sysDot", "sysDashDot", "sysDashDotDot", "dot", "dash", "lgDash", "dashDot",
            "lgDashDot", "lgDashDotDot");

    public static final EnumLookup.Names LINE_END_TYPES = new EnumLookup.Names(
            "none", "triangle", "stealth", "diamond", "oval", "arrow");

    public static final EnumLookup.Names LINE_END_SIZES = new EnumLookup.Names("sm", "med", "lg");

    /** The index of name in the table, or defaultIndex for a name it does not hold. */
    public static int indexOf(EnumLookup.Names table, String name, int defaultIndex) {
        for (int i = 0; i < table.names.length; i++) {
            if (table.names[i].equals(name)) {
                return i;
            }
        }
        return defaultIndex;
    }

    private PresetTables() {
    }
}
