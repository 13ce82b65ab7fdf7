/*
 * Holds three position tables: horizontal, vertical and size. docType selects the main (0) or
 * other (2) set of locations in a Worksheet. The loading constructor reads each table from the
 * location stored for its docType. readPositions writes each table and records where it starts and
 * what measure returned, back into the same slots. findEntry searches only the horizontal table.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

public final class PositionReader {

    public int docType;
    public Version26Registry horizontalPos;
    public OffsetTable verticalPos;
    public CjItemFactory sizePos;

    public PositionReader(int i)
    {
        // Only 0 and 2 are accepted; other values throw before any table is created.
        if ((i == 0) || (i == 2)) {

            docType = i;

            horizontalPos = new Version26Registry();

            verticalPos = new OffsetTable();

            sizePos = new CjItemFactory();
        } else {
            throw new IllegalArgumentException("subDocType");
        }
    }
    public PositionReader(int l, Worksheet document, ByteReader reader)
    {
        this(l);

        boolean flag = true;

        CellPoint point1 = null;
        CellPoint point2 = null;
        CellPoint point3 = null;

        // Both docType 0 and 2 are valid, so anything other than 0 reads the other set.
        flag = docType == 0;

        point1 = flag ? document.locations.mainHorizontal : document.locations.otherHorizontal;

        horizontalPos.load(reader, point1);

        point2 = flag ? document.locations.mainVertical : document.locations.otherVertical;

        verticalPos.load(reader, point2);

        point3 = flag ? document.locations.mainSize : document.locations.otherSize;

        sizePos.load(reader, point3);
    }

    public final void readPositions(Worksheet document, CanvasWrapper writer) {

        // Arguments are evaluated left to right, so the position is taken before measure runs, and
        // each point records where its table starts.
        CellPoint point1 = new CellPoint((int)writer.stream.getPosition(), horizontalPos.measure(writer));

        CellPoint point2 = new CellPoint((int)writer.stream.getPosition(), verticalPos.measure(writer));

        CellPoint point3 = new CellPoint((int)writer.stream.getPosition(), sizePos.measure(writer));

        boolean flag = true;

        flag = docType == 0;
        if (flag) {
            document.locations.mainHorizontal = point1;
            document.locations.mainVertical = point2;

            document.locations.mainSize = point3;
        } else {
            document.locations.otherHorizontal = point1;
            document.locations.otherVertical = point2;

            document.locations.otherSize = point3;
        }
    }

    public final WindowHeader findEntry(int i)
    {
        int j = horizontalPos.indexOf(i, true);

        // A negative index means no entry was found, and null is returned.
        if (j >= 0) {
            return horizontalPos.get(j);
        }
        return null;
    }
}
