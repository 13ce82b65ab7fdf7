package app.render;

public class OaepEncoding {
}
