package app.document;

/**
 * A chart host's named number style (an OpenDocument number:number-style and its kin, found
 * through ChartHost2.findStyle): the format code it stands for, which NumberFormatBuilder.resolveLabel
 * returns for the style's name.
 */
public final class NumberFormatStyle extends StyleEntry {
    public String formatCode;
}
