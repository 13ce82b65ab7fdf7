/*
 * Reads DrawingML shape property elements from a DOCX body into model objects, dispatching on each
 * child's position in shapeElementNames. readNonVisualContainer walks a non-visual container and
 * delegates to readConnector for the type-specific non-visual element and to
 * readNonVisualProperties for cNvPr; readConnectionSite serves connector start and end references.
 * readGroupProperties and readShapeProperties read grpSpPr and spPr, handing transforms, fills,
 * effects, 3D settings, geometry and lines to the matching parsers. Every method reads from
 * bodyReader.currentReader, and unrecognised children are reported and skipped so reading
 * continues past them.
 */
package app.document;

public final class ShapeParser extends TagMapper {
    /**
     * Positions in this list are the case labels throughout the class: 0-15 are spPr and grpSpPr
     * children, 16-21 the type-specific non-visual elements, 22 cNvPr, 23-28 lock elements, 29-30
     * connection sites, 31-32 further non-visual names, 33-34 hyperlinks and 35-48 lock
     * attributes; reordering it changes every branch.
     */
    public static final app.render.Key shapeElementNames = new app.render.Key("xfrm", "blipFill", "gradFill", "grpFill", "noFill", "pattFill", "solidFill", "effectLst", "effectDag", "scene3d", "extLst", "bwMode", "custGeom", "prstGeom", "ln", "sp3d", "cNvCxnSpPr", "cNvGraphicFramePr", "cNvGrpSpPr", "cNvPicPr", "cNvSpPr", "cNvContentPartPr", "cNvPr", "cxnSpLocks", "graphicFrameLocks", "grpSpLocks", "picLocks", "spLocks", "cpLocks", "stCxn", "endCxn", "cNvCnPr", "cNvFrPr", "hlinkClick", "hlinkHover", "noAdjustHandles", "noChangeArrowheads", "noChangeAspect", "noChangeShapeType", "noEditPoints", "noGrp", "noUngrp", "noMove", "noResize", "noRot", "noSelect", "noCrop", "noTextEdit", "noDrilldown");

    /**
     * Reads a cNvPr element: its attributes first, then its children until the element ends.
     */
    public static CloneableState readNonVisualProperties(DocxBodyReader bodyReader) {
        CloneableState properties = new CloneableState();
        XmlReader reader = bodyReader.currentReader;

        // descr, name and title land in prefix, text and namespaceUri, hidden in dirty and id in
        // kind; absent attributes give empty strings, false and 0.
        properties.prefix = reader.attrString("descr", "");
        properties.text = reader.attrString("name", "");
        properties.namespaceUri = reader.attrString("title", "");
        properties.dirty = reader.attrBool("hidden", false);
        properties.kind = reader.attrInt("id", 0);

        while (reader.isElement("cNvPr", 0)) {
            switch (shapeElementNames.indexOf(reader.currentName())) {
                // extLst fills drawing and hlinkClick fills firstStyle; hlinkHover is only
                // reported as unsupported.
                case 10 -> properties.drawing = DrawingImporter.readDrawings(bodyReader);
                case 33 -> properties.firstStyle = HyperlinkReader.readHyperlink(bodyReader);
                case 34 -> reportUnsupportedTag(reader);
                default -> {
                    reportUnexpectedTag(reader);
                    reader.advance();
                }
            }
        }
        return properties;
    }

    /**
     * Expects the reader on a type-specific non-visual element; its name picks the result class,
     * so cNvCnPr builds the same ConnectorNonVisualProperties as cNvCxnSpPr, and any other name
     * throws IllegalArgumentException.
     */
    public static CloneableState2 readConnector(DocxBodyReader bodyReader) {
        XmlReader reader = bodyReader.currentReader;
        String qName = reader.currentName();
        CloneableState2 properties = switch (shapeElementNames.indexOf(qName)) {
            case 16, 31 -> new ConnectorNonVisualProperties();
            case 17, 32 -> new GraphicFrameNonVisualProperties();
            case 18 -> new ConstantTwo();
            case 19 -> new FixedKindElement();
            case 20 -> new NodeBase();
            case 21 -> new ContentPartProperties();
            default -> throw new IllegalArgumentException("Unexpected connector properties type.");
        };
        // The casts below rely on kinds 4, 3 and 5 belonging to NodeBase, FixedKindElement and
        // ContentPartProperties.
        if (properties.kind() == 4) {
            NodeBase subState = (NodeBase)properties;
            // txBox defaults to false when absent.
            subState.textBox = reader.attrBool("txBox", false);
        }
        if (properties.kind() == 3) {
            FixedKindElement pictureProperties = (FixedKindElement)properties;
            reader.attrBool("preferRelativeResize", true);
        }
        if (properties.kind() == 5) {
            ContentPartProperties commentProperties = (ContentPartProperties)properties;
            // isComment defaults to true when the attribute is absent.
            commentProperties.isComment = reader.attrBool("isComment", true);
        }
        // Attributes must be finished before the child loop, which re-reads the current element
        // name as its bound.
        reader.endAttributes();
        qName = reader.currentName();
        while (reader.nextChild(qName)) {
            switch (shapeElementNames.indexOf(reader.currentName())) {
                case 10 -> properties.drawing = DrawingImporter.readDrawings(bodyReader);
                // stCxn and endCxn are cast to ConnectorNonVisualProperties, the class built for
                // cNvCxnSpPr and cNvCnPr.
                case 29 -> ((ConnectorNonVisualProperties)properties).start = readConnectionSite(reader);
                case 30 -> ((ConnectorNonVisualProperties)properties).end = readConnectionSite(reader);
                // All six lock elements share one reader: their attributes set fixed slots of the
                // same PropertySet, for example noGrp slot 0, noSelect 1, noRot 2, noChangeAspect
                // 3, noMove 4, noResize 5 and noTextEdit 13.
                case 23, 24, 25, 26, 27, 28 -> {
                    PropertySet locks = properties.properties;
                    XmlReader lockReader = bodyReader.currentReader;
                    // each lock attribute maps to a fixed property slot
                    while (lockReader.nextAttribute()) {
                        switch (shapeElementNames.indexOf(lockReader.currentName())) {
                            case 40 -> locks.setProperty(0, lockReader.booleanValue());
                            case 45 -> locks.setProperty(1, lockReader.booleanValue());
                            case 44 -> locks.setProperty(2, lockReader.booleanValue());
                            case 37 -> locks.setProperty(3, lockReader.booleanValue());
                            case 42 -> locks.setProperty(4, lockReader.booleanValue());
                            case 43 -> locks.setProperty(5, lockReader.booleanValue());
                            case 39 -> locks.setProperty(6, lockReader.booleanValue());
                            case 35 -> locks.setProperty(7, lockReader.booleanValue());
                            case 36 -> locks.setProperty(8, lockReader.booleanValue());
                            case 38 -> locks.setProperty(9, lockReader.booleanValue());
                            case 48 -> locks.setProperty(10, lockReader.booleanValue());
                            case 41 -> locks.setProperty(11, lockReader.booleanValue());
                            case 46 -> locks.setProperty(12, lockReader.booleanValue());
                            case 47 -> locks.setProperty(13, lockReader.booleanValue());
                            default -> reportUnexpectedTag(lockReader);
                        }
                    }
                    lockReader.endAttributes();
                    String lockName = lockReader.currentName();
                    while (lockReader.nextChild(lockName)) {
                        switch (shapeElementNames.indexOf(lockReader.currentName())) {
                            // An extLst inside a lock element goes to the lock set's own drawing,
                            // not to the properties' drawing.
                            case 10 -> locks.drawing = DrawingImporter.readDrawings(bodyReader);
                            default -> {
                                reportUnexpectedTag(lockReader);
                                lockReader.advance();
                            }
                        }
                    }
                }
                default -> {
                    reportUnexpectedTag(reader);
                    reader.advance();
                }
            }
        }
        return properties;
    }

    /**
     * id and idx default to 0; the rest of the element is skipped so the caller's loop resumes
     * after it.
     */
    public static ConnectionRef readConnectionSite(XmlReader2 reader) {
        ConnectionRef site = new ConnectionRef();
        site.id = reader.getIntAttribute("id", 0);
        site.index = reader.getIntAttribute("idx", 0);
        reader.endAttributes();
        reader.skip();
        return site;
    }

    public static void readNonVisualContainer(ShapeInfo container, DocxBodyReader bodyReader) {
        XmlReader reader = bodyReader.currentReader;
        String containerName = reader.currentName();
        while (reader.nextChild(containerName)) {
            switch (shapeElementNames.indexOf(reader.currentName())) {
                // Each of these six elements replaces nonVisualProps, so with several the last one
                // read is kept.
                case 16, 17, 18, 19, 20, 21 -> container.nonVisualProps = readConnector(bodyReader);
                case 22 -> container.state = readNonVisualProperties(bodyReader);
                default -> {
                    reportUnexpectedTag(reader);
                    reader.advance();
                }
            }
        }
    }

    /**
     * Reads a grpSpPr element into group; bwMode is read only for kinds 9 and 3, which are cast to
     * GroupShape, and defaults to auto.
     */
    public static void readGroupProperties(DocxBodyReader bodyReader, ContainerNode group) {
        XmlReader reader = bodyReader.currentReader;
        NestingState ns = bodyReader.nesting;
        if ((group.kind() == 9) || (group.kind() == 3)) {
            GroupShape groupShape = (GroupShape)group;
            groupShape.blackWhiteMode = BlendMode.parse(reader.attrString("bwMode", "auto"));
        }
        while (reader.isElement("grpSpPr", 0)) {
            Properties outline;
            switch (shapeElementNames.indexOf(reader.currentName())) {
                // Group transforms use parseXfrmGroup rather than the plain parseXfrm used in
                // readShapeProperties.
                case 0 -> group.setTransform(TransformReader.parseXfrmGroup(reader, ns));
                // Any of the six fill elements replaces group.fill, so only the last fill read
                // survives.
                case 6, 3, 5, 2, 4, 1 -> group.fill = FillParser2.readFill(bodyReader);
                // effectLst and effectDag both set the outline and differ only in the last
                // readEffects flag.
                case 7 -> {
                    outline = EffectParser.readEffects(bodyReader, false, false);
                    group.outline = outline;
                }
                case 9 -> group.effects = Scene3DParser.readScene(bodyReader, ns);
                case 10 -> group.drawing = DrawingImporter.readDrawings(bodyReader);
                case 8 -> {
                    outline = EffectParser.readEffects(bodyReader, false, true);
                    group.outline = outline;
                }
                default -> {
                    reportUnexpectedTag(reader);
                    reader.advance();
                }
            }
        }
    }

    /**
     * Reads an spPr element into shape; unlike the group reader it walks all attributes, accepting
     * only bwMode and reporting the rest.
     */
    public static void readShapeProperties(DocxBodyReader bodyReader, ShapeTarget shape) {
        XmlReader reader = bodyReader.currentReader;
        NestingState ns = bodyReader.nesting;

        while (reader.nextAttribute()) {
            switch (shapeElementNames.indexOf(reader.currentName())) {
                case 11 -> shape.setBlackWhiteMode(BlendMode.parse(reader.text()));
                default -> reportUnexpectedTag(reader);
            }
        }
        while (reader.isElement("spPr", 0)) {
            Properties outline;
            switch (shapeElementNames.indexOf(reader.currentName())) {
                case 0 -> shape.setTransform(TransformReader.parseXfrm(reader, ns));
                // Fill and line go through the Themed interface, so shape must implement it
                // whenever spPr holds a fill or ln child.
                case 6, 3, 5, 2, 4, 1 -> ((Themed)shape).setFill(FillParser2.readFill(bodyReader));
                case 7 -> {
                    outline = EffectParser.readEffects(bodyReader, false, false);
                    shape.setOutline(outline);
                }
                case 9 -> shape.setEffects(Scene3DParser.readScene(bodyReader, ns));
                case 10 -> shape.setDrawing(DrawingImporter.readDrawings(bodyReader));
                // custGeom and prstGeom both produce the geometry through DataLabelLookup.read, so
                // whichever comes last wins.
                case 12, 13 -> shape.setGeometry(DataLabelLookup.read(reader, ns));
                case 14 -> ((Themed)shape).setLine(LineParser.readLine(bodyReader));
                case 15 -> shape.setShape3d(Scene3DParser.readShape3D(bodyReader, ns));
                case 8 -> {
                    outline = EffectParser.readEffects(bodyReader, false, true);
                    shape.setOutline(outline);
                }
                default -> {
                    reportUnexpectedTag(reader);
                    reader.advance();
                }
            }
        }
    }

}
