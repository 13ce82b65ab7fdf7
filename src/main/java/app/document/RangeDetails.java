package app.document;

import app.render.DateTime;

/**
 * The start of a tracked move range (w:moveFromRangeStart, node type 13, or w:moveToRangeStart,
 * node type 15): the id that pairs it with its range end, the author and date of the move, the
 * name that pairs the move-from range with its move-to range, the column range (colFirst in the
 * low 7 bits, colLast + 1 in bits 8 to 14, bit 15 set when given) and how custom XML displaced it
 * (2 when it was not).
 */
public abstract class RangeDetails extends Node2 implements IdentifiedNode, DisplaceableNode {
    public int id;
    public String author;
    public DateTime date;
    public String name;
    public int columnFlags;
    public int displacedBy;

    protected RangeDetails(BaseNode2 document, int id, String author, String name, DateTime date, int displacedBy) {
        super(document);
        this.id = id;
        this.author = author;
        this.name = name;
        this.date = date;
        this.displacedBy = displacedBy;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getDisplacedBy() {
        return displacedBy;
    }
}
