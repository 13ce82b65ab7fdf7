package app.document;

import app.render.OleStorage;
import office.core.model.Preview;

/**
 * An ActiveX control of a document as AnnotationFactory builds it from the control's OLE storage:
 * the base of the Forms 2.0 controls (ClassFileSection) and of the HTML form controls
 * (OleContainer). A plain Shape2 stands for a control whose class id is not known or whose data
 * cannot be read.
 */
public class Shape2 implements Preview {
    /** The control's name, as its storage's \3OCXNAME stream gives it; null where it has none. */
    public String name;

    public Shape2(OleStorage storage) {
        OcxNameProperty nameProperty = OcxNameProperty.fromStorage(storage);
        if (nameProperty != null) {
            name = nameProperty.name;
        }
    }

    public Shape2(String name) {
        this.name = name;
    }

    /** True for the controls that are drawn as notes; a Forms 2.0 control is not one. */
    @Override
    public boolean isEmbedded() {
        return false;
    }
}
