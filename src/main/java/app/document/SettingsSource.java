package app.document;

import app.render.XmlWriter;

/**
 * What the formatting writers ask of the document writer they write through (DocxExporter is
 * one): the markup output, the conformance class it writes (0 ECMA-376 1st edition, 1
 * transitional, 2 strict: strict writes start/end alignment and percent widths as "N%"), and the
 * run text effects it can write.
 */
public interface SettingsSource {
    XmlWriter getOutput();

    int getCompliance();

    void writeTextEffects(SettingsSource writer, DocProperties runProperties);
}
