/*
 * Presents a UML model as a package-like diagram element. It accepts only model or subsystem
 * presentations as its parent and draws with the font registered under ModelPresentation.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Font;

import unnamed.TypeChecker;

public class ModelPresentation
    extends PackagePresentation
    implements IModelPresentation {
    public static final long serialVersionUID = 7638890533942641587L;

    /**
     * 親として IModelPresentation または ISubsystemPresentation のみを許す。
     */
    public boolean isLegalParent(IJomtPresentation element) {

        // Each interface class is loaded on first use and cached in its static field. The ||
        // short-circuits, so the subsystem class is not loaded when the model check already
        // succeeds.
        if (TypeChecker.isInstanceOf(
            element,
            modelPresentationClass == null
                ? modelPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IModelPresentation")
                : modelPresentationClass)
            || TypeChecker.isInstanceOf(
                element,
                subsystemPresentationClass == null
                    ? subsystemPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")
                    : subsystemPresentationClass)) {
            return true;
        }
        return false;
    }

    /**
    * プレゼンテーション毎のフォント設定を返す。
    * @return プレゼンテーション毎のフォント設定
    */
    public Font getFont() {
        return getUsedFont("ModelPresentation");
    }

    /*
     * cached class references of IModelPresentation and ISubsystemPresentation
     */
    public static Class modelPresentationClass;
    public static Class subsystemPresentationClass;

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // Turns the checked lookup failure into an unchecked error, so the conditional
            // expressions in isLegalParent can call loadClass directly.
            throw new NoClassDefFoundError(cnfe.getMessage());
        } 
    }

}
