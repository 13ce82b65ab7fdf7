// Stand-in for a shrunk utilcode helper (ConvertUtils); hands on to com.blankj.utilcode.util.ConvertUtils.
package c.d.a.d;

import com.blankj.utilcode.util.ConvertUtils;

public final class c_2 {

    private c_2() {
    }

    /** Byte count as a readable size, e.g. 1536 gives "1.500KB". */
    public static String a(long byteSize) {
        return ConvertUtils.byte2FitMemorySize(byteSize);
    }
}
