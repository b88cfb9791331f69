package greeting;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Clients obtain Greeter instances only through create(), which takes no arguments, like
 * GreeterBean.ejbCreate().
 */
public interface GreeterHome extends EJBHome {

    /**
     * Creates an instance of the GreeterBean object and returns an external
     * interface (the component interface object).
     *
     * @see javax.ejb.EJBHome
     * @throws java.rmi.RemoteException
     * @throws javax.ejb.CreateException
     */
    public Greeter create()
            throws RemoteException, CreateException;

}
