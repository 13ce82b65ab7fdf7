/*
 * Declares a tree of object identifiers under one root as interface constants, some built through
 * static helpers that also construct sibling identifiers and discard them. Interface fields are
 * implicitly public, static and final and are initialized in textual order, so each helper may
 * only read fields declared above it.
 */
package app.render;

public interface OidRegistry {
    // Some arcs below are constructed without being kept.

    static Oid rootOid = new Oid("0.4.0.127.0.7");
    static Oid arcA21 = new Oid(rootOid, "2.2.1");

    /**
     * arcC is 2.2.3 below the root, while the two identifiers built first here hang from arcA21.
     */
    static Oid createArcC() {
        new Oid(arcA21, "1");
        new Oid(arcA21, "2");
        return new Oid(rootOid, "2.2.3");
    }
    static Oid arcC = createArcC();

    /**
     * The returned identifier is 2.2.2 below the root; the identifiers built before it hang from
     * arcC.
     */
    static Oid createArcD() {
        Oid d1 = new Oid(arcC, "1");
        new Oid(d1, "1");

        Oid arcC2 = new Oid(arcC, "2");
        new Oid(arcC2, "1");

        return new Oid(rootOid, "2.2.2");
    }
    static Oid arcD = createArcD();

    /**
     * arcE is arcD's first child, and its children 1 to 4 follow as arcF, arcEGroup2, arcE3 and
     * arcE4.
     */
    static Oid arcE = new Oid(arcD, "1");
    static Oid arcF = new Oid(arcE, "1");

    static Oid createArcEGroup2() {
        return new Oid(arcE, "2");
    }
    static Oid arcEGroup2 = createArcEGroup2();

    static Oid createArcE3() {
        return new Oid(arcE, "3");
    }
    static Oid arcE3 = createArcE3();

    static Oid createArcE4() {
        return new Oid(arcE, "4");
    }
    static Oid arcE4 = createArcE4();

    /**
     * arcJ is arcD's second child; arcE's children 5 and 6 are built first and dropped.
     */
    static Oid createArcJ() {
        new Oid(arcE, "5");
        new Oid(arcE, "6");
        return new Oid(arcD, "2");
    }
    static Oid arcJ = createArcJ();

    static Oid arcJ1 = new Oid(arcJ, "1");

    static Oid createArcJ2() {
        return new Oid(arcJ, "2");
    }
    static Oid arcJ2 = createArcJ2();

    static Oid createArcJ3() {
        return new Oid(arcJ, "3");
    }
    static Oid arcJ3 = createArcJ3();

    static Oid createArcJ4() {
        return new Oid(arcJ, "4");
    }
    static Oid arcJ4 = createArcJ4();

    static Oid createArcJ5() {
        return new Oid(arcJ, "5");
    }
    static Oid arcJ5 = createArcJ5();

    static boolean createRegistration() {
        new Oid(rootOid, "3.1.2.1");
        return true;
    }
    /**
     * Its initializer runs the helper during interface initialization and always yields true.
     */
    boolean registered = createRegistration();
}
