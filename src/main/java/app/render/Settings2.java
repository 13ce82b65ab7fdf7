package app.render;

/** Per-context settings: the resolution drawn at and whether shapes may be rasterized. */
public class Settings2 {
    public float resolution = 96f;
    public boolean rasterizeEnabled = true;
}
