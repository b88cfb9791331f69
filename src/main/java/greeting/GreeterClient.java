package greeting;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Client example: finds GreeterHome through JNDI over CosNaming at the settings greeter.host and
 * greeter.port (default localhost and 1050), creates a Greeter, prints its greeting and the
 * server's time, and removes the session.
 */
public class GreeterClient {

    public static GreeterHome lookupHome(String host, int port) throws NamingException {
        Hashtable<String, String> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "org.glassfish.jndi.cosnaming.CNCtxFactory");
        env.put(Context.PROVIDER_URL, "iiop://" + host + ":" + port);
        Object ref = new InitialContext(env).lookup("GreeterHome");
        return (GreeterHome) PortableRemoteObject.narrow(ref, GreeterHome.class);
    }

    public static void main(String[] args) throws Exception {
        GreeterHome home = lookupHome(System.getProperty("greeter.host", "localhost"),
                Integer.getInteger("greeter.port", 1050));
        Greeter greeter = home.create();
        if (Debug.debuggingOn) {
            Debug.print("home stub", home);
            Debug.print("greeter stub", greeter);
        }
        System.out.println(greeter.getGreeting());
        System.out.println(greeter.getTime());
        greeter.remove();
    }
}
