/*
 * Reads task pane entries from a related XML part into the document's revision info collection.
 * For each taskpane element it builds a TaskPane from the row, width, locked, visibility and
 * dockstate attributes. It then reads webextensionref children to fill the pane's extension and
 * adds the pane. Other elements are skipped.
 */
package app.document;

public final class TaskPaneReader
{
    public TaskPaneReader()
    {
    }
    
    public static void readTaskPanes(Source part)
    {
        Document2 slide = part.slide;
        // The part is found through relation target 56. When no reader opens, nothing is read and
        // closeReader is not called.
        XmlReader reader = part.openReader(null, part.relations().targetOf(56));
        if (reader != null)
        {
            Collection2 panes = slide.revisionInfo;
            while (reader.nextElement("taskpanes", 0))
            {
                // Index 0 in TASKPANE_ATTRS is the taskpane name, so only taskpane elements are
                // read here.
                if (TASKPANE_ATTRS.indexOf(reader.localName()) != 0)
                {
                    reader.skip();
                    
                    continue;
                }
                
                TaskPane pane = new TaskPane();
                
                while (reader.nextAttribute())
                {
                    // Attribute names map to their index in TASKPANE_ATTRS. Unknown names and the
                    // taskpane name itself fall to default and are ignored.
                    switch (TASKPANE_ATTRS.indexOf(reader.localName()))
                    {
                    default:
                        break;

                    case 1: // '\001'
                        pane.row = reader.intValue();
                        break;

                    case 2: // '\002'
                        pane.width = reader.floatValue();
                        break;

                    case 3: // '\003'
                        pane.locked = reader.boolValue();
                        break;

                    case 4: // '\004'
                        pane.visible = reader.boolValue();
                        break;

                    case 5: // '\005'
                        // Dock state is lowercased before parsing, so the case used in the file
                        // does not matter.
                        String dockState = reader.value().toLowerCase();
                        pane.dockState = TaskPaneEnums.DOCK_STATE.parse(dockState, 0);
                        break;
                    }
                }
                
                while (reader.nextElement("taskpane", 0))
                {
                    if (TASKPANE_ATTRS.indexOf(reader.localName()) != 6)
                    {
                        reader.skip();
                    } else
                    {
                        String s = reader.attribute("id", "");
                        NestingState context = reader.context;
                        WebExtension refs = pane.extension;
                        // External relation targets are reported and not read; only internal
                        // targets load the extension into the pane.
                        if (app.render.GraphicsUtils.resolveRelation(context.part.uri, s).external)
                        {
                            part.report(0x1000000, 14, "Reference to web extension can not be external.");
                        } else
                        {
                            ManifestParser.readExtension(s, part, refs);
                        }
                    }
                }

                // Each pane is added even when it has no extension reference.
                panes.add(pane);
            }
            
            part.closeReader();
        }
    }


    public static final app.render.Key TASKPANE_ATTRS = new app.render.Key("taskpane", "row", "width", "locked",
            "visibility", "dockstate", "webextensionref");
}
