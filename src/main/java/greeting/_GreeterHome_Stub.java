/*
 * Client-side RMI-IIOP proxy for the home interface: each method either marshals a request to the
 * remote home object and unmarshals its reply, or, when Util.isLocal reports a colocated servant,
 * calls the servant directly and copies arguments, results and exceptions so callers still get
 * value semantics. Class objects needed for narrowing and unmarshalling are resolved by name
 * through loadClass on first use and cached in static fields shared by all methods. Local calls
 * pair _servant_preinvoke with _servant_postinvoke, and remote calls release each reply stream in
 * a finally block. Declared exceptions are recognised by repository id and rethrown with their own
 * type, while unknown ids become UnexpectedException.
 */
package greeting;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * RMI-IIOP client stub for <code>GreeterHome</code>
 *
 */
public class _GreeterHome_Stub extends Stub implements GreeterHome {
    /**
     * Repository ids the ORB matches when checking this object's type: the home interface first,
     * then its EJBHome base.
     */
    private static final String[] _type_ids = {
            "RMI:greeting.GreeterHome:0000000000000000",
            "RMI:javax.ejb.EJBHome:0000000000000000"
    };

    /**
     * Class cache: each field stays null until the conditional assignment inside the first method
     * that needs that class fills it.
     */
    static Class removeExceptionClass;
    static Class greeterHomeClass;
    static Class ejbMetaDataClass;
    static Class greeterClass;
    static Class createExceptionClass;

    /**
     * Gives the ORB the repository ids above; the shared static array is returned as is.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so the lazy lookups
     * inside stub methods need no checked-exception handling.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

    public Greeter create() throws RemoteException, CreateException {
        try {
            // Remote path, taken when no colocated servant is available; otherwise the else branch
            // calls the servant in this JVM.
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        // Opens a request for the create operation; true asks for a reply, which
                        // _invoke sends the request for and returns as the input stream.
                        OutputStream out = _request("create", true);
                        in = (InputStream) _invoke(out);
                        // The reply carries an object reference, narrowed to Greeter so the caller
                        // gets a usable stub for the bean.
                        return (Greeter) PortableRemoteObject.narrow(in.read_Object(),
                                greeterClass == null ? greeterClass = loadClass("greeting.Greeter") : greeterClass);
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        // A user exception reply starts with its repository id string, read before
                        // the exception body; the CreateException id selects unmarshalling that
                        // value.
                        String id = in.read_string();
                        if (id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            throw (CreateException) in.read_value(
                                    createExceptionClass == null ?
                                            createExceptionClass = loadClass("javax.ejb.CreateException") :
                                            createExceptionClass);
                        }
                        // Any other id is not declared by create, so it is reported as
                        // UnexpectedException carrying the id.
                        throw new UnexpectedException(id);
                    } catch (RemarshalException ex) {
                        // The ORB asked for the request to be sent again, so the whole call is
                        // retried from the start.
                        return create();
                    } finally {
                        // Runs on every exit, the retry included, so each reply stream goes back
                        // to the ORB; in is still null if _invoke failed before a reply arrived.
                        _releaseReply(in);
                    }
                } catch (SystemException ex) {
                    // CORBA system exceptions are turned into the matching RemoteException
                    // subclass.
                    throw Util.mapSystemException(ex);
                }
            } else {
                // Asks the ORB for the colocated servant, passing the expected interface so it can
                // check the servant implements it.
                ServantObject so = _servant_preinvoke("create", greeterHomeClass == null ?
                        greeterHomeClass = loadClass("greeting.GreeterHome") :
                        greeterHomeClass);
                // Null means the servant can't be used locally now, so the call restarts and goes
                // through the isLocal check again.
                if (so == null) {
                    return create();
                }
                try {
                    Greeter result = ((GreeterHome) so.servant).create();
                    // The result is copied through the ORB so caller and servant never share one
                    // object, just as they wouldn't across the wire.
                    return (Greeter) Util.copyObject(result, _orb());
                } catch (Throwable ex) {
                    // Exceptions are copied the same way; a CreateException keeps its type and
                    // every other throwable is wrapped by Util.wrapException.
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof CreateException) {
                        throw (CreateException) exCopy;
                    }
                    throw Util.wrapException(exCopy);
                } finally {
                    // Paired with the preinvoke above and run even when the servant throws.
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable $ex) {
            // rethrow never returns; the outer throw only tells the compiler this path ends, and
            // each throwable passes on with its own type.
            throw rethrow($ex);
        }
    }

    /**
     * Same remote/local pattern as create, for the EJBHome metadata getter, which declares no
     * application exceptions.
     */
    public EJBMetaData getEJBMetaData() throws RemoteException {
        try {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        // Attribute getters are sent under the _get_ prefix of the IDL attribute
                        // name.
                        OutputStream out = _request("_get_EJBMetaData", true);
                        in = (InputStream) _invoke(out);
                        // Metadata comes back as a value type, unmarshalled with the lazily loaded
                        // EJBMetaData class.
                        return (EJBMetaData) in.read_value(ejbMetaDataClass == null ?
                                ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData") :
                                ejbMetaDataClass);
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String id = in.read_string();
                        // No user exceptions are declared here, so every application exception id
                        // becomes UnexpectedException.
                        throw new UnexpectedException(id);
                    } catch (RemarshalException ex) {
                        return getEJBMetaData();
                    } finally {
                        _releaseReply(in);
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("_get_EJBMetaData", greeterHomeClass == null ?
                        greeterHomeClass = loadClass("greeting.GreeterHome") :
                        greeterHomeClass);
                if (so == null) {
                    return getEJBMetaData();
                }
                try {
                    EJBMetaData result = ((GreeterHome) so.servant).getEJBMetaData();
                    return (EJBMetaData) Util.copyObject(result, _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    /**
     * Same pattern again for the home handle getter.
     */
    public HomeHandle getHomeHandle() throws RemoteException {
        try {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = _request("_get_homeHandle", true);
                        in = (InputStream) _invoke(out);
                        // The handle travels as an abstract interface, so the reply may hold
                        // either an object reference or a value.
                        return (HomeHandle) in.read_abstract_interface();
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String id = in.read_string();
                        throw new UnexpectedException(id);
                    } catch (RemarshalException ex) {
                        return getHomeHandle();
                    } finally {
                        _releaseReply(in);
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("_get_homeHandle", greeterHomeClass == null ?
                        greeterHomeClass = loadClass("greeting.GreeterHome") :
                        greeterHomeClass);
                if (so == null) {
                    return getHomeHandle();
                }
                try {
                    HomeHandle result = ((GreeterHome) so.servant).getHomeHandle();
                    return (HomeHandle) Util.copyObject(result, _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    /**
     * Removal by primary key has no outer rethrow wrapper, since its throws clause lists every
     * checked exception it raises.
     */
    public void remove(Object primaryKey) throws RemoteException, RemoveException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    // Overloaded remove methods are told apart by the parameter type appended to
                    // the operation name.
                    OutputStream out = _request("remove__java_lang_Object", true);
                    // The key's static type is Object, so it is marshalled as a CORBA any that
                    // carries its own type.
                    Util.writeAny(out, primaryKey);
                    _invoke(out);
                } catch (ApplicationException ex) {
                    in = (InputStream) ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                        throw (RemoveException) in.read_value(
                                removeExceptionClass == null ?
                                        removeExceptionClass = loadClass("javax.ejb.RemoveException") :
                                        removeExceptionClass);
                    }
                    throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // Retry after a remarshal request; there is no result, so the method just
                    // returns once the retry completes.
                    remove(primaryKey);
                } finally {
                    _releaseReply(in);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject so = _servant_preinvoke("remove__java_lang_Object", greeterHomeClass == null ?
                    greeterHomeClass = loadClass("greeting.GreeterHome") :
                    greeterHomeClass);
            if (so == null) {
                remove(primaryKey);
                return;
            }
            try {
                // The key is copied before the servant sees it, so the servant can't change the
                // caller's object.
                Object primaryKeyCopy = Util.copyObject(primaryKey, _orb());
                ((GreeterHome) so.servant).remove(primaryKeyCopy);
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof RemoveException) {
                    throw (RemoveException) exCopy;
                }
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Same as the key-based remove, but the handle is sent under its own operation name.
     */
    public void remove(Handle handle) throws RemoteException, RemoveException {
        if (!Util.isLocal(this)) {
            try {
                InputStream in = null;
                try {
                    OutputStream out = _request("remove__javax_ejb_Handle", true);
                    // The handle is written as an abstract interface, so either a reference or a
                    // value can be sent.
                    Util.writeAbstractObject(out, handle);
                    _invoke(out);
                } catch (ApplicationException ex) {
                    in = (InputStream) ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                        throw (RemoveException) in.read_value(
                                removeExceptionClass == null ?
                                        removeExceptionClass = loadClass("javax.ejb.RemoveException") :
                                        removeExceptionClass);
                    }
                    throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    remove(handle);
                } finally {
                    _releaseReply(in);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject so = _servant_preinvoke("remove__javax_ejb_Handle", greeterHomeClass == null ?
                    greeterHomeClass = loadClass("greeting.GreeterHome") :
                    greeterHomeClass);
            if (so == null) {
                remove(handle);
                return;
            }
            try {
                Handle handleCopy = (Handle) Util.copyObject(handle, _orb());
                ((GreeterHome) so.servant).remove(handleCopy);
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof RemoveException) {
                    throw (RemoveException) exCopy;
                }
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    // Rethrows any throwable without the compiler requiring it to be declared,
    // so checked exceptions pass through the stub methods unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        // Erasure removes this cast at run time, so the original object is thrown; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) ex;
    }
}
