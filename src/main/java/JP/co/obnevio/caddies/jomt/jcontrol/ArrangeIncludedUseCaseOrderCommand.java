/*
 * Reorders the include relationships of a single selected use case by the vertical position of
 * each include's base use case on the current diagram. execute copies the include list, maps each
 * include to its base, finds each base's topmost presentation on the diagram and sorts those by
 * getMinY. It then clears the use case's includes and re-adds them in that order inside one
 * transaction. A second pass appends any original include that oldIncludes no longer contains.
 * removeDuplicateIncludes then drops repeated entries from oldIncludes.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.AppContext;

/**
 * <p>図の上下関係にあわせて、インクルードの順番を入れ替えるコマンドクラス。</p>
 */
public class ArrangeIncludedUseCaseOrderCommand extends BaseCommand {

    /**
     *  {@inheritDoc}
     * */
    @Override
    public void execute() {
        DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
        UPresentation[] selected = editor.getSelectedPresentations();
        // Works only when exactly one shape is selected, it is a use case presentation, and its
        // model is a UUseCase; anything else ends without changes.
        if (selected == null || selected.length != 1) {
            return;
        }
        if (!(selected[0] instanceof IUseCasePresentation)) {
            return;
        }
        IUseCasePresentation pre = (IUseCasePresentation) selected[0];
        if (!(pre.getModel() instanceof UUseCase)) {
            return;
        }
        UUseCase useCase = (UUseCase) pre.getModel();
        List<UInclude> oldIncludes = useCase.getAdditionInvs();
        // origIncludes is a separate list taken before removeAllAdditionInvs, so it keeps the
        // original order whatever happens to the list that getAdditionInvs returned.
        List<UInclude> origIncludes = new ArrayList<UInclude>(oldIncludes);

        // bases is built before anything is removed, so bases.get(k) is the base of
        // origIncludes.get(k). The rebuild loop relies on this index match.
        List<UUseCase> bases = getBaseUseCases(oldIncludes);
        List<IUseCasePresentation> sortedBases = findUseCasePresentations(bases);
        sortByMinY(sortedBases);

        EntityStore doc = AppContext.projectController.getProject().doc;
        try {
            doc.beginTransaction();

            // The use case is marked modified before its include list is cleared and refilled.
            doc.markModified(useCase);
            useCase.removeAllAdditionInvs();

            for (int i = 0; i < sortedBases.size(); i++) {
                UUseCase use = (UUseCase) sortedBases.get(i).getModel();
                // indexOf finds the first include whose base is this use case, and that include is
                // re-added at this position. Example: i0 with base B at minY 300 and i1 with base
                // C at minY 100 are re-added as i1, i0.
                int index = bases.indexOf(use);
                UInclude include = origIncludes.get(index);
                useCase.addAdditionInv(include);
            }

            for (int i = 0; i < origIncludes.size(); i++) {
                UInclude include = origIncludes.get(i);
                // An original include that oldIncludes no longer holds is appended at the end.
                int index = oldIncludes.indexOf(include);
                if (index < 0) {
                    useCase.addAdditionInv(include);
                }
            }
            removeDuplicateIncludes(oldIncludes);

            useCase.setChanged();
            
            doc.commitTransaction();
            return;
        } catch (BadTransactionException e) {
            AppLog.logException(e);
            doc.rollbackTransaction();
            return;
        }
    }

    public List<IUseCasePresentation> findUseCasePresentations(List<UUseCase> list) {
        List<IUseCasePresentation> result = new ArrayList<IUseCasePresentation>();        
        DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
        UDiagram diagram = editor.getDiagram();
        for (int i = 0; i < list.size(); i++) {
            UUseCase useCase = list.get(i);
            IUseCasePresentation found = null;
            // Of this use case's presentations on the current diagram, the one with the smallest
            // getMinY is kept, and those on other diagrams are ignored. A use case with none on
            // the diagram is left out, so the result may be shorter than the input. Every
            // presentation must be an IUseCasePresentation, or the cast fails.
            List uses = useCase.getPresentations();
            if (uses == null) {
                continue;
            }
            int count = 0;
            for (int j = 0; j < uses.size(); j++) {
                IUseCasePresentation use = (IUseCasePresentation) uses.get(j);
                if (use.getDiagram() != diagram) {
                    continue;
                }
                count++;
                if (count == 1) {
                    found = use;
                    continue;
                }
                if (found != null) {
                    if (use.getMinY() < found.getMinY()) {
                        found = use;
                    }
                }
            }
            if (found != null) {
                result.add(found);
            }
        }
        return result;
    }

    public List<UUseCase> getBaseUseCases(List<UInclude> list) {
        List<UUseCase> result = new ArrayList<UUseCase>();
        for (int i = 0; i < list.size(); i++) {
            UInclude include = list.get(i);
            // Gives one base per include, in include order, and duplicate bases stay.
            result.add(include.getBase());
        }
        return result;
    }

    public void sortByMinY(List<IUseCasePresentation> presentations) {
        // Bubble sort ascending by getMinY. Only strictly greater values swap, so equal ones keep
        // their order.
        for (int i = 0; i < presentations.size() - 1; i++) {
            for (int j = 1; j < presentations.size() - i; j++) {
                if (presentations.get(j - 1).getMinY()
                        > presentations.get(j).getMinY()) {
                    IUseCasePresentation tmp = presentations.get(j - 1);
                    presentations.set(j - 1, presentations.get(j));
                    presentations.set(j, tmp);
                }
            }
        }
    }

    public void removeDuplicateIncludes(List<UInclude> list) {
        // Keeps the first occurrence of each include, comparing by reference. j is stepped back
        // after each removal so that the element that slid into position j is checked too.
        for (int i = 0; i < list.size(); i++) {
            UInclude inc = list.get(i);
            for (int j = i + 1; j < list.size(); j++) {
                UInclude include = list.get(j);
                if (include == inc) {
                    list.remove(j);
                    j--;
                }
            }
        }
    }
}
