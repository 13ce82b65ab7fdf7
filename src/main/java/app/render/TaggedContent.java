package app.render;

/** An application-tagged ASN.1 value held as its encoded contents. */
public abstract class TaggedContent extends Primitive {
    public final boolean constructed;
    public final int tag;
    public final byte[] contents;

    protected TaggedContent(boolean constructed, int tag, byte[] contents) {
        this.constructed = constructed;
        this.tag = tag;
        this.contents = contents;
    }

    @Override
    public int encodedLength() {
        return Asn1Lengths.tagLength(tag) + lengthFieldSize(contents.length) + contents.length;
    }

    @Override
    public boolean isConstructed() {
        return constructed;
    }

    @Override
    public boolean asn1Equals(Primitive other) {
        if (!(other instanceof TaggedContent)) {
            return false;
        }
        TaggedContent t = (TaggedContent) other;
        return t.tag == tag && t.constructed == constructed && java.util.Arrays.equals(t.contents, contents);
    }
}
