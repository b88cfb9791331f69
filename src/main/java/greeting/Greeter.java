package greeting;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Trivial remote interface to GreeterBean.  All methods of this interface
 * must be declared to throw java.rmi.RemoteException.
 */
public interface Greeter extends EJBObject {

    /**
     * Returns a String representing the greeting, i.e. "Good [time-of-day], [user-name]"
     *
     * @throws java.rmi.RemoteException
     */
    public String getGreeting()
            throws RemoteException;

    /**
     * Returns the current time as a string.
     *
     * @throws java.rmi.RemoteException
     */
    public String getTime()
            throws RemoteException;
}
