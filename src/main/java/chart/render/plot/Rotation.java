package chart.render.plot;

public class Rotation {
}
