/*
 * Adds array dimensions to the parameter helper: each dimension is a multiplicity range on the
 * parameter, and the type plus that multiplicity form a TypeExpression. createParameter builds a
 * parameter, makes it current, places it and links it to its behavioral feature before setting its
 * type. getParameters and setParameters carry the expression under the "t2" key beside the
 * inherited entries, so one map round-trips the dimensions. Each change records the parameter with
 * the store first.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.java.JUParameter;
import JP.co.obnevio.caddies.uml.java.JUParameterImp;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.util.Map;

import unnamed.EntityStore;

/**
 * ＵＭＬパラメータのユーティリティ。
 *
 */
public class JSimpleParameter extends SimpleParameter {
    
    /**
     * コンストラクタ。
     */
    public JSimpleParameter() {
    }
    
    public JSimpleParameter(EntityStore entityStore) {
        super(entityStore);
    }

    public JSimpleParameter(EntityStore entityStore, JUParameter prm) {
        super(entityStore);
        // Unlike the one-argument form, this makes the given parameter the current element right
        // away.
        setElement(prm);
    }

    /**
     * パラメータの作成。
     */
    public UParameter createParameter(UBehavioralFeature bf, UClassifier type) {
        JUParameterImp prm = new JUParameterImp();
        entityStore.addEntity(prm);
        setElement(prm);
        // The parameter takes the namespace that owns bf, and both ends of the feature link are
        // set: the parameter names bf, and bf adds the parameter to its list.
        setNamespace(bf.getNamespaceOwnership().getNamespace(), prm);
        this.prm.setBehavioralFeature(bf);
        EntityStore.recordModifyIfActive(bf);
        bf.addParameter(prm);
        setType(type);
        return prm;
    }
    
    /**
     * 配列の取得。
     */
    public TypeExpression getTypeExpression() {
        return new TypeExpression(prm.getType(),
                ((JUParameter) prm).getMultiplicity());
    }

    /**
     * 配列を追加。
     */
    public void addArrays(int sz) {
        EntityStore.recordModifyIfActive(prm);
        // Appends sz dimensions through addArray, each with -100 as both bounds; sz of 0 or less
        // appends none.
        for (int z = 0; z < sz; z++) addArray(-100);
    }

    /**
     * 配列を追加。
     */
    public void addArray(int sz) {
        // A dimension is one range whose lower and upper bounds are equal, appended after the
        // existing ranges; addArray(3) adds a 3..3 range.
        EntityStore.recordModifyIfActive(prm);
        ((JUParameter) prm).getMultiplicity().addMultiplicityRange(
            new UMultiplicityRange(sz, sz));
    }

    /**
     * 配列を順序に従って追加。
     */
    public void addArray(int pos, int sz) {
        // Same range shape, but inserted at index pos of the range list instead of at the end.
        EntityStore.recordModifyIfActive(prm);
        ((JUParameter) prm).getMultiplicity().addMultiplicityRange(pos,
            new UMultiplicityRange(sz, sz));
    }

    /**
     * 配列を削除。位置で。
     */
    public void removeArrayAt(int pos) {
        EntityStore.recordModifyIfActive(prm);
        ((JUParameter) prm).getMultiplicity().removeMultiplicityRange(pos);
    }

    /**
     * 全ての配列を削除。
     */
    public void removeAllArrays() {
        EntityStore.recordModifyIfActive(prm);
        ((JUParameter) prm).getMultiplicity().removeAllMultiplicityRanges();
    }

    /**
     * パラメータの設定。
     */
    public void setParameters(Map map) {
        TypeExpression t2 = (TypeExpression) map.get("t2");
        // Without a t2 entry the multiplicity is left as it is; with one whose multiplicity is
        // null, an empty UMultiplicity replaces it, dropping every dimension. Inherited entries
        // are applied afterwards.
        if (t2 != null) {
            EntityStore.recordModifyIfActive(prm);
            if (t2.getMultiplicity() != null) {
                ((JUParameter) prm).setMultiplicity(t2.getMultiplicity());
            } else {
                ((JUParameter) prm).setMultiplicity(new UMultiplicity());
            }
        }
        super.setParameters(map);
    }

    /**
     * パラメータの取得。
     */
    public Map getParameters() {
        Map map = super.getParameters();
        map.put("t2", getTypeExpression());
        return map;
    }

    /**
     * モデルの検証。
     */
    public void validate() {
        super.validate();
    }

}
