package app.render;

public class PictHeaderV2 {
}
