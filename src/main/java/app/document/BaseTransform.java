package app.document;

import app.render.Builder;

/**
 * Turns a drawing into the drawing an effect adds for it (EffectTransform expands a text effect
 * into its rendered nodes). The owner is the render settings whose theme the effect colours
 * resolve against.
 */
public abstract class BaseTransform {
    protected final Settings2 owner;

    protected BaseTransform(Settings2 owner) {
        this.owner = owner;
    }

    public abstract Builder transform(Builder drawing);
}
