package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

import javax.swing.undo.StateEditable;

public abstract class AbstractDiagramView extends AbstractEditor{

    
abstract public Printable createPrintable();
abstract public List paginate(PageFormat format);
abstract public boolean storeState(StateEditable se);
abstract public boolean restoreState(StateEditable se);
abstract public void setLabel(String newlabel);

/**
* @return always "".
*/
public String getTitle() {
    return "";
};

/**
 * Requires the view to be a DiagramView; getDiagram2 casts it.
 */
public EditState getModelView() {
    return getDiagram2().getNodeModel();
};

public void onOpen() {};

public void onClose() {};

public ToolBarProvider getSelectionHandle() {return null;};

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

getDiagram2().refreshPresentation();
}


public void cleanup() {

// The diagram is disposed before the superclass cleanup runs.
unbind();
super.cleanup();

}

public void unbind() {
getDiagram2().dispose();

}


public ContainerHandle getEditor() {
return getDiagram2().getEditorHandle();
}


/**
 * Throws ClassCastException if the view is not a DiagramView.
 */
public DiagramView getDiagram2() {
return (DiagramView) view;
}

}
