/*
 * Handles note presentations in XMI under the NotePresentation tag. registerRules makes the
 * digester create a NotePresentation for each such element, then applies the common rules of the
 * four presentation layers to the same tag.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;

public class NoteXmlWriter extends LabelPresentationXmi {
    private INotePresentation presentation;
    
    /**コンストラクタ
     * @param presentation ノートのプレゼンテーション
     */
    public NoteXmlWriter(
        final INotePresentation presentation) {
        super(presentation);
        this.elementTag = "NotePresentation";
        this.presentation = presentation;
    }
    
    /**コンストラクタです。 <br>
     */
    public NoteXmlWriter() {
        // Leaves the presentation field null.
        super();
    }
    
    public static void registerRules() {
        
        // The class is loaded on first use and cached in notePresentationClass.
        digester.addObjectCreate("!*/NotePresentation", notePresentationClass == null ? (notePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.NotePresentation")) : notePresentationClass);
        // The common rules of each base layer are added for NotePresentation in order from the
        // most general layer down.
        XmiWriterBase.addCommonRules("NotePresentation");
        JomtPresentationXmi.addCommonRules("NotePresentation");
        RectPresentationPersister.addCommonRules("NotePresentation");
        LabelPresentationXmi.addCommonRules("NotePresentation");
    }
/**
 * A missing class becomes a NoClassDefFoundError instead of a checked exception.
 */
public static Class loadClass(String name) {
    try {
        return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
}
public static Class notePresentationClass;
}
