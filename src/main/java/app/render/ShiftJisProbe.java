package app.render;

public class ShiftJisProbe {
}
