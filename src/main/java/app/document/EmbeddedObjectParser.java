/*
 * Reads the attributes of an ODF drawing element that holds an image or an embedded object and
 * attaches the resolved content to a DrawingObject. parseObject records the element name and lets
 * processContent walk its attributes. It then steps through the element's children and finally
 * hands the object to the context unless the parent already holds it. processContent resolves href
 * either to an external URI or link, or through loadEmbeddedBytes to bytes read from the package
 * archive; embedded objects are opened as compound files and given a container and a progId.
 * loadEmbeddedBytes shares the context's byte cache across calls.
 */
package app.document;

public final class EmbeddedObjectParser {
    /**
     * Attribute names looked up by position in processContent: index 0 is href, 1 is class-id, 2
     * through 10 are reported as errors, and any other name falls to the default branch and goes
     * to reportUnknown.
     */
    public static final app.render.Key knownAttributes
            = new app.render.Key("href", "class-id", "filter-name", "actuate", "show", "type", "id", "level", "opacity", "position", "repeat");

    /**
     * Must be called with the reader on the drawing element itself, since its name becomes both
     * the localPath seen by processContent and the bound of the child loop.
     */
    public static void parseObject(OdfReadContext context, ShapeNode parent, DrawingObject object) {
        context.currentObject = null;
        String nodeName = context.reader.currentName();
        // Attributes are read first with useAlternate false, so an image found here goes to the
        // text details rather than the alternate image.
        processContent(context, object, nodeName, false);

        XmlReader2 reader = context.reader;
        // Loops while the reader is still inside the element named nodeName; children the context
        // does not accept for the object's style table are either reported or skipped with
        // advance.
        while (reader.isElement(nodeName, 0)) {
            if (!context.accepts(object.styleTable)) {
                String currentNodeName = reader.currentName();
                // These three child names are not advanced past here; they go to reportError
                // instead, while any other unaccepted child is skipped.
                if ("binary-data".equals(currentNodeName) || "list".equals(currentNodeName) || "p".equals(currentNodeName)) {
                    context.reportError(1, true, "draw:image");
                } else {
                    reader.advance();
                }
            }
        }
        // finishObject runs only when the object is not yet among the parent's children, so an
        // object already attached is not finished a second time; with no parent it always runs.
        if ((parent == null) || (parent.getChildren().indexOf(object) == -1)) {
            context.finishObject(parent, object);
        }
    }

    /**
     * Walks every attribute of the current element, then, for object elements whose holder still
     * lacks a progId, derives one from a class id. classId carries the class id found in an
     * embedded storage from the href branch to that fallback; classIdName holds the raw class-id
     * attribute as the second choice.
     */
    public static void processContent(OdfReadContext context, DrawingObject object, String localPath, boolean useAlternate) {
        String classId = null;
        String classIdName = null;

        XmlReader2 xmlNodeReader = context.reader;
        while (xmlNodeReader.nextAttribute()) {
            switch (knownAttributes.indexOf(xmlNodeReader.currentName())) {
                case 0: {
                    String href = context.reader.text();
                    // href values starting with http:, https: or file: are treated as external and
                    // never loaded from the archive; everything else is taken as a path inside the
                    // package.
                    if (!app.render.StringUtils.startsWith(href, "http:", 5)
                            && !app.render.StringUtils.startsWith(href, "https:", 5)
                            && !app.render.StringUtils.startsWith(href, "file:", 5)) {
                        // Non-object elements load bytes only when their name ends with image; if
                        // the archive has no such entry, nothing is stored for them.
                        if (!"object-ole".equals(localPath) && !"object".equals(localPath)) {
                            if (app.render.StringUtils.endsWith(localPath, "image", 5)) {
                                byte[] data = loadEmbeddedBytes(context);
                                if (data != null) {
                                    // useAlternate picks the alternate image as the target;
                                    // parseObject passes false.
                                    if (useAlternate) {
                                        object.getAlternateImage().setData(data);
                                    } else {
                                        object.getTextDetails().setImageBytes(data);
                                    }
                                }
                            }
                        } else {
                            // Object elements: the bytes are parsed as a compound file; if the
                            // archive entry is missing, data is null and the href is kept below as
                            // an image URI instead.
                            byte[] data = loadEmbeddedBytes(context);
                            if (data != null) {
                                app.render.ByteSink byteSequence = new app.render.ByteSink(data, true);
                                app.render.CompoundFile compoundFile = new app.render.CompoundFile(byteSequence);

                                // fileInfo may be null; when present it supplies the progId and
                                // raw value used to pick a content type.
                                OleFileInfo fileInfo = StyleUtils.findHeaderLayout(compoundFile.getRoot());
                                OleObjectHolder oleObject = object.getTextBody2();
                                NamedIdentifier container = null;
                                // A package content type is derived only when
                                // StyleUtils.findValueByName reports application/octet-stream for
                                // href; otherwise container stays null and the storage is wrapped
                                // as an OleShape.
                                if ("application/octet-stream".equals(StyleUtils.findValueByName(context, href))) {
                                    String contentType;
                                    if (fileInfo != null) {
                                        String extension;
                                        // A progId ending in .12 is looked up directly in
                                        // ContentTypes.codes; indexes 4-6, 7-9, 10-12 and 13-15
                                        // select the word-processing, spreadsheet, presentation
                                        // and slide types, and any other index gives the generic
                                        // oleObject type.
                                        if (app.render.StringUtil.isNotEmpty(fileInfo.getProgId()) && app.render.StringUtils.endsWith(fileInfo.getProgId(), ".12", 5)) {
                                            extension = fileInfo.getProgId();
                                            switch (ContentTypes.codes.indexOf(extension)) {
                                                case 4:
                                                case 5:
                                                case 6:
                                                    contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                                                    break;
                                                case 7:
                                                case 8:
                                                case 9:
                                                    contentType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                                                    break;
                                                case 10:
                                                case 11:
                                                case 12:
                                                    contentType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                                                    break;
                                                case 13:
                                                case 14:
                                                case 15:
                                                    contentType = "application/vnd.openxmlformats-officedocument.presentationml.slide";
                                                    break;
                                                default:
                                                    contentType = "application/vnd.openxmlformats-officedocument.oleObject";
                                                    break;
                                            }
                                        } else {
                                            // Without such a progId the raw value is upper-cased
                                            // and looked up instead, using indexes 16-24; for
                                            // example index 19 gives the spreadsheet type, and an
                                            // unmatched value falls to oleObject.
                                            extension = fileInfo.rawValue.toString();
                                            switch (ContentTypes.codes.indexOf(extension.toUpperCase())) {
                                                case 16:
                                                case 17:
                                                    contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                                                    break;
                                                case 18:
                                                case 19:
                                                case 20:
                                                    contentType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                                                    break;
                                                case 21:
                                                case 22:
                                                    contentType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                                                    break;
                                                case 23:
                                                case 24:
                                                    contentType = "application/vnd.openxmlformats-officedocument.presentationml.slide";
                                                    break;
                                                default:
                                                    contentType = "application/vnd.openxmlformats-officedocument.oleObject";
                                                    break;
                                            }
                                        }
                                    } else {
                                        contentType = "application/vnd.openxmlformats-officedocument.oleObject";
                                    }

                                    // Only a specific OOXML type gets a PackageContainer built
                                    // from the storage's Package stream; the generic oleObject
                                    // type keeps the whole storage.
                                    if (!"application/vnd.openxmlformats-officedocument.oleObject".equals(contentType)) {
                                        container = new PackageContainer(compoundFile.getRoot().getStream("Package"), contentType);
                                    }
                                }
                                // anything that is not a known OOXML package is kept as a raw OLE storage
                                if (container == null) {
                                    // This also covers the case where findValueByName gave another
                                    // type, so every loaded object ends up with some container.
                                    container = new OleShape(0, compoundFile.getRoot());
                                }
                                oleObject.setContainer(container);
                                // A progId read from the storage wins; the class-id fallback after
                                // the loop runs only while the holder's progId is still empty.
                                if ((fileInfo != null) && app.render.StringUtil.isNotEmpty(fileInfo.getProgId())) {
                                    oleObject.setProgIdValue(fileInfo.getProgId());
                                }
                                // continue moves to the next attribute and skips the classId reset
                                // at the end of this case, so the storage's class id survives for
                                // the fallback.
                                classId = oleObject.getClassId().toString();
                                continue;
                            }
                            // Reached only when the object's bytes could not be loaded; the
                            // stripped href is then stored as an image URI.
                            object.getTextDetails().setImageUri(StyleUtils.stripFileUri(href));
                        }
                    } else {
                        // External references are never loaded: object elements record them as a
                        // link path, image elements as an image URI, both after stripFileUri.
                        if (("object-ole".equals(localPath)) || ("object".equals(localPath))) {
                            object.getTextBody2().setLinkPath(StyleUtils.stripFileUri(href));
                        }
                        if (app.render.StringUtils.endsWith(localPath, "image", 5)) {
                            object.getTextDetails().setImageUri(StyleUtils.stripFileUri(href));
                        }
                    }
                    // Every href handled without an embedded storage clears classId, so the
                    // fallback then depends on the class-id attribute alone.
                    classId = null;
                    break;
                }
                case 1:
                    classIdName = xmlNodeReader.text();
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    // Recognised but unhandled attributes are reported with code 256 and flag
                    // false rather than as unknown names.
                    context.reportError(256, false, localPath);
                    break;
                default:
                    context.reportUnknown(localPath, xmlNodeReader.currentName());
                    break;
            }
        }

        // The fallback applies only to object and object-ole elements whose holder exists and has
        // no progId yet, for example when the storage carried none or the href was external.
        if ((object.getTextBody2() != null)
                && (!app.render.StringUtil.isNotEmpty(object.getTextBody2().getProgId()))
                && (("object-ole".equals(localPath)) || ("object".equals(localPath)))) {
            // fall back to the class-id attribute when the storage has no usable class id
            if ((!app.render.StringUtil.isNotEmpty(classId)) || ("00000000-0000-0000-0000-000000000000".equals(classId))) {
                classId = classIdName;
            }
            // With neither a storage class id nor a class-id attribute, no progId is set at all.
            if (app.render.StringUtil.isNotEmpty(classId)) {
                OleObjectHolder oleObject = object.getTextBody2();
                String progId = "Package";
                // The upper-cased class id is located in ContentTypes.codes and its index picks
                // the progId: index 19 gives Excel.Sheet.12, index 39 keeps the initial Package
                // value, and an index not listed gives Unknown.
                switch (ContentTypes.codes.indexOf(classId.toUpperCase())) {
                    case 16:
                        progId = "Word.Document.12";
                        break;
                    case 17:
                        progId = "Word.DocumentMacroEnabled.12";
                        break;
                    case 18:
                        progId = "Excel.SheetMacroEnabled.12";
                        break;
                    case 19:
                        progId = "Excel.Sheet.12";
                        break;
                    case 20:
                        progId = "Excel.SheetBinaryMacroEnabled.12";
                        break;
                    case 21:
                        progId = "PowerPoint.SlideShow.12";
                        break;
                    case 22:
                        progId = "PowerPoint.SlideShowMacroEnabled.12";
                        break;
                    case 23:
                        progId = "PowerPoint.Slide.12";
                        break;
                    case 24:
                        progId = "PowerPoint.SlideMacroEnabled.12";
                        break;
                    case 32:
                        progId = "Excel.Sheet.8";
                        break;
                    case 33:
                        progId = "Word.Document.8";
                        break;
                    case 34:
                        progId = "PowerPoint.SlideShow.8";
                        break;
                    case 35:
                        progId = "PowerPoint.Slide.8";
                        break;
                    case 36:
                        progId = "MSDraw";
                        break;
                    case 37:
                        progId = "PBrush";
                        break;
                    case 38:
                        progId = "Equation";
                        break;
                    case 39:
                        break;
                    case 40:
                        progId = "SoundRec";
                        break;
                    case 41:
                        progId = "MPlayer";
                        break;
                    case 42:
                        progId = "WPGraphic21";
                        break;
                    case 43:
                        progId = "PowerPoint.Show.7";
                        break;
                    case 44:
                        progId = "PowerPoint.Slide.7";
                        break;
                    case 45:
                        progId = "PowerPoint.Template.12";
                        break;
                    case 46:
                        progId = "PowerPoint.TemplateMacroEnabled.12";
                        break;
                    case 47:
                        progId = "Word.Document.6";
                        break;
                    case 48:
                        progId = "Word.OpenDocumentText.12";
                        break;
                    case 49:
                        progId = "Word.Paragraph.6";
                        break;
                    case 50:
                        progId = "Word.Paragraph.8";
                        break;
                    case 51:
                        progId = "Word.Template.12";
                        break;
                    case 52:
                        progId = "Excel.Application.12";
                        break;
                    case 53:
                        progId = "Excel.Chart.5";
                        break;
                    case 54:
                        progId = "Excel.Chart.8";
                        break;
                    case 55:
                        progId = "Excel.OpenDocumentSpreadsheet.12";
                        break;
                    case 56:
                        progId = "Excel.Sheet.5";
                        break;
                    case 57:
                        progId = "Paint.Paragraph";
                        break;
                    case 58:
                        progId = "Equation.DSMT4";
                        break;
                    default:
                        progId = "Unknown";
                        break;
                }
                oleObject.setProgIdValue(progId);
            }
        }
    }

    /**
     * Resolves the current attribute text to an archive entry and returns its bytes, or null when
     * the archive has no such entry.
     */
    public static byte[] loadEmbeddedBytes(OdfReadContext context) {
        // Every ./ is removed and a leading slash added, so ./Pictures/a.png becomes
        // /Pictures/a.png, the form passed to getEntry.
        String path = app.render.StringUtils.format("/{0}", context.reader.text().replace("./", ""));
        ArchiveEntry fileEntry = context.archive.getEntry(path);
        if (fileEntry == null) {
            return null;
        }
        app.render.ByteSink entryData = fileEntry.stream;

        app.render.StreamReader streamReader = new app.render.StreamReader(entryData, new LogListener(context.logHolder.sink), context.document.getPainter());

        // The first six bytes are read as a signature, and the stream is rewound afterwards so the
        // export below reads from the start.
        streamReader.seeker.seekTo(0L);
        String type = app.render.CharsetInfo.current().decode(streamReader.readBytes(6));

        streamReader.seeker.seekTo(0L);
        byte[] data;

        // Entries without the VCLMTF signature are returned as stored; those with it are exported
        // through ImageExporter with ImageSettings(103) and the result is decoded by ImageCodec.
        if (!"VCLMTF".equals(type)) {
            data = entryData.toByteArray();
        } else {
            app.render.ByteSink output = new app.render.ByteSink(0);
            try {
                ImageSettings options = new ImageSettings(103);
                ImageExporter.save(streamReader.stream(), app.render.MathUtil.combine(streamReader.range.first, streamReader.range.second), output, options, null, context.document.getPainter());
                data = app.render.ImageCodec.decode(output);
            } finally {
                output.close();
            }
        }
        // Looks the bytes up in the context's cache, keyed by a ByteArray wrapper; on a hit the
        // cached array is returned in place of the new one, on a miss the new array is stored and
        // returned.
        app.render.ByteArray key = new app.render.ByteArray(data);
        app.render.OrderedMap<app.render.ByteArray, byte[]> cache = context.cache;
        byte[] cachedData;
        if ((cachedData = (byte[])cache.get(key)) == null) {
            cache.put(key, data, true);
        } else {
            data = cachedData;
        }

        return data;
    }
}
