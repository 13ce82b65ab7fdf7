/*
 * Holds object identifiers as interface constants. Java makes these public, static and final and
 * initializes them in textual order when the interface is first initialized. Three static helpers
 * build Oid objects while those fields initialize: two supply rootOid and subOid, and the third
 * sets ready.
 */
package app.render;

public interface OidTable {
  
  /**
   * Returns the last Oid built, and that Oid becomes rootOid.
   */
  static Oid build() {
    new Oid("1.3.6.1.4.1.11591.1");
    new Oid("1.3.6.1.4.1.11591.2");
    new Oid("1.3.6.1.4.1.11591.2.1");
    new Oid("1.3.6.1.4.1.11591.2.1.1");
    new Oid("1.3.6.1.4.1.11591.3");
    new Oid("1.3.6.1.4.1.11591.12");
    return new Oid("1.3.6.1.4.1.11591.12.2");
  }
  
  static Oid buildSub() {
    new Oid("1.3.6.1.4.1.11591.13");
    new Oid("1.3.6.1.4.1.11591.13.2");
    return new Oid("1.3.6.1.4.1.11591.13.2.1");
  }
  
  Oid rootOid = build();
  Oid subOid = buildSub();
  
  Oid extensionOid = new Oid("1.3.6.1.4.1.11591.13.2.2");
  Oid notaryOid = new Oid("1.3.6.1.4.1.11591.13.2.3");
  Oid cardOid = new Oid("1.3.6.1.4.1.11591.13.2.4");
  
  Oid certOid = new Oid("1.3.6.1.4.1.11591.13.2.21");
  Oid policyOid = new Oid("1.3.6.1.4.1.11591.13.2.22");
  Oid keyOid = new Oid("1.3.6.1.4.1.11591.13.2.23");
  Oid keyOidAlt = new Oid("1.3.6.1.4.1.11591.13.2.24");
  
  Oid authOid = new Oid("1.3.6.1.4.1.11591.13.2.41");
  Oid idOid = new Oid("1.3.6.1.4.1.11591.13.2.42");
  Oid nameOid = new Oid("1.3.6.1.4.1.11591.13.2.43");
  Oid trustOid = new Oid("1.3.6.1.4.1.11591.13.2.44");
  
  static boolean initialize() {
    new Oid("1.3.6.1.4.1.11591.14");
    new Oid("1.3.6.1.4.1.11591.14.1");
    Oid parent = new Oid("1.3.6.1.4.1.11591.15");
    // This child is built from the parent Oid plus the arc "1" rather than from a full dotted
    // string.
    new Oid(parent, "1");
    return true;
  }
  /**
   * ready is true whenever initialization completes, since initialize returns true
   * unconditionally. It is set after every constant above it.
   */
  boolean ready = initialize();
}
