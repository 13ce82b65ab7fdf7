/*
 * Builds, once at class load, integer tables that other code reads through two public static
 * fields: a map from font-name keys to whatever MathUtil.putRanges stores for each array, and one
 * further array kept outside that map. Every table is written two numbers per row. Within each
 * table the first column strictly increases, and a row's first number plus its second never
 * reaches the next row's first number; for example, 8214 + 1 = 8215 comes before 8216. The fields
 * are public and non-final, so other code can replace or mutate them after initialization.
 */
package app.document;

import app.render.MathUtil;
import java.util.HashMap;

/**
 * Holds only static state; nothing here depends on an instance.
 */
public final class CharWidthTables {
    /**
     * Created in the first initializer block, then passed to MathUtil.putRanges once per font-name
     * key, two keys in all.
     */
    public static HashMap<String, int[]> fontRanges;

    /**
     * This class never puts it into fontRanges, so looking a font name up in the map never returns
     * it.
     */
    public static int[] fallbackRanges;

    static {
        {
            int[] table1 = {
                     167,    1,
                     746,    2,
                    4053,    4,
                    4352,    256,
                    6390,   10,
                    8214,   1,
                    8216,   2,
                    8220,   2,
                    8224,   2,
                    8240,   2,
                    8251,   2,
                    8258,   1,
                    8260,   1,
                    8263,   3,
                    8273,   1,
                    8448,   34,
                    8483,   22,
                    8544,   41,
                    8658,   1,
                    8660,   1,
                    8718,   1,
                    8960,   32,
                    8994,   7,
                    9003,   112,
                    9216,   35,
                    9252,   219,
                    9600,   123,
                    9728,   20,
                    9750,   2,
                    9760,   80,
                    9985,   4,
                    9990,   4,
                    9996,   28,
                    10025,  35,
                    10061,  1,
                    10063,  4,
                    10070,  1,
                    10072,  7,
                    10081,  7,
                    10102,  30,
                    11124,  2,
                    11158,  2,
                    11194,  3,
                    11209,  1,
                    11218,  26,
                    11248,  16,
                    11904,  352,
                    12272,  16,
                    12289,  579,
                    12870,  1,
                    12880,  28080,
                    42125,  3,
                    42183,  9,
                    42540,  20,
                    43360,  32,
                    44032,  11264,
                    56319,  2,
                    63744,  512,
                    65040,  16,
                    65072,  64,
                    65280,  97,
                    65504,  8,
                    65532,  2
            };

            // Must run before the second block's putRanges call, which would otherwise receive a
            // null map. The initial capacity of 2 matches the two keys added, and HashMap grows on
            // its own if more are added.
            fontRanges = new HashMap<>(2);
            MathUtil.putRanges(fontRanges, "MS Gothic", table1);
        }

		{
            // The trailing comma after the last row is legal in a Java array initializer and adds
            // no element, so this array holds 80 values in 40 rows.
            int[] value1 = {
                     4352,  256,
                     8251,  1,
                     8544,  30,
                     9003,  24,
                     9216,  35,
                     9252,  1,
                     9280,  11,
                     9332,  118,
                     9600,  16,
                     9620,  2,
                     11904, 26,
                     11931, 89,
                     12032, 214,
                     12272, 12,
                     12289, 63,
                     12353, 86,
                     12441, 103,
                     12549, 41,
                     12593, 94,
                     12688, 40,
                     12736, 36,
                     12784, 47,
                     12832, 36,
                     12880, 71,
                     12952, 1,
                     12954, 221,
                     13179, 6715,
                     19968, 20950,
                     43360, 29,
                     44032, 11172,
                     55216, 23,
                     55243, 49,
                     63744, 302,
                     64048, 62,
                     65040, 10,
                     65072, 35,
                     65108, 19,
                     65128, 4,
                     65281, 96,
                     65504, 7,
            };

            MathUtil.putRanges(fontRanges, "Calibri Light", value1);
        }

        // The 4352 row and every row from 9216 on match the second table, except two differences.
        // The second table's single row 9600,16 appears here as four shorter rows starting at
        // 9602, 9605, 9609 and 9613. This table also lacks the rows starting at 8251 and 8544, and
        // its 9003 row has 23 where the second table has 24.
        fallbackRanges = new int[]{
                4352,   256,
                9003,   23,
                9216,   35,
                9252,   1,
                9280,   11,
                9332,   118,
                9602,   2,
                9605,   3,
                9609,   3,
                9613,   3,
                9620,   2,
                11904,  26,
                11931,  89,
                12032,  214,
                12272,  12,
                12289,  63,
                12353,  86,
                12441,  103,
                12549,  41,
                12593,  94,
                12688,  40,
                12736,  36,
                12784,  47,
                12832,  36,
                12880,  71,
                12952,  1,
                12954,  221,
                13179,  6715,
                19968,  20950,
                43360,  29,
                44032,  11172,
                55216,  23,
                55243,  49,
                63744,  302,
                64048,  62,
                65040,  10,
                65072,  35,
                65108,  19,
                65128,  4,
                65281,  96,
                65504,  7
        };
    }
}
