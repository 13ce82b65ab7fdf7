// Stand-in for a shrunk utilcode helper (RegexUtils); hands on to com.blankj.utilcode.util.RegexUtils.
package c.d.a.d;

import com.blankj.utilcode.util.RegexUtils;

public final class q {

    private q() {
    }

    /** Whether the whole input matches the expression. */
    public static boolean b(String regex, CharSequence input) {
        return RegexUtils.isMatch(regex, input);
    }
}
