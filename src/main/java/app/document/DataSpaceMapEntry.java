package app.document;

import java.util.ArrayList;

/**
 * One entry of an encrypted file's DataSpaceMap stream: the names of the storage parts it
 * covers and the data space that transforms them.
 */
public final class DataSpaceMapEntry {
    public final ArrayList<String> referenceComponents = new ArrayList<String>();
    public String dataSpaceName;
}
