/*
 * Decides which dropped model elements a sequence diagram accepts, and turns an accepted drop into
 * a command that creates classifier roles. Packages other than subsystems, components, nodes and
 * artifacts are refused. Use cases are refused unless a property allows them, other classifiers
 * are accepted, and anything else is refused. createModelPresentations packs the dropped set, the
 * target diagram and the drop point into a command and fires it as "CreateClassifierRoleDnD".
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierRoleDnDCommand;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

import java.awt.dnd.DropTargetDropEvent;
import java.util.Set;

import unnamed.AppContext;
import unnamed.RunEvent;

/**
 * シーケンス図D&Dモードクラス。<br>
 */
public class SequenceDiagramDnDMode extends DiagramDnDMode {

    /**
     * シーケンス図の受入可能要素か判断する。<br>
     * @param element ドロップされる要素
     * @return ドロップを受け入れられる要素ならばTrue
     */
    public boolean isAcceptableElement(UModelElement element) {
        
        // The checks run in order, so a refusal here wins over the classifier acceptance below.
        if (((element instanceof UPackage)
                && !(element instanceof USubsystem))
                    || (element instanceof UComponent)
                    || (element instanceof UNode)
                    || (element instanceof UArtifact)) {
            // サブシステムを除くパッケージ、
            // コンポーネント、ノード、アーティファクトは受入不可
            return false;
        }
        
        // The property is read on every call, so a change to it applies to the next drop without a
        // restart.
        if (!AppContext.properties.getBooleanWithDefault("basic.seq_col.allow_usecase_baseclass")) {
            if (element instanceof UUseCase) {
                // ユースケースを除く
                return false;
            }
        }
        
        if (element instanceof UClassifier) {
            // 分類子であれば基本的に受入可
            return true;
        }
        
        // Any element that is not a classifier, for example one not covered above, is refused.
        return false;
    }

    /**
     * 要素のプレゼンテーションを生成する。
     * @param event DropTargetDropEvent
     * @param elements 要素
     */
    public void createModelPresentations(DropTargetDropEvent event, Set elements) {
        CreateClassifierRoleDnDCommand command = new CreateClassifierRoleDnDCommand();
        command.setModels(elements);
        command.setDiagram(editor.getTargetDiagram());
        // Converts the drop point from the event into diagram coordinates, which gives the
        // location for the new roles.
        command.setLocation(toDiagramPoint(event));
        
        // A drop carries no mouse id or modifiers, so both are passed as 0 and the editor's event
        // source is used as the source.
        fireEvent(new RunEvent(
              editor.getEventSource(),
              0,
              "CreateClassifierRoleDnD",
              command,
              0));
    }
    
}
