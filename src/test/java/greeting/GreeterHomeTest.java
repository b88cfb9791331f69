package greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.ejb.EJBMetaData;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExtHelper;

import container.Container;

/**
 * The bean's jobs as clients reach them: through the stand-in container, started as its main
 * starts it, on a free port.
 */
public class GreeterHomeTest {

    private static ORB containerOrb;
    private static GreeterHome remoteHome;

    @BeforeClass
    public static void startContainer() throws Exception {
        int port;
        // Port 0 makes the OS choose a free port; the socket is closed so the container can listen
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        containerOrb = Container.start(port);
        remoteHome = GreeterClient.lookupHome("localhost", port);
    }

    @AfterClass
    public static void stopContainer() {
        // false means shutdown does not wait for calls in progress to finish.
        containerOrb.shutdown(false);
    }

    private static GreeterHome localHome() throws Exception {
        // Resolving through the container's own ORB gives a stub in the same process. With
        // ORBAllowLocalOptimization set, that stub takes the local path.
        Object ref = NamingContextExtHelper.narrow(containerOrb.resolve_initial_references("NameService"))
                .resolve_str("GreeterHome");
        return (GreeterHome) PortableRemoteObject.narrow(ref, GreeterHome.class);
    }

    private static void assertGreetsWorld(Greeter greeter) throws Exception {
        String greeting = greeter.getGreeting();
        // The container creates every bean for the caller ANONYMOUS, so any session is greeted as
        // World.
        assertTrue(greeting, greeting.matches("Good (Morning|Afternoon|Evening), World"));
    }

    @Test
    public void remoteClientIsGreetedAndToldTheTime() throws Exception {
        // The home arrives as the RMI-IIOP generated stub class and is not local, because the
        // client's naming context uses its own ORB.
        assertEquals(_GreeterHome_Stub.class, remoteHome.getClass());
        assertFalse(Util.isLocal((Stub) remoteHome));
        Greeter greeter = remoteHome.create();
        assertGreetsWorld(greeter);
        // The pattern is that of Date.toString. Locale.US makes English day and month names parse,
        // and the minute of tolerance allows for clock and call delays.
        long time = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(greeter.getTime()).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - time) < 60000);
        greeter.remove();
    }

    @Test
    public void localCallerTakesTheInProcessPath() throws Exception {
        GreeterHome home = localHome();
        assertTrue(Util.isLocal((Stub) home));
        assertGreetsWorld(home.create());
    }

    @Test
    public void removedSessionsAreGone() throws Exception {
        Greeter removed = remoteHome.create();
        removed.remove();
        Greeter removedByHandle = remoteHome.create();
        // Removing by handle goes through the handle's EJBObject, so it ends the session just as
        // remove() does.
        remoteHome.remove(removedByHandle.getHandle());
        for (Greeter greeter : new Greeter[] {removed, removedByHandle}) {
            try {
                // Removal unexports the session object, so calls on either stub must fail with
                // NoSuchObjectException.
                greeter.getGreeting();
                fail("call on a removed session");
            } catch (NoSuchObjectException expected) {
            }
        }
        for (GreeterHome home : new GreeterHome[] {remoteHome, localHome()}) {
            try {
                // Both the remote and the local path must refuse removal by key.
                home.remove("key");
                fail("a session bean has no primary key");
            } catch (RemoveException expected) {
            }
        }
    }

    @Test
    public void metaDataAndHomeHandleLeadBackToTheHome() throws Exception {
        EJBMetaData metaData = remoteHome.getEJBMetaData();
        assertEquals(GreeterHome.class, metaData.getHomeInterfaceClass());
        assertEquals(Greeter.class, metaData.getRemoteInterfaceClass());
        GreeterHome home = (GreeterHome) PortableRemoteObject.narrow(
                remoteHome.getHomeHandle().getEJBHome(), GreeterHome.class);
        assertGreetsWorld(home.create());
    }
}
