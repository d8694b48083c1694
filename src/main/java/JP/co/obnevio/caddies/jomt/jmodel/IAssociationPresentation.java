/*
 * Declares the presentation of a UML association drawn between two ends named A and B. Nearly
 * every feature comes as an A and a B variant: aggregation kind, navigability, association end,
 * qualifier box, role label, multiplicity label and their default positions. Role constraint
 * labels are selected by an int option. Each label or box has a getter, a setter and an update
 * method that refreshes it.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import java.util.List;

/**
関連のプレゼンテーションクラスのインタフェースです。
<p>
各メソッドに関するコメントは各iMpl実装クラスを参照のこと。
*/
public interface IAssociationPresentation extends IBinaryRelationPresentation{
	/**
	 モデルの集約の種類を返します。

	 @return	集約種類
	 @see	UAggregationKind
	 */
	UAggregationKind getAggregationKindA();

	/**
	 モデルの集約の種類を返します(対応する接尾辞はB)。

	 @return	集約種類を取得します。
	 @see	UAggregationKind
	 */
	UAggregationKind getAggregationKindB();

	/**
	 現在の見え方が単純関連か指定された関連の一方が関連先であるかを返します。

	 @return	単純関連の場合とこの関連の一方と接続する場合には true、そ
	 うでない場合は false
	 */
	boolean isNavigableA();

	/**
	 * B counterpart of isNavigableA.
	 */
	boolean isNavigableB();
	
	/**
	 * Besides the qualifier boxes below, each end offers a simple qualifier box presentation,
	 * which is read-only here.
	 */
	IQualifierBoxPresentation getSimpleQualifierBoxAPresentation();
	
	IQualifierBoxPresentation getSimpleQualifierBoxBPresentation();

	IQualifierBoxPresentation getQualifierBoxAPresentation();
	
	void setQualifierBoxAPresentation(IQualifierBoxPresentation qbp);
	
	void updateQualifierBoxAPresentation();
	
	IQualifierBoxPresentation getQualifierBoxBPresentation();

	void setQualifierBoxBPresentation(IQualifierBoxPresentation qbp);

	void updateQualifierBoxBPresentation();

	/**
	 関連の一方と接続するAssociationEndを取得します（A）。
	 @return	関連終端
	 */
	UAssociationEnd getAssociationEndA();

	UAssociationEnd getAssociationEndB();

	void updateRoleAPresentation();

	Pnt2d getDefaultRoleAPnt();

	Pnt2d getDefaultRoleBPnt();

	Pnt2d getDefaultMultiplicityAPnt();

	Pnt2d getDefaultMultiplicityBPnt();
	
	void updateRoleBPresentation();
	
	ILabelPresentation getRoleAPresentation();
	
	void setRoleAPresentation(ILabelPresentation rolePresentation);
	
	ILabelPresentation getRoleBPresentation();
	
	void setRoleBPresentation(ILabelPresentation rolePresentation);

	ILabelPresentation getMultiplicityAPresentation();
	
	void setMultiplicityAPresentation(ILabelPresentation multiplicity);
	
	void updateMultiplicityA();
	
	void updateMultiplicityB();
	
	ILabelPresentation getMultiplicityBPresentation();
	
	void setMultiplicityBPresentation(ILabelPresentation multiplicity);
	
	boolean getNameDirectionVisible();

	void setNameDirectionVisible(boolean visible);
	
	/**
	 * The reverse setting is an int; a String overload also sets it.
	 */
	int getNameDirectionReverse();

	void setNameDirectionReverse(int dir);

	void setNameDirectionReverse(String path);

	/**
	 * Builds qualifier text from an attribute and the given association end.
	 */
	String getFullQualifierName(UAttribute attribute, UAssociationEnd aend);

	Pnt2d getQualifierBoxALocation();

	Pnt2d getQualifierBoxBLocation();

	double getDefaultQualifierBoxAWidth();
	double getDefaultQualifierBoxBWidth();
	double getDefaultQualifierBoxAHeight();
	double getDefaultQualifierBoxBHeight();
	boolean hasQualifierA();
	boolean hasQualifierB();

	void setQualifierBoxATypeVisibility(boolean aTypeVisibility);

	void setQualifierBoxBTypeVisibility(boolean bTypeVisibility);

	/**
	 * Chooses the side by the association end passed in, instead of through the A-specific and
	 * B-specific setters above.
	 */
	void setQualifierTypeVisibility(boolean visible,UAssociationEnd opt);
	
	boolean getQualifierTypeVisibility(UAssociationEnd opt);

	boolean getQualifierBoxATypeVisibility();

	boolean getQualifierBoxBTypeVisibility();

	/**
	 * Role constraint labels are addressed by an int option, and individual labels by an id within
	 * that option. The list setter takes the ids of constraint presentations.
	 */
	Pnt2d getDefaultRoleConstraintPnt(int option);

	ILabelPresentation getRoleConstraintPresentation(int id, int option);

	void addRoleConstraintPresentation(int option,ILabelPresentation constraintPres);

	void setRoleConstraintPresentation(int id, int option,ILabelPresentation constraintPres);
	
	void updateRoleConstraintPresentation(int option, int opt);

	List getRoleConstraintPresentations(int option);

	void setRoleConstraintPresentations(int option, List crPresentationsIds);
}
