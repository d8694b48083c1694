/*
 * Renames a UML model element or a diagram label from edited text, parsing the text according to
 * the element kind. execute takes the new text and target from the setters, or else from the label
 * being edited in the active diagram editor. It stops early when nothing changed or the text is
 * malformed, and otherwise applies the change inside one entity-store transaction that is rolled
 * back on failure. For attributes, operations and association ends, a chain of string helpers
 * strips visibility marks, trailing {…} constraints, <<…>> stereotypes, types, initial values and
 * parameters. Along the way it replaces the element's constraints, stereotypes and parameters,
 * then passes a key/value map to the SimpleUML wrappers. The helpers read the target through the
 * modelElement field and the current project's store, so that field must be set before they run.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLink;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttributeLink;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleConstraint;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUml;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AbstractLabelNode;
import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.DrawingUtil;
import unnamed.ElementUserObject;
import unnamed.JomtEntityStore;
import unnamed.PresentationColorResolver;
import unnamed.ProjectViewEditor;
import unnamed.TopicFigure;
import unnamed.TypeChecker;
import unnamed.UmlTextFormatter;

/**
 * ラベル名称を変更するコマンドです。
 *
 */
public class ModifyNameCommand extends BaseCommand{
    
    //適用する新しい要素名
    private String newName;
    
    //名称変更対象となっているモデル要素
    private UModelElement modelElement;
    
    //名称変更対象となっているラベル・プレゼンテーション
    private ILabelPresentation labelPresentation;
    
    // エラーをアプリケーションに通知するか。
    private boolean showErrors = true;
    
    /**
     * Set to false only when the transaction fails with a UMLSemanticsException or another
     * RuntimeException. Early returns and a BadTransactionException leave it true, and isSucceeded
     * reports it.
     */
    private boolean succeeded = true;
    
    /**
     * Cached class object for UComment, loaded by name on the first call to isNameUnchanged and
     * reused after that.
     */
    public static Class commentClass;
    
    /**
     * Targets come from the setters or, when some are missing, from the label being edited in the
     * active editor (see execute).
     */
    public ModifyNameCommand() {
    }
    
    /**
     * 新しい要素名を設定します。
     * @param name 要素の新しい名称
     */
    public void setNewName(String name) {
        newName = name;
    }
    
    /**
     * モデル要素を設定します。
     * @param element 対象となるモデル要素
     */
    public void setModelElement(UModelElement element) {
        modelElement = element;
    }
    
    /**
     * ラベル・プレゼンテーションを設定します。
     * @param origin 対象となるラベル・プレゼンテーション
     */
    public void setLabelPresentation(ILabelPresentation origin) {
        labelPresentation = origin;
    }
    
    public void execute() {
        
        // The current project's store is registered with SimpleUmlUtil before any parsing, because
        // the helpers below create SimpleUML wrappers that work on that store.
        JomtEntityStore doc = AppContext.projectAccessor.getCurrentProject().doc;
        SimpleUmlUtil.setEntityStore(doc);
        
        try {
            // The editor's label is consulted only when the name or element is missing and no
            // label presentation was supplied. A caller that sets only a label presentation and a
            // name skips this block.
            if (newName == null || modelElement == null) {
                if (labelPresentation == null) {
                    DiagramEditor editor =
                            AppContext.mainWindow.getActiveDiagramEditor();
                    if (editor == null) {
                        return;
                    }
                    AbstractLabelNode node = (AbstractLabelNode) editor.getEditingLabel();
                    if (node == null) {
                        return;
                    }
                    // The new text is read from the label node's subject, and the element from its
                    // holder. If the holder has no model element, the holder's presentation
                    // becomes the label target instead.
                    newName = node.getSubject().getName();
                    ElementUserObject presentation =
                            node.getHolder();
                    modelElement = (UModelElement) presentation.getElement();
                    if (modelElement == null) {
                        labelPresentation =
                                (ILabelPresentation) presentation.getPresentation();
                    }
                }
            }
            if (newName == null) {
                return;
            }
            // Nothing is written when the text matches the current value. The canvas is still
            // refreshed, so the edited label is redrawn with the unchanged text.
            if (isNameUnchanged()) {
                DiagramEditor editor = AppContext.mainWindow.getActiveDiagramEditor();
                if (editor != null) {
                    editor.getDiagramCanvas().refresh();
                }
                return;
            }
            if (modelElement instanceof UAttribute) {
                // Attributes are compared against their formatted display text, not just their
                // name, so a full definition that reproduces the current text is treated as no
                // change.
                if (!isAttributeNameChanged((UAttribute) modelElement)) {
                    return;
                }
                List list = parseAttributeStereotypes(newName);
                // An empty stereotype aborts the rename before any transaction starts. For
                // example, "<<>>count" yields the list [""].
                if (list != null && list.contains("")) {
                    return;
                }
            }
            if (modelElement instanceof UAttributeLink) {
                if (!isLinkValueChanged((UAttributeLink) modelElement)) {
                    return;
                }
            }
            if (modelElement instanceof UOperation) {
                if (!isOperationNameChanged((UOperation) modelElement)) {
                    return;
                }
                // Same check for operations. For "+<<>>make()" the stereotype list is [""], so the
                // rename is dropped.
                List list = parseOperationNames(newName);
                if (list != null && list.contains("")) {
                    return;
                }
            }
            // The overview selection is updated before the transaction, and this also happens on
            // the label-only path, where modelElement is null.
            updateSelection();
            try {
                if (modelElement != null) {
                    // Only top-level packages (no namespace) are checked for a name clash. The
                    // exception thrown is handled by the UMLSemanticsException catch below.
                    if (modelElement instanceof UPackage
                            && modelElement.getNamespace() == null) {
                        checkDuplicatePackageName(doc);
                    }
                    doc.beginTransaction();
                    SimpleUmlUtil.setEntityStore(doc);
                    // applyName may create or remove constraints, stereotypes, parameters and
                    // classifiers, so it runs inside the open transaction to let a later failure
                    // roll all of them back.
                    applyName(modelElement, newName);
                    if (modelElement instanceof UStereotype) {
                        // Stereotype colours are applied before the empty-name check below, so
                        // they run even for a stereotype that is then removed.
                        PresentationColorResolver.applyStereotypeColors((UStereotype) modelElement);
                    }
                    if (modelElement instanceof UStereotype) {
                        // A stereotype is removed only when its new name is exactly empty. A
                        // constraint is removed when its text is blank after trimming.
                        if (newName.equals("")) {
                            SimpleUml entity = SimpleUmlUtil.getSimpleUml((UStereotype) modelElement);
                            entity.remove();
                        } else {
                            modelElement.ensureWellFormed();
                        }
                    } else if (modelElement instanceof UConstraint) {
                        if (newName.trim().equals("")) {
                            SimpleUml entity = SimpleUmlUtil.getSimpleUml((UConstraint) modelElement);
                            entity.remove();
                        } else {
                            modelElement.ensureWellFormed();
                        }
                    } else {
                        modelElement.ensureWellFormed();
                    }
                    // The owning namespace is also validated, because a rename can break its rules
                    // (for example, clashing sibling names) even when the element itself is well
                    // formed.
                    UNamespace nSpace = modelElement.getNamespace();
                    if (nSpace != null) {
                        nSpace.ensureWellFormed();
                    }
                    doc.commitTransaction();
                    
                } else if (labelPresentation != null) {
                    doc.beginTransaction();
                    labelPresentation.setLabel(newName);
                    // For topic presentations, the matching topic figures are reselected after the
                    // label changes.
                    if (labelPresentation instanceof IMMTopicPresentation) {
                        refreshTopicPresentations();
                    }
                    doc.commitTransaction();
                }
            } catch (UMLSemanticsException e) {
                // Semantic errors are shown to the user only when showErrors is set. In every case
                // the transaction is rolled back and the command is marked as failed.
                if (showErrors) {
                    AppLog.reportError("uml", e.getMessage());
                }
                doc.rollbackTransaction();
                succeeded = false;
            } catch (BadTransactionException btex) {
                // A transaction error is logged and rolled back but does not clear succeeded.
                AppLog.logException(btex);
                doc.rollbackTransaction();
            } catch (RuntimeException rex) {
                AppLog.logException(rex);
                doc.rollbackTransaction();
                succeeded = false;
            }
        } catch (Exception e) {
            // Catches anything thrown outside the inner block, such as a failed cast of the
            // editing label, and only logs it. No rollback is needed there because no transaction
            // is open yet.
            AppLog.logException(e);
        }
    }
    
    /**
     * ModifyNameCommand では、名前が変更されなかったとき、何も行いません。
     */
    private boolean isNameUnchanged() {
        // Comments are compared by their body text. Every other element is compared by its name,
        // and a label presentation by its label. Because && binds tighter than ||, either of the
        // last two matches returns true.
        if (TypeChecker.decideClass(modelElement, commentClass == null
                ? (commentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComment"))
                : commentClass)) {
            if (((UComment) modelElement).getBody().equals(newName)) {
                return true;
            }
        } else {
            if (modelElement != null
                    && modelElement.getName().getName().equals(newName)
                    || labelPresentation != null
                    && labelPresentation.getLabel().equals(newName)) {
                return true;
            }
        }
        return false;
    }
    
    private void refreshTopicPresentations() {
        DiagramEditor editor = AppContext.mainWindow.getActiveDiagramEditor();
        if (editor == null) return;
        
        // Topic figures are matched by object identity against labelPresentation, and each match
        // is marked selected. Figures whose holder is not an ElementUserObject are skipped.
        for (Object o : editor.getDiagramState().getElements()) {
            if (o instanceof TopicFigure) {
                TopicFigure topic = (TopicFigure) o;
                if (topic.getHolder() instanceof ElementUserObject) {
                    if (topic.getHolder().getPresentation()
                        == labelPresentation) {
                        topic.setSelected(true);
                    }
                }
            }
        }
    }
    
    /**
     * 対象のモデル要素を選択状態に設定します。
     */
    private void updateSelection() {
        // Does nothing when the overview window or its UML selection is absent.
        ProjectViewEditor view =
                AppContext.mainWindow.getOverviewWindow();
        if (view == null) {
            return;
        }
        if (view.getUmlSelection() != null) {
            view.getUmlSelection().attachTo(modelElement);
        }
    }
    
    /**
     * 新たに設定された要素名をエレメントに適用します。
     *
     */
    private void applyName(UModelElement subject, String nameValue) {
        JomtEntityStore doc = AppContext.projectAccessor.getCurrentProject().doc;
        
        // The generic wrapper is used only for a plain rename: operations renamed from the project
        // view, and element kinds not handled by a branch below.
        SimpleUml entity = SimpleUmlUtil.getSimpleUml(subject);
        Map params;
        if (subject instanceof UAttribute) {
            
            UAttribute attr = (UAttribute) subject;
            SimpleAttribute simpleAttr = new SimpleAttribute(doc, attr);
            
            // An attribute attached to an association end accepts only "name : type". Any other
            // attribute accepts the full definition with visibility, type, initial value,
            // stereotypes and constraints.
            if (attr.getAssociationEnd() != null) {
                // Example: "items : Item" gives the map {n0="items", t2=<expression for Item>}.
                // The t2 entry is left out when the type cannot be resolved.
                params = parseAssociationEndMap(nameValue);
                if (params != null && params.size() > 0) {
                    simpleAttr.setParameters(params);
                }
            } else {
                // This parse also replaces the attribute's constraints and stereotypes as a side
                // effect, before the returned map is applied.
                params = parseAttributeDefinition(nameValue);
                if (params != null && params.size() > 0) {
                    simpleAttr.setParameters(params);
                }
            }
        } else if (subject instanceof UOperation) {
            // With the action command "ModifyNameFromPrj", the text is taken as a bare operation
            // name. Otherwise it is parsed as a full signature, which also rewrites the
            // operation's constraints, stereotypes, return type and parameters.
            if (actionEvent.getActionCommand().equals("ModifyNameFromPrj")) {
                entity.setName(nameValue);
            } else {
                SimpleOperation simpleOpe =
                    new SimpleOperation(doc, (UOperation) subject);
                params = parseOperationDefinition(nameValue);
                if (params != null && params.size() > 0) {
                    simpleOpe.setParameters(params);
                }
            }
        } else if (subject instanceof UAttributeLink) {
            
            UAttributeLink attrLink = (UAttributeLink) subject;
            SimpleAttributeLink SimplelAttributeLink = new SimpleAttributeLink(doc, attrLink);
            // The text is stored as the link's value without parsing.
            SimplelAttributeLink.setValue(nameValue);
        } else {
            entity.setName(nameValue);
        }
    }
    /**
     * 属性の定義文字列をパースし、属性のステレオタイプを取得します。
     * <属性> ::= [可視性]<属性名> [:<型>] [<型修飾子>] [<デフォルト値>] [<属性修飾子>]
     */
    private List parseAttributeStereotypes(String tempdef) {
        if (tempdef == null || tempdef.equals("")) {
            return null;
        }
        List resultList;

        String def;
        def = tempdef;

        // Only the first character is tested as a visibility mark. The string is known to be
        // non-empty here, so substring(0, 1) cannot fail.
        String mdfr = def.substring(0, 1);
        if (mdfr.equals("+") || mdfr.equals("#")
                || mdfr.equals("-") || mdfr.equals("~")) {
            def = def.substring(1).trim();
        }
        if (def == null || def.equals("")) {
            return null;
        }
        // The last '=' starts the initial value and the last ':' starts the type. Both are cut
        // off, so only a stereotype prefix and the name remain. Example: "+<<id>>count : int = 0"
        // → "<<id>>count : int" → "<<id>>count" → ["id"].
        int index = def.lastIndexOf('=');
        if (index != -1) {
            def = def.substring(0, index).trim();
        }
        int coloninx = def.lastIndexOf(':');
        if (coloninx != -1) {
            def = def.substring(0, coloninx).trim();
        }
        resultList = new ArrayList();
        collectStereotypes(def, resultList);
        return resultList;
    }
    
    /**
     * オペレーションの定義文字列をパースし、オペレーションの名称を取得します。
     */
    private List parseOperationNames(String def) {
        if (def == null || def.equals("")) {
            return null;
        }
        List resultList;

        String mdfr = def.substring(0, 1);
        if (mdfr.equals("+") || mdfr.equals("#")
                || mdfr.equals("-") || mdfr.equals("~")) {
            def = def.substring(1).trim();
        }
        if (def == null || def.equals("")) {
            return null;
        }
        // A colon counts as the return-type separator only when it comes after the last ')', so
        // colons inside the parameter list are kept. Example: "+<<ctor>>make(a:int):void" →
        // "<<ctor>>make(a:int)" → name part "<<ctor>>make" → ["ctor"].
        int cpar = def.lastIndexOf(")");
        int colon = def.lastIndexOf(':');
        if (colon != -1) {
            if (cpar < colon) {
                def = def.substring(0, colon).trim();
            }
        }
        int o = def.indexOf("(");
        String opname = "";
        if (!def.equals("")) {
            if (o != -1) {
                opname = def.substring(0, o);
            } else {
                opname = def.trim();
            }
        } else {
            return null;
        }
        resultList = new ArrayList();
        collectStereotypes(opname, resultList);
        return resultList;
    }
    
    private Map parseAssociationEndMap(String nameValue) {
        if (nameValue == null || nameValue.equals("")) {
            return null;
        }
        String namestr = nameValue;
        String typestr = "";
        // Splits at the last ':'. Without a colon, the whole text is the name and the type is
        // empty, so no t2 entry is produced.
        int i = namestr.lastIndexOf(':');
        if (i != -1) {
            typestr = namestr.substring(i + 1).trim();
            namestr = namestr.substring(0, i).trim();
        }
        return buildAssociationParams(typestr, namestr);
    }
    
    /**
     * 属性のステレオタイプの有無を確認します。ステレオタイプ文字列から
     * 次の条件にあう最大の文字列を除去します。 最初の文字から "<<" で始まり、">>" で終了する連続した部分。
     */
    private String parseStereotypeText(String def) {
        // Only a "<<" at the very start counts, and it is closed by the first ">>". Each leading
        // group is removed in turn. Example: "<<a>><<b>>x" → "<<b>>x" → "x". When nothing follows
        // the groups, the result is "", as for "<<a>>". If there is no closing ">>", the text
        // comes back unchanged.
        int stindex = def.indexOf("<<");
        if (stindex != -1) {
            if (stindex == 0) {
                int edindex = def.indexOf(">>");
                if (edindex != -1) {
                    def = def.substring(edindex + 2).trim();
                    if (!def.equals("")) {
                        return parseStereotypeText(def);
                    }
                }
            }
        }
        
        return def;
    }
    
    /**
     * Appends the trimmed text of each leading <<…>> group to resultList in order. Example: "<<a>>
     * <<b>>x" adds "a" and then "b". Text not starting with "<<" adds nothing.
     */
    private void collectStereotypes(String def, List resultList) {
        int stindex = def.indexOf("<<");
        if (stindex != -1) {
            if (stindex == 0) {
                int edindex = def.indexOf(">>");
                if (edindex != -1) {
                    String subString =
                            def.substring(stindex + 2, edindex).trim();
                    resultList.add(subString);
                    def = def.substring(edindex + 2).trim();
                    if (!def.equals("")) {
                        collectStereotypes(def, resultList);
                    }
                }
            }
        }
    }
    /**
     * 属性のパースを行います。
     * <属性> ::= [可視性]<属性名> [:<型>] [<型修飾子>] [<デフォルト値>] [<属性修飾子>]
     */
    private Map parseAttributeDefinition(String nameValue) {
        if (nameValue == null || nameValue.equals("")) {
            return null;
        }
        String def;
        List resultList;

        def = nameValue;
        resultList = new ArrayList();
        // Constraints are removed from the text and applied first, replacing all existing ones.
        // They are set even if the parse later returns null, unless no attribute text remains.
        int endfixint = findAndApplyConstraints(def, resultList);
        // The returned length marks the end of the text left after all trailing constraint blocks
        // are removed. Example: "count : int = 0 {ordered}" leaves "count : int = 0" and collects
        // ["ordered"].
        String attr = def.substring(0, endfixint).trim();
        if (attr.equals("")) {
            return null;
        }
        applyAttributeConstraints(resultList);

        String modifier = ""; 
        // Attributes default to private ("-") when no visibility mark is given. Operations default
        // to public ("+").
        String mdfr = attr.substring(0, 1);
        if (mdfr.equals("+") || mdfr.equals("#")
                || mdfr.equals("-") || mdfr.equals("~")) {
            modifier = mdfr;
            attr = attr.substring(1).trim();
        } else {
            modifier = "-";
        }
        def = attr.trim();
        if (def == null || def.equals("")) {
            return null;
        }
        String type = ""; 
        String initialVal = ""; 
        String propertyStr = ""; 
        // The initial value is cut at the last '=' before the type is cut at the last ':'. This
        // way "n : int = a:b" still gets the type "int", and the initial value is "a:b".
        int i = def.lastIndexOf('=');
        if (i != -1) {
            initialVal = def.substring(i + 1).trim();
            def = def.substring(0, i).trim();
        }
        int coloninx = def.lastIndexOf(':');
        if (coloninx != -1) {
            type = def.substring(coloninx + 1).trim();
            def = def.substring(0, coloninx).trim();
        }
        List stereoList = new ArrayList();
        // The attribute's stereotypes are replaced by those written in front of the name.
        // parseStereotypeText then strips them, so only the bare name is passed on as n0.
        collectStereotypes(def, stereoList);
        applyAttributeStereotypes(stereoList);
        propertyStr = parseStereotypeText(def);
        return buildAttributeParams(modifier, type, initialVal, propertyStr);
    }
    
    private int findAndApplyConstraints(String attr, List resultList) {
        // Blocks are removed from the end one at a time, so each recursion collects the previous
        // block. For "a {x}{y}", the list becomes ["y", "x"] and the returned length is that of
        // "a".
        int rbraceinx = findConstraintStart(attr);
        if (rbraceinx != -1) {
            // The text ends with '}' (checked in findConstraintStart), so the constraint body is
            // everything between the brace that was found and the final character.
            int rbraceinx2 = attr.length() - 1; 
            String consStr =
                    attr.substring(rbraceinx + 1, rbraceinx2).trim();
            if (!consStr.equals("")) {
                resultList.add(joinConstraintLines(consStr));
            }
            attr = attr.substring(0, rbraceinx).trim();
            return findAndApplyConstraints(attr, resultList);
        }

        return attr.length();
    }
    
    private int findConstraintStart(String attr) {
        // Finds the last '{' of a text ending in '}'. A block containing '=' or ':' is not a
        // constraint, so text such as "x = {1}" keeps its braces and parsing stops.
        if (attr.length() > 0 && attr.charAt(attr.length() - 1) == '}') {
            if (attr.lastIndexOf("{") != -1) {
                int lbraceinx = attr.lastIndexOf("{");
                int rbraceinx2 = attr.length() - 1; 
                String consStr =
                        attr.substring(lbraceinx, rbraceinx2).trim();
                if (consStr.lastIndexOf("=") == -1) {
                    if (consStr.lastIndexOf(":") == -1) {
                        return lbraceinx;
                    }
                }
            }
        }
        return -1;
    }
    
    private void applyAttributeConstraints(List resultList) {
        JomtEntityStore entityStore = AppContext.projectAccessor.getCurrentProject().doc;
        UAttribute attr = (UAttribute) modelElement;
        // All existing constraints are removed first. The list holds blocks in reverse text order,
        // so iterating backwards creates them in the order they were written.
        new SimpleAttribute(entityStore, attr).removeAllConstraints();
        for (int i = resultList.size() - 1; i >= 0; --i) {
            String stereotype = (String) resultList.get(i);
            UConstraint ucon =
                    new SimpleConstraint(entityStore).createConstraint(attr);
            ucon.setNameString(stereotype);
        }
    }
    
    private void applyOperationConstraints(List resultList) {
        JomtEntityStore entityStore = AppContext.projectAccessor.getCurrentProject().doc;
        UOperation ope = (UOperation) modelElement;
        // Same replacement as for attributes, applied to the operation's constraints.
        new SimpleOperation(entityStore, ope).removeAllConstraints();
        for (int i = resultList.size() - 1; i >= 0; --i) {
            String stereotype = (String) resultList.get(i);
            UConstraint ucon =
                    new SimpleConstraint(entityStore).createConstraint(ope);
            ucon.setNameString(stereotype);
        }
    }
    private String joinConstraintLines(String consStr) {
        StringBuffer consStrBuf = new StringBuffer();
        // The regex matches a literal backslash followed by 'n' in the typed text, and each such
        // pair becomes a real line break. The loop appends every piece except the last with "\n",
        // and the last piece is appended without one.
        String[] lineArray = consStr.split("\\\\n");
        int i = 0;
        for (i = 0; i < lineArray.length; i++) {
            if(i == lineArray.length - 1) break;
            consStrBuf.append(lineArray[i] + "\n");
        }
        consStrBuf.append(lineArray[i]);
        consStr = consStrBuf.toString();
        return consStr;
    }

    /**
     * Builds the map for SimpleAttribute under the keys v1 (visibility kind), i4 (initial value)
     * and n0 (name). The key t2 is added only when the type text resolves.
     */
    private Map buildAttributeParams(String modifier, String type, String initialVal, String propertyStr) {
        Map m = new HashMap();
        m.put("v1", SimpleUmlUtil.getVisibilityKind(modifier));
        m.put("i4", initialVal);
        m.put("n0", propertyStr);
        Object typeobj = resolveType(type);
        if (typeobj != null) {
            m.put("t2", typeobj);
        }
        return m;
    }
    
    /**
     * Association-end counterpart: only n0 and, when resolvable, t2. Visibility and initial value
     * are not touched.
     */
    private Map buildAssociationParams(String typestr, String namestr) {
        Map params = new HashMap();
        params.put("n0", namestr);
        Object obj = resolveType(typestr);
        if (obj != null) {
            params.put("t2", obj);
        }
        return params;
    }
    
    /**
     * オペレーションの定義文字列をパースし、設定するパラメータのマップを返します。
     */
    private Map parseOperationDefinition(String nameValue) {
        if (nameValue == null || nameValue.equals("")) {
            return null;
        }
        String def;
        
        def = nameValue;
        
        List resultList;

        // Constraints are parsed and applied as for attributes. The operation's constraints are
        // replaced only when some signature text remains before the blocks.
        resultList = new ArrayList();
        int eplb = findAndApplyConstraints(def, resultList);
        String operation = def.substring(0, eplb).trim();
        if (operation.equals("")) {
            return null;
        }
        applyOperationConstraints(resultList);
        String modifier = ""; 
        String type = ""; 
        String paramStr = ""; 
        String mdfr = operation.substring(0, 1);
        if (mdfr.equals("+") || mdfr.equals("#")
                || mdfr.equals("-") || mdfr.equals("~")) {
            modifier = mdfr;
            operation = operation.substring(1).trim();
        } else {
            modifier = "+";
        }
        operation = operation.trim();
        if (operation == null || operation.equals("")) {
            return null;
        }
        List param = new ArrayList();
        Map params = new HashMap();
        // Example: "+make(a:int, b):Item {query}" gives the constraint ["query"], the text
        // "make(a:int, b):Item", then the type "Item" (colon after ')'), the parameter text
        // "a:int, b", the parameters ["a:int", "b"] and the name "make".
        int cpar = operation.lastIndexOf(")");
        int colon = operation.lastIndexOf(':');
        if (colon != -1) {
            if (cpar < colon) {
                type = operation.substring(colon + 1).trim();
                operation = operation.substring(0, colon).trim();
            }
        }
        int o = operation.indexOf("(");
        // When there is no ')' after the '(', everything after the '(' is taken as the parameter
        // text.
        if (o != -1) {
            int c = operation.lastIndexOf(')');
            if (c != -1 && c > o) {
                paramStr = operation.substring(o + 1, c);
            } else {
                paramStr = operation.substring(o + 1);
            }
        }
        // Parameters are split on every comma, so a comma inside a single parameter's text also
        // splits it.
        while (!paramStr.equals("")) {
            int i = paramStr.indexOf(',');
            String param1 = null; 
            String paramStr1 = null; 
            if (i != -1) {
                param1 = paramStr.substring(0, i);
                paramStr1 = paramStr.substring(i + 1);
            } else {
                param1 = paramStr;
                paramStr1 = "";
            }
            param1 = param1.trim();
            param.add(param1);
            paramStr = paramStr1.trim();
        }
        String opname = "";
        if (!operation.equals("")) {
            if (o != -1) {
                opname = operation.substring(0, o);
            } else {
                opname = operation.trim();
            }
            resultList = new ArrayList();
            collectStereotypes(opname, resultList);
            // The operation's stereotypes are replaced by those written before the name, and the
            // name is then stripped of them.
            applyOperationStereotypes(resultList);
            opname = parseStereotypeText(opname);
        }
        operation = parseStereotypeText(opname);
        operation = operation.trim();
        params.put("v1", SimpleUmlUtil.getVisibilityKind(modifier));
        // The return type is rewritten only when a colon follows the last ')'. "make()" keeps the
        // current return parameter, while "make():" has an empty type, so applyReturnType removes
        // the return parameter.
        if (cpar < colon) {
            applyReturnType(type);
        }
        // The IN parameters are always rebuilt, so an empty list such as "make()" removes all
        // existing IN parameters.
        applyParameters(param);
        params.put("n0", operation);
        return params;
    }
    
    private void applyReturnType(String type) {
        JomtEntityStore estore = AppContext.projectAccessor.getCurrentProject().doc;
        UOperation ope = (UOperation) modelElement;
        // With a non-empty type that does not resolve, the current return parameter is left as it
        // is. Only a resolvable type replaces it, and only an empty type removes it.
        if (!type.equals("")) {
            Object typeobj = resolveType(type);
            JSimpleParameter simpleparam =
                new JSimpleParameter(estore);
            Map m = new HashMap();
            if (typeobj != null) {
                SimpleOperation simpleoperation =
                    new SimpleOperation(estore, ope);
                simpleoperation.removeReturnParameters();
                if (typeobj instanceof UClassifier) {
                    simpleparam.createParameter((UOperation) modelElement, (UClassifier) typeobj);
                } else if (typeobj instanceof TypeExpression) {
                    TypeExpression texp = (TypeExpression) typeobj;
                    simpleparam.createParameter((UOperation) modelElement, texp.getClassifier());
                    m.put("t2", texp);
                }
                // The new parameter is marked as the return parameter. Its type expression (t2) is
                // set only in the TypeExpression branch.
                m.put("d4", UParameterDirectionKind.RETURN);
                simpleparam.setParameters(m);
            }
        } else {
            SimpleOperation simpleoperation =
                new SimpleOperation(estore, ope);
            simpleoperation.removeReturnParameters();
        }
    }
    
    /**
     * 属性ステレオタイプをセットする。
     */
    private void applyAttributeStereotypes(List resultList) {
        JomtEntityStore entityStore = AppContext.projectAccessor.getCurrentProject().doc;
        UAttribute attr = (UAttribute) modelElement;
        new SimpleAttribute(entityStore, attr).removeAllStereotypes();
        for (int i = 0; i < resultList.size(); i++) {
            String stereotype = (String) resultList.get(i);
            UStereotype usis =
                    new JSimpleStereotype(entityStore).createStereotype(attr);
            usis.setNameString(stereotype);
        }
    }
    
    /**
     * ステレオタイプをセットする。
     */
    private void applyOperationStereotypes(List resultList) {
        JomtEntityStore entityStore = AppContext.projectAccessor.getCurrentProject().doc;
        UOperation ope = (UOperation) modelElement;
        new SimpleOperation(entityStore, ope).removeAllStereotypes();
        for (int i = 0; i < resultList.size(); i++) {
            String stereotype = (String) resultList.get(i);
            UStereotype usis =
                    new JSimpleStereotype(entityStore).createStereotype(ope);
            usis.setNameString(stereotype);
        }
    }
    
    private void applyParameters(List paramList) {
        JomtEntityStore entityStore = AppContext.projectAccessor.getCurrentProject().doc;
        
        UOperation ope = (UOperation) modelElement;
        // The old IN parameters are recorded as "name:type" before they are removed. A parameter
        // rewritten without a type can then keep its earlier type, matched by name.
        List plist = collectInParameterSpecs(ope);
        
        SimpleOperation simpleoperation =
            new SimpleOperation(entityStore, ope);
        simpleoperation.removeInParameters();
        for (Iterator it = paramList.iterator(); it.hasNext();) {
            String paramValueStr = (String) it.next();
            String name = extractParameterName(paramValueStr);
            String type = extractParameterType(paramValueStr);
            String paramStr = "";
            String typeStr = "";
            int colon = paramValueStr.lastIndexOf(':');
            if (colon != -1) {
                paramStr = paramValueStr.substring(0, colon).trim();
                typeStr = paramValueStr.substring(colon + 1).trim();
            } else {
                paramStr = paramValueStr.trim();
                typeStr = type;
            }
            // Entries with an empty name, such as ":int" or a blank piece between two commas, are
            // skipped.
            if (paramStr.equals("")) {
                continue;
            }
            // Example: the old parameter is "a:String" and the new text is "a". Then typeStr is ""
            // and the fallback type is "String". A new parameter "b" gets the fallback "int".
            type = findParameterType(plist, name);
            addInParameter(new String[] { paramStr, typeStr, type });
        }
    }
    
    // 文字列の後ろの方から型名を抽出する。
    private String extractParameterType(String str) {
        String type = ""; 
        int colon = str.lastIndexOf(':');
        if (colon != -1) {
            type = str.substring(colon + 1).trim();
        }
        return type;
    }
    
    
    // 文字列の後ろの方から型名を除いたパラメータ名を抽出する。
    private String extractParameterName(String s) {
        String name = ""; 
        int colon = s.lastIndexOf(':');
        if (colon != -1) {
            name = s.substring(0, colon).trim();
        } else {
            name = s.trim();
        }
        return name;
    }
    

    // 入力パラメータ名を記録したストリングのリストを作成する。
    private List collectInParameterSpecs(UOperation ope) {
        List plist = new ArrayList();
        // Only parameters whose kind is IN are recorded. Parameters with no kind, and return
        // parameters, are skipped.
        for (int i = 0; i < ope.getParameters().size(); i++) {
            UParameter param =
                    (UParameter) ope.getParameters().get(i);
            if (param.getKind() != null) {
                if (param.getKind().equals(UParameterDirectionKind.IN)) {
                    plist.add(param.getNameString() + ":"
                            + param.getType().getNameString());
                }
            }
        }
        return plist;
    }
    
    // 入力パラメータ名を指定して記録していた型を返す。
    private String findParameterType(List names, String name) {
        // "int" is the fallback whenever the inputs are null or no recorded parameter has the
        // given name.
        String type = "int";
        if (names == null || name == null) {
            return type;
        }
        for (int i = 0; i < names.size(); ++i) {
            String nameType = (String) names.get(i);
            String paramName = extractParameterName(nameType);
            
            if (name.equals(paramName)) {
                type = extractParameterType(nameType);
                break;
            } 
        }
        return type;
    }


    /**
     * 作成された入力パラメータを追加します。
     */
    private void addInParameter(String[] params) {
        String paramName = params[0];
        String typename = params[1];
        String oldType = params[2];
        JomtEntityStore entityStore = AppContext.projectAccessor.getCurrentProject().doc;
        
        UClassifier classifier = null;
        JSimpleParameter simpleparam =
            new JSimpleParameter(entityStore);
        Map m = new HashMap();
        
        // A parameter whose type text is empty or unresolvable gets the classifier found for the
        // fallback type name.
        Object typeobj = resolveType(typename);
        if (typename.equals("") || typeobj == null) {
            classifier = DrawingUtil.findClassifier(oldType);
            simpleparam.createParameter((UOperation) modelElement, classifier);
        } else {
            if (typeobj instanceof UClassifier) {
                simpleparam.createParameter((UOperation) modelElement, (UClassifier) typeobj);
            } else if (typeobj instanceof TypeExpression) {
                TypeExpression texp = (TypeExpression) typeobj;
                simpleparam.createParameter((UOperation) modelElement, texp.getClassifier());
                m.put("t2", texp);
            }
            
        }
        m.put("n0", paramName);
        m.put("d4", UParameterDirectionKind.IN); 
        simpleparam.setParameters(m);
    }
    
    /**
     * 型名から TypeExpression を求めます。
     */
    public Object resolveType(String tempType) {
        if (tempType == null || tempType.equals("")) {
            return null;
        }
        JomtEntityStore entityStore = AppContext.projectAccessor.getCurrentProject().doc;
        
        String type = tempType;
        // The text is split through TypeExpression into an array dimension and a base type name,
        // and the classifier is looked up by that base name.
        int dimension = TypeExpression.getArrayDimension(type);
        type = TypeExpression.getTypeName(type);
        UClassifier ret = DrawingUtil.findClassifier(type);
        // A classifier is created only when the lookup fails, no classifier of that name exists in
        // the store, and the DrawingUtil option for new classes is on. The new classifier is
        // placed in the namespace of the feature's owner.
        if (ret == null && !entityStore.findClassifiersByName(type).hasNext()
                && DrawingUtil.isNewClassForType()) {
            UFeature ent = (UFeature) this.modelElement;
            UClassifier owner = ent.getOwner();
            // An attribute without an owner belongs to an association end, so the end's type
            // stands in as the owner.
            if (owner == null && ent instanceof UAttribute) {
                UAttribute attr = (UAttribute) ent;
                owner = attr.getAssociationEnd().getType();
            }
            ret =
                    new SimpleClassifier(entityStore).createClassifier(
                            owner.getNamespace(), type);
        }
        // Returns null when no classifier is found or created. Callers take null to mean the type
        // is unresolved.
        return makeTypeExpression(ret, dimension);
    }
    
    
    /**
     * Classifier が null でなければ TypeExpression を作成して返します。
     */
    private Object makeTypeExpression(UClassifier classifier, int dimension) {
        TypeExpression ret = null;
        if (classifier != null) {
            ret = new TypeExpression(classifier, dimension);
        }
        return ret;
    }
    
    public boolean isSucceeded() {
        return succeeded;
    }
    
    private void checkDuplicatePackageName(JomtEntityStore doc) {
        // Scans every entity in the store. The first top-level package whose string form equals
        // the new name throws.
        for (Iterator it = doc.getEntityRoot().entityIterator(); it.hasNext();) {
            Object obj = it.next();
            if (obj instanceof UPackage && hasSameName((UPackage) obj)) {
                throw new UMLSemanticsException("SameNameForbidden");
            }
        }
    }
    
    private boolean hasSameName(UPackage up) {
        if (up.getNamespace() == null) {
            if (newName.equals(up.toString())) {
                return true;
            }
        }
        return false;
    }
    
    private boolean isLinkValueChanged(UAttributeLink uAttributeLink) {
        // Counts as changed when any object presentation of the owning instance shows a value
        // different from the new text. When there are no such presentations, the value counts as
        // unchanged.
        List presentations = uAttributeLink.getInstance().getPresentations();
        for (int i = 0; i < presentations.size(); i++) {
            Object object = presentations.get(i);
            if (object instanceof IObjectClassPresentation) {
                if (!((IObjectClassPresentation) object).getAttrLinkValueString(uAttributeLink)
                        .equals(newName)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private boolean isAttributeNameChanged(UAttribute attribute) {
        String oldAttributeString = null;
        // An attribute without an owner is an association-end qualifier. Its current text is taken
        // from the association presentations, and if there are several, the last one found wins.
        if (attribute.getOwner() == null) {
            UAssociationEnd end = attribute.getAssociationEnd();
            List presentations = end.getAssociation().getPresentations();
            for (int i = 0; i < presentations.size(); i++) {
                Object object = presentations.get(i);
                if (object instanceof IAssociationPresentation) {
                    oldAttributeString =
                            ((IAssociationPresentation) object).getFullQualifierName(attribute,
                                    end);
                }
            }
        } else {
            oldAttributeString =
                    UmlTextFormatter.formatAttribute(UmlTextFormatter.describeAttribute(attribute));
        }
        // A missing old text counts as a change, so the rename goes ahead.
        if (oldAttributeString == null || !oldAttributeString.equals(newName)) {
            return true;
        }
        return false;
    }

    private boolean isOperationNameChanged(UOperation operation) {
        // The current signature is formatted the same way the diagram shows it, so retyping the
        // displayed text counts as no change.
        String oldOperationString =
                UmlTextFormatter.formatOperation(UmlTextFormatter.describeOperation(operation));
        if (!oldOperationString.equals(newName)) {
            return true;
        }
        return false;
    }
    
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ClassNotFoundException) {
            // A missing class is rethrown as an Error, which the catch of Exception in execute
            // does not catch.
            throw new NoClassDefFoundError(ClassNotFoundException.getMessage());
        }
    }
    
}
