package app.document;

/**
 * What RelationCollector reports the references it finds to (TableOfContentsField's RefWrapper, the
 * reference tracker's listener). The collector holds it and casts it to the kind it reports to.
 */
public interface RefListener {
}
