package app.render;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

/** Process-wide switches of the engine and what it knows of the platform. */
public final class FeatureFlags {
    /** 0: ISO-8859 charsets that detection finds are read as the matching Windows code pages. */
    public static volatile int mode;
    private static FontInfo fontInfo;

    private FeatureFlags() {
    }

    /**
     * The platform's font files, one {@code file: "file"} line each: from fc-list where it runs,
     * otherwise from the system font folder. Asked once; unavailable when neither gives any.
     */
    public static synchronized FontInfo fontInfo() {
        if (fontInfo == null) {
            String data = runFcList();
            if (data == null) {
                data = listFolder(new File("/system/fonts"));
            }
            fontInfo = new FontInfo(data != null && !data.isEmpty(), data);
        }
        return fontInfo;
    }

    private static String runFcList() {
        try {
            Process process = new ProcessBuilder("fc-list", "--format", "%{file}: \"%{file}\"\n")
                    .redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.append(new String(buffer, 0, n, "UTF-8"));
                }
            }
            return process.waitFor() == 0 ? out.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String listFolder(File folder) {
        String[] names = folder.list();
        if (names == null) {
            return null;
        }
        Arrays.sort(names);
        StringBuilder out = new StringBuilder();
        for (String name : names) {
            String path = new File(folder, name).getPath();
            out.append(path).append(": \"").append(path).append("\"\n");
        }
        return out.toString();
    }
}
