/*
 * Draws subactivity states, building on the submachine-state presentation. The displayed name can
 * gain a ":" suffix with the name of a classifier reached through the state's client dependencies,
 * when a tagged value is "true" and a resource exists for "Activity." plus the tag name. Height
 * adds stereotype height and possibly one "{reporter}" line, with floors of 80 by 60. Resize sets
 * the default size directly, then resizes the container and the swimlane.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.awt.Font;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * サブアクティビティステートプレゼンテーションクラス。
 * <p>
 */
public class SubactivityStatePresentation extends SubmachineStatePresentation
        implements ISubactivityStatePresentation {

    /**
     * シリアルバージョンID。
     */
    public static final long serialVersionUID = -9164264425634782436L;

    /**
     * サブマシンステートの最小幅。
     * <p>
     */
    private static final double MIN_WIDTH = 80;

    /**
     * サブマシンステートの最小高さ。
     * <p>
     */
    private static final double MIN_HEIGHT = 60;

    /**
     * UClassifier クラスのプロキシ変数。
     */
    private static Class classifierClass;

    /**
     * {@inheritDoc}
     */
    public Font getNameFont() {
        // The name uses the default AWT font rather than the key-based getFont used for sizing.
        return DrawingUtil.getDefaultAwtFont();
    }

    /**
     * {@inheritDoc}
     */
    public double getNameHeight() {

        double height = 16;

        // With auto-resize on, the name is assumed to fit on one 16-unit line.
        if (getAutoResize()) {
            return height;
        }

        // The line count is the name width divided by the usable width (width minus 20), rounded
        // up. Example: name 150 and width 100 give 1.875, so 2 lines and 32. Name 160 divides
        // exactly, which also gives 32.
        if (getNameWidth() % (getWidth() - 20) == 0) {
            height = (int) (getNameWidth() / (getWidth() - 20)) * height;
        } else {
            height = ((int) (getNameWidth() / (getWidth() - 20)) + 1) * height;
        }

        return height;
    }

    /**
     * {@inheritDoc}
     */
    public double getNameWidth() {
        // Measures getLabel rather than the raw name string, and returns 0 when there is no model
        // or its name string is null.
        if (model != null && model.getNameString() != null) {
            return DrawingUtil.stringWidth(getNameFont(), getLabel());
        } else {
            return 0;
        }
    }

    /**
     * {@inheritDoc}
     */
    public double getMinWidth() {
        return MIN_WIDTH;
    }

    /**
     * {@inheritDoc}
     */
    public double getMinHeight() {
        return MIN_HEIGHT;
    }

    /**
     * {@inheritDoc}
     */
    public double getDefaultWidth() {
        // The name plus 20 units of padding, or the stereotype width if that is wider.
        return Math.max(DrawingUtil.stringWidth(getFont(), getName()) + 20,
                getStereotypesWidth());
    }

    /**
     * {@inheritDoc}
     */
    public double getDefaultHeight() {
        double space_height = 20;
        double name_height = DrawingUtil.stringHeight(getFont(), getName());
        double stereo_height = getAdditionalHeight();

        // Example: name height 14 with no additional height gives 34, which is raised to the 60
        // minimum.
        return Math.max(name_height + stereo_height + space_height,
                getMinHeight());
    }

    /**
     * {@inheritDoc}
     */
    public double getAdditionalHeight() {
        double additional = getStereotypesHeight();

        List tvs = model.getTaggedValue();
        for (int i = 0; i < tvs.size(); i++) {
            UTaggedValue tv = (UTaggedValue) tvs.get(i);
            String value = tv.getValue().getBody();
            // Returns at the first tagged value whose body is "true" and whose tag name maps to
            // the resource "true". At most one "{reporter}" line is added.
            if (value.equals("true")) {
                String name = DrawingUtil.getResourceString(tv.getTag()
                        .getName());
                if (name != null && name.equals("true")) {
                    return DrawingUtil.stringHeight(getFont(),
                            "{reporter}") + additional;
                }
            }
        }

        return additional;
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        // A null model gives a null name, before any tagged value is read.
        if (model == null) {
            return null;
        }
        String result = model.getName().getName();

        List tvs = model.getTaggedValue();
        for (int j = 0; j < tvs.size(); j++) {
            UTaggedValue tv = (UTaggedValue) tvs.get(j);
            String value = tv.getValue().getBody();
            // Each qualifying tagged value appends its own suffix, so several matches repeat it.
            // Example: name Run with base class Order gives Run:Order.
            if (value.equals("true")) {
                String name = tv.getTag().getName();
                String stereo_name = DrawingUtil
                        .getResourceString("Activity." + name);
                if (stereo_name != null && !stereo_name.equals("")) {
                    UClassifier baseClass = getBaseClass((USubactivityState) model);
                    ((USubactivityState) model).getSubmachine();
                    if (baseClass != null) {
                        result += ":" + baseClass.getNameString();
                    }
                }
            }
        }

        return result;
    }

    /**
     * 依存先クラスを取得する。
     * 
     * @param state
     *            サブアクティビティステート
     * @return 依存先のクラス
     */
    private UClassifier getBaseClass(USubactivityState state) {
        // Returns the first dependency whose first supplier is a UClassifier, or null if there is
        // none. Each entry must be a UDependency or the cast throws.
        List clientDependencys = state.getClientDependencys();
        for (int i = 0; i < clientDependencys.size(); i++) {
            Object dep = clientDependencys.get(i);
            UDependency depend = (UDependency) dep;
            List suppliers = depend.getSupplier();
            if (suppliers != null && !suppliers.isEmpty()
                    && TypeChecker.isInstanceOf(suppliers.get(0),
                            (classifierClass == null) ? (classifierClass = SubactivityStatePresentation.
                            loadClass(
                                    "JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : classifierClass)) {
                return (UClassifier) suppliers.get(0);
            }
        }
        return null;
    }

    /**
     * ステートマシンからクラス名を取得する。
     * 
     * @param stateMachine
     *            ステートマシン
     * @return クラス名
     */
    private String getClassName(UStateMachine stateMachine) {
        List depends = stateMachine.getSupplierDependencys();
        for (int i = 0; i < depends.size(); i++) {
            Object dep = depends.get(i);
            UDependency depend = (UDependency) dep;
            UModelElement client = (UModelElement) depend.getClient().get(0);
            if (TypeChecker.isInstanceOf(client,
                    (classifierClass == null) ? (classifierClass = SubactivityStatePresentation.
                    loadClass(
                            "JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : classifierClass)) {
                return client.getNameString();
            }
        }
        return "";
    }

    /**
     * {@inheritDoc}
     */
    public void resize() {
        if (suppressResize) {
            return;
        }
        // Does not call super.resize. The size is set straight from the default width and height,
        // and only then are the container and the swimlane resized.
        setWidth(getDefaultWidth());
        setHeight(getDefaultHeight());
        resizeContainer();
        resizeSwimlane();
    }

    /**
     * {@inheritDoc}
     */
    public double getMinResizeRightWidth() {
        // The fixed minimums replace the child-area bounds of the vertex class for right and down.
        // Left and up stay inherited.
        return MIN_WIDTH;
    }

    /**
     * {@inheritDoc}
     */
    public double getMinResizeDownHeight() {
        return MIN_HEIGHT;
    }

    /**
     * クラスを指定の名前でロードする。 問題が発生した場合は、NoClassDefFoundError を raise する。
     * <p>
     * 
     * @param className
     *            用意するクラスの名前。
     * @return className で指定されるクラス。
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e1) {
            throw new NoClassDefFoundError(e1.getMessage());
        }
    }
}
