/*
 * Opens an Office Open XML word-processing package, either as a zip or as flat XML depending on
 * the load format. It records the package size, processes digital signatures reached through the
 * origin relationship, and loads the main part. The nesting-state level is adjusted according to
 * the conformance the main part declares. Static helpers scan a relationships part or a
 * content-types part directly with their own reader.
 */
package app.document;

import app.render.PackagePart;
import app.render.InputSource;
import app.render.XmlPackageReader;
import app.render.Key;
import app.render.PackageReader;
import app.render.PartRegistry;
import app.document.common.Relationship;
import app.render.StringUtils;
import app.render.ZipPackageReader;

public final class PackageLoader {
    public PartRegistry relIndex;
    public Document2 options;
    public ContentHandler parseContext;
    public PackageReader reader;
    public StyleSheet relCache;

    public PackageLoader(InputSource stream, Document2 options, ContentHandler parseContext) {
        // A null context throws a NullPointerException before anything is opened.
        if (parseContext == null) {
            throw null;
        } else {
            this.relIndex = new PartRegistry(null);
            PackageReader packageReader;
            // Formats 20 to 23 are the values detectContentType returns for zip packages; 24 to 27
            // select the flat XML reader; anything else throws.
            switch (options.loadFormat) {
            case 20:
            case 21:
            case 22:
            case 23:
                BlockSourceAdapter adapter = null;
                BlockSource source = options.source;
                // Without a block source, the zip reader receives a null adapter.
                if (source != null) {
                    adapter = new BlockSourceAdapter(source);
                }

                packageReader = new ZipPackageReader(stream, parseContext.getOptions(), adapter, this.relIndex);
                break;
            case 24:
            case 25:
            case 26:
            case 27:
                packageReader = new XmlPackageReader(stream);
                break;
            default:
                throw new IllegalStateException(StringUtils.format("Unexpected LoadFormat value {0}.", options.loadFormat));
            }

            this.reader = packageReader;
            this.options = options;
            this.parseContext = parseContext;
            // The stream length is narrowed to int for the statistic.
            this.options.statistics.get("Bytes").value = (int) stream.getLength();
            // A null relationship asks for package-level relationships; without an origin part, no
            // signatures are processed.
            PackagePart origin = this.reader.getRelatedPart((Relationship) null, "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
            if (origin != null) {
                for (Relationship relationship : origin.relations) {
                    String target = origin.resolveTargetName(relationship);
                    PackagePart part = this.reader.getPart(target);
                    // Each part that the origin points to is parsed for signatures, and the
                    // results collect in the options' signature list.
                    XmlSignatureVerifier.processSignatures(part.stream, new PartLoader(this.reader), this.options.signatures, this.parseContext.callback);
                }
            }

        }
    }

    public static boolean hasSignatureOrigin(InputSource stream) {
        XmlReader2 xmlReader = new XmlReader2(stream, true, false);

        // Only children whose name is at index 6, "Relationship", are checked; the first one with
        // the origin type returns true.
        while (xmlReader.readChild("Relationships", 0)) {
            if (typeNames.indexOf(xmlReader.getLocalName()) != 6) {
                xmlReader.skip();
                continue;
            }

            if ("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin".equals(xmlReader.getAttribute("Type", ""))) {
                return true;
            }
        }

        return false;
    }

    public static int detectContentType(InputSource stream) {
        XmlReader2 xmlReader = new XmlReader2(stream, true, false);

        // Only Default and Override entries are inspected, and the first content type at indices 2
        // to 5 maps to 20 to 23; 255 means none was found.
        while (xmlReader.readChild("Types", 0)) {
            int index = typeNames.indexOf(xmlReader.getLocalName());
            if (index != 0 && index != 1) {
                xmlReader.skip();
                continue;
            }

            String contentType = xmlReader.getAttribute("ContentType", "");
            int typeIndex = typeNames.indexOf(contentType);
            if (typeIndex == 2) {
                return 20;
            }
            if (typeIndex == 3) {
                return 21;
            }
            if (typeIndex == 4) {
                return 22;
            }
            if (typeIndex == 5) {
                return 23;
            }
        }

        return 255;
    }

    public final XmlReader loadRelationPart(String relationType) {
        PackagePart part = this.reader.getRelatedPart((Relationship) null, relationType);
        // Returns null when the package has no part of this relation type.
        return part != null ? new XmlReader(part, (BlockSource) null, 9, this.options.nestingState) : null;
    }

    /**
     * A main part that the package relates by the current level's type is simply loaded. Otherwise the relation cache is dropped, the
     * level is raised to at least 2, and the main part is opened.
     */
    public final void ensureLoaded() {
        PackageReader packageReader = this.reader;
        String partName = this.getRelations().getPartName();
        if (packageReader.getRelatedPart((Relationship) null, partName) != null) {
            this.reader.getRelatedPart((Relationship) null, this.getRelations().getPartName());
            return;
        }

        // Clearing the cache makes getRelations rebuild it from the raised level, so the part name
        // looked up next reflects that level.
        this.relCache = null;
        NestingState state = this.options.nestingState;
        if (state.level < 2) {
            state.level = 2;
        }

        PackagePart part = this.reader.getRelatedPart((Relationship) null, this.getRelations().getPartName());
        PackageReader current = this.reader;
        Document2 loadOptions = this.options;
        // Anything but strict conformance lowers the level again.
        if (!"strict".equals(PropertyMerger.openMainPart(current, part, loadOptions, this.parseContext, loadOptions.nestingState).reader.readAttr("conformance", ""))) {
            this.options.nestingState.level = 1;
        }
    }

    public final StyleSheet getRelations() {
        if (this.relCache == null) {
            // Built lazily from the nesting state's current state and reused until ensureLoaded
            // clears it.
            this.relCache = new StyleSheet(this.options.nestingState.getState());
        }

        return this.relCache;
    }

    /**
     * Index order matters: 0 and 1 are the content-type entry names, 2 to 5 are the main-part
     * types, and 6 is the relationship element.
     */
    public static final Key typeNames = new Key( "Default", "Override", "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml", "application/vnd.ms-word.document.macroEnabled.main+xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml", "application/vnd.ms-word.template.macroEnabledTemplate.main+xml", "Relationship");
}
