package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import unnamed.TypeChecker;

/**
 * ステートプレゼンテーションクラス。
 */
public class StatePresentation extends StateVertexPresentation implements
        IStatePresentation {

    /**
     * シリアルバージョンID。
     */
    public static final long serialVersionUID = 963871240682417937L;

    /**
     * 全アクション表示フラグ。
     * <p>
     * State においてすべてのステータス (Entry:, Exit:, From:, Do:) を 表示
     * するかどうかを設定する。<br>
     * 引数を true にすると、Entry:, Exit:, From:, Do: とその内容を表示する。<br>
     * 引数を false にすると、内容 の無いものは表示されない。
     * 
     */
    public boolean allActionVisibility = true;

    /**
     * UState クラスのプロキシ変数。
     */
    private static Class uStateClass;

    /**
     * {@inheritDoc}
     */
    public boolean isValidModel(UModelElement model) {
        // The UState class is loaded on first use and kept in a static field. A model passes only
        // if it is a UState and also passes the parent's checks.
        if (TypeChecker.isInstanceOf(
                model,
                (uStateClass == null) ? (uStateClass = loadClass(
                        "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState"))
                        : uStateClass) && super.isValidModel(model)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getLabel() {
        return getName();
    }

    /**
     * 全アクション表示フラグを返す。
     * 
     * @return 全アクション表示フラグ
     * @see #setAllActionVisibility
     */
    public boolean getAllActionVisibility() {
        return allActionVisibility;
    }

    /**
     * 全アクション表示フラグを設定する。
     * <p>
     * State においてすべてのステータス (Entry:, Exit:, From:, Do:) を 表示
     * するかどうかを設定する。<br>
     * 引数を true にすると、Entry:, Exit:, From:, Do: とその内容を表示する。<br>
     * 引数を false にすると、内容 の無いものは表示されない。
     * <p>
     * 
     * @param visible
     *            true の場合、Entry:, Exit:, From:, Do: とその内容を表示する。 false の場合、内容 の無いものは表示されない。
     * @see #getAllActionVisibility
     */
    public void setAllActionVisibility(boolean visible) {
        // Only a real change marks the presentation as changed and recomputes its size. Setting
        // the same value again has no effect.
        if (allActionVisibility != visible) {
            // The change mark is set before the new value is stored and the size is recomputed.
            setChanged();
            allActionVisibility = visible;
            resize();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void storeState(Hashtable table) {
        // The flag is autoboxed to a Boolean and stored under the same key that restoreState reads
        // back.
        table.put("allActionVisibility", allActionVisibility);
        super.storeState(table);
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(Hashtable table) {
        setChanged();
        Object visible = null;
        visible = table.get("allActionVisibility");
        // A table without this key leaves the current flag unchanged. The parent state is restored
        // in either case.
        if (visible != null) {
            allActionVisibility = ((Boolean) visible).booleanValue();
        }
        super.restoreState(table);
    }

    private void readObject(ObjectInputStream ois) throws IOException,
            ClassNotFoundException {

        // The flag is set before defaultReadObject. A stream that lacks this field then keeps
        // true, not the false that a field skipped by deserialization would otherwise hold.
        allActionVisibility = true;
        ois.defaultReadObject();
    }

    /**
     * {@inheritDoc}
     */
    public Font getFont() {
        return getUsedFont("StatePresentation");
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
        // A missing class becomes an unchecked NoClassDefFoundError, so callers need not declare
        // ClassNotFoundException.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e1) {
            throw new NoClassDefFoundError(e1.getMessage());
        }
    }
}
