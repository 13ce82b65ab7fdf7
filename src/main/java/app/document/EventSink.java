package app.document;

/**
 * Callback that receives an event id and value with its PropertyMap.
 */
public interface EventSink {
	void onEvent(PropertyMap map, int id, Object value);
}
