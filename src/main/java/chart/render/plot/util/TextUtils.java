package chart.render.plot.util;

public final class TextUtils {
    private TextUtils() {
    }
}
