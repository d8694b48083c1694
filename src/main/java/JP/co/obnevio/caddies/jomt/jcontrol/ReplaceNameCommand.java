/*
 * Renames model elements and diagram labels in bulk by replacing each non-overlapping occurrence
 * of a search string. execute first calls loadTargets, which reads the search text, the
 * replacement text and the case flag from the overview window's search panel handle. Depending on
 * the scope set through setArgument, it then takes either all the handle's children or only its
 * owner as targets. Every target is edited inside one transaction on the project's entity store,
 * so a runtime or semantic failure on any target rolls back the whole batch. replaceFrom and
 * indexOfFind do the string work, reading the findText, replaceText and matchCase fields that
 * loadTargets fills.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUml;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.SearchPanelHandle;
import unnamed.JomtEntityStore;

/**
 * 名前一括変換コマンド。
 */
public class ReplaceNameCommand extends BaseCommand {

  /** 範囲 all の場合はtrue */
  private boolean allScope = false;

  /** 主選択エントリ */
  private SearchPanelHandle selection = null;
  
  /** 名前に含まれる文字列 */
  private String findText = null;
  
  /** 置き換え後の文字列 */
  private String replaceText = null;
  
  /** 大文字と小文字を区別する場合はtrue */
  private boolean matchCase = false;
  
  /** 変換対象 */
  private List targets = null;

  /**
   * コンストラクタ。
   */
  public ReplaceNameCommand() {
  }

  /**
   * The argument after "%" in the command name.
   */
  public void setArgument(String argument) {
    setAllScope(argument);
  }

  /**
   * 適用範囲を設定します。
   */
  public void setAllScope(String scope) {
    // Only the word all, in any case, switches the scope on. Any other value, including null,
    // leaves allScope as it was rather than resetting it to false.
    if (scope != null && scope.equalsIgnoreCase("all")) {
      allScope = true;
    }
  }

  /**
   * 変換対象を読み込みます。
   */
  public void loadTargets() {
    // The handle is kept in selection so that execute can refresh it after committing.
    selection = AppContext.currentProject.getOverviewWindow().getSearchPanel();
    if (allScope) {
      targets = selection.getChildren();
    } else {
      // Outside all scope only the handle's owner is converted. It is wrapped in a one-element
      // list so that execute iterates both cases the same way.
      Object owner = selection.getOwner();
        targets = new ArrayList();
        targets.add(owner);
    }
    // All three settings come from the same handle: getName gives the text to find, getLabel the
    // replacement and isEditable the case flag.
    findText = selection.getName();
    replaceText = selection.getLabel();
    matchCase = selection.isEditable();
  }

  /**
   * コマンドを実行します。
   */
  public void execute() {
    loadTargets();

    JomtEntityStore doc = AppContext.projectController.getProject().doc;
    try {
      // An empty search text would match at every position and replaceFrom would recurse without
      // end, so it is rejected before any transaction starts.
      if (findText == null || findText.equals("")) { return; }
      if (targets == null || targets.size() == 0) { return; }

      try {
        doc.beginTransaction();

        // Each target is handled by its runtime type, and objects of other types are skipped. A
        // non-null message from findError is reported and skips only that target; the batch goes
        // on.
        for (Iterator i = targets.iterator(); i.hasNext();) {
          Object entity = i.next();

          String error;
          if ((error = findError(entity)) != null) {
            AppLog.reportError("uml", error);
            continue;
          }
          if (entity instanceof TextPresentation) {
            TextPresentation textp = (TextPresentation)entity;
            String label = textp.getLabel();
            label = replaceFrom(label, 0);
            textp.setLabel(label);
          } else if (entity instanceof UUninterpreted) {
            // For an uninterpreted value, the replaced body is written back as the definition
            // through the SimpleUml wrapper of the element returned by getDefinitionInv, not on
            // the value itself.
            UUninterpreted uml = (UUninterpreted)entity;
            UModelElement element = uml.getDefinitionInv();
            SimpleUmlUtil.setEntityStore(doc);
            SimpleUml simple = SimpleUmlUtil.getSimpleUml(element);
            String body = replaceFrom(uml.getBody(), 0);
            simple.setDefinition(body);
          } else if (entity instanceof UModelElement) {
            UModelElement element = (UModelElement)entity;
            
            // SimpleUmlUtil is pointed at this document before each getSimpleUml call.
            SimpleUmlUtil.setEntityStore(doc);
            SimpleUml simple = SimpleUmlUtil.getSimpleUml(element);
            // Elements without a SimpleUml wrapper are skipped.
            if(simple == null){
             continue;
            }
            String value = simple.getName();
            value = replaceFrom(value, 0);
            simple.setName(value);
            
            // Besides the name, the parameter stored under m7 goes through the same replacement.
            // The map is written back only when that entry exists.
            Map parameters = simple.getParameters();
            value = (String)parameters.get("m7");
            if(value != null){
              value = replaceFrom(value, 0);
              parameters.put("m7",value);
            
              simple.setParameters(parameters);
            }
            
            // After renaming, the element is checked with ensureWellFormed, and so is its
            // enclosing namespace when it has one.
            element.ensureWellFormed();
            UNamespace owner = element.getNamespace();
            if (owner != null) {
              owner.ensureWellFormed();
            }
          } else {
            continue;
          }
        }
        
        doc.commitTransaction();
        // Only the single-target case refreshes the search panel handle after the commit.
        if(!allScope){
          selection.refresh();
        }

      } catch (UMLSemanticsException e) {
        // A UMLSemanticsException raised anywhere in the loop is reported by its message and
        // undoes every target's change.
        AppLog.reportError("uml", e.getMessage());
        doc.rollbackTransaction();
      } catch (BadTransactionException e) {
        AppLog.logException(e);
        doc.rollbackTransaction();
      } catch (RuntimeException e) {
        AppLog.logException(e);
        doc.rollbackTransaction();
      }
    } catch (Exception e) {
      AppLog.logException(e);
    }
  }

  /**
   * 変換が可能かを調べます。
   *
   * @return 実施不可な場合は、エラーメッセージ文字列が返ります。
   *         変換可能な場合は null が返ります。
   */
  private String findError(Object entity) {
      return null;
  }

  /**
   * 文字列を置換します。
   *
   * @param beforeString 置換対象の文字列
   * @param fromIndex    文字列検索を開始する位置
   */
  private String replaceFrom(String beforeString, int fromIndex) {
    // Replaces matches from left to right by recursion. The text before the match plus replaceText
    // forms a prefix, and the search resumes just after that prefix, so inserted text is never
    // searched again. Example with findText ab and replaceText x on abcab: the match at 0 gives
    // xcab, the search from 1 finds ab at 2 and gives xcx, and the search from 3 finds nothing.
    String afterString = null;
    int index = indexOfFind(beforeString, fromIndex);
    if (index == -1) {
      return beforeString;
    }
    String s1 = beforeString.substring(0, index);
    String s2 = beforeString.substring(
                    index + findText.length(), beforeString.length());
    afterString = s1 + replaceText;
    afterString = replaceFrom(afterString + s2, afterString.length());

    return afterString;
  }

  /**
   * 指定した文字列以降を検索して最初に文字列の位置を返します。
   *
   * @param beforeString 置換対象の文字列
   * @param fromIndex    文字列検索を開始する位置
   */
  private int indexOfFind(String beforeString, int fromIndex) {
    // Without matchCase both strings are uppercased, and the index found in the uppercased copy is
    // applied to the original string.
    String findString = findText;
    if (!matchCase) {
      beforeString = beforeString.toUpperCase();
      findString = findText.toUpperCase();
    }
    return beforeString.indexOf(findString, fromIndex);
  }
}
