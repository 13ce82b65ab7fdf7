package chart.render.plot;

public class TextStyle {
}
