package app.document;

import app.render.Settings;

/**
 * An element that carries a DrawingML extension list (extLst): its entries by extension URI,
 * made on first use (XmlUtil.registerEntry).
 */
public interface ExtensionOwner {
    Settings<RunProperties2> getExtensions();

    void setExtensions(Settings<RunProperties2> extensions);
}
