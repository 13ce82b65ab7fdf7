// Stand-in for the popup library's ROM helper (com.lxj.xpopup, not served by Maven Central): it
// names the ROM the device runs by its maker, as the platform reports it.
package com.lxj.xpopup.util;

import android.os.Build;
import java.util.Locale;

public final class FuckRomUtils {
    private FuckRomUtils() {
    }

    /** The ROM of this device: its name is the maker's, in lower case ("xiaomi", "huawei"). */
    public static RomInfo getRomInfo() {
        RomInfo info = new RomInfo();
        String maker = Build.MANUFACTURER;
        info.name = maker == null ? "" : maker.trim().toLowerCase(Locale.ROOT);
        return info;
    }

    /** What is known of a ROM. */
    public static final class RomInfo {
        public String name;
    }
}
