/*
 * Gives each node a DefaultStyles that is created on the first getExtraData call and reused
 * afterwards.
 */
package app.document;

public class ExtraDataNode extends BaseNode {
    public DefaultStyles extraData;

    public final DefaultStyles getExtraData() {
        if (this.extraData == null) {
            this.extraData = new DefaultStyles();
        }

        return this.extraData;
    }
}
