package app.render;

public interface TextSlice {
}
