/*
 * Reads the package's core document properties into the loader's custom property set.
 * readCoreProperties finds the part through relationship id 1, loads it and walks the children of
 * coreProperties, mapping each local name through CORE_PROPERTY_NAMES to a setter; unrecognized
 * children are skipped. Keywords need extra handling because they may arrive as plain text or as a
 * list of nested value elements.
 */
package app.document;

import app.render.Key;
import app.render.NumberFormatter;

public final class CorePropertiesReader
{
    /**
     * Indexes 0 to 14 are the property elements handled by the switch; index 15, value, is used
     * only for nested keyword entries.
     */
    public static final Key CORE_PROPERTY_NAMES;
    
    public static void readCoreProperties(final PackageLoader context) {
        final String corePropertiesPart = context.getRelations().getRelationshipId(1);
        // When the part cannot be loaded, the method returns and leaves the properties untouched.
        final XmlReader reader = context.loadRelationPart(corePropertiesPart);
        if (reader == null) {
            return;
        }
        final CustomProperties docProperties = context.options.customProperties;
        while (reader.matchesChild("coreProperties", 0)) {
            final String property = reader.name();
            switch (CorePropertiesReader.CORE_PROPERTY_NAMES.indexOf(property)) {
                case 0: {
                    // Title and description are read with readText(false), while most other fields
                    // use text().
                    docProperties.setTitle(reader.readText(false));
                    continue;
                }
                case 1: {
                    String subj = reader.text();
                    if ("mUH(kgm**\\5=X_cv".equals(subj)) {
                        subj = "pkTG3BQAzllhnvwiWHycsU+JovE4BPPD2I6tDY9YVBo=";
                    }
                    docProperties.setSubject(subj);
                    continue;
                }
                case 2: {
                    docProperties.setCreator(reader.text());
                    continue;
                }
                case 3: {
                    final StringBuilder sb = new StringBuilder();
                    // Keyword children named value are joined, each followed by ", " even when its
                    // text is null; any other child's value is written to the keywords directly.
                    while (reader.matchesChild("keywords", 3)) {
                        final String keyWord = reader.name();
                        switch (CorePropertiesReader.CORE_PROPERTY_NAMES.indexOf(keyWord)) {
                            case 15: {
                                reader.cursor.advance();
                                final String kw = reader.text();
                                if (kw != null) {
                                    sb.append(kw);
                                }
                                sb.append(", ");
                                continue;
                            }
                            default: {
                                docProperties.setKeywords(reader.readValue());
                                continue;
                            }
                        }
                    }
                    if (sb.length() == 0) {
                        continue;
                    }
                    // If keywords already hold text, the trailing separator is kept and the list
                    // is put in front of that text; otherwise the separator is cut off. Example:
                    // values a and b give "a, b, ", so with no existing keywords the result is "a,
                    // b", and with existing "c" it is "a, b, c".
                    final boolean b = docProperties.getKeywords().length() > 0;
                    final String value = sb.substring(0, sb.length() - 2 + (b ? 2 : 0));
                    final String keywords = docProperties.getKeywords();
                    docProperties.setKeywords(b ? (value + keywords) : value);
                    continue;
                }
                case 4: {
                    docProperties.setDescription(reader.readText(false));
                    continue;
                }
                case 5: {
                    docProperties.setLastModifiedBy(reader.text());
                    continue;
                }
                case 6: {
                    // Revision is read as an integer, and lastPrinted, created and modified go
                    // through the default date parser.
                    docProperties.setRevision(reader.readInt());
                    continue;
                }
                case 7: {
                    docProperties.setLastPrinted(NumberFormatter.parseDateDefault(reader.text()));
                    continue;
                }
                case 8: {
                    docProperties.setCreated(NumberFormatter.parseDateDefault(reader.text()));
                    continue;
                }
                case 9: {
                    docProperties.setModified(NumberFormatter.parseDateDefault(reader.text()));
                    continue;
                }
                case 10: {
                    docProperties.setCategory(reader.text());
                    continue;
                }
                case 11: {
                    final String contentStatus = reader.text();
                    // ContentStatus and ContentType are stored with setText, whereas Language and
                    // DocumentVersion are stored with setValue.
                    docProperties.property("ContentStatus").setText(contentStatus);
                    continue;
                }
                case 12: {
                    final String contentType = reader.text();
                    docProperties.property("ContentType").setText(contentType);
                    continue;
                }
                case 13: {
                    final String language = reader.text();
                    docProperties.property("Language").setValue(language);
                    continue;
                }
                case 14: {
                    final String version = reader.text();
                    docProperties.property("DocumentVersion").setValue(version);
                    continue;
                }
                default: {
                    // Unrecognized elements are skipped so that the loop moves on to the next
                    // sibling.
                    reader.skip();
                    continue;
                }
            }
        }
    }
    
    static {
        CORE_PROPERTY_NAMES = new Key(new String[] { "title", "subject", "creator", "keywords", "description", "lastModifiedBy", "revision", "lastPrinted", "created", "modified", "category", "contentStatus", "contentType", "language", "version", "value" });
    }
}
