/*
 * Reads the WordprocessingML glossary part. It walks glossaryDocument, reads its background, and
 * for each docPart inside docParts creates a BuildingBlock and appends it as the current node. Its
 * docPartPr children fill the block's properties, and its docPartBody content is read into it
 * before the block is closed. Element and attribute local names become indexes through the
 * elementNames table, and each switch case matches one position in that table. The currentDocPart
 * field holds the block being filled and is shared by every property branch.
 */
package app.document;

import app.render.Key;
import app.render.PackagePart;
import app.render.StringUtil;
import app.render.TextCompare;
import app.render.PackageReader;

public final class GlossaryDocumentParser extends DocxBodyReader {
    /**
     * Set anew for each docPart element and read by all the property branches of
     * readRemainingParts.
     */
    public BuildingBlock currentDocPart;
    /**
     * A name's position is the number used as its case label below, e.g. docPart is 2, behavior is
     * 12 and type is 17, so inserting or reordering entries changes which branch a name reaches.
     */
    public static final Key elementNames = new Key(
        "background",
        "docParts",
        "docPart",
        "docPartPr",
        "docPartBody",
        "behaviors",
        "category",
        "description",
        "guid",
        "name",
        "style",
        "types",
        "behavior",
        "gallery",
        "decorated",
        "val",
        "all",
        "type"
    );
    /**
     * Kept alongside the base class copy so each new BuildingBlock and each body read use this
     * context.
     */
    public PartContext partContext;

    @Override
    public final void readRemainingParts() {
        // Local copies of the attribute name and the category tag, shared by the branches below.
        final String valName = "val";
        final String categoryTag = "category";
        // Only background (0) and docParts (1) are handled at this level; any other child is
        // skipped together with its subtree.
        while (this.currentReader.nextChild("glossaryDocument", 0)) {
            switch (elementNames.indexOf(this.currentReader.localName())) {
                case 0:
                    BackgroundReader.read(this);
                    break;
                case 1:
                    // Inside docParts only docPart (2) is read; other children are skipped.
                    while (this.currentReader.nextChild("docParts", 0)) {
                        switch (elementNames.indexOf(this.currentReader.localName())) {
                            case 2: {
                                // One block per docPart: it becomes currentDocPart for the
                                // property cases below, and registerDocPart makes it the container
                                // that the body is read into.
                                BuildingBlock newDocPart = this.currentDocPart = new BuildingBlock(this.partContext);
                                registerDocPart(newDocPart);
                                // A docPart's children are docPartPr (3), read as properties, and
                                // docPartBody (4), read as content.
                                while (this.currentReader.nextChild("docPart", 0)) {
                                    switch (elementNames.indexOf(this.currentReader.localName())) {
                                        case 3: {
                                            // Each docPartPr child is matched by index; any
                                            // property without a case is skipped.
                                            while (this.currentReader.nextChild("docPartPr", 0)) {
                                                switch (elementNames.indexOf(this.currentReader.localName())) {
                                                    case 5: {
                                                        // Each behavior child overwrites the block's
                                                        // behavior, so with several the last one wins;
                                                        // lookup gets 0 as its default value.
                                                        while (this.currentReader.nextChild("behaviors", 0)) {
                                                            switch (elementNames.indexOf(this.currentReader.localName())) {
                                                                case 12: {
                                                                    BuildingBlock docPart = this.currentDocPart;
                                                                    int defaultValue = 0;
                                                                    String value = this.currentReader.getAttribute(valName, null);
                                                                    docPart.behavior = DocPartEnums.behaviors.lookup(value, defaultValue);
                                                                    break;
                                                                }
                                                                default:
                                                                    this.currentReader.skip();
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case 6: {
                                                        // Inside category, name (9) sets categoryName and
                                                        // gallery (13) sets gallery; other children are
                                                        // skipped.
                                                        while (this.currentReader.nextChild(categoryTag, 0)) {
                                                            switch (elementNames.indexOf(this.currentReader.localName())) {
                                                                case 9: {
                                                                    BuildingBlock docPart = this.currentDocPart;
                                                                    String value = this.currentReader.getAttribute(valName, null);
                                                                    // An empty or missing val leaves any categoryName
                                                                    // already set unchanged.
                                                                    if (StringUtil.isNotEmpty(value)) {
                                                                        docPart.categoryName = value;
                                                                    }
                                                                    break;
                                                                }
                                                                case 13: {
                                                                    BuildingBlock docPart = this.currentDocPart;
                                                                    int defaultValue = 0;
                                                                    String value = this.currentReader.getAttribute(valName, null);
                                                                    // As with behavior, a later gallery child replaces
                                                                    // an earlier one, and lookup gets 0 as its default.
                                                                    docPart.gallery = DocPartEnums.galleries.lookup(value, defaultValue);
                                                                    break;
                                                                }
                                                                default:
                                                                    this.currentReader.skip();
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case 7: {
                                                        // The val text is stored unchecked; getAttribute is
                                                        // given null as its fallback.
                                                        BuildingBlock docPart = this.currentDocPart;
                                                        String value = this.currentReader.getAttribute(valName, null);
                                                        docPart.description = value;
                                                        break;
                                                    }
                                                    case 8: {
                                                        // The guid text is kept wrapped in a TextCompare.
                                                        this.currentDocPart.guid = new TextCompare(this.currentReader.getAttribute(valName, null));
                                                        break;
                                                    }
                                                    case 9: {
                                                        // For name the values come from the element's own
                                                        // attributes, not its children: decorated (14) is
                                                        // read as a boolean and val (15) as the name.
                                                        while (this.currentReader.nextAttribute()) {
                                                            switch (elementNames.indexOf(this.currentReader.localName())) {
                                                                case 14: {
                                                                    this.currentDocPart.nameDecorated = this.currentReader.attributeAsBoolean();
                                                                    break;
                                                                }
                                                                case 15: {
                                                                    BuildingBlock docPart = this.currentDocPart;
                                                                    String value = this.currentReader.attributeValue();
                                                                    // An empty or missing val leaves any name already
                                                                    // set unchanged.
                                                                    if (StringUtil.isNotEmpty(value)) {
                                                                        docPart.name = value;
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case 10: {
                                                        // Stored unchecked like description, with null as
                                                        // the getAttribute fallback.
                                                        BuildingBlock docPart = this.currentDocPart;
                                                        String value = this.currentReader.getAttribute(valName, null);
                                                        docPart.style = value;
                                                        break;
                                                    }
                                                    case 11: {
                                                        boolean includeAll = false;
                                                        // The all attribute (16) on types itself is read
                                                        // first; other attributes are ignored.
                                                        while (this.currentReader.nextAttribute()) {
                                                            if (elementNames.indexOf(this.currentReader.localName()) != 16) continue;
                                                            includeAll = this.currentReader.attributeAsBoolean();
                                                        }
                                                        // Each type child (17) overwrites types, so only the
                                                        // last one counts.
                                                        while (this.currentReader.nextChild("types", 0)) {
                                                            switch (elementNames.indexOf(this.currentReader.localName())) {
                                                                case 17: {
                                                                    BuildingBlock docPart = this.currentDocPart;
                                                                    int defaultValue = 0;
                                                                    String value = this.currentReader.getAttribute(valName, null);
                                                                    docPart.types = DocPartEnums.types.lookup(value, defaultValue);
                                                                    break;
                                                                }
                                                                default:
                                                                    this.currentReader.skip();
                                                            }
                                                        }
                                                        // When all is true, types is forced to 7 after the
                                                        // loop, e.g. all="true" together with a single type
                                                        // child still leaves types at 7.
                                                        if (includeAll) {
                                                            this.currentDocPart.types = 7;
                                                        }
                                                        break;
                                                    }
                                                    default:
                                                        this.currentReader.skip();
                                                        break;
                                                }
                                            }
                                            break;
                                        }
                                        case 4: {
                                            // The body is read into the current block, and the
                                            // section it built is then finalised; finalizeSection
                                            // runs only after readBody has returned.
                                            readBody(partContext);
                                            finalizeSection();
                                            break;
                                        }
                                        default:
                                            this.currentReader.skip();
                                            break;
                                    }
                                }
                                // Closes the block opened by registerDocPart once all its children
                                // are read, whether or not a body was present.
                                closeNode(32);
                            }
                            break;
                            default:
                                this.currentReader.skip();
                        }
                    }
                    break;
                default:
                    this.currentReader.skip();
            }
        }
    }

    /**
     * All collaborators pass through to DocxBodyReader; partContext is also kept here for the
     * blocks created in readRemainingParts.
     */
    public GlossaryDocumentParser(PackageReader reader, PackagePart stateMachine, PartContext partContext, ContentHandler handler, NestingState nestingState, StyleDefaultsWriter styleDefaultsWriter, RunSink runSink, NumberingXmlParser numberingXmlParser, SectionChildHandler sectionHandler) {
        super(reader, stateMachine, partContext, handler, nestingState, styleDefaultsWriter, runSink, numberingXmlParser, sectionHandler);
        this.partContext = partContext;
    }

    /**
     * Appends the part to the current container (the glossary) and makes it the current one, so
     * the sections of its body are read into it; closeNode(32) ends it.
     */
    public final void registerDocPart(BuildingBlock docPart) {
        addNode(docPart);
        this.currentNode = docPart;
    }

    @Override
    public final boolean hasTextContent() {
        return false;
    }
}
