package greeting;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class GreeterBean implements SessionBean {

    // The session bean's context instance is used to
    // obtain runtime services from the ejb container.
    private SessionContext m_ctx = null;

    /**
     * Kept for getGreeting, which fails if called before the container sets the context.
     */
    public void setSessionContext(SessionContext ctx) {
        m_ctx = ctx;
    }

    public void ejbCreate() throws EJBException, CreateException {
    }

    public void ejbRemove() {
        System.out.println("ejbRemove() on obj " + this);
    }

    public void ejbActivate() {
        System.out.println("ejbActivate() on obj " + this);
    }

    public void ejbPassivate() {
        System.out.println("ejbPassivate() on obj " + this);
    }

    /**
     * Returns a String representing the greeting, i.e. "Good [time-of-day], [user-name]"
     */
    public String getGreeting() {
        // Use the SessionContext object to retrieve the currently authenticated username.
        String callerName = m_ctx.getCallerPrincipal().getName();

        // Anonymous callers are greeted as "World"
        String userName = callerName;
        // This is an exact, case-sensitive match on the principal name; any other name is greeted
        // as given.
        if (userName.equals("ANONYMOUS"))
            userName = "World";

        // Determine time of day & return appropriate time-of-day greeting
        Calendar now = new GregorianCalendar();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        String timeOfDay;
        // Hours 0-11 give Morning, 12-17 Afternoon and 18-23 Evening, so at 17:30 an anonymous
        // caller gets "Good Afternoon, World".
        if (hour < 12)
            timeOfDay = "Morning";
        else if (hour >= 12 && hour < 18)
            timeOfDay = "Afternoon";
        else
            // From 6pm until midnight
            timeOfDay = "Evening";

        return "Good " + timeOfDay + ", " + userName;
    }

    /**
     * Uses the server's default time zone and Date's fixed text format.
     */
    public String getTime() {
        Date date = new Date();
        return date.toString();
    }
}
