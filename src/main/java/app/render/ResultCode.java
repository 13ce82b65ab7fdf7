package app.render;

import java.util.ArrayList;
import java.util.List;

/**
 * A result with its code, its kind and its parts (MathUtil.isFlagOne tests the code,
 * isMultiPartType the kind and the number of parts). MathUtil only reads one; nothing in the tree
 * makes one yet, so it is a plain holder that its maker fills.
 */
public class ResultCode {
    public int code;
    public String kind = "";
    public final List<Object> parts = new ArrayList<Object>();

    public ResultCode() {
    }

    public int getCode() {
        return code;
    }

    public String kind() {
        return kind;
    }

    public int size() {
        return parts.size();
    }
}
