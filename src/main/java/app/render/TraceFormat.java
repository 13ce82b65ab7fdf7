/*
 * Parses a run of traceFormat elements into an ItemHolder, adding one channel per element in
 * document order.
 */
package app.render;

import java.util.ArrayList;

public final class TraceFormat extends AbstractWrapper {
  protected TraceFormat() {
    super(null);
  }
  
  public static final Key channelKeys = new Key("channel","integer",
      "decimal", "double", "boolean");
  /**
   * Loops while in.source.hasElement reports another traceFormat element. Each element must be
   * named by channelKeys' first key, and its type attribute, "decimal" when absent, picks the
   * channel class.
   */
  public static ItemHolder parseTraceFormat(Reader in) {
    ItemHolder holder = new ItemHolder();
    while (in.source.hasElement("traceFormat", 0)) {
      String code = in.source.currentName();
      if (channelKeys.indexOf(code) != 0)
        throw new InvalidStateException("Invalid traceFormat element.");
      ArrayList items;
      Channel channel;
      int channelCode;
      int field;
      items = holder.items;
      String id = in.source.getString("type", "decimal");
      channelCode = channelKeys.indexOf(id);
      switch (channelCode) {
        // Types at indices 1 to 3 of channelKeys give a DecimalChannel. Its name and units are
        // mapped to ChannelRegistry indices, max defaults to NaN, and orientation defaults to
        // "+ve" before validation.
        case 1: case 2: case 3:
          id = in.source.getString("name", "");
          field = ChannelRegistry.NAMES.indexOf(id);
          DecimalChannel dc = new DecimalChannel(field);
          channel = dc;
          dc.units = ChannelRegistry.UNITS.indexOf(in.source.getString("units", ""));
          dc.maxValue = in.source.getDouble("max", Double.NaN);
          in.source.getDouble("min", Double.NaN);
          String v = in.source.getString("orientation", "+ve");
          StringUtils.validateOrientation(v, "-ve", 6);
          break;
        // Index 4 gives an IntegerChannel whose field is the name's ChannelRegistry index. Any
        // other type, including the key at index 0, throws with the type value in the message.
        case 4:
          id = in.source.getString("name", "");
          channelCode = ChannelRegistry.NAMES.indexOf(id);
          channel = new IntegerChannel(channelCode);
          break;
        default:
          String msg = StringUtils.format("Invalid channel type: {0}.", id);
          throw new InvalidStateException(msg);
      }
      MathUtil.addItem(items, channel);
    }
    return holder;
  }
}
