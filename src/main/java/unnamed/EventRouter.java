/*
 * Routes AWT mouse and key events through two tiers of input handlers: first a stack of pushed
 * handlers, walked from the most recently pushed down to the first, then an array of root
 * handlers, walked from its last element to its first. Each walk checks isConsumed before every
 * call and stops as soon as a handler has consumed the event. The root walk checks the same flag,
 * so an event consumed on the stack never reaches a root handler. Key events are offered to a
 * key-binding listener first when one is set. The router also holds the current and previous view
 * and an editor mediator created during construction, and dispose releases the listener and every
 * handler before detaching the view.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Graphical viewer's event redirect class.
 *
 */
public class EventRouter {

    /** 現在のView */
    public ComponentHandle view;

    /** ひとつ前に触っていたViewを一時保存しておきます。 */
    private ComponentHandle previousView;

    /** エディタ */
    public EditorMediator editor;

    /** エディタのモード */
    public AbstractEditor mode;

    /** 制御を行なうハンドラ */
    private List handlers = new ArrayList();

    /** ベースハンドラ */
    private InputHandler[] rootHandlers = null;

    /** 操作ハンドラのポインタ */
    private int top;

    /** キー入力を最初に受け取るリスナー */
    private KeyBindings keyBindings = null;

    /**
     * コンストラクタ
     */
    public EventRouter() {
        // top is the index of the topmost stacked handler, with -1 meaning the stack is empty.
        // Every stack walk starts from it, and pushHandler and popHandler keep it equal to
        // handlers.size() - 1.
        top = -1;
        mode = null;

        // 最初にハンドラーを作って制御権を渡します。
        EditorMediator listener = createListener();
        listener.handleCommand(this);
        setEditor(listener);
    }

    /**
     * ハンドラーを作成します。
     * @return ハンドラー
     */
    public EditorMediator createListener() {
        // This method is called from the constructor, so an override runs before any field
        // initializers of a subclass have run.
        return ModelRegistry.getInstance().createEditorMediator();
    }

    /**
     * タイトルを返します。
     * @return タイトル。
     */
    public String getTitle() {
        return "<No Title>";
    }

    /**
     * 表示用タイトル。
     * @return 表示用タイトル
     */
    public String getDisplayTitle() {
        // This delegates to getTitle, so a subclass that overrides only getTitle changes both
        // values. The base class returns a fixed placeholder.
        return getTitle();
    }

    /**
     * エディタを設定します。
     *
     * @param l EditorMediator
     */
    public void setEditor(EditorMediator l) {
        editor = l;
    }

    /**
     * 違う種類のツールに持ち替えます。
     */
    public void setMode(AbstractEditor tool) {
        mode = tool;
    }

    /**
     * Viewを設定し、エディタに渡します。
     *
     * @param view  Viewに渡したい情報
     */
    public void setView(ComponentHandle view) {
        this.view = view;
        // The field is updated before the editor is notified, so the editor already sees the new
        // view if it calls getView during handleEvent.
        editor.handleEvent(view);
    }

    /**
     * Viewを削除します。
     */
    public void detachView() {
        // The editor is refreshed while view still holds the old value, and only then is the field
        // cleared. dispose relies on this order.
        editor.onRefresh();
        this.view = null;
    }

    /**
     * Viewを取得します。
     *
     * @return VIEW
     */
    public ComponentHandle getView() {
        return view;
    }

    /**
     * ハンドラをスタックの最上位に追加します。
     *
     * @param h 入力に対するハンドラ
     */
    public void pushHandler(InputHandler h) {
        // Appending and then incrementing top makes top the index of the new handler. attach is
        // called last, so the handler is already on the stack when it is given this router.
        handlers.add(h);
        top++;
        h.attach(this);
    }

    /**
     * 最上位のハンドラを取り除いて返します。
     * @return ハンドラ
     */
    public InputHandler popHandler() {
        // An empty stack returns null instead of throwing. Nothing is called on the removed
        // handler, so the caller decides what happens to it.
        if (top < 0) {
            return null;
        }

        InputHandler result = (InputHandler) handlers.get(top);
        // remove uses the old index before top-- takes effect. For example, with three handlers
        // the element at index 2 is removed and top becomes 1.
        handlers.remove(top--);
        return result;
    }

    /**
     * ルートハンドラを設定します。
     * @param rHandlers ハンドラ
     */
    public void setRootHandlers(InputHandler[] rHandlers) {
        // The caller's array reference is kept, so routing sees any later changes the caller makes
        // to it. Its last element receives events first.
        rootHandlers = rHandlers;
    }

    /**
     * ルートハンドラを解除します。
     */
    public void clearRootHandlers() {
        // With null, every root walk skips its loop. dispose calls this only after it has released
        // each root handler.
        rootHandlers = null;
    }

    /**
     * マウスクリックは順番に処理されます
     */
    public void routeMouseClicked(MouseEvent e) {
        // The stack is walked first, then the root handlers. If any stacked handler consumes the
        // click, the root walk returns at its first check without calling any root handler.
        stackMouseClicked(e);
        rootMouseClicked(e);
    }

    /**
     * ルートのハンドリング
     * @param e マウスクリックイベント
     */
    private void rootMouseClicked(MouseEvent e) {
        if (rootHandlers != null) {
            // Walking from the highest index down, with the consume check before each call, makes
            // the consuming handler the last one called. For example, with three root handlers
            // where index 2 consumes the event, indexes 1 and 0 are skipped.
            for (int i = rootHandlers.length - 1; i >= 0; i--) {
                if (e.isConsumed()) {
                    return;
                }
                rootHandlers[i].mouseClicked(e);
            }
        }
    }

    /**
     * スタックのハンドリング処理
     * @param e イベント
     */
    private void stackMouseClicked(MouseEvent e) {
        // The walk starts at top, the most recently pushed handler, so a newer handler can consume
        // an event before older ones see it. When the stack is empty, top is -1 and the loop does
        // not run.
        for (int i = top; i >= 0; i--) {
            if (e.isConsumed()) {
                return;
            }
            ((InputHandler) handlers.get(i)).mouseClicked(e);
        }
    }

    /**
     * マウスプレスも順番に処理。
     */
    public void routeMousePressed(MouseEvent e) {
        stackMousePressed(e);
        rootMousePressed(e);
    }

    /**
     * ルートのハンドリング
     * @param e マウスプレスのイベント
     */
    private void rootMousePressed(MouseEvent e) {
        if (rootHandlers != null) {
            for (int i = rootHandlers.length - 1; i >= 0; i--) {
                if (e.isConsumed()) {
                    return;
                }
                rootHandlers[i].mousePressed(e);
            }
        }
    }

    /**
     * スタックのハンドリング処理。
     * @param e マウスプレスイベント
     */
    private void stackMousePressed(MouseEvent e) {
        for (int i = top; i >= 0; i--) {
            if (e.isConsumed()) {
                return;
            }
            ((InputHandler) handlers.get(i)).mousePressed(e);
        }
    }

    /**
     * マウスリリースも順番に処理
     */
    public void routeMouseReleased(MouseEvent e) {
        stackMouseReleased(e);
        rootMouseReleased(e);
    }

    /**
     * ルートのハンドリング
     * @param e マウスリリースイベント
     */
    private void rootMouseReleased(MouseEvent e) {
        if (rootHandlers != null) {
            for (int i = rootHandlers.length - 1; i >= 0; i--) {
                if (e.isConsumed()) {
                    return;
                }
                rootHandlers[i].mouseReleased(e);
            }
        }
    }

    /**
     * スタック処理
     * @param e マウスリリースイベント
     */
    private void stackMouseReleased(MouseEvent e) {
        for (int i = top; i >= 0; i--) {
            if (e.isConsumed()) {
                return;
            }
            ((InputHandler) handlers.get(i)).mouseReleased(e);
        }
    }

    /**
     * マウスエンターも順番に処理
     *
     * @param e イベント
     */
    public void routeMouseEntered(MouseEvent e) {
        stackMouseEntered(e);
        rootMouseEntered(e);
    }

    /**
     * ルートのハンドリング
     * @param e マウスエンタードイベント
     */
    private void rootMouseEntered(MouseEvent e) {
        if (rootHandlers != null) {
            for (int i = rootHandlers.length - 1; i >= 0; i--) {
                if (e.isConsumed()) {
                    return;
                }
                rootHandlers[i].mouseEntered(e);
            }
        }
    }

    /**
     * スタックの処理
     * @param e マウスエンター
     */
    private void stackMouseEntered(MouseEvent e) {
        for (int i = top; i >= 0; i--) {
            if (e.isConsumed()) {
                return;
            }
            ((InputHandler) handlers.get(i)).mouseEntered(e);
        }
    }

    /**
     * マウスエクシットもスタック順に処理します。
     */
    public void routeMouseExited(MouseEvent e) {
        stackMouseExited(e);
        rootMouseExited(e);
    }

    /**
     * ルートのハンドリング。
     * @param e マウスエクシットイベント
     */
    private void rootMouseExited(MouseEvent e) {
        if (rootHandlers != null) {
            for (int i = rootHandlers.length - 1; i >= 0; i--) {
                if (e.isConsumed()) {
                    return;
                }
                rootHandlers[i].mouseExited(e);
            }
        }
    }

    /**
     * スタック処理
     * @param e マウスエクシットイベント
     */
    private void stackMouseExited(MouseEvent e) {
        for (int i = top; i >= 0; i--) {
            if (e.isConsumed()) {
                return;
            }
            ((InputHandler) handlers.get(i)).mouseExited(e);
        }
    }

    /**
     * マウスドラッグの処理
     */
    public void routeMouseDragged(MouseEvent e) {
        // Drags follow the same two-tier order and consume cut-off as presses and releases.
        stackMouseDragged(e);
        rootMouseDragged(e);
    }

    /** ルートハンドリング
     */
    private void rootMouseDragged(MouseEvent e) {
        if (rootHandlers != null) {
            for (int i = rootHandlers.length - 1; i >= 0; i--) {
                if (e.isConsumed()) {
                    return;
                }
                rootHandlers[i].mouseDragged(e);
            }
        }
    }

    /**
     * スタックのハンドリング
     * @param e マウスドラッグイベント
     */
    private void stackMouseDragged(MouseEvent e) {
        for (int i = top; i >= 0; i--) {
            if (e.isConsumed()) {
                return;
            }
            ((InputHandler) handlers.get(i)).mouseDragged(e);
        }
    }

    /**
     * マウスムーブバージョン
     */
    public void routeMouseMoved(MouseEvent e) {
        stackMouseMoved(e);
        rootMouseMoved(e);
    }

    /**
     * ルートハンドリング
     * @param e マウスムーブイベント
     */
    private void rootMouseMoved(MouseEvent e) {
        if (rootHandlers != null) {
            for (int i = rootHandlers.length - 1; i >= 0; i--) {
                if (e.isConsumed()) {
                    return;
                }
                rootHandlers[i].mouseMoved(e);
            }
        }
    }

    /**
     * スタックのハンドリング
     * @param mouse マウスムーブイベント
     */
    private void stackMouseMoved(MouseEvent mouse) {
        for (int i = top; i >= 0; i--) {
            if (mouse.isConsumed()) {
                return;
            }
            ((InputHandler) handlers.get(i)).mouseMoved(mouse);
        }
    }

    /**
     * マウスホイールバージョン。
     */
    public void routeMouseWheelMoved(MouseWheelEvent e) {
        // isConsumed comes from AWT's InputEvent, so wheel events stop at the first consuming
        // handler in the same way.
        stackMouseWheelMoved(e);
        rootMouseWheelMoved(e);
    }

    /**
     * ルートのハンドリング
     * @param mouse マウスホイールイベント
     */
    private void rootMouseWheelMoved(MouseWheelEvent mouse) {
        if (rootHandlers != null) {
            for (int i = rootHandlers.length - 1; i >= 0; i--) {
                if (mouse.isConsumed()) {
                    return;
                }
                rootHandlers[i].mouseWheelMoved(mouse);
            }
        }
    }

    /**
     * スタック処理
     * @param mouse マウスホイールイベント
     */
    private void stackMouseWheelMoved(MouseWheelEvent mouse) {
        for (int i = top; i >= 0; i--) {
            if (mouse.isConsumed()) {
                return;
            }
            ((InputHandler) handlers.get(i)).mouseWheelMoved(mouse);
        }
    }

    /**
     * キータイプを順番に処理します。
     *
     * @param code キーイベント
     */
    public void routeKeyTyped(KeyEvent code) {
        // The key-binding listener is called before any handler and ahead of any consume check, so
        // it runs even for an event that is already consumed. If it consumes the event, both the
        // stack walk and the root walk return at their first check.
        if (keyBindings != null) {
            keyBindings.keyTyped(code);
        }
        stackKeyTyped(code);
        rootKeyTyped(code);
    }

    /**
     * ルートハンドラでキーを処理します。
     * @param ev  キーイベント
     */
    private void rootKeyTyped(KeyEvent ev) {
        if (rootHandlers != null) {
            for (int i = rootHandlers.length - 1; i >= 0; i--) {
                if (ev.isConsumed()) {
                    return;
                }
                rootHandlers[i].keyTyped(ev);
            }
        }
    }

    /**
     * スタックハンドラでキーを処理します。
     * @param ev   キーイベント
     */
    private void stackKeyTyped(KeyEvent ev) {
        for (int i = top; i >= 0; i--) {
            if (ev.isConsumed()) {
                return;
            }
            ((InputHandler) handlers.get(i)).keyTyped(ev);
        }
    }

    /**
     * 同じくキープレスの処理。
     *
     * @param code キーイベント
     */
    public void routeKeyPressed(KeyEvent code) {
        // The key-binding listener receives this event through its keyTyped method, the same entry
        // point routeKeyTyped and routeKeyReleased use. The handlers then receive it through
        // keyPressed.
        if (keyBindings != null) {
            keyBindings.keyTyped(code);
        }
        stackKeyPressed(code);
        rootKeyPressed(code);
    }

    /**
     * This is the same reverse walk over the root handlers as the other root methods, calling
     * keyPressed on each one until the event is consumed.
     */
    private void rootKeyPressed(KeyEvent ev) {
        if (rootHandlers != null) {
            for (int i = rootHandlers.length - 1; i >= 0; i--) {
                if (ev.isConsumed()) {
                    return;
                }
                rootHandlers[i].keyPressed(ev);
            }
        }
    }

    /**
     * This is the top-down stack walk calling keyPressed, and it stops once the event is consumed.
     */
    private void stackKeyPressed(KeyEvent ev) {
        for (int i = top; i >= 0; i--) {
            if (ev.isConsumed()) {
                return;
            }
            ((InputHandler) handlers.get(i)).keyPressed(ev);
        }
    }

    /**
     * そしてキーリリースバージョン。
     *
     * @param code キーイベント
     */
    public void routeKeyReleased(KeyEvent code) {
        // The listener is called before the handlers here as well, and through keyTyped.
        if (keyBindings != null) {
            keyBindings.keyTyped(code);
        }
        stackKeyReleased(code);
        rootKeyReleased(code);
    }

    /** ルートハンドラでキーを処理します。
     * @param ev   キーイベント
     */
    private void rootKeyReleased(KeyEvent ev) {
        if (rootHandlers != null) {
            for (int i = rootHandlers.length - 1; i >= 0; i--) {
                if (ev.isConsumed()) {
                    return;
                }
                rootHandlers[i].keyReleased(ev);
            }
        }
    }

    /** スタックハンドラでキーを処理します。
     * @param ev   キーイベント
     */
    private void stackKeyReleased(KeyEvent ev) {
        for (int i = top; i >= 0; i--) {
            if (ev.isConsumed()) {
                return;
            }
            ((InputHandler) handlers.get(i)).keyReleased(ev);
        }
    }

    /**
     * Both are empty hooks that subclasses can override.
     */
    public void onActivate() {}

    public void onDeactivate() {}

    /**
     * 開放します。
     */
    public void dispose() {
        // Teardown order is the key-binding listener, then the stacked handlers from top down,
        // then the root handlers from last to first, and finally the view.
        if (null != keyBindings) {
            keyBindings.release();
        }
        // i starts at top for the stack loop and is reused for the root loop below.
        int i = top;
        // -------------------------------------
        // スタック
        // -------------------------------------
        for (; i >= 0; i--) {
            ((InputHandler) handlers.get(i)).release();
        }

        // -------------------------------------
        // ベース
        // -------------------------------------
        if (rootHandlers != null) {
            for (i = rootHandlers.length - 1; i >= 0; i--) {
                rootHandlers[i].release();
            }
        }
        // The root array is cleared only after every element has been released, so routing can no
        // longer reach the released root handlers.
        clearRootHandlers();

        // detachView calls editor.onRefresh, so editor must still be set at this point.
        detachView();
        previousView = null;
    }

    /**
     * エディタを返します。
     *
     * @return EditorMediator
     */
    public EditorMediator getMediator() {
        return editor;
    }

    /**
     * 直前に選択されていたビューを設定します。
     *
     * @param lastView 直前のビュー
     */
    public void setPreviousView(ComponentHandle lastView) {
        this.previousView = lastView;
    }

    /**
     * 前回の選択情報を得ます。
     *
     * @return 直前のビュー
     */
    public ComponentHandle getPreviousView() {
        return previousView;
    }
}
