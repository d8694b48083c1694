/*
 * Adds a tagged value to the model element shown in the property editor's tab, using a tag and a
 * value parsed from text of the form "tag"="value". parseTagValue must run before execute, because
 * execute does nothing while the tag is null or empty. The parser relies on findQuoteEnd to locate
 * each closing quote, treating a doubled quote as part of the text.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTaggedValue;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.DiagramEditor;
import unnamed.EntityStore;

/**
 * タグ付き値を作成するコマンドクラス.
 * プロパティエディターによるタグ付き値作成に対応.
 *
 */
public class CreateTaggedValueFromPropViewCommand extends BaseCommand {

    /** タグ付き値のタグです. */
    private String tag;
    
    /** タグ付き値の値です. */
    private String value;

    /**
     * コンストラクターです.
     *
     */
    public CreateTaggedValueFromPropViewCommand() {
    }

    /**
     * パースします.
     *
     * @param str パース前の文字列 例 "1st Tag"="my text"
     */
    public void parseTagValue(String str) {
        if (str != null) {
            //１つ目のダブル・クォーテーションの終了位置を求める.
            int iStart = 0;
            // For the input "ab"="cd", the tag's closing quote is at index 3, which gives the tag
            // ab. The value search starts at index 5 and closes at 8, and the value runs from
            // index 6 (iQuote + 3) to 8, which gives cd.
            int iQuote = findQuoteEnd(str, iStart);
            if (iQuote == -1) {
                return;
            }
            tag = str.substring(iStart + 1, iQuote);
            
            //２つ目のダブル・クォーテーションの終了位置を求める.
            iStart = iQuote + 2;
            // The value's opening quote must sit exactly one separator character past the tag's
            // closing quote. If it does not, the value is left as it was (null on a fresh command)
            // while the tag stays set.
            int iLast = findQuoteEnd(str, iStart);
            if (iLast == -1) {
                return;
            }
            value = str.substring(iQuote + 3, iLast);
        }
    }
    
    /**
     * 指定された文字列の指定されたインデックス位置が
     * ダブル・クォーテーションの終了記号かどうか判断します.
     * 
     * @param str 対象文字列
     * @param iStart ダブル・クォーテーションかどうか調べる位置
     * @return ダブル・クォーテーションが見つかった場合の位置
     */
    private int findQuoteEnd(String str, int iStart) {
        // Returns -1 when iStart is past the end, does not hold a quote, or has no closing quote
        // after it. A quote followed by another quote is skipped as a pair, so for "a""b" the
        // result is index 5 and the caller's substring keeps the doubled quotes as a""b.
        int i = iStart;
        if (i >= str.length()) {
            return -1;
        }
        if (str.charAt(i++) != '"') {
            return -1;
        }
        while (i < str.length()) {
            if (str.charAt(i++) == '"') {
                if (i < str.length()) {
                    if (str.charAt(i) == '"') {
                        i++;
                        continue;
                    } else {
                        return i - 1;
                    }
                } else {
                    return i - 1;
                }
            }
        }
        return -1;
    }

    /**
     * コマンドを実行します.
     */
    public void execute() {
        EntityStore doc = AppContext.projectController.getProject().doc;
        try {
            // Without a parsed tag nothing is created, and the target element is not even looked
            // up.
            if (tag == null || tag.equals("")) {
                return;
            }
            UModelElement targetME = getTargetElement();
            if (targetME != null) {
                try {
                    doc.beginTransaction();
                    SimpleTaggedValue simpleTV =
                        new SimpleTaggedValue(doc);

                    simpleTV.createTaggedValue(targetME);
                    //まず付加し、それからタグと値を入れる
                    simpleTV.setTag(tag);
                    simpleTV.setValue(value);

                    doc.commitTransaction();
                } catch (BadTransactionException be) {
                    // A transaction error rolls back the tagged value; any other exception reaches
                    // the outer handler and is only logged.
                    AppLog.logException(be);
                    doc.rollbackTransaction();
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * ターゲット形を取得します.
     *
     * @return ターゲット形
     */
    private UModelElement getTargetElement() {
        // The active editor, if there is one, is updated first. The element then comes from the
        // tab panel of the tool controller's presentation, and a null result skips creation in
        // execute.
        DiagramEditor ed = AppContext.currentProject.getActiveEditor();
        if (ed != null) {
            ed.onUpdate();
        }
        return AppContext.currentProject.getToolController()
            .getPresentation().getTabPanel().getModelElement();
    }
}
