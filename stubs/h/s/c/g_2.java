// Stand-in for the Kotlin runtime's shrunk Intrinsics (kotlin.jvm.internal.Intrinsics).
package h.s.c;

import java.util.Objects;

public class g_2 {
    /** Null-safe equality. */
    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
