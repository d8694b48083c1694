/*
 * Editor controller that keeps its state in the editor field and treats that field as a
 * PresentationHolder. The constructor stores the given PresentationHost in the holder and
 * refreshes it. updateElement pushes an element into the holder and then, recursively, into every
 * child editor that is a ToolController, but only when the current project's document contains the
 * element. The remaining methods delegate to the holder or to the application context.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.awt.event.FocusEvent;
import java.util.List;

/**
 * ツールコントローラ
 *
 */
public class ToolController extends AbstractEditor {

    /**
     * 新規更新コントローラを構築する。
     * @param portator 要素移送者
     */
    public ToolController(PresentationHost portator) {
        // getHolder casts editor, so editor must already be a PresentationHolder when this
        // constructor runs.
        getHolder().setPresentation(portator);
        refresh();
    }

    /**
     * 内容を再更新する。
     */
    public void refresh() {
        getHolder().refresh();
    }

    /**
     * 要素が現在のプロジェクトの文書に含まれていれば、
     * ホルダと子エディタに要素を設定する。
     */
    public void updateElement(UElement element) {
        UmlProjectController controller = AppContext.projectController;
        // Elements outside the current project's document are ignored here, and each nested
        // ToolController repeats this check for itself.
        if (!controller.getCurrentProject().doc.contains(element)) {
            return;
        }
        // The mediator is assumed to be a PresentationHolder.
        PresentationHolder holder = (PresentationHolder) editor;
        holder.setModelElement(element);

        List edChildren = getChildEditors();

        // Child editors that are not ToolControllers are skipped, and each nested ToolController
        // updates its own children in turn, so the element reaches every depth of ToolControllers.
        for (int i = 0; i < edChildren.size(); i++) {
            EventRouter child = (EventRouter) edChildren.get(i);
            if (child instanceof ToolController) {
                ((ToolController) child).updateElement(element);
            }
        }
    }

    /**
     * 移送オブジェクトを取得する。
     * @return 移送オブジェクト
     */
    public PresentationHost getPresentation() {
        return getHolder()
                .getPresentation();
    }

    /**
     * モデルホルダをリセットする。
     */
    public void reset() {
        getHolder().reset();
        initLayout();
    }

    public boolean isEnabled() {
        return getHolder().isActive();
    }

    /**
     * ホルダの取得を代行する。
     */
    private PresentationHolder getHolder() {
        return (PresentationHolder) editor;
    }

    public void handleFocus(FocusEvent e) {
        super.onFocusEvent(e);
    }

    /**
     * エディター
     * @return エディター
     */
    public EditorMediator createListener() {
        return AppContext.modelHolder.createElementPropertyPanel();
    }
}
