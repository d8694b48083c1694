/*
 * Turns UML operations and attributes into fixed-position text fields and then joins those fields
 * into one-line signatures. describeOperation and formatOperation share one list layout, and
 * describeAttribute and formatAttribute share one array layout, so the format methods read fields
 * by index and depend on the exact order the describe methods use. Visibility, stereotype and
 * constraint text come from helper calls, and type text comes from TypeExpression, which combines
 * each type with its multiplicity.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.java.JUParameter;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.util.ArrayList;
import java.util.List;

public class UmlTextFormatter extends PresentationHelper {
    /**
     * UOperation をテキスト情報に変換します。<BR>
     * 
     * @param oper
     *            対象となるUOperation
     * @return 変換したテキスト情報のリスト
     */
    public static List describeOperation(UOperation oper) {
        // 可視性を取得する
    	String visibility = getVisibilitySymbol(oper.getVisibility());
        // 構造型を取得する
        String stereo = getStereotypeText(oper.getStereotypes());
        // 引数と戻り値を得る
            
        String name = oper.getName().getName();
        // The return type stays "" when no parameter has the RETURN direction, and formatOperation
        // then writes no return part.
        String type = "";
        String scope = oper.getOwnerScope().equals(UScopeKind.CLASSIFIER) ? "Classifier"
                : "Instance";
        Boolean isAbstract = oper.isAbstract();
        String labelStr = getConstraintText(oper.getConstraints());
        List params = new ArrayList();

        // Each parameter is cast to JUParameter. If several have the RETURN kind, the last one
        // sets the return type.
        List para = oper.getParameters();
        for (int i = 0; i < para.size(); i++) {
            JUParameter parameter = (JUParameter) para.get(i);
            String p_name = parameter.getName().getName();
            String p_type = TypeExpression.getExpression(parameter
                    .getType(), parameter.getMultiplicity());
            // Every other parameter adds two entries, type first and then name, starting at index
            // 7 of the result.
            if (parameter.getKind().equals(UParameterDirectionKind.RETURN)) {
                type = p_type;
            } else {
                params.add(p_type);
                params.add(p_name);
            }
        }

        //テキストの装飾無し
        List result = new ArrayList();
        // Visibility / Stereotype / Return / Name / Scope / isAbstract / Constraint / Params
        result.add(visibility);
        result.add(stereo);
        result.add(type);
        result.add(name);
        result.add(scope);
        result.add(isAbstract);
        result.add(labelStr);
        // Fixed layout: 0 visibility, 1 stereotype, 2 return type, 3 name, 4 scope, 5 isAbstract,
        // 6 constraint, then 7 onward the parameter pairs.
        result.addAll(params);
        
        return result;
    }

    /**
     * describeOperation()の結果からテキストを作成します。
     * 
     * @param texts
     *            describeOperation()の戻り値
     * @return オペレーションのテキスト
     */
    public static String formatOperation(List texts) {
        StringBuffer opBuffer = new StringBuffer();
        // 可視性
        opBuffer.append(texts.get(0));
        // 構造型
        opBuffer.append(" ");
        // A blank stereotype adds nothing, so the visibility symbol is followed by exactly one
        // space before the name.
        String operationStereoTypes = ((String) texts.get(1)).trim();
        if (operationStereoTypes.length() > 0) {
            opBuffer.append(operationStereoTypes);
            opBuffer.append(" ");
        }
        opBuffer.append(texts.get(3));
        opBuffer.append("(");

        // 引数部分
        if (texts.size() < 8) {
            // A list of size 7 has no parameter pairs, so the parentheses close straight away, for
            // example "+ add()".
            opBuffer.append(")");
        }
        // The pair at i is type i and name i+1, written as "name : type".
        for (int i = 7; i < texts.size(); i = i + 2) {
            opBuffer.append(texts.get(i+1));
            opBuffer.append(" : ");
            opBuffer.append(texts.get(i));
            // A further pair exists only when i+3 <= size. For size 11 with i=7 that is 10 <= 11,
            // so ", " is written. With i=9 it is 12 > 11, so ")" closes the list, giving "+ add(a
            // : int, b : int) : int".
            if (i + 3 > texts.size()) {
                opBuffer.append(")");
            } else {
                opBuffer.append(", ");
            }
        }

        // 戻り値
        String op_type = (String) texts.get(2);
        if (!op_type.equals("")) {
            opBuffer.append(" : ");
            opBuffer.append(op_type);
        }
        // 制約
        String operationLabel = ((String) texts.get(6)).trim();
        if (!operationLabel.equals("")) {
            opBuffer.append(" " + operationLabel);
        }
        return opBuffer.toString();
    }

    /**
     * UAttribute をテキスト情報に変換します。
     * 
     * @param attr
     *            対象となるUAttribute
     * @return 変換したテキスト情報の配列
     */
    public static String[] describeAttribute(UAttribute attr) {
        // Fixed layout: 0 visibility, 1 stereotype, 2 type, 3 name, 4 scope, 5 initial value, 6
        // derived marker, 7 constraint.
        String[] result = new String[8];
        result[0]= getVisibilitySymbol(attr.getVisibility());
        result[1]= getStereotypeText(attr.getStereotypes());
        result[2]= TypeExpression.getExpression(attr.getType(), attr.getMultiplicity());
        result[3]= attr.getName().getName();
        result[4]= attr.getOwnerScope().equals(UScopeKind.CLASSIFIER) ? "Classifier"
                : "Instance";
        result[5]= attr.getInitialValue().getBody().getBody();
        // A derived attribute gets the marker "/ ", and any other attribute gets "".
        result[6]= SimpleModelElement.isDerivedElement(attr) ? "/ " : "";

        // Index 7 stays null when there are no constraints, and formatAttribute relies on that
        // null to skip the constraint.
        if (!attr.getConstraints().isEmpty()) {
            result[7] = getConstraintText(attr.getConstraints());
        }
        return result;
    }
    
    /**
     * describeAttribute()の結果からテキストを作成します。
     * 
     * @param texts
     *            describeAttribute()の戻り値
     * @return 属性のテキスト
     */
	public static String formatAttribute(String[] texts) {
		StringBuffer opBuffer = new StringBuffer();
        // 可視性
        opBuffer.append(texts[0]);
        opBuffer.append(" ");
        String operationStereoTypes = texts[1].trim();
        if (operationStereoTypes.length() > 0) {
            opBuffer.append(operationStereoTypes);
            opBuffer.append(" ");
        }
        opBuffer.append(texts[3]);
        opBuffer.append(" : ");
        opBuffer.append(texts[2]);
        // An initial value is added only when it is non-null and non-empty. For example {"-", "",
        // "String", "name", ..., "\"x\"", "", null} gives - name : String = "x".
        if(texts[5] != null && !texts[5].equals(""))
            opBuffer.append(" = " + texts[5]);
        // The constraint text is appended after one space, with no other separator.
        if(texts[7] != null)
        opBuffer.append(" " +texts[7]);
        return opBuffer.toString();
	}

}
