package app.document;

/**
 * Reads a DrawingML effect list (a:effectLst) or effect container (a:effectDag; ECMA-376
 * 20.1.8) into Properties: each effect under its type id, in the order read, with the ECMA-376
 * defaults for attributes that are absent. hidden marks effects that are kept but not shown
 * (a14:hiddenEffects). The reader stands on the element and is left on its end tag.
 */
public final class EffectParser {

    private EffectParser() {
    }

    public static Properties readEffects(DocxBodyReader bodyReader, boolean hidden, boolean dag) {
        XmlReader reader = bodyReader.currentReader;
        NestingState nesting = bodyReader.nestingState;
        Properties effects = new Properties();
        effects.hidden = hidden;
        effects.dag = dag;
        if (dag) {
            effects.name = reader.getAttribute("name", null);
            effects.type = PresetTables.indexOf(PresetTables.CONTAINER_TYPES, reader.getAttribute("type", "sib"), 0);
        }
        String name = reader.getLocalName();
        while (reader.readChild(name)) {
            AbstractValue effect;
            switch (reader.getLocalName()) {
                case "blur": {
                    BlurEffect2 blur = new BlurEffect2();
                    blur.settings = EffectReader.readBlur(bodyReader);
                    effect = blur;
                    break;
                }
                case "fillOverlay": {
                    ShapeFormat overlay = new ShapeFormat();
                    overlay.styleData = EffectReader.readFillOverlay(bodyReader);
                    effect = overlay;
                    break;
                }
                case "glow": {
                    GlowEffect glow = new GlowEffect();
                    glow.radius = reader.readDouble("rad", 0.0);
                    glow.effects = ColorParser3.parseColorList(reader, nesting);
                    effect = glow;
                    break;
                }
                case "innerShdw": {
                    InnerShadowEffect shadow = new InnerShadowEffect();
                    shadow.blurRad = reader.readDouble("blurRad", 0.0);
                    shadow.distance = reader.readDouble("dist", 0.0);
                    shadow.direction = new Angle(reader.readDouble("dir", 0.0));
                    shadow.effects = ColorParser3.parseColorList(reader, nesting);
                    effect = shadow;
                    break;
                }
                case "outerShdw": {
                    OuterShadowEffect shadow = new OuterShadowEffect();
                    shadow.blurRad = reader.readDouble("blurRad", 0.0);
                    shadow.distance = reader.readDouble("dist", 0.0);
                    shadow.direction = new Angle(reader.readDouble("dir", 0.0));
                    shadow.scaleX = NumberParser.parseNumber(reader.getAttribute("sx", ""), 1.0, nesting);
                    shadow.scaleY = NumberParser.parseNumber(reader.getAttribute("sy", ""), 1.0, nesting);
                    shadow.skewX = new Angle(reader.readDouble("kx", 0.0));
                    shadow.skewY = new Angle(reader.readDouble("ky", 0.0));
                    shadow.alignment = PresetTables.indexOf(PresetTables.RECT_ALIGNMENTS, reader.getAttribute("algn", "b"), 7);
                    shadow.rotateWithShape = reader.getBoolean("rotWithShape", true);
                    shadow.effects = ColorParser3.parseColorList(reader, nesting);
                    effect = shadow;
                    break;
                }
                case "prstShdw": {
                    PresetShadowEffect shadow = new PresetShadowEffect();
                    shadow.preset = PresetTables.indexOf(PresetTables.SHADOW_PRESETS, reader.getAttribute("prst", ""), 0);
                    shadow.distance = reader.readDouble("dist", 0.0);
                    shadow.direction = new Angle(reader.readDouble("dir", 0.0));
                    shadow.effects = ColorParser3.parseColorList(reader, nesting);
                    effect = shadow;
                    break;
                }
                case "reflection": {
                    ReflectionEffect reflection = new ReflectionEffect();
                    reflection.blurRad = reader.readDouble("blurRad", 0.0);
                    reflection.startAlpha = NumberParser.parseNumber(reader.getAttribute("stA", ""), 1.0, nesting);
                    reflection.startPos = NumberParser.parseNumber(reader.getAttribute("stPos", ""), 0.0, nesting);
                    reflection.endAlpha = NumberParser.parseNumber(reader.getAttribute("endA", ""), 0.0, nesting);
                    reflection.endPos = NumberParser.parseNumber(reader.getAttribute("endPos", ""), 1.0, nesting);
                    reflection.distance = reader.readDouble("dist", 0.0);
                    reflection.direction = new Angle(reader.readDouble("dir", 0.0));
                    reflection.fadeDirection = new Angle(reader.readDouble("fadeDir", 5400000.0));
                    reflection.scaleX = NumberParser.parseNumber(reader.getAttribute("sx", ""), 1.0, nesting);
                    reflection.scaleY = NumberParser.parseNumber(reader.getAttribute("sy", ""), 1.0, nesting);
                    reflection.skewX = new Angle(reader.readDouble("kx", 0.0));
                    reflection.skewY = new Angle(reader.readDouble("ky", 0.0));
                    reflection.alignment = PresetTables.indexOf(PresetTables.RECT_ALIGNMENTS, reader.getAttribute("algn", "b"), 7);
                    reflection.rotateWithShape = reader.getBoolean("rotWithShape", true);
                    reader.skip();
                    effect = reflection;
                    break;
                }
                case "softEdge": {
                    DoubleValue softEdge = new DoubleValue();
                    softEdge.value = reader.readDouble("rad", 0.0);
                    reader.skip();
                    effect = softEdge;
                    break;
                }
                default:
                    // Effects without a class here (and a dag's containers) are reported and
                    // skipped.
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
            }
            effects.map.put(effect.typeId(), effect, false);
        }
        return effects;
    }
}
