package app.document;

/**
 * Which custom document properties DocxPackageWriter writes to /docProps/custom.xml: those with a
 * name and a value (every value type Attribute.getType tells has its vt: element there).
 */
public final class PropertyExport {
    private PropertyExport() {
    }

    public static boolean hasExportableProperties(AttributeSet properties) {
        if (properties == null) {
            return false;
        }
        for (Attribute property : properties) {
            if (isExportableProperty(property)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExportableProperty(Attribute property) {
        return property != null && property.name != null && !property.name.trim().isEmpty() && property.value != null;
    }
}
