/*
 * Renders list cells as an opaque label with fixed colors: white text on a blue tint when
 * selected, black on white otherwise. UOperation values are shown as a signature built from their
 * parameters and owner, and any other value by its toString.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.java.JUParameter;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class OperationCellRenderer extends JLabel
implements ListCellRenderer {
    
    public OperationCellRenderer() {
        // Opaque is needed so the background set for each cell is actually painted.
        setOpaque(true);
    }
    
    public Component getListCellRendererComponent(
            JList list,
            Object value,           // value to display
            int index,              // cell index
            boolean isSelected,     // is the cell selected
            boolean cellHasFocus)   // does the cell have focus
    {
        // One instance serves every cell, so the text and both colors are set again on each call.
        setText(operationSignature(value));
        setBackground(isSelected
                ? new Color(153, 153, 255)
                : Color.white);
        setForeground(isSelected
                ? Color.white
                : Color.black);
        return this;
    }
    
    /**
     * Builds "name(type, type) - Owner" and skips RETURN parameters. Parameters in int, in int and
     * return int on an operation add owned by Calc give "add(int, int) - Calc".
     */
    private String operationSignature(Object object) {
        // 操作以外はtoString()で済ます
        if (!(object instanceof UOperation)) {
            return object.toString();
        }
        
        UOperation operation = (UOperation) object;
        String signature = object.toString();
        signature += "(";
        List params = operation.getParameters();
        // False means no parameter has been written yet; it turns true after the first one, and
        // every later parameter gets a ", " prefix.
        boolean isFirst = false;
        for (int i = 0; i < params.size(); i++) {
            // Every parameter is cast to JUParameter, so any other parameter type throws
            // ClassCastException.
            JUParameter co = (JUParameter) params.get(i);
            
            JSimpleParameter wrapper = new JSimpleParameter(null, co);
            
            if (wrapper.getDirection().equals(UParameterDirectionKind.RETURN)) {
                continue;
            } else {
                // 最初の引数の場合は・・・
                if (!isFirst) {
                    isFirst = true;
                }
                // 2個め以降の引数
                else {
                    signature += ", ";
                }
                signature += wrapper.getTypeExpression();
            }
        }
        signature += ")";
        signature += " - ";
        signature += operation.getOwner().getNameString();
        return signature;
    }
    
}
