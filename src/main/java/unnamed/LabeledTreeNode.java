/*
 * Tree node for debug display whose label joins the user object text with a hash code, so that
 * elements with the same name can be told apart.
 */
package unnamed;

/**
 * 要素とデバグ表示のポインタ値をセットで表示するTreeNode
 *
 */
public class LabeledTreeNode extends ElementCountNode {
    
    public LabeledTreeNode() {
    }

    public LabeledTreeNode(Object obj) {
        super(obj);
    }

    public LabeledTreeNode(Object obj, boolean allowLeaf) {
        super(obj, allowLeaf);
    }

    /**
     * 要素とデバグ表示のポインタ値をセットで画面表示する
     */
    public String toString() {
        String labeledStr = "";
        // Order of preference: the element's hash, then the presentation's hash, then plain text.
        // For example, an element shown as A with hash 42 is labeled A(42), and a null user object
        // is labeled null.
        if (this.userObject == null) {
            labeledStr = "null";
        } else if (this.userObject instanceof ElementUserObject) {
            ElementUserObject userObj = (ElementUserObject) this.userObject;
            if (userObj.getElement() != null) {
                labeledStr = userObj.toString()
                    + "(" + userObj.getElement().hashCode() + ")"; 
            } else if (userObj.getPresentation() != null) {
                labeledStr = userObj.toString()
                    + "(" + userObj.getPresentation().hashCode() + ")"; 
            } else {
                labeledStr = userObj.toString();
            }
        } else {
            labeledStr = this.userObject.toString();
        }
        return labeledStr;
    }
}
