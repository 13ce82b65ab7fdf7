package chart.render.plot.util;

public final class Units {
    private Units() {
    }
}
