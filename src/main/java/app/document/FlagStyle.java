package app.document;

/** A layout node's style range that also carries a flag (XmlUtil.computeWidth(Container2, boolean)). */
public class FlagStyle extends IndexRange2 {
    public boolean flag;

    public FlagStyle(int startIndex, int endIndex, boolean flag) {
        super(startIndex, endIndex);
        this.flag = flag;
    }

    public boolean isSet() {
        return flag;
    }
}
