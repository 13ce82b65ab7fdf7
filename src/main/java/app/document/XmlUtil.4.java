package app.document;

import app.common.TextUtil;
import app.render.CharsetInfo;
import app.render.Color2;
import app.render.IndexedNodeMap;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;

/**
 * Writes shapes as VML markup.
 */
public final class XmlUtil {

    /**
     * Writes one shape as a VML element: its shape properties are collected first,
     * then the element, its attributes and its child elements are written.
     */
    public static void writeShape(
            RenderContext shape,
            boolean isBackground,
            Config config,
            SignatureProvider provider) {

        // ============================================================
// Determine VML element tag and type attribute
// ============================================================
        String tagName;
        String typeAttr = null;
        boolean writeType = false;

        switch (shape.getShapeKind()) {
            case -1:
                tagName = "v:group";
                break;
            case -2:
                tagName = "v:shape";
                writeType = true;
                // Kind -2 always refers to type 75 rather than to its own kind number.
                typeAttr = StringUtils.format("#_x0000_t{0}", 75);
                break;
            case 0:
                tagName = "v:shape";
                break;
            case 1:
                tagName = "v:rect";
                break;
            case 2:
                tagName = "v:roundrect";
                break;
            case 3:
                tagName = "v:oval";
                break;
            case 20:
                tagName = "v:line";
                break;
            default: {
                // Determine VML type
                tagName = "v:shape";
                writeType = true;
                // Any kind without a fixed tag gets a type reference built from its number. For
                // example, kind 136 gives "#_x0000_t136".
                typeAttr = StringUtils.format("#_x0000_t{0}", shape.getShapeKind());
                break;
            }
        }

        // A background replaces only the tag. writeType and typeAttr stay as the switch left them,
        // so a type definition may still be written.
        if (isBackground) {
            tagName = "v:background";
        }

        // ============================================================
// Property writers
// ============================================================
        VmlFill fillWriter = new VmlFill(shape, config, provider);
        VmlStrokeBuilder strokeWriter = new VmlStrokeBuilder(config, provider);
        ImageAttributes imageWriter = new ImageAttributes(shape, config, provider);
        PositionProperties positionProps = new PositionProperties(config, provider);
        TextboxProperties textboxProps = new TextboxProperties(config, provider);
        ImageProperties2 imageProps = new ImageProperties2(shape, config);
        VmlTextPath textPath = new VmlTextPath(config);
        ShapeProperties2 shapeProps = new ShapeProperties2(config);
        AnchorProperties anchorProps = new AnchorProperties(provider, config);
        ExtraProperties extraProps = new ExtraProperties(config);

        // Property collector state
        IndexedNodeMap<Object> props = new IndexedNodeMap<>(0);
        PropertyMap propertyMap = shape.properties;
        // Counts callout properties that differ from their defaults; zero suppresses the callout
        // element.
        int callout = 0;

        // Property collector vars
        String dgmLayout = null;
        String dgmNodeKind = null;
        String calloutType = null;
        String calloutGap = null;
        String calloutAngle = null;
        String calloutDrop = null;
        String calloutDistance = null;
        String calloutLength = null;
        String calloutOn = null;
        String calloutAccentBar = null;
        String calloutTextBorder = null;
        String calloutMinusX = null;
        String calloutMinusY = null;
        String calloutDropAuto = null;
        String calloutLengthSpecified = null;

        // ============================================================
// First pass: collect attribute values from parsed shape
// ============================================================
        for (int propIdx = 0; propIdx < propertyMap.getCount(); propIdx++) {
            // Properties are visited in the map's index order. When two keys feed one field, the
            // later key in that order wins.
            int key = propertyMap.keyAt(propIdx);
            Object value = propertyMap.valueAt(propIdx);
            // Properties come in groups of 64 keys
            switch (key & ~0x3f) {
                case 64:
                    shapeProps.setProperty(key, value);
                    continue;
                case 192:
                    // Unlike the other counted blocks, every key in 192..255 is counted, including
                    // false flags and keys with no case below.
                    textPath.count++;
                    switch (key) {
                        case 192:
                            // CRLF pairs become single LF characters. A lone CR is kept.
                            textPath.text = ((String) value).replace("\r\n", "\n");
                            break;
                        case 194:
                            textPath.align = AttributeValues.TEXT_PATH_ALIGN.decode((Integer) value, "");
                            break;
                        case 195:
                            textPath.fontSize = ValueConverter.asText((Integer) value) + "pt";
                            break;
                        case 196:
                            textPath.spacing = ValueConverter.asText((Integer) value);
                            break;
                        case 197:
                            textPath.fontFamily = (String) value;
                            break;
                        case 240:
                            textPath.reverseRows = ValueConverter.asFlag(value);
                            break;
                        case 241:
                            textPath.on = ValueConverter.asFlag(value);
                            break;
                        case 242:
                            textPath.vertical = ValueConverter.asFlag(value);
                            break;
                        case 243:
                            textPath.kern = ValueConverter.asFlag(value);
                            break;
                        case 244:
                            // Values for flag keys are cast directly, so a non-Boolean value
                            // throws ClassCastException and a null value throws
                            // NullPointerException.
                            if ((Boolean) value) {
                                textPath.tightening = "tightening";
                            }
                            break;
                        case 245:
                            textPath.stretch = ValueConverter.asFlag(value);
                            break;
                        case 246:
                            textPath.shrinkFit = ValueConverter.asFlag(value);
                            break;
                        case 247:
                            textPath.bestFit = ValueConverter.asFlag(value);
                            break;
                        case 248:
                            textPath.normalize = ValueConverter.asFlag(value);
                            break;
                        case 249:
                            textPath.measure = ValueConverter.asFlag(value);
                            break;
                        case 250:
                            if ((Boolean) value) {
                                textPath.fontWeight = "bold";
                            }
                            break;
                        case 251:
                            if ((Boolean) value) {
                                textPath.fontStyle = "italic";
                            }
                            break;
                        case 252:
                            if ((Boolean) value) {
                                textPath.textDecoration = "underline";
                            }
                            break;
                        case 253:
                            if ((Boolean) value) {
                                textPath.shadow = "auto";
                            }
                            break;
                        case 254:
                            if ((Boolean) value) {
                                textPath.fontVariant = "small-caps";
                            }
                            break;
                        case 255:
                            if ((Boolean) value) {
                                // Keys 252 and 255 both set the text decoration. If both are true,
                                // whichever comes later in the property map wins.
                                textPath.textDecoration = "line-through";
                            }
                            break;
                        default:
                            break;
                    }
                    continue;
                case 256:
                    imageWriter.setAttribute(key, value);
                    continue;
                case 320:
                    imageProps.onProperty(key, value);
                    continue;
                case 384:
                    fillWriter.setProperty(key, value);
                    continue;
                case 448:
                    // Key 507 lies in the 448 block but goes to the image properties. Every other
                    // key in that block goes to the stroke writer.
                    if (key == 507) {
                        imageProps.onProperty(key, value);
                    } else {
                        strokeWriter.onProperty(key, value);
                    }
                    continue;
                case 512:
                    // Only non-Boolean values and true flags raise the count, so a block holding
                    // nothing but false flags leaves the count at zero.
                    if (!(value instanceof Boolean) || (Boolean) value) {
                        positionProps.count++;
                    }
                    switch (key) {
                        case 512:
                            positionProps.type = AttributeValues.SHADOW_TYPE.decode((Integer) value, "");
                            break;
                        case 513:
                            positionProps.color = positionProps.colorFormatter.format((Color2) value);
                            break;
                        case 514:
                            positionProps.highlight = positionProps.colorFormatter.format((Color2) value);
                            break;
                        case 516:
                            positionProps.opacity = ValueConverter.asText(value);
                            break;
                        case 517:
                            positionProps.offsetX = ValueConverter.asIntText((Integer) value);
                            break;
                        case 518:
                            positionProps.offsetY = ValueConverter.asIntText((Integer) value);
                            break;
                        case 519:
                            positionProps.offset2X = ValueConverter.asIntText((Integer) value);
                            // Like the other style flags in this block, a false value leaves the
                            // field unset rather than clearing it.
                            break;
                        case 520:
                            positionProps.offset2Y = ValueConverter.asIntText((Integer) value);
                            break;
                        case 521:
                            positionProps.scaleXToX = ValueConverter.asText(value);
                            break;
                        case 522:
                            positionProps.scaleYToX = ValueConverter.asText(value);
                            break;
                        case 523:
                            positionProps.scaleXToY = ValueConverter.asText(value);
                            break;
                        case 524:
                            positionProps.scaleYToY = ValueConverter.asText(value);
                            break;
                        case 525:
                            // The raw value is divided by 2^24 (16777216). For example, 8388608
                            // becomes 0.5.
                            positionProps.perspectiveX = NumberFormatter.formatScientific((Integer) value / 1.6777216E07);
                            break;
                        case 526:
                            positionProps.perspectiveY = NumberFormatter.formatScientific((Integer) value / 1.6777216E07);
                            break;
                        case 528:
                            positionProps.originX = ValueConverter.asText(value);
                            break;
                        case 529:
                            positionProps.originY = ValueConverter.asText(value);
                            break;
                        case 574:
                            positionProps.on = ValueConverter.asBoolText(value, false);
                            break;
                        case 575:
                            positionProps.obscured = ValueConverter.asBoolText(value, false);
                            break;
                        default:
                            break;
                    }
                    continue;
                case 640:
                case 704:
                    // These flags count when they are false
                    if (!(value instanceof Boolean) || (key != 703 && key != 763 && key != 765 && key != 766
                            ? (Boolean) value : !(Boolean) value)) {
                        textboxProps.count++;
                    }
                    switch (key) {
                        case 640:
                            textboxProps.specularity = ValueConverter.asText(value);
                            break;
                        case 641:
                            textboxProps.diffusity = ValueConverter.asText(value);
                            break;
                        case 642:
                            textboxProps.shininess = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 643:
                            textboxProps.edge = ValueConverter.asIntText((Integer) value);
                            break;
                        case 644:
                            textboxProps.foreDepth = ValueConverter.asIntText((Integer) value);
                            break;
                        case 645:
                            textboxProps.backDepth = ValueConverter.asIntText((Integer) value);
                            break;
                        case 646:
                            textboxProps.plane = AttributeValues.EXTRUSION_PLANE.decode((Integer) value, "");
                            break;
                        case 647:
                            textboxProps.color = textboxProps.colorFormatter.format((Color2) value);
                            break;
                        case 700:
                            textboxProps.on = ValueConverter.asBoolText(value, false);
                            break;
                        case 701:
                            textboxProps.metal = ValueConverter.asBoolText(value, false);
                            break;
                        case 703:
                            textboxProps.lightFace = ValueConverter.asBoolText(value, true);
                            break;
                        case 704:
                            textboxProps.rotationY = ValueConverter.asText(value);
                            break;
                        case 705:
                            textboxProps.rotationX = ValueConverter.asText(value);
                            break;
                        case 706:
                            textboxProps.orientationX = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 707:
                            textboxProps.orientationY = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 708:
                            textboxProps.orientationZ = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 709:
                            textboxProps.orientationAngle = ValueConverter.asText(value);
                            break;
                        case 710:
                            textboxProps.rotationCenterX = ValueConverter.asText(value);
                            break;
                        case 711:
                            textboxProps.rotationCenterY = ValueConverter.asText(value);
                            break;
                        case 712:
                            textboxProps.rotationCenterZ = ValueConverter.asSignedText((Integer) value);
                            break;
                        case 713:
                            textboxProps.render = AttributeValues.EXTRUSION_RENDER.decode((Integer) value, "");
                            break;
                        case 714:
                            textboxProps.facet = ValueConverter.asText(value);
                            break;
                        case 715:
                            textboxProps.viewpointX = ValueConverter.asSignedText((Integer) value);
                            break;
                        case 716:
                            textboxProps.viewpointY = ValueConverter.asSignedText((Integer) value);
                            break;
                        case 717:
                            textboxProps.viewpointZ = ValueConverter.asSignedText((Integer) value);
                            break;
                        case 718:
                            textboxProps.viewpointOriginX = ValueConverter.asText(value);
                            break;
                        case 719:
                            textboxProps.viewpointOriginY = ValueConverter.asText(value);
                            break;
                        case 720:
                            textboxProps.skewAngle = ValueConverter.asText(value);
                            break;
                        case 721:
                            textboxProps.skewAmount = ValueConverter.asScaledText((Integer) value);
                            break;
                        case 722:
                            textboxProps.brightness = ValueConverter.asText(value);
                            break;
                        case 723:
                            textboxProps.lightPositionX = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 724:
                            textboxProps.lightPositionY = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 725:
                            textboxProps.lightPositionZ = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 726:
                            textboxProps.lightLevel = ValueConverter.asText(value);
                            break;
                        case 727:
                            textboxProps.lightPosition2X = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 728:
                            textboxProps.lightPosition2Y = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 729:
                            textboxProps.lightPosition2Z = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 730:
                            textboxProps.lightLevel2 = ValueConverter.asText(value);
                            break;
                        case 763:
                            textboxProps.lockRotationCenter = ValueConverter.asBoolText(value, true);
                            break;
                        case 764:
                            textboxProps.autoRotationCenter = ValueConverter.asBoolText(value, false);
                            break;
                        case 765:
                            if (!(Boolean) value) {
                                textboxProps.type = "perspective";
                            }
                            break;
                        case 766:
                            textboxProps.lightHarsh = ValueConverter.asBoolText(value, true);
                            break;
                        case 767:
                            textboxProps.lightHarsh2 = ValueConverter.asBoolText(value, false);
                            break;
                        default:
                            break;
                    }
                    continue;
                case 832:
                    // These flags count when they are false
                    if (!(value instanceof Boolean)
                            || (key != 889 && key != 891 ? (Boolean) value : !(Boolean) value)) {
                        callout++;
                    }
                    switch (key) {
                        case 832:
                            calloutType = AttributeValues.CALLOUT_TYPE.decode((Integer) value, "");
                            break;
                        case 833:
                            calloutGap = ValueConverter.asIntText((Integer) value);
                            break;
                        case 834:
                            calloutAngle = AttributeValues.CALLOUT_ANGLE.decode((Integer) value, "");
                            break;
                        case 835:
                            calloutDrop = AttributeValues.CALLOUT_DROP.decode((Integer) value, "");
                            break;
                        case 836:
                            calloutDistance = ValueConverter.asIntText((Integer) value);
                            break;
                        case 837:
                            calloutLength = ValueConverter.asSignedText((Integer) value);
                            break;
                        case 889:
                            calloutOn = ValueConverter.asBoolText(value, true);
                            break;
                        case 890:
                            calloutAccentBar = ValueConverter.asBoolText(value, false);
                            break;
                        case 891:
                            calloutTextBorder = ValueConverter.asBoolText(value, true);
                            break;
                        case 892:
                            calloutMinusX = ValueConverter.asBoolText(value, false);
                            break;
                        case 893:
                            calloutMinusY = ValueConverter.asBoolText(value, false);
                            break;
                        case 894:
                            calloutDropAuto = ValueConverter.asBoolText(value, false);
                            break;
                        case 895:
                            calloutLengthSpecified = ValueConverter.asBoolText(value, false);
                            break;
                        default:
                            break;
                    }
                    continue;
                case 1280:
                    anchorProps.setProperty(key, value);
                    continue;
                default:
                    switch (key) {
                        case 133:
                            props.set(key, AttributeValues.WRAP_STYLE.decode((Integer) value, ""), false);
                            break;
                        case 135:
                            props.set(key, AttributeValues.TEXT_ANCHOR.decode((Integer) value, ""), false);
                            break;
                        case 190:
                            if ((Boolean) value) {
                                // Only a true value stores "t", which later becomes
                                // "mso-fit-shape-to-text". A false value leaves the key absent.
                                props.put(key, "t");
                            }
                            break;
                        case 828:
                            shapeProps.setProperty(key, value);
                            break;
                        case 916:
                            // An alignment of 0 is not stored, so "o:hralign" is omitted for it.
                            if ((Integer) value != 0) {
                                props.put(key, AttributeValues.formatIntValue((Integer) value));
                            }
                            break;
                        case 4096:
                            props.put(key, AttributeValues.formatFlip((Integer) value));
                            break;
                        case 777:
                            dgmLayout = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 778:
                            dgmNodeKind = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 4110:
                            fillWriter.setProperty(key, value);
                            break;
                        case 4111:
                            strokeWriter.onProperty(key, value);
                            break;
                        case 771:
                            props.set(key, AttributeValues.CONNECTOR_TYPE.decode((Integer) value, ""), false);
                            break;
                        case 772:
                        case 773:
                        case 774:
                            props.set(key, AttributeValues.BW_MODE.decode((Integer) value, ""), false);
                            break;
                        case 900:
                        case 901:
                        case 902:
                        case 903:
                            // EMU to points
                            props.set(key, ((Integer) value) / 12700.0, false);
                            break;
                        case 911:
                            // Positions 911 and 913 are dropped when 0, and relative positions 912
                            // and 914 when 2. Their style entries are then absent.
                            if ((Integer) value != 0) {
                                props.put(key, FillParser.horizontalPosition((Integer) value));
                            }
                            break;
                        case 912:
                            if ((Integer) value != 2) {
                                props.put(key, FillParser.horizontalRelative((Integer) value));
                            }
                            break;
                        case 913:
                            if ((Integer) value != 0) {
                                props.put(key, FillParser.verticalPosition((Integer) value));
                            }
                            break;
                        case 914:
                            if ((Integer) value != 2) {
                                props.put(key, FillParser.verticalRelative((Integer) value));
                            }
                            break;
                        case 1921:
                        case 1922:
                        case 1923:
                        case 1924:
                        case 1925:
                        case 1926:
                        case 1927:
                        case 1928:
                        case 1980:
                        case 1981:
                        case 1982:
                        case 1983:
                            extraProps.setProperty(key, value);
                            break;
                        case 1984:
                        case 1985:
                        case 1986:
                        case 1987:
                            props.set(key, NumberFormatter.formatIntGrouped0((Integer) value), false);
                            break;
                        case 1988:
                            props.put(key, FillParser.relativeWidth((Integer) value));
                            break;
                        case 1989:
                            props.put(key, FillParser.relativeHeight((Integer) value));
                            break;
                        case 4102:
                        case 4103:
                        case 4104:
                            imageWriter.setAttribute(key, value);
                            break;
                        default:
                            props.put(key, value);
                            break;
                    }
                    continue;
            }
        }

        // ============================================================
// Early exit: script anchor
// ============================================================
        if (!provider.isValid() && props.get(952) != null && (Boolean) props.get(952)) {
            String scriptLang = props.get(922) != null
                    ? MathUtil.castTo(props.get(922), String.class)
                    : AttributeValues.formatValue(props.get(920));
            config.openElement("w:scriptAnchor");
            config.writeAttributeValue("w:language", scriptLang);
            config.writeAttributeValue("w:args", MathUtil.castTo(props.get(919), String.class));
            config.writeAttributeValue("w:scriptText", MathUtil.castTo(props.get(910), String.class));
            return;
        }

        // Each shape type definition is written once
        if (writeType && !provider.getWarnings().contains(typeAttr)) {
            provider.getWarnings().add(typeAttr);
            String vmlShapeType = ShapeTypeTable.getShapeTypeName(shape.getShapeKind());
            if (StringUtil.hasText(vmlShapeType)) {
                config.writeText("\r\n");
                config.writeText(vmlShapeType);
                config.writeText("\r\n");
            }
        }

        if (imageWriter.imageData != null) {
            // The title comes from the resolved image reference. The alternate text is normalized
            // only when it differs from that title.
            imageWriter.setTitle(provider.resolveRef(imageWriter.getImageData()));
            if (StringUtil.hasText(imageWriter.getAlternateText())
                    && !StringUtils.isEqual(imageWriter.getAlternateText(), imageWriter.getTitle())) {
                imageWriter.setAlternateText(provider.normalize(imageWriter.getAlternateText()));
            }
        } else if (StringUtil.hasText(imageWriter.getAlternateText())) {
            imageWriter.setTitle(provider.normalize(imageWriter.getAlternateText()));
        }

        if (fillWriter.getImageData() != null) {
            fillWriter.setFillSource(provider.resolveRef(fillWriter.getImageData()));
        }

        if (strokeWriter.getData() != null) {
            strokeWriter.setColorName(provider.resolveRef(strokeWriter.getData()));
        }

        // The attribute collector is created only after the early exit, so a script anchor never
        // uses it.
        ShapeAttributes2 shapeAttrs = new ShapeAttributes2(config);

        // ============================================================
// Open element
// ============================================================
        config.openElement(tagName);

        // Kind 100 also reaches the default case above, so its type definition can be written.
        // However, no "type" attribute is put here; "o:spt" is written further down instead. When
        // key 896 has text it becomes the id, and the generated id moves to "o:spid".
        if (shape.getShapeKind() == 100) {
            String shapeId = (String) props.get(896);
            if (StringUtil.hasText(shapeId)) {
                shapeAttrs.put("id", shapeId);
                shapeAttrs.put("o:spid", Symbols.shapeId(shape));
            } else
                shapeAttrs.put("id", Symbols.shapeId(shape));
            // A missing join style defaults to miter, and missing coordsize components default to
            // the shape's inner left and inner height.
            if (strokeWriter.getJoinStyle() == null) strokeWriter.setJoinStyle("miter");
            if (props.get(4127) == null)
                props.put(4127, shape.getInnerLeft());
            if (props.get(4128) == null)
                props.put(4128, shape.getInnerHeight());
        } else {

            // The stored name is used as the id only outside strict mode and for shapes that are
            // not placeholder-like. In all other cases the generated id is used.
            if (StringUtil.hasText((String) props.get(896)) && !provider.getDetails().strictMode && !shape.isPlaceholderLike())
            {
                shapeAttrs.put("id", props.get(896));
                shapeAttrs.put("o:spid", Symbols.shapeId(shape));
            } else
                shapeAttrs.put("id", Symbols.shapeId(shape));
            shapeAttrs.put("type", typeAttr);
        }

        if (StringUtil.hasText(anchorProps.getEditAs()))
            shapeAttrs.put("editas", anchorProps.getEditAs());

        // If exactly one coordsize component is present, the other is filled from the shape, so
        // the pair written later is always complete. If neither is present, both stay absent.
        if (props.get(4127) == null && props.get(4128) != null)
            props.put(4127, shape.getInnerLeft());
        else if (props.get(4127) != null && props.get(4128) == null)
            props.put(4128, shape.getInnerHeight());

        {
            String accessibleText = RenderContext.buildAccessibleText((String) props.get(4157), (String) props.get(897));

            // Link attributes are left out only when the shape is both anchored and a watermark.
            if (!shape.isAnchored() || !shape.isPowerPlusWatermark()) {
                shapeAttrs.put("href", props.get(898));
                shapeAttrs.put("target", props.get(4120));
                shapeAttrs.put("title", props.get(909));
            }

            if (StringUtil.hasText(accessibleText))
                shapeAttrs.put("alt", accessibleText);
        }

        // Style attribute
        if (!isBackground) {
            StyleBuilder style = new StyleBuilder();

            // Auto-sized shapes get only a size. They get no position, rotation, flip, wrap or
            // anchor entries.
            if (shape.isAutoSize()) {
                style.put("width", ValueConverter.formatLength(shape.getHeight(), shape.isInline()));
                style.put("height", ValueConverter.formatLength(shape.getWidth(), shape.isInline()));
            } else {
                if (!shape.isAnchored())
                    style.put("position", "absolute");

                // Inline shapes use margin-left and margin-top. Other shapes use left and top, and
                // a zero offset is then omitted.
                String mp = shape.isInline() ? "margin-" : "";
                // Lines (kind 20) get neither offsets nor size in the style; their end points are
                // written as attributes further down.
                if (shape.getShapeKind() != 20) {
                    if (!shape.isAnchored()) {
                        if (shape.isInline() || shape.getX() != 0)
                            style.put(TextUtil.concat(mp, "left"), ValueConverter.formatLength(shape.getX(), shape.isInline()));

                        if (shape.isInline() || shape.getY() != 0)
                            style.put(TextUtil.concat(mp, "top"), ValueConverter.formatLength(shape.getY(), shape.isInline()));
                    }

                    style.put("width", ValueConverter.formatLength(shape.getHeight(), shape.isInline()));
                    style.put("height", ValueConverter.formatLength(shape.getWidth(), shape.isInline()));
                }

                Object rotation = props.get(4);
                // A rotation of 0 is not written.
                if (rotation != null && (Integer) rotation != 0)
                    style.put("rotation", ValueConverter.formatRotation((Integer) rotation));

                if (StringUtil.hasText((String) props.get(4096)))
                    style.put("flip", (String) props.get(4096));

                // The z-index is written unformatted, and only for inline shapes that are not
                // anchored.
                if (shape.isInline() && !shape.isAnchored())
                    style.putRaw("z-index", provider.getDetails().zIndexOf(shape));

                if (props.get(958) != null)
                    style.put("visibility", (Boolean) props.get(958) ? "hidden" : "visible");

                // true writes an empty value and false writes "f".
                if (props.get(953) != null)
                    style.put("mso-wrap-edited", (Boolean) props.get(953) ? "" : "f");

                style.put("mso-wrap-distance-left", ValueConverter.formatDistance(props.get(900), shape.isInline()));
                style.put("mso-wrap-distance-top", ValueConverter.formatDistance(props.get(901), shape.isInline()));
                style.put("mso-wrap-distance-right", ValueConverter.formatDistance(props.get(902), shape.isInline()));
                style.put("mso-wrap-distance-bottom", ValueConverter.formatDistance(props.get(903), shape.isInline()));

                style.put("mso-position-horizontal", (String) props.get(911));
                style.put("mso-position-horizontal-relative", (String) props.get(912));
                style.put("mso-position-vertical", (String) props.get(913));
                style.put("mso-position-vertical-relative", (String) props.get(914));

                // Percentage sizes and positions are written only when the provider is valid.
                // These are the same cases where the script-anchor exit above cannot happen.
                if (provider.isValid()) {
                    style.put("mso-left-percent", (String) props.get(1986));
                    style.put("mso-top-percent", (String) props.get(1987));
                    style.put("mso-width-percent", (String) props.get(1984));
                    style.put("mso-height-percent", (String) props.get(1985));
                    style.put("mso-width-relative", (String) props.get(1988));
                    style.put("mso-height-relative", (String) props.get(1989));
                }

                style.put("mso-wrap-style", (String) props.get(133));
                style.put("v-text-anchor", (String) props.get(135));
            }

            config.writeAttribute("style", style.build());
        }

        if (props.get(780) != null)
            config.writeAttribute("equationxml", CharsetInfo.instance().encode((byte[]) props.get(780)));

        config.writeOptionalAttr("w:themeColor", props.get(4147));
        config.writeOptionalAttr("w:themeShade", props.get(4148));
        config.writeOptionalAttr("w:themeTint", props.get(4149));

        config.writeOptionalAttr("o:bwmode", props.get(772));
        config.writeOptionalAttr("o:bwpure", props.get(773));
        config.writeOptionalAttr("o:bwnormal", props.get(774));


        // Backgrounds get no OLE icon, no stroke flush and no shape properties.
        if (!isBackground)
            shapeAttrs.put("o:oleicon", props.get(826));

        // The empty "o:ole" attribute is written only for anchored shapes of the special kind.
        if (shape.isAnchored() && shape.isSpecialKind())
            config.writeEmptyAttr("o:ole", "");
        // All four border colors are written for every anchored shape, whether or not the border
        // keys are set.
        if (shape.isAnchored()) {
            config.writeAttribute("o:bordertopcolor", ValueConverter.borderColor((Border) props.get(4106), provider));
            config.writeAttribute("o:borderleftcolor", ValueConverter.borderColor((Border) props.get(4107), provider));
            config.writeAttribute("o:borderbottomcolor", ValueConverter.borderColor((Border) props.get(4108), provider));
            config.writeAttribute("o:borderrightcolor", ValueConverter.borderColor((Border) props.get(4109), provider));
        }

        // Geometry attributes
        if (shape.getShapeKind() == 20)
            writeShapeOffsets(shape, shapeAttrs);
        // Only round rectangles (kind 2) carry an arc size.
        if (shape.getShapeKind() == 2)
            shapeAttrs.put("arcsize", ValueConverter.formatAngle(readScaledValue(shape)));

        // Each pair is written from two keys, the first key being the x part and the second the y
        // part.
        writeRefPair(config, props, 4125, 4126, "coordorigin");
        writeRefPair(config, props, 4127, 4128, "coordsize");

        // A value equal to the default TRUE is left out.
        shapeAttrs.putUnlessDefault("o:allowincell", props.get(944), Boolean.TRUE);
        shapeAttrs.putUnlessDefault("o:allowoverlap", props.get(950), Boolean.TRUE);
        if (shape.getShapeKind() == 100)
            shapeAttrs.put("o:spt", "100");
        if (dgmLayout != null)
            config.writeAttribute("o:dgmlayout", dgmLayout);
        if (dgmNodeKind != null)
            config.writeAttribute("o:dgmnodekind", dgmNodeKind);

        shapeAttrs.put("o:connectortype", props.get(771));

        imageProps.writeHeader();
        imageProps.writeAttributes();

        shapeAttrs.put("o:preferrelative", props.get(827));
        shapeAttrs.put("o:button", props.get(956));


        shapeAttrs.put("o:hrpct", props.get(915));
        shapeAttrs.put("o:hralign", props.get(916));

        shapeAttrs.put("o:hrstd", props.get(946));
        shapeAttrs.put("o:hrnoshade", props.get(947));
        shapeAttrs.put("o:hr", props.get(948));
        shapeAttrs.put("o:bullet", props.get(945));


        writeWrapCoords(config, (PointPair2[]) props.get(899));

        fillWriter.writeFillColor();

        if (!isBackground)
            strokeWriter.flush();


        fillWriter.writeFill();
        strokeWriter.writeStrokeAttrs();
        imageWriter.writeAttributes();


        positionProps.apply();
        textboxProps.apply();

        // Image data and text paths are written only for shape and rectangle tags. A background
        // never matches these tags because its tag was replaced above.
        if ("v:shape".equals(tagName) || "v:rect".equals(tagName)) {
            imageProps.beginImage();
            imageProps.writeImageProps();
            textPath.write();
            imageProps.endImage();
        }

        if (!isBackground)
            shapeProps.write();

        if (shape.getImageBytes() != null) {
            config.openElement("o:ink");
            config.writeBinary("i", shape.getImageBytes());

            shapeAttrs.put("annotation", shape.isLocked());
            config.closeElement();
        }

        extraProps.write();
        anchorProps.write();

        // The callout element appears only when at least one counted callout property was seen.
        // Attributes that are still null are passed as they stand.
        if (callout > 0) {
            config.openElement("o:callout");

            config.writeAttribute("v:ext", "edit");
            config.writeAttribute("type", calloutType);
            config.writeAttribute("gap", calloutGap);
            config.writeAttribute("angle", calloutAngle);
            config.writeAttribute("drop", calloutDrop);
            config.writeAttribute("distance", calloutDistance);
            config.writeAttribute("length", calloutLength);
            config.writeAttribute("on", calloutOn);
            config.writeAttribute("accentbar", calloutAccentBar);
            config.writeAttribute("textborder", calloutTextBorder);
            config.writeAttribute("minusx", calloutMinusX);
            config.writeAttribute("minusy", calloutMinusY);
            config.writeAttribute("dropauto", calloutDropAuto);
            config.writeAttribute("lengthspecified", calloutLengthSpecified);

            config.setCompact(false);
        }


        writeBorderStyle("w10:bordertop", props.get(4106), config);
        writeBorderStyle("w10:borderleft", props.get(4107), config);
        writeBorderStyle("w10:borderbottom", props.get(4108), config);
        writeBorderStyle("w10:borderright", props.get(4109), config);

        // The shape counts as part of a textbox chain when its layout index appears among the
        // provider's shape ids, even if it has no children of its own.
        boolean isGroupWithTextbox = provider.getDetails().shapeIds.contains(shape.getLayoutIndex());

        if (!shape.isNone() && (shape.hasChildNodes() || isGroupWithTextbox)) {
            config.openElement("v:textbox");

            StyleBuilder style = new StyleBuilder();
            if (props.has(136)) {
                int textDirection = (Integer) props.get(136);
                // Direction 2 needs two entries, vertical flow plus the bottom-to-top alternative.
                // Every other direction maps to a single layout-flow value.
                if (textDirection == 2) {
                    style.put("layout-flow", "vertical");
                    style.put("mso-layout-flow-alt", "bottom-to-top");
                } else
                    style.put("layout-flow", AttributeValues.formatLayoutFlow(textDirection));
            }

            // A z-index of 0 means there is no next textbox. Any other value is looked up as the
            // next shape in the chain and referenced by name, or by generated id in strict mode.
            int nextIndex = shape.getZIndex();
            if (nextIndex != 0) {
                RenderContext nextShape = provider.getDetails().shapeIndex.getShape(nextIndex);
                style.put("mso-next-textbox",
                        StringUtil.hasText(nextShape.getName()) && !provider.getDetails().strictMode
                                ? StringUtils.format("#{0}", nextShape.getName())
                                : StringUtils.format("#{0}", Symbols.shapeId(nextShape))
                );
            }

            style.put("mso-fit-shape-to-text", (String) props.get(190));

            shapeAttrs.put("style", style.build());
            shapeAttrs.put("inset", ValueConverter.buildInset(props));

            config.openElement("w:txbxContent");
            // A chained textbox without content is closed at once. Both the content element and
            // the textbox element end here, leaving an empty textbox.
            if (!shape.hasChildNodes() && isGroupWithTextbox) {
                config.endElement();
                config.endElement();
            }
        }
    }
}
