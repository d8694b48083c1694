package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractLabelNode;
import unnamed.BaseCommand;
import unnamed.ModelElementFactory;
import unnamed.PresentationHelper;
import unnamed.PlainRectangleFigure;
import unnamed.RunEvent;

/**
 * Click-to-create mode for classifiers and the other elements drawn as a box: a left-button
 * release creates the element at the cursor, inside the container under it when that container
 * accepts it. Subclasses choose the command, the presentation and the name.
 */
public class CreateClassifierMode extends DiagramMode {

    /** Container under the cursor, or null. */
    private IRectPresentation container = null;

    /** Feedback rectangle around the container under the cursor. */
    private PlainRectangleFigure bounds = new PlainRectangleFigure(0.0, 0.0, 0.0, 0.0);

    public CreateClassifierMode() {
        super();
        bounds.setDrawMode(3);
        bounds.setMoveMode(2);
        bounds.setWidth(0);
    }

    /**
     * @return the command that creates the classifier
     */
    public CreateClassifierCommand createCommand() {
        return new CreateClassifierCommand();
    }

    /**
     * @return the command that creates the element of the presentation on the diagram, inside
     *         the container when there is one
     */
    public BaseCommand prepareCommand(ILabelPresentation presentation, IRectPresentation container,
                                      boolean autoSelect) {
        CreateClassifierCommand cmd = createCommand();
        cmd.setPresentation(presentation);
        cmd.setDiagram(editor.getDiagram());
        cmd.setContainerPresentation(container);
        cmd.setAutoSelect(autoSelect);
        return cmd;
    }

    /**
     * @return the presentation of the new classifier
     */
    public ILabelPresentation createPresentation() {
        IClassifierPresentation presentation = new ClassifierPresentation();
        ModelElementFactory.applyClassifierDefaults(presentation);
        return presentation;
    }

    /**
     * @return the name of the created element kind
     */
    public String getModeName() {
        return "CreateClass";
    }

    /**
     * @return the command name, also shown in the undo description
     */
    public String getCommandName() {
        return getModeName();
    }

    /**
     * Packages and subsystems take classifiers.
     */
    public boolean isAcceptableContainer(IJomtPresentation presentation) {
        return presentation instanceof IPackagePresentation;
    }

    public boolean accepts(IJomtPresentation pre) {
        return pre instanceof IRectPresentation && isAcceptableContainer(pre);
    }

    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        e.consume();
    }

    public void mouseReleased(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        AbstractLabelNode n = (AbstractLabelNode) editor.getEditingLabel();
        if (n != null) {
            applyNameEdit(e, n);
            n.setEditing(false);
            canvas.refresh();
        }
        canvas.clearSelection();

        Pnt2d location = new Pnt2d(converter.toModelX(e.getX()), converter.toModelY(e.getY()));
        container = updateRectTarget(container, bounds, location);

        ILabelPresentation presentation = createPresentation();
        presentation.setLocation(location);
        presentation.setDepth(PresentationHelper.countPresentations(editor.getDiagram()) - 1);

        BaseCommand cmd = prepareCommand(presentation, container, e.isShiftDown());
        fireEvent(new RunEvent(e.getSource(), e.getID(), getCommandName(), cmd,
                               e.getModifiers()));
        e.consume();
        context.update();
    }

    public void mouseEntered(MouseEvent e) {
        context.addFigure(bounds);
        e.consume();
    }

    public void mouseExited(MouseEvent e) {
        context.removeFigure(bounds);
        e.consume();
    }

    public void mouseMoved(MouseEvent e) {
        Pnt2d location = new Pnt2d(converter.toModelX(e.getX()), converter.toModelY(e.getY()));
        container = updateRectTarget(container, bounds, location);
        e.consume();
    }
}
