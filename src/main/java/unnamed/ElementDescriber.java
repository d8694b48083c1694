/*
 * Turns anything shown in the project view (diagram presentations, tree user objects and UML model
 * elements) into a one-line display string. getDescription picks a path by the object's kind.
 * Presentations go to describePresentation, which describes the model element behind them or, when
 * there is none, gives a label for the presentation's kind. Model elements go to describeElement.
 * Most relationship kinds come out as "label:name ( end1 , end2 )". The unmodified flag is passed
 * down to localize, which then returns the key wrapped as "[[key]]" instead of the project-view
 * resource text.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ImagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.List;
import java.util.MissingResourceException;

/**
 * 要素記述クラス
 */
public class ElementDescriber {

    /**
     * オブジェクトの内容を記述する。
     * @param obj 記述対象
     * @param unmodified trueの場合要素の内容を改変しない。
     */
    public static String getDescription(Object obj, boolean unmodified) {
        // A null object gives an empty string rather than an exception.
        if (obj == null) {
            return "";
        } else if (obj instanceof IUPresentation) {
            return describePresentation(obj, unmodified);
        } else if (obj instanceof ElementUserObject) {
            // The unmodified flag is not used on this path, so no localized label is prefixed;
            // only the element's own toString appears.
            return ((ElementUserObject)obj).getElement().toString();
        } else if (obj instanceof UElement) {
            return describeElement(obj, unmodified);
        } else {
            return obj.toString();
        }
    }

    /**
     * 要素の文字列表現を返す。
     * @param obj 要素
     * @param unmodified trueの場合要素の内容を改変しない。
     */
    private static String describeElement(Object obj, boolean unmodified) {
        // A package shows its name plus its version, so a package named "core" with version "2"
        // gives "core(v2)".
        if (obj instanceof UPackage) {
            UPackage pkg = (UPackage)obj;
            return pkg.getNameString() + "(v" + pkg.getVersion() + ")";
        } else if (obj instanceof UElementOwnership) {
            UModelElement elm = ((UElementOwnership)obj).getOwnedElement();
            if (elm instanceof UAssociationEnd) {
                String name = localize("AssociationEnd", unmodified);
                return describeAssociationEnd(name,
                                              (UAssociationEnd)elm);
            } else if (elm instanceof UAssociation) {
                String name = localize("Association", unmodified);
                return describeAssociation(name,
                                           (UAssociation)elm);
            } else if (elm instanceof UAttribute) {
                return describeAttribute((UAttribute)elm);
            } else if (elm instanceof UOperation) {
                return describeOperation((UOperation)elm);
            } else {
                return elm.getNameString();
            }
        }else if (obj instanceof ULink) {
            String name = localize("Link", unmodified);
            return describeLink(name, (ULink)obj);
        } else if (obj instanceof ULinkEnd) {
            String name = localize("LinkEnd", unmodified);
            return describeLinkEnd(name, (ULinkEnd)obj, unmodified);
        } else if (obj instanceof UAttribute) {
            return describeAttribute((UAttribute)obj);
        } else if (obj instanceof UAttributeLink) {
            return describeAttributeLink((UAttributeLink)obj);
        } else if (obj instanceof UOperation) {
            return describeOperation((UOperation)obj);
        } else if (obj instanceof UAssociationEnd) {
            String name = localize("AssociationEnd", unmodified);
            return describeAssociationEnd(name,(UAssociationEnd)obj);
        } else if (obj instanceof URelationship) {
            if (obj instanceof UAssociation) {
                String name = localize("Association", unmodified);
                return describeAssociation(name,(UAssociation)obj);
            } else if (obj instanceof UUsage) {
                String name = localize("Usage", unmodified);
                return describeDependency(name, (UUsage)obj);//従属性とみなす
            } else if (obj instanceof UDependency) {
                String name = localize("Dependency", unmodified);
                return describeDependency(name, (UDependency)obj);
            } else if (obj instanceof UExtend) {
                String name = localize("Extend", unmodified);
                return describeExtend(name, (UExtend)obj);
            } else if (obj instanceof UInclude) {
                String name = localize("Include", unmodified);
                return describeInclude(name, (UInclude)obj);
            } else if (obj instanceof UGeneralization) {
                String name = localize("Generalization", unmodified);
                return describeGeneralization(name, (UGeneralization)obj);
            } else {
                // A relationship of any kind not listed here is described as an empty string.
                return "";
            }
        } else if (obj instanceof UComment) {
            // Comments and constraints are shown as the label, a colon and the object's own
            // toString.
            String name = localize("Comment", unmodified);
            return name + ":" + obj.toString();
        } else if (obj instanceof DiffItem) {
            // Diff items carry no label and use their own toString as-is.
            return ((DiffItem)obj).toString();
        } else if (obj instanceof UConstraint) {
            String name = localize("Constraint", unmodified);
            return name + ":" + obj.toString();
        } else if (obj instanceof UTransition) {
            String name = localize("Transition", unmodified);
            return describeTransition(name, (UTransition)obj);
        } else {
            return obj.toString();
        }
    }

    /**
     * プレゼンテーションの文字列表現を返し
     * @param obj プレゼンテーション
     * @param unmodified trueの場合要素の内容を改変しない。
     */
    private static String describePresentation(Object obj, boolean unmodified) {


        // Once a presentation has a model element, that element's kind alone decides the text, and
        // the checks run in the order written.
        UModelElement element = ((IUPresentation)obj).getModel();
        if (element != null) {
            if (element instanceof UGeneralization) {
                String name = localize("Generalization", unmodified);
                return describeGeneralization(name, (UGeneralization)element);
            } else if (element instanceof UAssociation) {
                String name = localize("Association", unmodified);
                return describeAssociation(name,(UAssociation)element);
            } else if (element instanceof UUsage) {
                String name = localize("Usage", unmodified);
                return describeDependency(name,(UUsage)element);
            } else if (element instanceof UDependency) {
                String name = localize("Dependency",unmodified);
                return describeDependency(name,(UDependency)element);
            } else if (element instanceof UInclude) {
                String name = localize("Include",unmodified);
                return describeInclude(name,(UInclude)element);
            } else if (element instanceof UExtend) {
                String name = localize("Extend",unmodified);
                return describeExtend(name,(UExtend)element);
            } else if (element instanceof UAssociation) {
                String name = localize("Usage",unmodified);
                return describeAssociation(name,(UAssociation)element);
            } else if (element instanceof ULink) {
                String name = localize("Link",unmodified);
                return describeLink(name,(ULink)element);
            } else if (element instanceof UTransition) {
                String name = localize("Transition",unmodified);
                return describeTransition(name, (UTransition)element);
            } else {
                // A model element with no dedicated formatter falls back to its toString.
                return element.toString();
            }
        } else {
            //要素を持たないプレゼンテーションの場合。
            
            if (obj instanceof TextPresentation) {
                return localize("Text",unmodified);
            } else if(obj instanceof NoteAnchorPresentation) {
                return localize("Comment",unmodified);
            } else if (obj instanceof ImagePresentation) {
                return localize("UserImage",unmodified);
            } else if (obj instanceof LinePresentation) {
                return localize("Line",unmodified);
            } else if (obj instanceof RectPresentation) {
                return localize("RectPs",unmodified);
            } else {
                return obj.getClass().toString();
            }
        }
    }
    /**
     * 状態遷移を文字列表現する。
     * 用法：「<要素名>：<要素>」
     * @param name
     * @param transition
     * @return 状態遷移の文字列表現
     */
    private static String describeTransition(String name, UTransition transition) {
        // With unmodified true, a transition "t1" from state "A" to state "B" gives
        // "[[Transition]]:t1 ( A , B )". The transition needs both a source and a target.
        StringBuffer buf = new StringBuffer();
        buf.append(name).append(":").append(transition.getNameString()).append(" ( ");
        buf.append(transition.getSource().getNameString()).append(" , ");
        buf.append(transition.getTarget().getNameString()).append(" )");
        return buf.toString();
    }
    /**
     * 関連端を文字列表現する。
     * 用法：「<要素名>：<要素>」
     * @param name
     * @param assocEnd
     * @return 関連端の文字列表現
     */
    private static String describeAssociationEnd(String name, UAssociationEnd assocEnd) {
        // The parentheses hold the end's type and then its owning association, so the end must
        // have both.
        StringBuffer buf = new StringBuffer();
        buf.append(name).append(":").append(assocEnd.getNameString()).append(" ( ");
        buf.append(assocEnd.getType().getNameString()).append(" , ");
        buf.append(assocEnd.getAssociation().getNameString()).append(" )");
        return buf.toString();
    }

    /**
     * 属性を文字列表現する。
     * @param attr
     * @return 属性の文字列表現
     */
    private static String describeAttribute(UAttribute attr) {
        // UmlTextFormatter first splits the attribute into text parts, then joins those parts into
        // a single string.
        String[] text = UmlTextFormatter.describeAttribute(attr);
        return UmlTextFormatter.formatAttribute(text);
    }
    
    /**
     * 操作を文字列表現する。
     * @param operation
     * @return 操作の文字列表現
     */
    private static String describeOperation(UOperation operation) {
        // Same two-step pattern as attributes, except that the operation's parts come back as a
        // List.
        List text = UmlTextFormatter.describeOperation(operation);
        return UmlTextFormatter.formatOperation(text);
    }
    /**
     * 属性リンクを文字列表現する。
     * @param attrLink
     * @return 属性リンクの文字列表現
     */
    private static String describeAttributeLink(UAttributeLink attrLink) {
        // Prints the attribute's name and the name of the value, so attribute "size" with a value
        // named "3" gives "size = 3".
        StringBuffer buf = new StringBuffer();
        buf.append(attrLink.getAttribute().getNameString()).append(" = ");
        buf.append(attrLink.getValue().getNameString());
        return buf.toString();
    }
    /**
     * リンク端を文字列表現する。
     * 用法：「<要素名>：<要素>」
     * @param name
     * @param linkEnd
     * @return リンク端の文字列表現
     */
    private static String describeLinkEnd(String name,ULinkEnd linkEnd,boolean unmodified) {
        // The parentheses hold the instance at this end and then the link the end belongs to.
        StringBuffer buf = new StringBuffer();
        buf.append(name).append(":").append(linkEnd.getNameString()).append(" ( ");
        buf.append(linkEnd.getInstance().getNameString()).append(" , ");
        buf.append(linkEnd.getLink().getNameString()).append(" )");
        return buf.toString();
    }
    /**
     * 汎化を文字列表現する。
     * 用法：「<要素名>：<要素>」
     * @param name
     * @param gen
     * @return 汎化の文字列表現
     */
    private static String describeGeneralization(String name,UGeneralization gen) {
        // The supertype is listed before the subtype, so a generalization of Dog to Animal reads
        // "( Animal , Dog )".
        StringBuffer buf = new StringBuffer();
        buf.append(name).append(":").append(gen.getNameString()).append(" ( ");
        buf.append(gen.getSupertype().getNameString()).append(" , ");
        buf.append(gen.getSubtype().getNameString()).append(" )");
        return buf.toString();
    }
    /**
     * 従属を文字列表現する。
     * 用法：「<要素名>：<要素>」
     * @param name
     * @param dependency
     * @return 従属の文字列表現
     */
    private static String describeDependency(String name,UDependency dependency) {
        // Only the first client and the first supplier are shown; each list must be non-empty, or
        // get(0) throws IndexOutOfBoundsException.
        StringBuffer buf = new StringBuffer();
        buf.append(name).append(":").append(dependency.getNameString()).append(" ( ");
        UModelElement e1 = (UModelElement)dependency.getClient().get(0);
        buf.append(e1.getNameString()).append(" , ");
        UModelElement e2 = (UModelElement)dependency.getSupplier().get(0);
        buf.append(e2.getNameString()).append(" )");
        return buf.toString();
    }
    /**
     * 包含を文字列表現する。
     * 用法：「<要素名>：<要素>」
     * @param name
     * @param dependency
     * @return 包含子の文字列表現
     */
    private static String describeInclude(String name,UInclude dependency) {
        // The order is addition and then base, the reverse of describeExtend, which lists base and
        // then extension.
        StringBuffer buf = new StringBuffer();
        buf.append(name).append(":").append(dependency.getNameString()).append(" ( ");
        buf.append(dependency.getAddition().getNameString()).append(" , ");
        buf.append(dependency.getBase().getNameString()).append(" )");
        return buf.toString();
    }
    /**
     * 拡張子を文字列表現する。
     * 用法：「<要素名>：<要素>」
     * @param name
     * @param dependency
     * @return 拡張子の文字列表現
     */
    private static String describeExtend(String name,UExtend dependency) {
        StringBuffer buf = new StringBuffer();
        buf.append(name).append(":").append(dependency.getNameString()).append(" ( ");
        buf.append(dependency.getBase().getNameString()).append(" , ");
        buf.append(dependency.getExtension().getNameString()).append(" )");
        return buf.toString();
    }
    /**
     * 関連を文字列表現する。
     * 用法：「<要素名>：<要素>」
     * @param name
     * @param assoc
     * @return 関連の文字列表現
     */
    private static String describeAssociation(String name,UAssociation assoc) {
        // Shows the types at connections 0 and 1 only, so the association must have at least two
        // ends; any further ends are left out.
        StringBuffer buf = new StringBuffer();
        buf.append(name).append(":").append(assoc.getNameString()).append(" ( ");
        buf.append(assoc.getConnection(0).getType().getNameString()).append(" , ");
        buf.append(assoc.getConnection(1).getType().getNameString()).append(" )");
        return buf.toString();
    }
    /**
     * リンクを文字列表現する。
     * 用法：「<要素名>：<要素>」
     * @param name
     * @param link
     * @return リンクの文字列表現
     */
    private static String describeLink(String name,ULink link) {
        // Uses the instances at the link's first two connections, so the link needs at least two
        // ends.
        StringBuffer buf = new StringBuffer();
        buf.append(name).append(":").append(link.getNameString());
        buf.append(" (").append(link.getConnection(0).getInstance().getNameString()).append(" , ");
        buf.append(link.getConnection(1).getInstance().getNameString()).append(" )");
        return buf.toString();
    }
    
    /**
     * With unmodified true the key is only wrapped, so "Association" becomes "[[Association]]";
     * otherwise the text comes from the project-view resource bundle.
     */
    private static String localize(String key, boolean unmodified) {
        try {
            if (unmodified) {
                return new StringBuffer().append("[[").append(key).append("]]").toString();
            } else {
                return ResourceLoader.getProjectViewCache().getString(key);
            }
        } catch (MissingResourceException ex) {
            // A key that has no entry in the bundle is shown as the raw key, so a missing resource
            // never breaks the description.
            return key;
        }
    }
}
