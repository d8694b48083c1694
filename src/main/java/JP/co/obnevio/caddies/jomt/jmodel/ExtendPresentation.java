/*
 * Ties a UExtend model to a line between two use-case presentations, with the base at the source
 * end and the extension at the target end. The line carries the fixed extend stereotype. Change
 * notices are passed on to this presentation's own observers only while it is valid.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.TypeChecker;

/**
 * ユースケースの拡張関係を管理するクラスです。
 */
public class ExtendPresentation extends BinaryRelationPresentation
    implements IExtendPresentation {

    public static final long serialVersionUID = 8536220414495842702L;

    /**
     * Cached UExtend class, loaded by name on the first isValidModel call.
     */
    private static Class extendClass;

    public boolean isValidModel(UModelElement element) {
        // The class name is joined from two string parts before loading; the element must be a
        // UExtend and must also pass the parent's check.
        if (TypeChecker.isInstance(element,
                                   extendClass == null
                                   ? (extendClass =
                                       loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.UseCases." + "UExtend"))
                                   : extendClass)
            && super.isValidModel(element)) {
            return true;
        } else {
            return false;
        }
    }

    public void setBase(IUseCasePresentation p) {
        // Base shares the source slot, and getBase casts it back, so whatever is stored at the
        // source end must be a use-case presentation.
        setSourcePresentation(p);
    }

    public IUseCasePresentation getBase() {
        return (IUseCasePresentation) getSourcePresentation();
    }

    public void setExtension(IUseCasePresentation p) {
        // Extension shares the target slot, and getExtension casts it back, so the target end must
        // hold a use-case presentation.
        setTargetPresentation(p);
    }

    public IUseCasePresentation getExtension() {
        return (IUseCasePresentation) getTargetPresentation();
    }

    /**
     * 表示する固有のステレオタイプを返します。
     */
    public String getStereotypeString() {
        // Display form of the stereotype name from getStereotype, wrapped in double angle
        // brackets.
        return "<<extend>>";
    }

    /**
     * ステレオタイプを返します。
     */
    public String getStereotype() {
        return "extend";
    }

    /**
     * 変更通知を受け取る。
     */
    public void update(Observable o, Object arg) {
        // Changes that arrive while invalid are dropped; otherwise the parent reacts first, then
        // this presentation's observers are told with a null argument.
        if (isValid()) {
            super.update(o, null);
            notifyObservers(null);
        }
    }

    /**
     * PresentationをXMIファイルに保存するマップに詰めます。<br>
     * 親オブジェクトの情報も保存する。
     */
    public void storeState(Hashtable map) {
        super.storeState(map);
    }

    /**
     * XMIファイルからPresentationを復元します<br>
     * 親オブジェクトの情報も復元する。
     */
    public void restoreState(Hashtable map) {
        // Marked changed before the parent restores its fields, so a later notifyObservers reaches
        // the observers.
        setChanged();
        super.restoreState(map);
    }

    /**
     * Extendのクローンを返します。
     */
    public Object clone() {
        return super.clone();
    }

    /**
     * デバッグ用。
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        // Produces text of the form [Extend,<parent text>].
        ret.append("[").append("Extend").append(",");
        ret.append(super.toString());
        ret.append("]");
        return ret.toString();
    }

    public static Class loadClass(String clsName) {
        try {
            // A missing class is rethrown as NoClassDefFoundError.
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
