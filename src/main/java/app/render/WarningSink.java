package app.render;

public class WarningSink {
}
