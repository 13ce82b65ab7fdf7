package app.render;

public abstract class SelfTestBase {
}
