/*
 * Repairs the swimlane neighbour links in every activity diagram of the current project. correct
 * registers the project's entity store with SimpleUmlUtil and hands each UDiagram in the store to
 * linkDiagramSwimlanes. That method skips any diagram whose type string is not "Activity Diagram",
 * collects the diagram's SwimlanePresentation objects and orders them left to right by location x.
 * linkLanes then walks the ordered list, clears the outward link at each end and fills any null
 * left or right link with the adjacent lane. Nothing runs when no project is set.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.List;

import unnamed.JomtEntityStore;

/**
 * Swimlane Correction command.
 *
 */
public class CorrectSwimlaneCommand extends CorrectModelCommand {

    public void correct() throws IllegalModelTypeException {
        if (project == null) {
            return;
        }

        JomtEntityStore doc = project.doc;
        SimpleUmlUtil.setEntityStore(doc);

        for (Object element : doc.getAllElements()) {
            if (element instanceof UDiagram) {
                linkDiagramSwimlanes((UDiagram)element);
            }
        }
    }

    /**
     * 指定された図のスイムレーンをバブルソートをする。
     * そして指定された図内すべてのSwimlanePresentationのleftLane、rightLaneをセットする
     * @param diagram スイムレーンを持つ図
     */
    private void linkDiagramSwimlanes(UDiagram diagram) {

        if (diagram.getDiagramType().equals("Activity Diagram") == false) {
            return;
        }

        List presentations = diagram.getPresentations();
        List swimlanePresentations = new ArrayList();

        for (Object presentationObj : presentations) {
            if (presentationObj instanceof SwimlanePresentation) {
                swimlanePresentations.add(presentationObj);
            }
        }

        // Bubble sort on location x: each inner pass swaps adjacent lanes when the left one lies
        // further right, and size passes leave the list ordered. For x values 30, 10, 20, the
        // first pass gives 10, 20, 30. Because the comparison is strict, lanes with equal x stay
        // in the order they were collected.
        for (int i = 0; i != swimlanePresentations.size(); i++) {
            for (int j = 0; j < swimlanePresentations.size() - 1; j++) {
                SwimlanePresentation leftPresentation = (SwimlanePresentation)swimlanePresentations.get(j);
                SwimlanePresentation rightPresentation = (SwimlanePresentation)swimlanePresentations.get(j + 1);
                if (leftPresentation.getLocation().x > rightPresentation.getLocation().x) {
                    swimlanePresentations.set(j, rightPresentation);
                    swimlanePresentations.set(j + 1, leftPresentation);
                }
            }
        }

        linkLanes(swimlanePresentations);
    }

    /**
     * 指定したswimlanePresenattionsのleftLane,rightLaneを自分の左右のPresentationにセットする
     * @param swimlanePresentations linkさせるswimlanePresentationの配列
     */
    private void linkLanes(List swimlanePresentations) {

        // Only null links are filled in, so a link that already points at a lane is kept. The
        // exceptions are the first lane's left link, the last lane's right link and a lone lane's
        // right link, which are always cleared. An empty list changes nothing.
        for (int i = 0; i < swimlanePresentations.size(); i++) {
            SwimlanePresentation swimlane = (SwimlanePresentation)swimlanePresentations.get(i);

            //左端
            if ( i == 0 ) {
                if (swimlane.getLeftLane() != null) {
                    swimlane.setLeftLane(null);
                }

                // A single lane has no neighbour on either side, and it never reaches the
                // last-lane branch because index 0 is handled first.
                if (swimlanePresentations.size() == 1) {
                    if (swimlane.getRightLane() != null) {
                        swimlane.setRightLane(null);
                    }
                }

                if (swimlanePresentations.size() > 1 &&
                    swimlane.getRightLane() == null) {
                    swimlane.setRightLane((SwimlanePresentation)swimlanePresentations.get(i + 1));
                }

            //右端
            } else if ( i == (swimlanePresentations.size() - 1)) {
                if (swimlane.getLeftLane() == null) {
                    swimlane.setLeftLane((SwimlanePresentation)swimlanePresentations.get(i - 1));
                }

                if (swimlane.getRightLane() != null) {
                    swimlane.setRightLane(null);
                }
            //中側
            } else {
                if (swimlane.getLeftLane() == null) {
                    swimlane.setLeftLane((SwimlanePresentation)swimlanePresentations.get(i - 1));
                }

                if (swimlane.getRightLane() == null) {
                    swimlane.setRightLane((SwimlanePresentation)swimlanePresentations.get(i + 1));
                }
            }
        }

    }
}
