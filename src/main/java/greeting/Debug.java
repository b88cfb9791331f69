/*
 * Prints debug messages to standard error with a fixed prefix, optionally followed by the class
 * name of an object.
 */
package greeting;

final public class Debug {
    public static final boolean debuggingOn = true;

    public static final void print(String dbgStmt) {
        System.err.println("Debug: " + dbgStmt);
    }

    public static final void print(String dbgStmt, Object obj) {
        System.err.println("Debug: " + dbgStmt);
        System.err.println("       " + obj.getClass().getName());
    }
}
