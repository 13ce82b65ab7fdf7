package app.render;

public class ThaiProbe {
}
