/*
 * Handles run properties for tracked revisions: del and ins element names are passed to handler2
 * with true for deletion and false for insertion, and any other name returns false. Both static
 * helpers add a revision built from the context to the registry.
 */
package app.document;

import app.render.Key;

public final class RevisionHandler extends RunHandler{
    public app.document.RunHandler2 handler2;

    public RevisionHandler(ReaderContext context,RunContentHandler styleContext,BodyElementHandler parentHandler, app.document.RunHandler2 runHandler2){
        super(context,styleContext,parentHandler);
        this.handler2 = runHandler2;
    }
    public static void registerDeletion(ReaderContext context){
        RevisionRegistry.add(RevisionFactory.create(context));
    }
    public static void registerInsertion(ReaderContext context){
        RevisionRegistry.add(RevisionFactory.create(context));
    }
    /**
     * Index 0 is del and 1 is ins, matching the switch below.
     */
    public static final Key REVISION_TYPES=new Key("del","ins");
    @Override
    public final boolean readProperty(String elementName,Cloneable2 activeElement){
        switch(REVISION_TYPES.indexOf(elementName)){
            case 0:
                this.handler2.handle(this.context,(DocProperties) activeElement,true);
                return true;
            case 1:
                this.handler2.handle(this.context,(DocProperties) activeElement,false);
                return true;
            default:
                return false;
        }
    }
}
