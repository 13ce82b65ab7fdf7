package app.render;

/** The state a record player holds while playing records; dispose releases it. */
public interface RecordContext {
    void dispose();
}
