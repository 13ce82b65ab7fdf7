package app.document;

import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.Color2;
import app.render.Container;
import app.render.ImagePaint;
import app.render.Matrix2;
import app.render.PathNode;
import app.render.TokenReader;
import app.render.Visitable;

/**
 * Puts a drawing together with its shape effects (AxisLabelLayout, PictureRenderer): a group that
 * draws, in order, the glow and outer shadow behind the drawing, the drawing itself, and its
 * reflection. The shadow is a copy of the drawing's silhouette (the outline given, else the
 * drawing) in the shadow colour, moved by the shadow's distance in its direction and scaled; the
 * glow is the silhouette in the glow colour, stroked as wide as the glow's radius on each side.
 * The reflection is made by ReflectionEffectRenderer. Effects of other kinds (picture effects) are
 * not drawn here. This plain form draws no blur (blur radii are not applied); that is the
 * project's own choice. Every effect works on copies, so a drawing that is cached and shared is
 * never changed.
 */
public final class EffectComposer {
    private EffectComposer() {
    }

    /** EMU a point. */
    private static final double EMU_PER_POINT = 12700.0;

    public static Container compose(EffectList effects, Builder drawing, Layout target, Visitable outline, boolean cached) {
        Builder result = new Builder();
        if (effects == null || effects.isEmpty()) {
            result.add(drawing);
            return result;
        }
        Visitable silhouette = outline != null ? outline : drawing;
        Marker4 theme = target instanceof Settings2 ? ((Settings2) target).getTheme() : null;
        Visitable reflection = null;
        for (Effect effect : effects) {
            if (!(effect instanceof EffectFactory.ShapeEffect)) {
                continue;
            }
            EffectFactory.ShapeEffect shapeEffect = (EffectFactory.ShapeEffect) effect;
            if (shapeEffect.values instanceof GlowEffect) {
                GlowEffect glow = (GlowEffect) shapeEffect.values;
                Color2 color = colorOf(glow.effects, theme);
                float width = (float) (2.0 * glow.radius / EMU_PER_POINT);
                Visitable copy = recolor(silhouette, color, width);
                if (copy != null) {
                    result.add(copy);
                }
            } else if (shapeEffect.values instanceof OuterShadowEffect) {
                OuterShadowEffect shadow = (OuterShadowEffect) shapeEffect.values;
                Visitable copy = recolor(silhouette, colorOf(shadow.effects, theme), -1.0F);
                if (copy != null) {
                    Builder moved = new Builder();
                    moved.transform = shadowTransform(shadow, silhouette);
                    moved.add(copy);
                    result.add(moved);
                }
            } else if (shapeEffect.values instanceof ReflectionEffect && target instanceof Settings2) {
                Bounds bounds = new BoundsCalculator(false, false).measure(drawing);
                // Rendering mode 1 (simplified, no blur) and no Android context: the project's own
                // choice for effects composed outside a page renderer.
                EffectRenderContext context = new EffectRenderContext((Settings2) target, bounds, 1, 1, null);
                reflection = new ReflectionEffectRenderer((ReflectionEffect) shapeEffect.values, context).applyEffect(drawing);
            }
        }
        result.add(drawing);
        if (reflection != null) {
            result.add(reflection);
        }
        return result;
    }

    /** The effect colour, black where none is set or the theme cannot resolve it. */
    static Color2 colorOf(FormulaPart color, Marker4 theme) {
        Color2 resolved = color == null ? null : color.resolve(theme);
        return resolved != null ? resolved : new Color2(255, 0, 0, 0);
    }

    /**
     * Moves the shadow by its distance in its direction (both in the drawing's points) and scales it
     * by its scale factors about the silhouette's top-left corner.
     */
    private static Matrix2 shadowTransform(OuterShadowEffect shadow, Visitable silhouette) {
        double radians = Math.toRadians(shadow.direction.value / 60000.0);
        float distance = (float) (shadow.distance / EMU_PER_POINT);
        Matrix2 matrix = new Matrix2();
        if (shadow.scaleX != 1.0 || shadow.scaleY != 1.0) {
            Bounds bounds = new BoundsCalculator(false, false).measure(silhouette);
            matrix.translate(-bounds.x, -bounds.y, 1);
            matrix.scale((float) shadow.scaleX, (float) shadow.scaleY, 1);
            matrix.translate(bounds.x, bounds.y, 1);
        }
        matrix.translate((float) (distance * Math.cos(radians)), (float) (distance * Math.sin(radians)), 1);
        return matrix;
    }

    /**
     * A copy of the drawing's paths in one colour: each filled path filled with it, each stroked
     * path stroked with it; with a width of zero or more, every path is also stroked that wide.
     * Groups keep their transforms; other nodes (pictures, text not turned into paths) are left
     * out. Null when nothing is left.
     */
    static Visitable recolor(Visitable node, Color2 color, float width) {
        if (node instanceof PathNode) {
            PathNode path = (PathNode) node;
            PathNode copy = new PathNode(path.pathData);
            copy.transform = path.transform == null ? null : path.transform.copy();
            if (path.fillStyle != null) {
                copy.fillStyle = new TokenReader(color);
            }
            if (width >= 0.0F) {
                float penWidth = width + (path.strokeStyle != null ? path.strokeStyle.width : 0.0F);
                copy.strokeStyle = new ImagePaint(color, penWidth);
            } else if (path.strokeStyle != null) {
                copy.strokeStyle = new ImagePaint(color, path.strokeStyle.width);
            }
            return copy;
        }
        if (node instanceof Builder) {
            Builder group = (Builder) node;
            Builder copy = new Builder();
            copy.transform = group.transform == null ? null : group.transform.copy();
            copy.clip = group.clip;
            for (int i = 0; i < group.getCount(); i++) {
                Object child = group.getChild(i);
                Visitable childCopy = child instanceof Visitable ? recolor((Visitable) child, color, width) : null;
                if (childCopy != null) {
                    copy.add(childCopy);
                }
            }
            return copy.getCount() == 0 ? null : copy;
        }
        return null;
    }
}
