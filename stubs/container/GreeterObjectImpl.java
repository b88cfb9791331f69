/*
 * Wraps one bean session as a remote object. Each call enters the home under its lock before
 * reaching the bean, and remove ends and unexports the session.
 */
package container;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.rmi.PortableRemoteObject;

import greeting.Greeter;
import greeting.GreeterBean;

/**
 * Stand-in for an EJB container: the EJBObject of one GreeterBean session. Calls that reach the
 * bean make it the home's active bean first.
 */
public class GreeterObjectImpl extends PortableRemoteObject implements Greeter {

    private final GreeterHomeImpl home;
    private final GreeterBean bean;
    private boolean passivated;

    GreeterObjectImpl(GreeterHomeImpl home, GreeterBean bean) throws RemoteException {
        this.home = home;
        this.bean = bean;
    }

    void passivate() {
        bean.ejbPassivate();
        passivated = true;
    }

    void activate() {
        if (passivated)
            bean.ejbActivate();
        passivated = false;
    }

    public String getGreeting() {
        synchronized (home) {
            home.enter(this);
            return bean.getGreeting();
        }
    }

    public String getTime() {
        synchronized (home) {
            home.enter(this);
            return bean.getTime();
        }
    }

    /**
     * Ends the session: the bean gets ejbRemove and this object is unexported, so later calls fail
     * with NoSuchObjectException.
     */
    public void remove() throws RemoteException {
        synchronized (home) {
            home.enter(this);
            bean.ejbRemove();
            home.leave(this);
        }
        unexportObject(this);
    }

    public Handle getHandle() throws RemoteException {
        return new SessionHandle((EJBObject) toStub(this));
    }

    public EJBHome getEJBHome() {
        return home;
    }

    public boolean isIdentical(EJBObject obj) throws RemoteException {
        return toStub(this).equals(obj);
    }

    public Object getPrimaryKey() throws RemoteException {
        throw new RemoteException("A session bean has no primary key");
    }

    public static class SessionHandle implements Handle {
        private final EJBObject object;

        SessionHandle(EJBObject object) {
            this.object = object;
        }

        public EJBObject getEJBObject() {
            return object;
        }
    }
}
