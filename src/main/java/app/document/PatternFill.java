package app.document;

import app.render.Color2;

/**
 * Pattern fill (a:pattFill, type 4): a preset pattern (prst) drawn in the foreground colour
 * (a:fgClr) over the background colour (a:bgClr). Both colours are FormulaParts, so theme colours
 * and their modifiers resolve against the drawing's theme.
 */
public final class PatternFill extends AbstractShape {
    /** The preset pattern, an index into PresetTables.PATTERNS. */
    public int preset;
    public FormulaPart foregroundColor;
    public FormulaPart backgroundColor;

    public PatternFill() {
    }

    public PatternFill(int preset, FormulaPart foregroundColor, FormulaPart backgroundColor) {
        this.preset = preset;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
    }

    public final FormulaPart getForegroundColor() {
        return this.foregroundColor;
    }

    public final FormulaPart getBackgroundColor() {
        return this.backgroundColor;
    }

    @Override
    public final int getType2() {
        return 4;
    }

    /** A new pattern fill with the same preset and copies of both colours. */
    @Override
    public final AbstractShape getParent() {
        return new PatternFill(this.preset,
                this.foregroundColor == null ? null : this.foregroundColor.copy(),
                this.backgroundColor == null ? null : this.backgroundColor.copy());
    }

    /**
     * Both colours resolved, the background as the area's colour; null when neither resolves.
     */
    @Override
    public final Shading createShading(TargetInfo target) {
        Color2 fore = resolveColor(this.foregroundColor, target);
        Color2 back = resolveColor(this.backgroundColor, target);
        if (fore.isEmpty() && back.isEmpty()) {
            return null;
        }
        return new Shading(0, fore, back);
    }

    /** The pattern's ink: the foreground colour resolved; the empty colour without one. */
    @Override
    public final Color2 createView(TargetInfo target) {
        return resolveColor(this.foregroundColor, target);
    }

    /** The foreground is the primary format, as setColor and setScale see it. */
    @Override
    public final FormulaPart getLineFormat() {
        return this.foregroundColor;
    }

    /** The background is the secondary format (getFillColor, getSecondaryScale). */
    @Override
    public final FormulaPart getFillFormat() {
        return this.backgroundColor;
    }

    @Override
    public final void onSetFill(FormulaPart format) {
        this.foregroundColor = format;
    }

    @Override
    public final void onSetShadow(FormulaPart format) {
        this.backgroundColor = format;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        PatternFill other = (PatternFill) obj;
        return this.preset == other.preset
                && (this.foregroundColor == null ? other.foregroundColor == null : this.foregroundColor.equals(other.foregroundColor))
                && (this.backgroundColor == null ? other.backgroundColor == null : this.backgroundColor.equals(other.backgroundColor));
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ this.preset
                ^ (this.foregroundColor == null ? 0 : this.foregroundColor.hashCode())
                ^ (this.backgroundColor == null ? 0 : this.backgroundColor.hashCode());
    }
}
