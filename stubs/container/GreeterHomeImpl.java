/*
 * Serves as the remote home that creates GreeterBean sessions, each wrapped in a
 * GreeterObjectImpl. Under this home's lock, enter passivates the previously active session before
 * activating the called one, and leave clears it on removal.
 */
package container;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.PortableRemoteObject;

import greeting.Greeter;
import greeting.GreeterBean;
import greeting.GreeterHome;

/**
 * Stand-in for an EJB container: the home of GreeterBean, deployed as a stateful session bean.
 * One bean is active at a time; a call that reaches another session passivates the active bean
 * and activates the called one.
 */
public class GreeterHomeImpl extends PortableRemoteObject implements GreeterHome {

    private GreeterObjectImpl active;

    public GreeterHomeImpl() throws RemoteException {
    }

    public Greeter create() throws RemoteException, CreateException {
        GreeterBean bean = new GreeterBean();
        bean.setSessionContext(Container.contextFor("ANONYMOUS"));
        bean.ejbCreate();
        GreeterObjectImpl session = new GreeterObjectImpl(this, bean);
        synchronized (this) {
            enter(session);
        }
        return session;
    }

    /**
     * Makes the session's bean the active one; callers hold this home's lock.
     */
    void enter(GreeterObjectImpl session) {
        if (active == session)
            return;
        if (active != null)
            active.passivate();
        session.activate();
        active = session;
    }

    void leave(GreeterObjectImpl session) {
        if (active == session)
            active = null;
    }

    public void remove(Handle handle) throws RemoteException, RemoveException {
        handle.getEJBObject().remove();
    }

    public void remove(Object primaryKey) throws RemoveException {
        throw new RemoveException("A session bean has no primary key");
    }

    public EJBMetaData getEJBMetaData() throws RemoteException {
        return new MetaData((EJBHome) toStub(this));
    }

    public HomeHandle getHomeHandle() throws RemoteException {
        return new HomeHandleImpl((EJBHome) toStub(this));
    }

    public static class HomeHandleImpl implements HomeHandle {
        private final EJBHome home;

        HomeHandleImpl(EJBHome home) {
            this.home = home;
        }

        public EJBHome getEJBHome() {
            return home;
        }
    }

    public static class MetaData implements EJBMetaData, java.io.Serializable {
        private final EJBHome home;

        MetaData(EJBHome home) {
            this.home = home;
        }

        public EJBHome getEJBHome() {
            return home;
        }

        public Class getHomeInterfaceClass() {
            return GreeterHome.class;
        }

        public Class getRemoteInterfaceClass() {
            return Greeter.class;
        }

        public Class getPrimaryKeyClass() {
            throw new IllegalStateException("A session bean has no primary key");
        }

        public boolean isSession() {
            return true;
        }

        public boolean isStatelessSession() {
            return false;
        }
    }
}
