package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A global name-to-handler registry, filled once during class initialization. Both collections are
 * public and shared by every caller.
 */
public final class TagRegistry {

    /**
     * Lookup is by handler name. handlerList holds only the BaseProperty (longhand) instances, in
     * registration order.
     */
    public static HashMap<String, TagHandler> handlers = new HashMap();
    public static ArrayList<BaseProperty> handlerList = new ArrayList();

    static {
        // The order of these calls becomes the order of handlerList, so reordering them changes
        // what callers iterating that list see.
        register(new TagHandler001());
        register(new TagHandler002());
        register(new TagHandler003());
        register(new TagHandler004());
        register(new TagHandler005());
        register(new TagHandler006());
        register(new TagHandler007());
        register(new TagHandler008());
        register(new TagHandler009());
        register(new TagHandler010());
        register(new TagHandler011());
        register(new TagHandler012());
        register(new TagHandler013());
        register(new TagHandler014());
        register(new TagHandler015());
        register(new TagHandler016());
        register(new TagHandler017());
        register(new TagHandler018());
        register(new TagHandler019());
        register(new TagHandler020());
        register(new TagHandler021());
        register(new TagHandler022());
        register(new TagHandler023());
        register(new TagHandler024());
        register(new TagHandler025());
        register(new TagHandler026());
        register(new TagHandler027());
        register(new TagHandler028());
        register(new TagHandler029());
        register(new TagHandler030());
        register(new TagHandler031());
        register(new TagHandler032());
        register(new TagHandler033());
        register(new TagHandler034());
        register(new TagHandler035());
        register(new TagHandler036());
        register(new TagHandler037());
        register(new TagHandler038());
        register(new TagHandler039());
        register(new TagHandler040());
        register(new TagHandler041());
        register(new TagHandler042());
        register(new TagHandler043());
        register(new TagHandler044());
        register(new TagHandler045());
        register(new TagHandler046());
        register(new TagHandler047());
        register(new TagHandler048());
        register(new TagHandler049());
        register(new TagHandler050());
        register(new TagHandler051());
        register(new TagHandler052());
        register(new TagHandler053());
        register(new TagHandler054());
        register(new TagHandler055());
        register(new TagHandler056());
        register(new TagHandler057());
        register(new TagHandler058());
        register(new TagHandler059());
        register(new TagHandler060());
        register(new TagHandler061());
        register(new TagHandler062());
        register(new TagHandler063());
        register(new TagHandler064());
        register(new TagHandler065());
        register(new TagHandler066());
        register(new TagHandler067());
        register(new TagHandler068());
        register(new TagHandler069());
        register(new TagHandler070());
        register(new TagHandler071());
        register(new TagHandler072());
        register(new TagHandler073());
        register(new TagHandler074());
        register(new TagHandler075());
        register(new TagHandler076());
        register(new TagHandler077());
        register(new TagHandler078());
        register(new TagHandler079());
        register(new TagHandler080());
        register(new TagHandler081());
        register(new TagHandler082());
        register(new TagHandler083());
        register(new TagHandler084());
        register(new TagHandler085());
        register(new TagHandler086());
        register(new TagHandler087());
        register(new TagHandler088());
        register(new TagHandler089());
        register(new TagHandler090());
        register(new TagHandler091());
        register(new TagHandler092());
        register(new TagHandler093());
        register(new TagHandler094());
        register(new TagHandler095());
        register(new TagHandler096());
        register(new TagHandler097());
        register(new TagHandler098());
        register(new TagHandler099());
        register(new TagHandler100());
        register(new TagHandler101());
        register(new TagHandler102());
        register(new TagHandler103());
        register(new TagHandler104());
        register(new TagHandler105());
        register(new TagHandler106());
        register(new TagHandler107());
        register(new TagHandler108());
        register(new TagHandler109());
        register(new TagHandler110());
        register(new TagHandler111());
        register(new TagHandler112());
        register(new TagHandler113());
        register(new TagHandler114());
        register(new TagHandler115());
        register(new TagHandler116());
        register(new TagHandler117());
        register(new TagHandler118());
        register(new TagHandler119());
        register(new TagHandler120());
        register(new TagHandler121());
        register(new TagHandler122());
        register(new TagHandler123());
    }

    /**
     * Returns null when the name is unknown, and also when the registered handler is not a
     * BaseProperty (a shorthand or an unknown name).
     */
    public static BaseProperty getTagHandler(String v) {
        StringUtil.isNotEmpty(v);
        MathUtil.requireNonEmpty(v, "v");

        Object handler = handlers.get(v);
        return (BaseProperty) ((BaseProperty.class.isInstance(handler)) ? handler : null);
    }

    /**
     * Every handler goes into the map under its own name. Handlers that are also BaseProperty
     * are appended to handlerList as well.
     */
    public static void register(TagHandler handler) {
        MathUtil.put(handlers, handler.name, handler);
        BaseProperty listed = (BaseProperty) ((BaseProperty.class.isInstance(handler)) ? handler : null);
        if (listed != null) {
            MathUtil.add(handlerList, listed);
        }
    }

    /**
     * Never returns null. An unregistered name gets a new ParserStreamFactory on each call, and
     * that factory is not added to the registry.
     */
    public static TagHandler findHandler(String v) {
        StringUtil.isNotEmpty(v);
        MathUtil.requireNonEmpty(v, "v");

        TagHandler handler = app.render.GraphicsUtils.getOrNull(handlers, v);
        return ((handler == null) ? new ParserStreamFactory(v) : handler);
    }
}
