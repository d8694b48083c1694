/*
 * Writes the selected part of a diagram as text into the named-element editor. execute refuses six
 * diagram types with a message and opens the editor if needed. It uses the selection, or every
 * presentation when nothing is selected. It adds generalization groups and extracts presentations,
 * then drops detached notes, note anchors and relations between a package and its own contents.
 * The remainder is split into two strings that become the editor's description and name, and apply
 * is called. The two helper filters return new lists and leave their input as it is.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ListSplitter;
import unnamed.DiagramEditor;
import unnamed.AppLog;
import unnamed.NamedElementEditor;
import unnamed.PresentationHelper;
import unnamed.BaseCommand;
import unnamed.AppContext;

/**
 * テキストへ出力するコマンドです。
 */
public class OutputDgmInTextCommand extends BaseCommand {

    /**
     * {@inheritDoc}
     */
    public void execute() {
        try {
            DiagramEditor diagramEditor = AppContext.mainView.getDiagramEditor();
            if (diagramEditor == null) {
                return;
            }

            // Types are compared as exact strings; any type not listed below goes on to the
            // output.
            String di = diagramEditor.getDiagram().getDiagramType();

            if (di.equals("UseCase Diagram")) {
                AppLog.showMessage("app", "tellNotForDiagram");
                return;
            }
            if (di.equals("Activity Diagram")) {
                AppLog.showMessage("app", "tellNotForDiagram");
                return;
            }
            if (di.equals("Sequence Diagram")) {
                AppLog.showMessage("app", "tellNotForDiagram");
                return;
            }
            if (di.equals("Collaboration Diagram")) {
                AppLog.showMessage("app", "tellNotForDiagram");
                return;
            }
            if (di.equals("StateChart Diagram")) {
                AppLog.showMessage("app", "tellNotForDiagram");
                return;
            }
            if (di.equals("Deployment Diagram")) {
                AppLog.showMessage("app", "tellNotForDiagram");
                return;
            }

            NamedElementEditor te = AppContext.mainView.getNamedElementEditor();
            if (te == null) {
                // The editor is opened by command name and fetched again; the code after this
                // expects it to exist.
                executeCommandByName("OpenTextView");

                te = AppContext.mainView.getNamedElementEditor();
            }

            IUPresentation[] selectedPresentations = diagramEditor.getSelectedPresentations();
            // An empty selection falls back to every presentation on the diagram.
            if (selectedPresentations == null || selectedPresentations.length == 0) {
                List pl2 = diagramEditor.getDiagram().getPresentations();
                selectedPresentations = (IUPresentation[]) pl2
                        .toArray(new UPresentation[pl2.size()]);
            }

            // An empty diagram returns here, even though the editor may already have been opened
            // above.
            if (selectedPresentations == null || selectedPresentations.length == 0) {
                return;
            }

            IUPresentation p[] = PresentationHelper.addGeneralizationGroups(selectedPresentations);

            p = PresentationHelper.extractPresentations(p, false);
            // Arrays.asList gives a fixed-size list, so the filtered result is built in a new list
            // instead of by removal.
            List parseCandidate = Arrays.asList(p);
            List noteList = collectDetachedNotes(parseCandidate);

            List formatCandidate = new ArrayList();
            // Order is kept and membership uses contains, so every item equal to a collected note
            // or anchor is dropped.
            for (int i = 0; i < parseCandidate.size(); i++) {
                if (!noteList.contains(parseCandidate.get(i))) {
                    formatCandidate.add(parseCandidate.get(i));
                }
            }

            formatCandidate = excludeInnerRelations(formatCandidate);
            // The first string becomes the description and the second the name.
            String as[] = ListSplitter.splitEntries(formatCandidate.listIterator());

            te.setDescription(as[0]);
            te.setName(as[1]);
            te.apply();

            // The editor's window is enabled after apply.
            te.getWindowHandle().setAllEnabled(true);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * 内部relationを含めない。
     */
    private List excludeInnerRelations(List list) {
        // A copy is filtered, so removals never disturb the loop over the input list.
        List result = new ArrayList();
        result.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof IPackagePresentation) {
                IPackagePresentation perPackage = (IPackagePresentation) list.get(i);
                // For each element nested at any depth, relations joining the package and that
                // element are removed. For a package P holding class C, a P–C dependency is
                // dropped, while a C–D relation to an outside class D stays.
                List elements = perPackage.getAllSubSubElements();
                for (int j = 0; j < elements.size(); j++) {
                    IUPresentation perOwned = (IUPresentation) elements.get(j);
                    List rels = findRelationsBetween(perPackage, perOwned, list);
                    result.removeAll(rels);
                }
            }
        }
        return result;
    }

    /**
     * 二つの間のrelationを探す。
     */
    public List findRelationsBetween(
            IUPresentation client,
            IUPresentation supplier, List list) {
        // A relation matches when its servers contain both presentations, whichever comes first,
        // and matches keep the order of the list.
        List result = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj instanceof IBinaryRelationPresentation) {
                IBinaryRelationPresentation rel = (
                        IBinaryRelationPresentation) obj;
                List servers = rel.getServers();
                if (servers.contains(client)
                        && servers.contains(supplier)) {
                    result.add(rel);
                }
            }
        }
        return result;
    }

    /**
     * 出力から除くノートアンカーと、選択中の要素に付いていないノートを集めます。
     */
    private List collectDetachedNotes(List list) {
        // Anchors are handled in a first pass so that the note test in the second pass sees the
        // selection without them.
        List notes = new ArrayList();
        List selectedElements = new ArrayList();
        selectedElements.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof INoteAnchorPresentation) {
                INoteAnchorPresentation noteAnchorPresentation = (INoteAnchorPresentation) list
                        .get(i);
                // Anchors attached to labels stay in the output; every other anchor is collected
                // and removed from the working selection.
                if (!(noteAnchorPresentation.getTargetPresentation() instanceof ILabelPresentation)) {
                    selectedElements.remove(noteAnchorPresentation);
                    notes.add(noteAnchorPresentation);
                }
            }
        }
        // A note counts as detached when none of its clients remains in the working selection. A
        // note with no clients is always detached, and a note attached to a selected class is
        // kept.
        for (int j = 0; j < selectedElements.size(); j++) {
            if (selectedElements.get(j) instanceof INotePresentation) {
                INotePresentation note = (INotePresentation) selectedElements.get(j);
                List clients = note.getClients();
                boolean detached = true;
                for (int k = 0; k < clients.size(); k++) {
                    if (selectedElements.contains(clients.get(k))) {
                        detached = false;
                        break;
                    }
                }
                if (detached) {
                    notes.add(note);
                }
            }
        }
        return notes;
    }

}
