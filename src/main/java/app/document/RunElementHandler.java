package app.document;

/**
 * What a parser of run content calls back while it reads a run: the reader and its context, a new
 * property set and the reading of run properties into it, the nodes it adds, and the run's end.
 */
public interface RunElementHandler {
    XmlReader2 getModel();

    ReaderContext getContext();

    void finish();

    Cloneable2 newBody();

    void readRunProperties(Cloneable2 props);

    void addContentNode(FormulaDefaults charForm, Cloneable2 attributes);

    void addEmptyNode(FormulaDefaults charForm);

    void endRun();
}
