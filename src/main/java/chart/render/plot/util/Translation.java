package chart.render.plot.util;

public class Translation {
}
