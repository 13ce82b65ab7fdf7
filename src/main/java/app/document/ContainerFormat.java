package app.document;

/** The format of a block container; non-zero flags let its settings suppress the first block's offset. */
public class ContainerFormat {
    public int flags;
}
