/*
 * Collects four separate groups of string-array rows plus a title. Each group is kept in a Vector
 * that is created only when its first row is added. The add methods append rows in call order, and
 * the matching getters copy them out as String[][]. A group that never received a row reads back
 * as null rather than an empty array, so callers must check for null.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

/**
 * 複数の文字列からなる行の集合を表すモデルである。
 *
 * 以下で構成される。
 * <ul>
 *   <li>列項目</li>
 *   <li>列</li>
 *   <li>行</li>
 *   <li>値</li>
 *   <li>表題</li>
 * </ul>
 */
public class StringRows {
    
    /** 列項目 */
    public List entries;
    
    /** 列 */
    public List items;
    
    /** 行 */
    public List lines;
    
    /** 値 */
    public List values;
    
    /** 表題 */
    public String title;
    
    /**
     * インスタンスを生成する。
     */
    public StringRows() {
        entries = null;
        items = null;
        lines = null;
        values = null;
        title = null;
    }
    
    /**
     * <code>StringRows</code>からインスタンスを生成する。
     *
     * @param entries 列項目、列
     */
    public StringRows(final StringRows entries) {
        this.entries = null;
        items = null;
        lines = null;
        values = null;
        title = null;
        
        // Only the entries and items List objects are taken over, and only by reference, so rows
        // added later through either instance appear in both. Lines, values and title start out
        // null.
        this.entries = entries.entries;
        this.items = entries.items;
    }
    
    /**
     * 列項目を設定する。
     *
     * @param s 値
     */
    public void addEntry(final String[] s) {
        if (entries == null) {
            // The list is created here on first use, so the field stays null until the first entry
            // is added; the other three groups follow the same pattern.
            entries = new Vector();
        }
        entries.add(s);
    }
    
    /**
     * 列項目を取得する。
     *
     * @return 値
     */
    public String[][] getEntries() {
        if (entries == null) {
            return null;
        }
        
        // An array of exactly the list's size lets toArray fill and return that String[][] itself,
        // which is why the cast succeeds; after three added rows the result has length 3, in
        // insertion order.
        String[][] ss = new String[entries.size()][];
        return (String[][]) entries.toArray(ss);
    }
    
    /**
     * 列を設定する。
     *
     * @param s 値
     */
    public void addItem(final String[] s) {
        if (items == null) {
            items = new Vector();
        }
        items.add(s);
    }
    
    /**
     * 列を取得する。
     *
     * @return 値
     */
    public String[][] getItems() {
        if (items == null) {
            return null;
        }
        
        String[][] ss = new String[items.size()][];
        return (String[][]) items.toArray(ss);
    }
    
    /**
     * 行を設定する。
     *
     * @param s 値
     */
    public void addLine(final String[] s) {
        if (lines == null) {
            lines = new Vector();
        }
        lines.add(s);
    }
    
    /**
     * 行を取得する。
     *
     * @return 値
     */
    public String[][] getLines() {
        if (lines == null) {
            return null;
        }
        
        String[][] ss = new String[lines.size()][];
        return (String[][]) lines.toArray(ss);
    }
    
    /**
     * 値を設定する。
     *
     * @param s 値
     */
    public void addValue(final String[] s) {
        if (values == null) {
            values = new Vector();
        }
        values.add(s);
    }
    
    /**
     * 値を取得する。
     *
     * @return 値
     */
    public String[][] getValues() {
        if (values == null) {
            return null;
        }
        
        String[][] ss = new String[values.size()][];
        return (String[][]) values.toArray(ss);
    }
}
