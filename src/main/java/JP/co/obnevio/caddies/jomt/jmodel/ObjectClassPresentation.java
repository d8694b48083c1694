/*
 * Presents a UML object (a UObject model) as a diagram node and derives its label, default size
 * and resize limits from the object's first classifier and its attribute slots. getLabel feeds the
 * name height and width, and getAttributeLinkInfos feeds the attribute rows; getDefaultWidth and
 * getDefaultHeight combine these with stereotype measures, and updateBody grows the node to them
 * when the model changes. The visibility setters mark the presentation changed and call resize,
 * which also resizes a label-presentation container. Display flags persist through
 * storeState/restoreState in a Hashtable and through Java serialization. During serialization,
 * classifierVisibility and nameVisibility are synchronised with the inherited instance visibility
 * fields, and a stored iconNotation becomes notationType 1. The resize limits keep the node 15
 * units inside its container.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.DrawingUtil;
import unnamed.StereotypeUtils;
import unnamed.TypeChecker;

/**
 * Objectのプレゼンテーションクラスです。
 */
public class ObjectClassPresentation extends InstancePresentation
    implements IObjectClassPresentation {

    /**
     * Kept constant so that streams written by writeObject match the field layout that
     * defaultReadObject expects in readObject.
     */
    public static final long serialVersionUID = -5875396673926373358L;

    /**
     * 区切り線の余白を定義します。
     */
    public static final double LINE_OFFSET = 0.0;

    /**
     * 属性欄の上部の余白を定義します。
     */
    public static final double ATTR_BT_OFFSET = 4.0;

    /**
     * 属性欄の下部の余白を定義します。
     */
    public static final double ATTR_BB_OFFSET = 4.0;

    /**
     * 名前を表示する上部の余白を定義します。
     */
    public static final double NAME_TOP_OFFSET = 4.0;

    /**
     * 名前を表示する下部の余白を定義します。
     */
    public static final double NAME_BOTTOM_OFFSET = 4.0;

    /**
     * 親の内側に残すリサイズ時の余白を定義します。
     */
    public static final double INTERNAL_BLOCK_VERTICAL_OFFSET = 15.0;
    /**
     * The horizontal margin is used by the left and right resize limits, and the vertical margin
     * above is used by the up and down limits.
     */
    public static final double INTERNAL_BLOCK_HORIZON_OFFSET = 15.0;

    /**
     * このオブジェクトのタイピング情報を表示するかを定義します。
     */
    public boolean classifierVisibility = true;

    /**
     * このオブジェクトの名前を表示するかを定義します。
     */
    public boolean nameVisibility = true;

    /**
     * 属性の値を表示するかを定義します。
     */
    public boolean valueVisibility = true;

    /**
     * すべての属性を表示するかを定義します。
     */
    public boolean allAttributeVisibility = true;

    /**
     * 属性の値が空の場合、属性を表示するかを定義します。
     */
    public boolean noValueAttributeVisibility = true;

    /**
     * このオブジェクトがアクティブかを定義します。
     */
    public boolean isActive = false;

    /**
     * このオブジェクトがアイコン表記かどうかを定義します。
     */
    private boolean iconNotation = false;

    /**
     * 指定のモデルがこのプレゼンテーションに有効かどうかを判断します。<br>
     *
     * @return 有効なモデルである場合true
     */
    public boolean isValidModel(UModelElement element) {
        // Only UObject models are accepted, and the superclass checks are applied only after this
        // type test passes.
        if (TypeChecker.isInstanceOf(element, UObject.class)) {
            return super.isValidModel(element);
        } else {
            return false;
        }
    }

    /**
     * このプレゼンテーションに表示する文字列を返すメソッド.<br>
     */
    public String getLabel() {
        // Starts empty, so when the name is hidden the label is either " : Type" or an empty
        // string.
        String text = "";
        if (getInstanceNameVisibility()) {
            text = getName();
        }
        UObject object = (UObject)getModel();
        if (object != null) {
            List list = object.getAllClassifiers();
            if (list != null && list.size() != 0) {
                // Only the first classifier is shown: for name "o1" and first classifier "Car" the
                // label becomes "o1 : Car". If that first entry is not a UClassifier, nothing is
                // appended.
                if( getInstanceTypeVisibility() ){
	                Object classifier = list.get(0);
	                if( classifier != null ){
	                    if( TypeChecker.isInstanceOf(classifier, UClassifier.class) ){
	                        text += " : "
	                            + ((UClassifier)object.getAllClassifiers().get(0)).getNameString();
	                    }
	                }
                }
            }
        }
        return text;
    }

    /**
     * DBテストに用いるための表示文字列を取得する。<br>
     */
    public String getLabelForDBTest() {
        // Returns the inherited label field as it is stored, without recomputing it through
        // getLabel.
        return label;
    }

    /**
     * このプレゼンテーションのタイピングモデルを取得します。<BR>
     *
     * @return このプレゼンテーションのタイピングモデル
     */
    public UClassifier getBaseClass(){
        // Uses the first classifier only, and returns null when the list is null, empty, or starts
        // with something that is not a UClassifier.
        UObject dObject = (UObject)getModel();
        List classifier = dObject.getAllClassifiers();
        if( classifier != null && classifier.size() != 0 ){
        	Object base = classifier.get(0);
        	if( TypeChecker.isInstanceOf(base, UClassifier.class) ){
	            return (UClassifier)base;
	        }
       	}
        return null;
    }

    /**
     * Stereotypeモデルを取得します。<br>
     *
     * @return Stereotypeモデル
     */
    public UStereotype getStereotypeModel() {
        // Null when getBaseClass finds no classifier, so callers must handle a null stereotype.
        UClassifier baseClass = getBaseClass();
        if(baseClass != null) return baseClass.getStereotype();
        else return null;
    }

	/**
	 * UMLオブジェクトにどのようなステレオタイプが定義されているか返します。<br>
	 *
	 * @return ステレオタイプのリスト
	 */
	public List getStereotypes() {
		// The labels come from the typing classifier returned by getBaseClass, which may be null,
		// not from the object element itself.
		return StereotypeUtils.getStereotypeLabels(getBaseClass());
	}

    /**
     * 自身の名前の幅を返します。<BR>
     *
     * @return 自身の名前の幅
     */
    public double getNameWidth() {
        // Measures the full label including any " : Type" suffix, with the same font that every
        // other measurement here uses.
        return DrawingUtil.stringWidth(getFont(), getLabel());
    }

    /**
     * ノードの最低幅を返します。<BR>
     *
     * @return ノードの最低幅
     */
    public double getMinWidth() {
        // Floor applied by getDefaultWidth on its non-custom-icon path.
        return 40.0;
    }

    /**
     * ノードの最低高さを返します。<BR>
     *
     * @return ノードの最低高さ
     */
    public double getMinHeight() {
        // Floor applied by getDefaultHeight on its general path; the custom-icon and boundary-icon
        // returns skip it.
        return 30.0;
    }

    /**
     * ノードの自分のサイズに応じた幅を返します。<BR>
     *
     * @return ノードの自分のサイズに応じた幅
     */
    public double getDefaultWidth() {
        // With notationType 2 and a valid custom icon, the width is the icon's own width, with no
        // padding and no minimum applied.
        if (notationType == 2
            && isValidCustomIcon()) {
            return getCustomIconWidth();
        } else {
            // Starts from the label width, and each later check can only widen the result.
            double w = DrawingUtil.stringWidth(getFont(), getLabel());
            if (getBaseClass() != null) {
                // Under notationType 1, a boundary stereotype makes the node at least as wide as
                // its stereotype icon.
                if (notationType == 1) {
                    if (StereotypeUtils.hasBoundaryStereotype(getBaseClass())) {
                        w = Math.max(
                            StereotypeUtils.getStereotypeIconWidth(
                                getBaseClass()),
                            w);
                    }
                }
                // When stereotypes are shown, the longest stereotype label also bounds the width.
                if (stereotypeVisibility) {
                    w =
                        Math.max(
                            StereotypeUtils.getMaxStereotypeWidth(
                                getBaseClass(),
                                getFont()),
                            w);
                }
                // Attribute widths count in notation type 0 only when all attributes are shown.
                if (notationType == 0
                    && getAllAttributeVisibility()) {
                    w = Math.max(getAttrLinkMaxWidth(), w);
                }
            } else {
	            // With no base class, attribute widths are counted whenever all attributes are
	            // shown, whatever the notation type.
	            if (allAttributeVisibility) {
	                w = Math.max(getAttrLinkMaxWidth(), w);
	            }
            }
            // Adds 10 units of padding on each side. For example, a 50-unit label gives 70, while
            // a 12-unit label gives 32, which is then raised to the 40 minimum.
            w += 10 + 10;
            return Math.max(w, getMinWidth());
        }
    }

    /**
     * ステレオタイプの描画に必要な高さを返します。<BR>
     *
     * @return ステレオタイプの描画に必要な高さ
     */
    public double getStereotypesHeight() {
        // Uses the same stereotype measure that getDefaultHeight adds when stereotypes are
        // visible.
        return StereotypeUtils.getTotalStereotypeWidth(getBaseClass(), getFont());
    }

    /**
     * ステレオタイプの描画に必要な幅を返します。<BR>
     *
     * @return ステレオタイプの描画に必要な幅
     */
    public double getStereotypesWidth() {
        // Same longest-stereotype width that getDefaultWidth uses.
        return StereotypeUtils.getMaxStereotypeWidth(getBaseClass(), getFont());
    }

    /**
     * サイズが現在ある要素の大きさより小さい場合に、自動的に拡大します。<BR>
     *
     */
    private void updateBody() {
        // Only grows the node, never shrinks it. Height and width are checked independently, and
        // update calls this before notifying observers.
        if (getHeight() < getDefaultHeight()) {
            setHeight(getDefaultHeight());
        }
        if (getWidth() < getDefaultWidth()) {
            setWidth(getDefaultWidth());
        }
    }

    /**
     * ノードの自分のサイズに応じた高さを返します。<BR>
     *
     * @return ノードの自分のサイズに応じた高さ
     */
    public double getDefaultHeight() {
        // General path with a 12-unit name height, stereotypes hidden and two visible attributes:
        // 4+12+4, then +4 line offset +24 attribute rows +4 bottom margin gives 52. With
        // attributes hidden the result is 24, which is raised to the 30 minimum.
        double h = 0;
        double attrGraphInfoHeight = 0.0;
        //ノード名の高さ
        double nHeight = getNameHeight();
        // The custom icon height plus the name height is returned directly, without the 30
        // minimum.
        if(notationType == 2 && isValidCustomIcon()){
            double iconHeight = getCustomIconHeight();
            return iconHeight + nHeight;
        } else {
            if(getBaseClass() != null
                && notationType == 1) {
                if(StereotypeUtils.hasBoundaryStereotype(getBaseClass())){
                    // A boundary stereotype under notationType 1 returns the stereotype's icon
                    // spacing as the whole height, ignoring name, attributes and the minimum.
                    return StereotypeUtils.getStereotypeIconSpacing(getBaseClass());
                }
            }
            h
                += NAME_TOP_OFFSET
                + nHeight
                + NAME_BOTTOM_OFFSET;
            if(stereotypeVisibility){
                h += StereotypeUtils.getTotalStereotypeWidth(getBaseClass(), getFont());
            }
            //ノード名の下の区切り線
            double lineOffset = 0.0;
            // The top margin of the attribute area is only added when attributes are shown; the
            // bottom margin is always added.
            if (allAttributeVisibility) {
                lineOffset = ATTR_BT_OFFSET;
                List attrInfos = getAttributeLinkInfos();
                // Each attribute row reuses the label's height as its own height.
                int count =  attrInfos.size();
                for(int i = 0; i < count; i++){
                    String[] attr = (String[])attrInfos.get(i);
                    // Attributes whose value is null or empty are left out here when empty-valued
                    // attributes are hidden.
                    if(getNoValueVisibility(attr[1])){
                        //属性の高さ
                        attrGraphInfoHeight +=
                            nHeight
                            + LINE_OFFSET;
                    }
                }
            }
            h
                += lineOffset
                + attrGraphInfoHeight
                + ATTR_BB_OFFSET;
        }
        return Math.max(h, getMinHeight());
    }
    /**
     * このオブジェクトの名前（属性）の高さを返します。<BR>
     *
     * @return このオブジェクトの名前（属性）の高さ
     */
    private double getNameHeight() {
        // Height of the label string; getDefaultHeight also uses this as the height of each
        // attribute row.
        return DrawingUtil.stringHeight(getFont(),
            getLabel());
    }

    /**
     * 空白の属性を表示するかどうかを、属性によって決定します。<BR>
     *
     * @param attrValue 属性の値
     * @return 属性を表示する場合true、しない場合false
     */
    private boolean getNoValueVisibility(String attrValue) {
        // A null value and an empty string both count as empty, but they are only hidden when
        // noValueAttributeVisibility is false.
        if(!noValueAttributeVisibility){
            if(attrValue == null
               || attrValue.equals("")){
                return false;
            }
        }
        return true;
    }

    /**
     * 空白の属性の表示／非表示を返します。<BR>
     *
     * @return 空白の属性を表示する場合true、しない場合false
     */
    public boolean getNoValueVisibility() {
        return noValueAttributeVisibility;
    }

    /**
     * アイコンを表示する状態にあるかを返します。<BR>
     *
     * @return アイコン表示可能なステレオタイプを持っている場合true、持っていない場合false
     */
    public boolean isValidIcon() {
        // Decided from the base classifier's stereotypes alone; the iconNotation flag is not
        // consulted.
        return StereotypeUtils.hasBoundaryStereotype(getBaseClass());
    }

    /**
     * アイコン表記であるかを返します。<BR>
     *
     * @return アイコン表記である場合true、そうでない場合false
     */
    public boolean isIconNotation() {
        return iconNotation;
    }

    /**
     * アイコン表記であるかをセットします。<BR>
     *
     * @param isIconNotation アイコン表記である場合true、そうでない場合false
     */
    public void setIconNotation(boolean isIconNotation) {
        // Only marks the presentation changed and stores the flag; unlike the other setters it
        // does not resize.
        setChanged();
        iconNotation = isIconNotation;
    }

    /**
     * このオブジェクトのクラス情報の表示／非表示状態を得ます。<BR>
     *
     * @return クラス情報を表示する場合true、しない場合false
     */
    public boolean getClassifierVisibility() {
        return classifierVisibility;
    }

    /**
     * このオブジェクトのクラス情報の表示／非表示状態をセットします。<BR>
     *
     * @param classifierVisibility クラス情報を表示する場合true、しない場合false
     */
    public void setClassifierVisibility(boolean classifierVisibility) {
        // Same sequence as the other visibility setters: mark changed, assign, then resize. The
        // resize is a no-op while suppressResize is set.
        setChanged();
        this.classifierVisibility = classifierVisibility;
        resize();
    }

    /**
     * このオブジェクトの名前の表示／非表示状態を得ます。<BR>
     *
     * @return 名前を表示する場合true、しない場合false
     */
    public boolean getNameVisibility() {
        return nameVisibility;
    }

    /**
     * このオブジェクトの名前の表示／非表示状態をセットします。<BR>
     *
     * @param nameVisibility 名前を表示する場合true、しない場合false
     */
    public void setNameVisibility(boolean nameVisibility) {
        setChanged();
        this.nameVisibility = nameVisibility;
        resize();
    }

    /**
     * このオブジェクトがアクティブかを返します。<BR>
     *
     * @return アクティブな場合true、そうでない場合false
     */
    public boolean getActive() {
        // When the first classifier is a UClassifier, its isActive value overwrites the cached
        // field on every call. Otherwise the last stored value is returned, such as one set by
        // setActive or restoreState.
        UObject object = (UObject)getModel();
        List list = object.getAllClassifiers();
        if(list != null
           && list.size() != 0){
        	Object obj = list.get(0);
        	if( TypeChecker.isInstanceOf(obj, UClassifier.class) ){
	            UClassifier classifier = (UClassifier)obj;
	            if( classifier != null ){
	                isActive = classifier.isActive();
	            }
        	}
        }
        return isActive;
    }

    /**
     * このオブジェクトをアクティブにするかを決定します。<BR>
     *
     * @param isActive アクティブな場合true、そうでない場合false
     */
    public void setActive(boolean isActive) {
        // A value set here is replaced on the next getActive call whenever the object has a
        // UClassifier as its first classifier.
        setChanged();
        this.isActive = isActive;
        resize();
    }

    /**
     * 属性の値の表示／非表示状態を得ます。<BR>
     *
     * @return 属性の値を表示する場合true、しない場合false
     */
    public boolean getValueVisibility() {
        return valueVisibility;
    }

    /**
     * 属性の値の表示／非表示状態をセットします。<BR>
     *
     * @param valueVisibility 属性の値を表示する場合true、しない場合false
     */
    public void setValueVisibility(boolean valueVisibility) {
        setChanged();
        this.valueVisibility = valueVisibility;
        resize();
    }

    /**
     * 描画チェック用の、UAttributeを文字列にして返します。<BR>
     *
     * @param signature 表示属性 (文字列の0番目が属性名,1番目が属性値)
     * @return 表示文字列
     */
    public String getDummyDrawingAttrLinkStr(String[] signature) {
        // For {"speed","10"} this gives "speed = 10", or just "speed" when values are hidden. A
        // null or empty value always gives the name alone.
        StringBuffer buf = new StringBuffer();
        buf.append(signature[0]);
        if(valueVisibility
           && signature[1] != null
           && !signature[1].equals("")){
            buf.append(" = " + signature[1]);
        }
        return buf.toString();
    }

    /**
     * 表示属性を文字列にして返します。<BR>
     *
     * @param signature 表示属性 (文字列の0番目が属性名,1番目が属性値)
     * @return 表示文字列
     */
    public String getFullSignatureString(String[] signature){
        // Same format as getDummyDrawingAttrLinkStr but always includes a non-empty value,
        // ignoring valueVisibility.
        StringBuffer buf = new StringBuffer();
        buf.append(signature[0]);
        if(signature[1] != null
           && !signature[1].equals("")){
             buf.append(" = " + signature[1]);
        }
        return buf.toString();
    }

    /**
     * 属性の最大の幅を得ます。<BR>
     *
     * @return 属性の最大の幅
     */
    public double getAttrLinkMaxWidth(){
        // Width of the widest attribute row as formatted by getDummyDrawingAttrLinkStr, or 0 when
        // there are no attributes.
        double max = 0.0;
        List attrInfos = getAttributeLinkInfos();
        int count =  attrInfos.size();
        for(int i = 0; i < count; i++){
            String[] attr = (String[])attrInfos.get(i);
            // Only null values are skipped when empty values are hidden; an empty-string value is
            // still measured.
            if(!noValueAttributeVisibility
               && attr[1] == null) continue;
            String str = getDummyDrawingAttrLinkStr(attr);
            double w = DrawingUtil.stringWidth(getFont(), str);
            if(w > max) max = w;
        }
        return max;
    }

    /**
     * 属性値を表す文字列を返します。<BR>
     *
     * @param attr 属性
     * @return 属性値を表す文字列
     */
    public String getAttrLinkValueString(UAttributeLink attr){
        String attrString = "";
        // Returns an empty string when the link has no value.
        if(attr.getValue() != null) attrString = attr.getValue().getNameString();
        return attrString;
    }

    /**
     * 属性情報を配列に詰めて返します。<BR>
     *
     * @param attr 属性
     * @return 属性情報を詰めた配列
     */
    public String[] getAttributeLinkInfo(UAttributeLink attr){
        // Slot 0 holds the attribute name and slot 1 the value name, or null when there is no
        // value; later visibility checks test that null. The attribute itself must be non-null.
        String[] info = new String[2];
        info[0] = attr.getAttribute().getNameString();
        if(attr.getValue() != null){
            info[1] = attr.getValue().getNameString();
        }
        return info;
    }

    /**
     * 属性情報をリストにして返します。<BR>
     *
     * @return 属性情報を詰めたリスト
     */
    public List getAttributeLinkInfos(){
        List attrInfos = new ArrayList();
        // Slots are only collected when the first classifier is a UClassifier, and each slot must
        // be a UAttributeLink.
        List list = ((UInstance)model).getAllClassifiers();
        if( list != null
           && list.size() != 0
           && TypeChecker.isInstanceOf(list.get(0), UClassifier.class) ) {
            List attributeLinks = ((UInstance)model).getAllSlots();
            for(int i = 0; i < attributeLinks.size(); i++){
                attrInfos.add(getAttributeLinkInfo((UAttributeLink)attributeLinks.get(i)));
            }
        }
        // Callers receive a read-only list of String[2] entries in slot order.
        return Collections.unmodifiableList(attrInfos);
    }

    /**
     * すべての属性が表示されているかを返します。<BR>
     *
     * @return すべての属性が表示されている場合true、そうでない場合false
     */
    public boolean getAllAttributeVisibility(){
        return allAttributeVisibility;
    }

    /**
     * すべての属性の表示状態を切り替えます。<BR>
     *
     * @param allAttributeVisibility すべての属性が表示されている場合true、そうでない場合false
     */
    public void setAllAttributeVisibility(boolean allAttributeVisibility){
        // Only acts on a real change, so setting the same value neither marks the presentation
        // changed nor triggers a resize.
        if (this.allAttributeVisibility != allAttributeVisibility) {
            setChanged();
            this.allAttributeVisibility = allAttributeVisibility;
            resize();
        }
    }

    /**
     * すべての空白の属性が表示されているかを返します。<BR>
     *
     * @return すべての空白の属性が表示されている場合true、そうでない場合false
     */
    public boolean getNoValueAttributeVisibility(){
        return noValueAttributeVisibility;
    }

    /**
     * 空白の属性の表示状態を切り替えます。<BR>
     *
     * @param noValueAttributeVisibility すべての空白の属性が表示されている場合true、そうでない場合false
     */
    public void setNoValueAttributeVisibility(boolean noValueAttributeVisibility) {
        // As above, no change notification and no resize happen when the value is unchanged.
        if (this.noValueAttributeVisibility != noValueAttributeVisibility) {
            setChanged();
            this.noValueAttributeVisibility = noValueAttributeVisibility;
            resize();
        }
    }

    /**
     * プレゼンテーションの状態を復元します。
     *
     * @param info 復元に用いる情報の収められたハッシュ
     */
    public void restoreState(Hashtable info) {
        // Each key is optional, and a missing key keeps the current value. A present value must be
        // a Boolean, or the cast fails. The superclass state is restored last, and no resize is
        // done here.
        setChanged();
        Object oTemp = null;
        if ((oTemp = info.get("classifierVisibility")) != null) {
            classifierVisibility = ((Boolean) oTemp).booleanValue();
        }

        if ((oTemp = info.get("nameVisibility")) != null) {
            nameVisibility = ((Boolean) oTemp).booleanValue();
        }

        if ((oTemp = info.get("iconNotation")) != null) {
            iconNotation = ((Boolean) oTemp).booleanValue();
        }

        if ((oTemp = info.get("allAttributeVisibility")) != null) {
            allAttributeVisibility = ((Boolean)oTemp).booleanValue();
        }

        if ((oTemp = info.get("valueVisibility")) != null) {
            valueVisibility = ((Boolean)oTemp).booleanValue();
        }

        if ((oTemp = info.get("noValueAttributeVisibility")) != null) {
            noValueAttributeVisibility = ((Boolean)oTemp).booleanValue();
        }

        if ((oTemp = info.get("isActive")) != null) {
            isActive = ((Boolean)oTemp).booleanValue();
        }
        super.restoreState(info);
    }
    /**
     * プレゼンテーションの状態を格納します。
     *
     * @param info 復元に用いる情報を収めるハッシュ
     */
    public void storeState(Hashtable info) {
        // Booleans are autoboxed, matching the casts in restoreState; the key names must stay
        // identical in both methods.
        info.put("allAttributeVisibility", allAttributeVisibility);
        info.put("valueVisibility", valueVisibility);
        info.put("nameVisibility", nameVisibility);
        info.put("classifierVisibility", classifierVisibility);
        info.put("noValueAttributeVisibility", noValueAttributeVisibility);
        info.put("iconNotation", iconNotation);
        info.put("isActive", isActive);
        super.storeState(info);
    }

    /**
     * モデルが変更されたときに再描画を要求します。<BR>
     *
     * @param o   モデル
     * @param obj 送られた情報
     */
    public void update(Observable o, Object obj) {
        // Skipped entirely while the presentation is invalid. notationType 1 switches auto-resize
        // on before updateBody grows the node. The superclass receives null instead of the
        // received object, and observers are then notified.
        if (isValid()) {
            if(notationType == 1) {
                setAutoResize(true);
            }
            updateBody();
            super.update(o, null);
            notifyObservers(null);
        }
    }

    /**
     * プレゼンテーションのサイズを調整します。<BR>
     */
    public void resize() {
        // While suppressResize is set, neither this node nor its container is resized.
        if (suppressResize) {
            return;
        }

        super.resize();
        // The container is resized after this node so that it fits the node's new size.
        resizeContainer();
    }

    /**
     * 親サイズが変更された場合にプレゼンテーションのサイズを調整します。<BR>
     */
    public void resizeContainer() {
        // Only containers that are label presentations are resized; any other container is left as
        // it is.
        if (container != null && TypeChecker.isInstanceOf(container,
            ILabelPresentation.class)) {
            ((ILabelPresentation)container).resize();
        }
    }

    /**
     * Object をデシリアライズする。
     * @param ois ObjectInputStream
     * @throws IOException 入出力エラー
     * @throws ClassNotFoundException クラスが見つからない
     */
    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException {

        // Assigned before defaultReadObject so these stay true when the stream has no value for
        // them; when the stream does have a value, that value replaces them.
        valueVisibility = true;
        noValueAttributeVisibility = true;

        ois.defaultReadObject();
        // After reading, the inherited visibility fields take the values of the stored fields.
        instanceTypeVisibility = classifierVisibility;
        instanceNameVisibility = nameVisibility;
        // A stored icon notation becomes notationType 1 and the flag is cleared, so afterwards
        // only notationType carries it.
        if(iconNotation){
            notationType = 1;
            iconNotation = false;
        }
    }

    /**
     * Object をシリアライズする。
     * @param oos ObjectOutputStream
     * @throws IOException 入出力エラー
     */
    private void writeObject(ObjectOutputStream oos)
        throws IOException {

        // Copies the inherited values into the own fields before writing, which changes this
        // object, so the stream holds the current display state.
        classifierVisibility = instanceTypeVisibility;
        nameVisibility = instanceNameVisibility;
        oos.defaultWriteObject();
    }

    /**
     * 親として指定のプレゼンテーションが妥当かどうかを判断する。<br>
     *
     * @param parent 変更後の親
     * @return このプレゼンテーションの親として妥当な場合 true
     */
    public boolean isLegalParent(IJomtPresentation parent) {
        // 親がComponent、ComponentInstance、Node、NodeInstanceのいずれでもない場合false
        if(!TypeChecker.isInstanceOf(parent, IComponentPresentation.class) && !TypeChecker.isInstanceOf(parent, IComponentInstancePresentation.class) &&
           !TypeChecker.isInstanceOf(parent, INodePresentation.class) && !TypeChecker.isInstanceOf(parent, INodeInstancePresentation.class)) {
        	// Only component, component-instance, node and node-instance presentations are
        	// accepted as parents.
        	return false;
        }
        return true;
    }

    /**
     * 下方向リサイズ可能な最大の高さを返す。
     *
     * @return下方向リサイズ可能な最大の高さ
     */
    public double getMaxResizeDownHeight() {

        // Unbounded without a container; otherwise it is container bottom minus own top minus 15.
        // For example, container y=100 and height 200 with own y=150 gives 135.
        double downHeight = Double.MAX_VALUE;
        if (container != null) {

            downHeight
                = container.getLocation().getY()
                    + container.getHeight()
                    - getLocation().getY()
                    - INTERNAL_BLOCK_VERTICAL_OFFSET;
        }
        return downHeight;
    }

    /**
     * 左方向リサイズ可能な最大の幅を返す。
     *
     * @return左方向リサイズ可能な最大の幅
     */
    public double getMaxResizeLeftWidth() {

        // Own right edge minus container left edge minus 15. For example, own minX 150 and width
        // 60 with container minX 100 gives 210-100-15 = 95.
        double leftWidth = Double.MAX_VALUE;
        if (container != null) {

            double containerPos = container.getMinX();
            leftWidth = this.getMinX() + this.getWidth()
                - containerPos - INTERNAL_BLOCK_HORIZON_OFFSET;
        }
        return leftWidth;
    }


    /**
     * 右方向リサイズ可能な最大の幅を返す。
     *
     * @return右方向リサイズ可能な最大の幅
     */
    public double getMaxResizeRightWidth() {

        // Container right edge minus own left edge minus 15, and unbounded without a container.
        double rightWidth = Double.MAX_VALUE;
        if (container != null) {

            rightWidth
                =    container.getMinX()
                   + container.getWidth()
                   - getMinX()
                   - INTERNAL_BLOCK_HORIZON_OFFSET;
        }
        return rightWidth;
    }

    /**
     * 上方向リサイズ可能な最大の高さを返す。
     *
     * @return上方向リサイズ可能な最大の高さ
     */
    public double getMaxResizeUpHeight() {

        // Own bottom edge minus container top edge minus 15, and unbounded without a container.
        double upHeight = Double.MAX_VALUE;
        if (container != null) {
            double containerPos = container.getMinY();
            upHeight = this.getMinY() + this.getHeight()
                - containerPos - INTERNAL_BLOCK_VERTICAL_OFFSET;
        }
        return upHeight;
    }

    /**
     * 下方向リサイズ可能な最小の高さを返す。
     *
     * @return下方向リサイズ可能な最小の高さ
     */
    public double getMinResizeDownHeight() {
        // A valid custom icon may shrink to 20 units plus the name height; otherwise the node
        // cannot go below its default height.
        if (notationType == 2
            && isValidCustomIcon()) {
            return 20.0 + getNameHeight();
        }
        return getDefaultHeight();
    }

    /**
     * 左方向リサイズ可能な最小の幅を返す。
     *
     * @return左方向リサイズ可能な最小の幅
     */
    public double getMinResizeLeftWidth() {
        // Custom icons have a fixed 20-unit minimum width; other notations use the default width.
        if (notationType == 2
            && isValidCustomIcon()) {
            return 20.0;
        }
        return getDefaultWidth();
    }


    /**
     * 右方向リサイズ可能な最小の幅を返す。
     *
     * @return右方向リサイズ可能な最小の幅
     */
    public double getMinResizeRightWidth() {
        if (notationType == 2
            && isValidCustomIcon()) {
            // Same rule as the left-direction limit.
            return 20.0;
        }
        return getDefaultWidth();
    }

    /**
     * 上方向リサイズ可能な最小の高さを返す。
     *
     * @return上方向リサイズ可能な最小の高さ
     */
    public double getMinResizeUpHeight() {
        if (notationType == 2
            && isValidCustomIcon()) {
            // Same rule as the downward limit.
            return 20.0 + getNameHeight();
        }
        return getDefaultHeight();
    }


    /**
     * 自身が使用するフォントを返す。
     *
     * @return自身が使用するフォント
     */
    public Font getFont() {
        // The font is resolved under this class's key, and every width and height computed here
        // depends on it.
        return getUsedFont("ObjectClassPresentation");
    }

    /**
     * プレゼンテーションの属性が等しいかを判定します。<BR>
     *
     * @param pre プレゼンテーション
     * @return プレゼンテーションの属性が等しい場合true、そうでない場合false
     */
    public boolean attributesEqual(UPresentation pre) {
        // Compares only the four flags that attributesCopy copies, then defers to the superclass.
        if(!TypeChecker.isInstanceOf(pre, ObjectClassPresentation.class)){
            return false;
        }
        ObjectClassPresentation oPre = (ObjectClassPresentation)pre;

        if(valueVisibility == oPre.valueVisibility
            && allAttributeVisibility == oPre.allAttributeVisibility
            && noValueAttributeVisibility == oPre.noValueAttributeVisibility
            && iconNotation == oPre.iconNotation){

            return super.attributesEqual(oPre);
        }
        return false;
    }

    /**
     * プレゼンテーションのアトリビュートをコピーします。<BR>
     *
     * @param pre プレゼンテーション
     */
    public void attributesCopy(UPresentation pre) {
        // The superclass copy runs first, even for presentations of other types; the own flags are
        // copied only from another ObjectClassPresentation.
        super.attributesCopy(pre);
        if(!TypeChecker.isInstanceOf(pre, ObjectClassPresentation.class)){
            return;
        }

        ObjectClassPresentation oPre = (ObjectClassPresentation)pre;

        valueVisibility = oPre.valueVisibility;
        allAttributeVisibility = oPre.allAttributeVisibility;
        noValueAttributeVisibility = oPre.noValueAttributeVisibility;
        iconNotation = oPre.iconNotation;
    }
}
