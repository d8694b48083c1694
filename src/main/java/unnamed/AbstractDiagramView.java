package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

public abstract class AbstractDiagramView extends AbstractEditor{

    
abstract public Printable createPrintable();
abstract public List paginate(PageFormat format);
/**
 * Whether the view depends on the element, so that it closes with it.
 */
abstract public boolean refersTo(UModelElement element);
/**
 * Whether the view shows the element, so that it takes the element's name.
 */
abstract public boolean represents(UModelElement element);
abstract public void setLabel(String newlabel);

/**
* @return always "".
*/
public String getTitle() {
    return "";
};

/**
 * Requires the mediator to be an InternalFrameHost; getFrameHost casts it.
 */
public IconHandle getFrameIcon() {
    return getFrameHost().getFrameIcon();
};

public void onOpen() {};

public void onClose() {};

public ToolBarProvider getPaneToolBar() {return null;};

public void onUpdate() {};

/**
* Also registers this view with the current project.
*/
public void registerListener() {

super.registerListener();

// Needs AppContext.currentProject to be set when this runs.
AppContext.currentProject.addListener(this);

}

public void refresh() {

getFrameHost().refreshLayout();
}


public void cleanup() {

// The diagram is disposed before the superclass cleanup runs.
unbind();
super.cleanup();

}

public void unbind() {
getFrameHost().validateState();

}


public ContainerHandle getWindow() {
return getFrameHost().getWindow();
}


/**
 * Throws ClassCastException if the mediator is not an InternalFrameHost.
 */
public InternalFrameHost getFrameHost() {
return (InternalFrameHost) editor;
}

}
