/*
 * Holds a diagram, a classifier presentation and the name of the owning element. This lets the
 * presentation be added once the elements are available in a name-keyed table. setElementName must
 * be called before addToDiagram.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Hashtable;

/**
 * プレゼンテーションとそのオーナーの{@link UModelElement}を保持し、
 * ダイアグラムへプレゼンテーションを追加するときに用いられます。
 */
public class PresentationBinder {

    /** プレゼンテーションを追加するダイアグラム */
    public SimpleDiagram diagram;
    
    /** プレゼンテーション */
    public IClassifierPresentation presentation;
    
    /** プレゼンテーションのオーナーである要素の名前(プロジェクトから取得するためのキー) */
    public String elementName;

    /**
     * {@code PresentationBinder}を構築します。
     * 
     * @param diagram プレゼンテーションを追加するダイアグラム
     * @param presentation プレゼンテーション
     */
    public PresentationBinder(
        SimpleDiagram diagram,
        IClassifierPresentation presentation) {

        this.diagram = diagram;
        this.presentation = presentation;
    }

    /**
     * プレゼンテーションのオーナーである要素の名前を設定します。
     * 
     * @param elementName プレゼンテーションのオーナーである要素の名前
     */
    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    /**
     * プレゼンテーションをダイアグラムへ追加します。
     * 
     * @param classHolder プロジェクトの要素を保持しているHashtable
     */
    public void addToDiagram(Hashtable classHolder) {
        // An unknown name adds nothing. elementName must be set first, because a Hashtable rejects
        // a null key with a NullPointerException.
        if (!classHolder.containsKey(elementName)) {
            return;
        }

        try {
            diagram
                .addPresentation(
                    presentation,
                    (UModelElement) classHolder.get(elementName));
        } catch (IllegalModelTypeException imte) {
            // A type mismatch is only printed for debugging, and the presentation is not added.
            ErrorReporter.debugPrint(
                "PClassView#addClassPresentationToSimpleDiagram: IllegalModelTypeException");
        }
    }
}
