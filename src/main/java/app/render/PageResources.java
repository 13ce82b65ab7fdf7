/*
 * Holds one page's resources for a PDF document: fonts, color spaces, shadings, extended graphics
 * states, XObjects and annotations, plus a shading index and a state cache. The constructor
 * creates all of them empty.
 */
package app.render;

import java.util.ArrayList;

public final class PageResources {
    public PdfDocument document;
    public StringLookup<PdfFont> fonts;
    public StringLookup<PdfShading> shadings;
    public ArrayList<PdfXObject> xObjects;
    public static String[] defaultFontNames = {"Arial", "Times New Roman"};
    public StateCache stateCache;
    public ObjectIndex<PdfShading> shadingIndex;
    public StringLookup<PdfColorSpace> colorSpaces;
    public StringLookup<TransparencyState> extGStates;
    public ArrayList<PdfAnnotation> annotations;

    public PageResources(PdfDocument document) {
        this.document = document;
        this.fonts = new StringLookup<>(true);
        this.colorSpaces = new StringLookup<>(true);
        this.xObjects = new ArrayList<>();
        this.shadings = new StringLookup<>(true);
        this.shadingIndex = new ObjectIndex<>();
        this.extGStates = new StringLookup<>(true);
        this.annotations = new ArrayList<>();
        this.stateCache = new StateCache();
    }

    /**
     * Builds a resource name from base and index, so "F" and 3 give "F3".
     */
    public static String nameWithIndex(String base, int index) {
        return StringUtils.format("{0}{1}", base, index);
    }
}
