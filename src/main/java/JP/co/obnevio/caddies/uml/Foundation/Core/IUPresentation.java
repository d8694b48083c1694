/*
 * Declares a diagram presentation that binds to one model element and belongs to a diagram.
 * setModel may refuse an unsuitable element by throwing IllegalModelTypeException, and
 * startObserveModel and stopObserveModel turn watching that element on and off. Presentations link
 * to one another as clients and servers, and servers can also be inserted and fetched by index. It
 * also carries an id and a uid, an unsolved flag, a version given as an int or a string,
 * stereotype visibility, extension properties, and a hyperlink list that is edited by index.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.util.IExObservable;
import JP.co.obnevio.caddies.uml.util.Searchable;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * A presentation: the view of a model element on a diagram, with its client and server
 * presentations, extension properties and hyperlinks.
 */
public interface IUPresentation extends IExObservable, Searchable, Observer {
    /**
     * Being a java.util.Observer, a presentation receives update calls from whatever it is
     * registered with.
     */
    void setChanged();
    void setModel(UModelElement model) throws IllegalModelTypeException;
    String getId();
    void setId(String id);
    void setUid(String uid);
    String getUid();
    boolean isUnsolvedFlag();
    void setUnsolvedFlag(boolean unsolvedFlag);
    boolean isValidModel(UModelElement model);
    boolean isValid();
    void unsetModel();
    void startObserveModel();
    void stopObserveModel();
    UModelElement getModel();
    void setDiagram(UDiagram diagram);
    UDiagram getDiagram();
    String getName();
    List getClients();
    void addClient(IUPresentation client);
    boolean removeClient(IUPresentation client);
    boolean hasClient();
    List getServers();
    void addServer(IUPresentation server);
    void addServer(IUPresentation server, int index);
    IUPresentation getServer(int index);
    boolean removeServer(IUPresentation server);
    boolean hasServer();
    void isolate();
    void remove();
    void resetPReference(IUPresentation oldPresentation, IUPresentation newPresentation);
    void removeAllClients();
    void setVersion(int ver);
    void setVersion(String ver);
    int getVersion();
    boolean getStereotypeVisibility();
    void setStereotypeVisibility(boolean isVisible);
    Map getAllExtensionProperties();
    void addHyperlink(Hyperlink link);
    void modifyHyperlink(int index, Hyperlink link);
    List getHyperlinks();
    void removeHyperlink(Hyperlink link);
}
