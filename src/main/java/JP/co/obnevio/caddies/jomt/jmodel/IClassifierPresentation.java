/*
 * Declares the presentation of a classifier box such as a class, use case or actor, combining
 * label behaviour with the visibility interfaces it extends. It adds per-feature visibility
 * alongside a list of invisible features, and name font and italic settings. It also covers
 * compartment sizing, counts of attributes and operations, and toggles for showing visibility
 * kinds, types, initial values and return types.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;

import java.awt.Font;
import java.util.List;

import unnamed.AttributeConstraintVisibility;
import unnamed.AttributeStereotypeAware;
import unnamed.DrawableClassifier;
import unnamed.OperationConstraintVisibility;
import unnamed.OperationStereotypeVisibility;
import unnamed.ParameterVisibility;
import unnamed.PathVisibility;

/**
クラス、ユースケース、アクターなどの "分類子(Classifier)" のプレゼンテーシ
ョンのインタフェースです。<p>

各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IClassifierPresentation extends ILabelPresentation,ParameterVisibility,PathVisibility,DrawableClassifier,AttributeStereotypeAware,OperationStereotypeVisibility,
	AttributeConstraintVisibility,OperationConstraintVisibility{
	/**
	 * Visibility is set and read per UFeature.
	 */
	boolean isFeatureVisible(UFeature feature);

	void setFeatureVisibility(UFeature feature, boolean visible);

	void removeAllInvlisibleFeatures();

	void setClassNameItalic(boolean nameItalic);

	void setClassNameFont(boolean classNameA);

	Font getNameFont();

	boolean getClassNameItalic();

	String getLabelForDBTest();

	void setActive(boolean active);

	boolean isActive();

	/**
	 * Each dummy-drawing string method is followed by the matching max-width getter, one pair for
	 * attributes and one for operations.
	 */
	String getDummyDrawingAttrStr(String dispAttr[]);

	double getAttrMaxWidth();

	String getDummyDrawingMethodStr(List dispMeth);

	double getMethodMaxWidth();

	List getAttributeInfos();

	int getNumOfStaticAttr();

	int getNumOfStaticOp();

	int getNumOfAttribute();

	int getNumOfMethod();

	List getOperationInfos();

	List getInvisibleFeatures();
	
	void setInvisibleFeatures(List hiddenList);

	/**
	 * Bulk switches that apply to all attributes or to all operations, read back by the getters
	 * below.
	 */
	void setAllAttributeVisibility(boolean sattrV);

	void setAllOperationVisibility(boolean soperV);

	void setVisibilityKindVisibility(boolean vkkVisible);

	void setAttributeTypeVisibility(boolean atVisible);

	void setPathVisibility(String name);

	void setAttributeInitValueVisibility(boolean aivVisible);

	boolean getAllAttributeVisibility();

	boolean getAllOperationVisibility();

	boolean getVisibilityKindVisibility();

	boolean getAttributeTypeVisibility();

	boolean getAttributeInitValueVisibility();

	double getNameWidth();

	List getAllSubSubElements(List elements);

    boolean isClassNameItalic();

    void setNameFont(Font newfont);

    double getHeightAsIconWithLabel();

    void setReturnTypeVisibility(boolean visible);

    boolean getReturnTypeVisibility();

    void setOperationConstraintVisibility(boolean visible);

    boolean getOperationConstraintVisibility();
    
}
