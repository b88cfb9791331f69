package container;

import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Properties;

import javax.ejb.SessionContext;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;

/**
 * Stand-in for an EJB container, not a real one: it hosts GreeterBean behind GreeterHome over
 * RMI-IIOP. The ORB, its naming service and IIOP are the real GlassFish CORBA. The port is the
 * setting greeter.port (default 1050).
 */
public class Container {

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("greeter.port", 1050);
        ORB orb = start(port);
        System.out.println("Container ready: GreeterHome bound in the naming service on port " + port);
        orb.run();
    }

    /**
     * Starts an ORB listening on the port, with a naming service in which the home is bound as
     * GreeterHome.
     */
    public static ORB start(int port) throws Exception {
        Properties props = new Properties();
        props.setProperty("org.omg.CORBA.ORBInitialPort", String.valueOf(port));
        props.setProperty("com.sun.corba.ee.POA.ORBPersistentServerPort", String.valueOf(port));
        props.setProperty("org.omg.CORBA.ORBServerId", "1");
        props.setProperty("com.sun.corba.ee.ORBAllowLocalOptimization", "true");
        ORB orb = ORB.init(new String[0], props);
        new TransientNameService((com.sun.corba.ee.spi.orb.ORB) orb);

        GreeterHomeImpl home = new GreeterHomeImpl();
        Util.getTie(home).orb(orb);
        NamingContextExt naming = NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));
        naming.rebind(naming.to_name("GreeterHome"), (org.omg.CORBA.Object) PortableRemoteObject.toStub(home));
        return orb;
    }

    /**
     * The session context of a bean called by the named principal; only getCallerPrincipal is
     * served, the other members throw IllegalStateException.
     */
    public static SessionContext contextFor(String callerName) {
        Principal principal = () -> callerName;
        return (SessionContext) Proxy.newProxyInstance(SessionContext.class.getClassLoader(),
                new Class<?>[] {SessionContext.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getCallerPrincipal"))
                        return principal;
                    throw new IllegalStateException(method.getName() + " is not served by this container");
                });
    }
}
