/*
 * Provides a lazily created single session around a ColorChooser obtained from DrawingFactory.
 * Callers read the chooser's result code and selected color through the session, and
 * releaseSession calls the chooser's render. The chooser and the active ComponentHandle are both
 * static, so the handler can be set or read without creating the session.
 */
package unnamed;

import java.awt.HeadlessException;

/**
 * セッションを管理します。シングルトンで実装します。
 *
 */
public class EditorSession {

    private EditorSession()
            throws HeadlessException {
        initSession();
    }

    /**
     * セッションを初期化します。
     */
    private void initSession() {
        // The chooser is created and refreshed only once, when the single instance is built.
        sessionHandle = DrawingFactory.getInstance().createColorChooser();
        sessionHandle.refresh();
    }

    /**
     * @return セッション の状態。
     */
    public int getResultCode() {
        return sessionHandle.getResultCode();
    }

    /**
     * @return セッション を返します。
     */
    public PaintStyle getSelectedColor() {
        return sessionHandle.getSelectedColor();
    }

    /**
     * @param newActiveHandler AnActiveHandler に設定。
     */
    public static void setActiveHandler(ComponentHandle newActiveHandler) {
        EditorSession.activeHandler = newActiveHandler;
    }

    /**
     * @return AnActiveHandler を返します。
     */
    public static ComponentHandle getActiveHandler() {
        return activeHandler;
    }

    public static EditorSession getInstance() {
        // The first call builds the session together with its chooser, and every later call
        // returns that same object.
        if (instance == null) {
            instance = new EditorSession();
        }
        return instance;
    }
    
    /**
     * セッションを解放します。
     */
    public void releaseSession(){
        sessionHandle.render();
    }
    
    /**
     * This field is independent of the session instance and stays null until setActiveHandler is
     * called.
     */
    static private ComponentHandle activeHandler;
    
    static private ColorChooser sessionHandle;
    static private EditorSession instance;
    
}
