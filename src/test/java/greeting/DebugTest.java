/*
 * Checks where Debug.print writes and how it formats its lines. Standard error is swapped for an
 * in-memory stream around the two calls and restored in finally, even if a call throws, so other
 * tests keep the real stream.
 */
package greeting;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DebugTest {

    @Test
    public void printsToStandardError() {
        PrintStream savedErr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            Debug.print("one");
            Debug.print("two", 42);
        } finally {
            System.setErr(savedErr);
        }
        String n = System.lineSeparator();
        // The expected text is one "Debug: " line per message, with the object's class name on its
        // own line. That line is indented seven spaces so it lines up under the text that follows
        // "Debug: ".
        assertEquals("Debug: one" + n + "Debug: two" + n + "       java.lang.Integer" + n, err.toString());
    }
}
