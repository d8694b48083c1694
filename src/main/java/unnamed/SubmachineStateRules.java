/*
 * Registers the read/write rules for submachine state presentations with the shared digester.
 * addRules creates the presentation class on a matching XML path, adds the common rules of four
 * helper classes, and maps the "depth" attribute to the "depthDirectly" property. The class is
 * loaded by name once and kept in a static field.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation;

/**
 * SubmachineStatePresentation のファイル保存・読み込みのためのルールを追加します。
 */
public class SubmachineStateRules extends CompositeStatePresentationXmi {
    
    private ISubmachineStatePresentation presentation;
    
    
    /**
     * デフォルトコンストラクタ。
     */
    public SubmachineStateRules() {
    }
    
    
    /**
     * presentation を対象とするインスタンスを生成します。
     */
    public SubmachineStateRules(ISubmachineStatePresentation presentation) {
        super(presentation);
        // Sets the element tag used for this presentation.
        elementTag = "SubmachineStatePresentation";
        this.presentation = presentation;
    }
    
    
    /**
     * 保存、読み込みのためのルールを追加します。
     */
    public static void addRules() {
        // The class is loaded only when the field is still null.
        SharedDigester.addObjectCreate("!*/SubmachineStatePresentation", presentationClass == null ? (presentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.SubmachineStatePresentation")) :  presentationClass);
        XmiWriterBase.addCommonRules("SubmachineStatePresentation");
        RectPresentationPersister.addCommonRules("SubmachineStatePresentation");
        LabelPresentationXmi.addCommonRules("SubmachineStatePresentation");
        XmiStatePresentationBase.addCommonRules("SubmachineStatePresentation");
        SharedDigester.addSetProperties("!*/SubmachineStatePresentation", "depth", "depthDirectly");
        
    }
    
    
    public static Class presentationClass;
    
    
    public static Class loadClass(String name) {
        try {
            return Class.forName(
                    name);
        } catch(ClassNotFoundException cnfe) {
            // Turns the checked lookup failure into an unchecked error, keeping its message.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
}
