/*
 * Builds the object for an embedded storage. It reads the object-info record and returns null
 * unless bit 0x1000 of its type is set. It then picks a class from the position of the storage's
 * class ID in knownGuids. Some constructors take the storage itself, and others get a ByteReader
 * over its "contents" stream. Unlisted class IDs, and any exception thrown while building, yield a
 * plain Shape2.
 */
package app.document;

import app.render.ByteReader;
import app.render.Key;
import app.render.OleStorage;

public final class AnnotationFactory
{
    /**
     * Order matters: createAnnotation switches on the position of a class ID in this list, so
     * inserting or reordering entries changes which class each ID builds.
     */
    public static final Key knownGuids = new Key(
        "5512d118-5cc6-11cf-8d67-00aa00bdce1d", 
        "5512d122-5cc6-11cf-8d67-00aa00bdce1d", 
        "5512d110-5cc6-11cf-8d67-00aa00bdce1d",
        "5512d11c-5cc6-11cf-8d67-00aa00bdce1d", 
        "5512d11a-5cc6-11cf-8d67-00aa00bdce1d", 
        "8bd21d50-ec42-11ce-9e0d-00aa006002f3",
        "978c9e23-d4b0-11ce-bf2d-00aa003f40d0",
        "8bd21d10-ec42-11ce-9e0d-00aa006002f3",
        "8bd21d40-ec42-11ce-9e0d-00aa006002f3",
        "8bd21d60-ec42-11ce-9e0d-00aa006002f3",
        "79176fb0-b7f2-11ce-97ef-00aa006d2776",
        "8bd21d30-ec42-11ce-9e0d-00aa006002f3",
        "6e182020-f460-11ce-9bcd-00aa00608e01",
        "46e31370-3f7a-11ce-bed6-00aa00611080",
        "d7053240-ce69-11cd-a777-00dd01143c57",
        "4c599241-6926-101b-9992-00000b65c6f9",
        "dfd181e0-5e2f-11ce-a449-00aa004a803d",
        "eae50eb0-4a62-11ce-bed6-00aa00611080",
        "8bd21d20-ec42-11ce-9e0d-00aa006002f3");

    public static Shape2 createAnnotation(OleStorage src)
    {
        boolean isOleObject = false;
        // A null record leaves isOleObject false, so a storage without the record returns null.
        ObjInfoRecord objInfo = ObjInfoRecord.read(src);

        if (objInfo != null)
            isOleObject = ((objInfo.type & 0x1000) != 0);

        if (!isOleObject)
            return null;

        try
        {
            // The class ID's string form is looked up here; any position outside 0 to 18 reaches
            // the default branch.
            switch (knownGuids.indexOf(src.classId.toString()))
            {
            case 0: 
                return new OleContainer(src);
            case 1:
            case 2:
            case 3:
            case 4:
                return new OleContainer(src);
            case 5:
                return new OptionButtonControl(src);
            case 6:
                return new LabelControl(new ByteReader(src.getStream("contents")));
            case 7:
                return new TextBoxControl(src);
            case 8:
                return new CheckBoxControl(src);
            case 9:
                return new ToggleButtonControl(src);
            case 10:
                return new SpinButtonControl(new ByteReader(src.getStream("contents")));
            case 11:
                return new ComboBoxControl(src);
            case 12:
                return new FrameControl(src);
            case 13:
                return new MultiPageControl(src);
            case 14:
                return new PlotAreaReader(new ByteReader(src.getStream("contents")));
            case 15:
                return new PropertyTableReader(new ByteReader(src.getStream("contents")));
            case 16:
                return new ScrollBarControl(new ByteReader(src.getStream("contents")));
            case 17:
                return new ClassFlagsSection(new ByteReader(src.getStream("contents")));
            case 18:
                return new ListBoxControl(src);
            default:
                return new Shape2(src);
            }
        }
        catch (Exception e)
        {
            // Unreadable control data falls back to a plain shape.
        }

        // Reached only when a constructor or stream read inside the switch threw.
        return new Shape2(src);
    }

}
