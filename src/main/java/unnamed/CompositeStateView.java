/*
 * Builds the drawing figures for a composite state: a resizable frame group, a name label, a
 * horizontal divider and one label per action (entry, do, exit, then internal transitions), and
 * keeps them in step with the state's presentation. syncWithPresentation, run at construction, on
 * selection and on each notification while the presentation is valid, reapplies depth, reconciles
 * the figures in createFigures, then lays them out in updateBounds from the presentation's
 * location, size, label, font and action infos. Frame, name and divider are created once and
 * reused; action labels are added or removed at the end of the list to match the number of action
 * infos.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class CompositeStateView extends StereotypedElementFigure {
    public FigureGroup frameFigure;
    public AbstractLabelNode nameFigure;
    /**
     * Action labels, kept index-aligned with the presentation's action infos and with the element
     * list from collectActions; updateActionFigures grows and trims it from the end.
     */
    public List actionFigures;
    public PolylineFigure dividerFigure;

    public CompositeStateView(IUPresentation presentation) {
        // Must exist before createFigures, because updateActionFigures reads its size.
        actionFigures = new ArrayList(0);
        setHolder(new ElementUserObject(presentation.getModel(), presentation));
        setDepth(((IJomtPresentation)presentation).getDepth());
        setEnabled(false);
        // Later calls through syncWithPresentation find frame, name and divider already built and
        // only reconcile the action labels.
        createFigures();
        syncWithPresentation();
    }

    public void setSelected(boolean flag) {
        // Only the frame carries the selection; the other figures are then re-laid out.
        frameFigure.setSelected(flag);
        syncWithPresentation();
    }

    public void syncWithPresentation() {
        setDepth(((ICompositeStatePresentation)getHolder().getPresentation()).getDepth());
        createFigures();
        updateBounds();
    }

    public void update(Observable observable, Object obj) {
    	// Notifications for a presentation that is no longer valid are dropped without touching
    	// the figures.
    	if (!((ICompositeStatePresentation)getHolder().getPresentation()).isValid()) return;
        syncWithPresentation();
    }

    private void createFigures() {
        // Frame first: createNameFigure registers the name label as an observer of frameFigure.
        // Style, flags and depth come last because they dereference every figure.
        createFrameFigure();
        createNameFigure();
        createDividerFigure();
        ArrayList actions = new ArrayList(1);
        collectActions((UCompositeState)getHolder().getElement(), actions);
        updateActionFigures(actions);
        applyStyle();
        applyFlags();
        applyDepth();
    }

    private void updateActionFigures(List list) {
        ICompositeStatePresentation presentation = (ICompositeStatePresentation)getHolder().getPresentation();
        // The target label count comes from the presentation's action infos, not from the size of
        // list.
        int i = presentation.getAllActionInfos().size();
        int j = actionFigures.size();
        // Example: 5 labels and 3 infos removes indices 4 then 3; removing from the end keeps the
        // lower indices valid while the loop runs.
        if(i < j) {
            for(int l = 0; l < j - i; l++) {
                removeFigure((FigureComposite)actionFigures.get(j - 1 - l));
                actionFigures.remove(j - 1 - l);
            }

        } else
        if(i > j) {
            // Every added label gets the same flag word, 0x40 | 0x40000000.
            int k = 0;
            k |= 0x40;
            k |= 0x40000000;
            for(int n = 0; n < i - j; n++) {
                AbstractLabelNode label = AppContext.fileDialogFactory.createLabel();
                actionFigures.add(label);
                addFigure(label);
                // Provisional depth; applyDepth later resets it relative to the view's depth.
                label.setDepth(-2);
                label.setAngle(0.0F);
                label.setHandleMode(1);
                label.setLineStyle(2);
                label.setFillStyle(2);
                label.setFlags(k);
            }

        }
        // Rebinds every label, reused ones included, to the element at the same index; list must
        // hold at least as many elements as there are labels.
        for(int m = 0; m < actionFigures.size(); m++) {
            UModelElement element = (UModelElement)list.get(m);
            ((AbstractLabelNode)actionFigures.get(m)).setHolder(new ElementUserObject(element, presentation));
        }

    }

    private void createDividerFigure() {
        // Built once with two placeholder points, which updateBounds moves on every layout.
        if(dividerFigure == null) {
            Pnt2d points[] = {
                new Pnt2d(), new Pnt2d()
            };
            dividerFigure = new PolylineFigure();
            dividerFigure.setPoints(points);
            dividerFigure.setDepth(-2);
            addFigure(dividerFigure);
        }
    }

    private void createNameFigure() {
        if(nameFigure == null) {
            // The name label shares the view's holder, so it refers to the same state element as
            // the frame.
            nameFigure = AppContext.fileDialogFactory.createLabel();
            nameFigure.setAlignment(1);
            nameFigure.setHolder(getHolder());
            nameFigure.setDepth(-2);
            nameFigure.setAngle(0.0F);
            int i = 0;
            i |= 0x40;
            i |= 0x80;
            // Flags combine to 0xC0.
            nameFigure.setFlags(i);
            // The name label is notified of changes to the frame.
            frameFigure.addObserver(nameFigure);
            addFigure(nameFigure);
        }
    }

    private void createFrameFigure() {
        ElementUserObject element = getHolder();
        if(frameFigure == null) {
            int i = 0;
            int j = i;
            j |= 4;
            j |= 1;
            frameFigure = new FigureGroup();
            // Flags combine to 5.
            frameFigure.setFlags(j);
            frameFigure.setResizable(true);
            frameFigure.setHolder(element);
            frameFigure.setDepth(-1);
            frameFigure.setMargin(2);
            // The frame observes itself, and the view observes the frame, so frame notifications
            // reach update and trigger a re-sync.
            frameFigure.addObserver(frameFigure);
            frameFigure.addObserver(this);
            addFigure(frameFigure);
        }
    }

    /**
     * Adds entry, do activity and exit, each only when present, then all internal transitions.
     * updateBounds depends on this order when it tests, by index, whether an action is a
     * transition.
     */
    private void collectActions(UCompositeState state, List list) {
        if(state.getEntry() != null)
            list.add(state.getEntry());
        if(state.getDoActivity() != null)
            list.add(state.getDoActivity());
        if(state.getExit() != null)
            list.add(state.getExit());
        list.addAll(state.getInternalTransition());
    }

    public void applyStyle() {
        ICompositeStatePresentation presentation = (ICompositeStatePresentation)getHolder().getPresentation();
        frameFigure.setLineStyle(2);
        // The frame's fill is the only color taken from the presentation.
        frameFigure.setFillColor(presentation.getBodyColor());
        frameFigure.setFillStyle(2);
        frameFigure.setShapeStyle(7);
        nameFigure.setLineStyle(2);
        nameFigure.setFillStyle(2);
        for(int i = 0; i < actionFigures.size(); i++) {
            AbstractLabelNode label = (AbstractLabelNode)actionFigures.get(i);
            label.setLineStyle(2);
            label.setFillStyle(2);
        }

        dividerFigure.setLineStyle(2);
    }

    public void applyFlags() {
        // The frame uses handle mode 3; the name and action labels use mode 1.
        frameFigure.setHandleMode(3);
        nameFigure.setHandleMode(1);
        for(int i = 0; i < actionFigures.size(); i++)
            ((AbstractLabelNode)actionFigures.get(i)).setHandleMode(1);

    }

    public void applyDepth() {
        // Example: view depth 10 puts the frame at 9 and the name, divider and action labels at 8,
        // so the text draws over the frame.
        int i = getDepth();
        frameFigure.setDepth(i - 1);
        nameFigure.setDepth(i - 2);
        dividerFigure.setDepth(i - 2);
        for(int j = 0; j < actionFigures.size(); j++)
            ((AbstractLabelNode)actionFigures.get(j)).setDepth(i - 2);

    }

    public void updateBounds() {
        ElementUserObject element = getHolder();
        ICompositeStatePresentation presentation = (ICompositeStatePresentation)element.getPresentation();
        // Example: location (100, 50) and width 200 puts the name at (110, 55, 180, 15), the
        // divider at y 73 from x 100 to 300, and the first action label at y 76, the next at 91.
        Pnt2d location = presentation.getLocation();
        double x = location.x;
        double y = location.y;
        double w = presentation.getWidth();
        double h = presentation.getHeight();
        // Keeps the full width; w is later inset for the labels, but the divider spans the whole
        // frame.
        double width = w;
        frameFigure.setLocked(true);
        frameFigure.setSelectable(true);
        frameFigure.setBounds(x, y, w, h);
        frameFigure.setEnabled(true);
        nameFigure.setText(presentation.getLabel());
        nameFigure.setEditText(presentation.getLabel());
        nameFigure.setFont(presentation.getFont());
        x += 10;
        y += 5;
        w -= 20;
        h = 15;
        nameFigure.setBounds(x, y, w, h);
        // The divider sits 3 below the name label's bottom edge.
        double lineY = y + h + 3;
        Pnt2d points[] = dividerFigure.getPoints();
        points[0].set(location.x, lineY);
        points[1].set(location.x + width, lineY);
        dividerFigure.setPoints(points);
        dividerFigure.setLocked(true);
        // The action labels start 3 below the divider.
        lineY += 3;
        if(presentation.getAllActionVisibility()) {
            List actions = new ArrayList(1);
            collectActions((UCompositeState)element.getElement(), actions);
            List actionInfos = presentation.getAllActionInfos();
            // Reads actionFigures and actions at the same index as the info, so all three lists
            // must have the same length and order.
            for(int i = 0; i < actionInfos.size(); i++) {
                String info[] = (String[])actionInfos.get(i);
                AbstractLabelNode label = (AbstractLabelNode)actionFigures.get(i);
                String text = CompositeStatePresentation.getDummyDrawingActionStr(info);
                // A null text leaves the label untouched and does not advance lineY, so the next
                // shown action takes its row.
                if(text != null) {
                    label.setText(text);
                    // Entry, exit and do actions that are not transitions edit only info[2]; every
                    // other action edits its full display text.
                    if(info[0] != null && (info[0].equals("entry") || info[0].equals("exit") || info[0].equals("do")) && !(actions.get(i) instanceof UTransition))
                        label.setEditText(info[2]);
                    else
                        label.setEditText(text);
                    label.setFont(presentation.getFont());
                    label.setLocked(true);
                    label.setSelectable(true);
                    label.setEnabled(true);
                    label.setBounds(x, lineY, w, h);
                    lineY += 15;
                }
            }

        } else {
            // When actions are hidden, the divider and the labels are unlocked and disabled, and
            // their bounds are left as they were.
            dividerFigure.setLocked(false);
            for(int j = 0; j < actionFigures.size(); j++) {
                FigureComposite figure = (FigureComposite)actionFigures.get(j);
                figure.setLocked(false);
                figure.setSelectable(false);
                figure.setEnabled(false);
                figure.setSelected(false);
            }

        }
    }
}
