package greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

import container.Container;

public class GreeterBeanTest {

    /**
     * Captured when the test instance is built, before any test changes the zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // The default zone is JVM-wide, so it is put back after each test to keep other tests from
        // seeing a shifted clock.
        TimeZone.setDefault(savedZone);
    }

    /**
     * Creates the bean as the container does, for a caller with the given principal name.
     */
    private static GreeterBean beanFor(String callerName) throws Exception {
        GreeterBean bean = new GreeterBean();
        bean.setSessionContext(Container.contextFor(callerName));
        bean.ejbCreate();
        return bean;
    }

    /**
     * Makes the default time zone one in which it is now half past the given hour.
     */
    private static void zoneAtHour(int hour) {
        long utcMinute = System.currentTimeMillis() / 60000 % (24 * 60);
        // Picks the offset from UTC at which the local time is hour:30, wrapped into
        // -12:00..+11:59. For hour 11 at 14:10 UTC: utcMinute 850, 690 - 850 + 720 = 560, minus
        // 720 gives -160, so GMT-02:40. The half hour leaves a margin before the local hour
        // changes.
        long offset = Math.floorMod(hour * 60 + 30 - utcMinute + 12 * 60, 24 * 60) - 12 * 60;
        TimeZone.setDefault(TimeZone.getTimeZone(
                String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    @Test
    public void greetsByTimeOfDayAtTheEdges() throws Exception {
        // One bean serves all four hours, so the greeting must be worked out from the clock and
        // zone at each call.
        GreeterBean bean = beanFor("alice");
        // Each pair sits on one side of a switch: Morning to Afternoon at 12, and Afternoon to
        // Evening at 18.
        String[][] cases = {{"11", "Morning"}, {"12", "Afternoon"}, {"17", "Afternoon"}, {"18", "Evening"}};
        for (String[] c : cases) {
            zoneAtHour(Integer.parseInt(c[0]));
            assertEquals("hour " + c[0], "Good " + c[1] + ", alice", bean.getGreeting());
        }
    }

    @Test
    public void onlyExactAnonymousIsGreetedAsWorld() throws Exception {
        zoneAtHour(9);
        // Only the exact upper-case name is replaced by World; lower-case "anonymous" is greeted
        // as it stands.
        assertEquals("Good Morning, World", beanFor("ANONYMOUS").getGreeting());
        assertEquals("Good Morning, anonymous", beanFor("anonymous").getGreeting());
    }

    @Test
    public void timeIsDateTextOfNow() {
        String before = new Date().toString();
        String time = new GreeterBean().getTime();
        String after = new Date().toString();
        // Date text has whole-second resolution, so a second may tick during the call; matching
        // either snapshot allows for that.
        assertTrue(time, time.equals(before) || time.equals(after));
    }
}
