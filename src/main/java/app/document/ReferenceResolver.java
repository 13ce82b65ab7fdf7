/*
 * Maps a data point to at most one related point. Types 3 and 5 look up the part for the target
 * key, and type 2 looks up the root part for the owner key. Any other type, or a lookup that finds
 * no part, yields an empty list.
 */
package app.document;

import java.util.ArrayList;

public final class ReferenceResolver extends ItemFinder
{
    public ReferenceResolver(final DataModelQuery dataModelQuery, final boolean b) {
        super(dataModelQuery, b);
    }
    
    @Override
    public final ArrayList<DataPoint> resolve(final DataPoint cellRef) {
        final ArrayList<DataPoint> list = new ArrayList<DataPoint>();
        final Definition definition;
        if (cellRef.type != 2) {
            if (cellRef.type != 3) {
                if (cellRef.type != 5) {
                    return list;
                }
            }
            definition = this.model.findPartFor(cellRef.targetKey);
        }
        else {
            definition = this.model.findRootPart(cellRef.ownerKey);
        }
        if (definition == null) {
            return list;
        }
        list.add(this.model.findPointFor(definition.srcId));
        return list;
    }
}
