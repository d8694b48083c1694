/*
 * File chooser filter that accepts directories and any file whose lower-cased extension is in its
 * set. It builds its display description from a base text plus the list of extensions. The
 * description is cached, and the cache is cleared whenever an extension or the description
 * changes. Two shared instances cover the two extensions declared below.
 */
package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

public class ProjectFileFilter extends FileFilter {

	/**
	 * Used as a set: the keys are lower-cased extensions, and each maps to this filter.
	 */
	private Hashtable extensions = null;
	private String description = null;
	/**
	 * Built lazily by getDescription and reset to null by addExtension and setDescription.
	 */
	private String cachedDescription = null;
	private boolean showExtensionList = true;

	/** Judeファイル用のフィルタ名 */
	public static final ProjectFileFilter projectFilter = new ProjectFileFilter("jude", "Project Files ");

	/** Roseファイル用のフィルタ名(拡張子は mdl) */
	public static final ProjectFileFilter roseFilter = new ProjectFileFilter("mdl", " Rose Model Files ");

	/**
	 * コンストラクタ
	 */
	public ProjectFileFilter() {
		this.extensions = new Hashtable();
	}

	/**
	 * コンストラクタ
	 * @param extension	ファイル拡張子
	 * @param description	説明文
	 */
	public ProjectFileFilter(String extension, String description) {
		this();
		if (extension != null) {
			addExtension(extension);
		}
		if (description != null) {
			setDescription(description);
		}
	}

	/**
	 * コンストラクタ
	 * @param filters ファイル拡張子配列
	 * @param description 説明文
	 */
	public ProjectFileFilter(String[] filters, String description) {
		this();
		for (int i = 0; i < filters.length; i++) {
			addExtension(filters[i]);
		}
		if (description != null) {
			setDescription(description);
		}
	}

	/**
	 * ファイルの受け入れチェック
	 */
	public boolean accept(File f) {
		if (f != null) {
			// Directories are always accepted, so the user can move through folders in the
			// chooser.
			if (f.isDirectory()) {
				return true;
			}
			String extension = getExtension(f);
			// Matching ignores case because both sides are lower-cased; for example, a filter
			// given "XML" accepts both "a.xml" and "B.Xml".
			if (extension != null && extensions.get(getExtension(f)) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 拡張子をファイル名から取得
	 */
	public String getExtension(File f) {
		if (f != null) {
			String filename = f.getName();
			int i = filename.lastIndexOf('.');
			// A dot in first or last place gives no extension; for example, ".profile" and "name."
			// return null, while "a.b.txt" returns "txt".
			if (i>0 && i<filename.length()-1) {
				return filename.substring(i+1).toLowerCase(); //小文字に
			};
		}
		return null;
	}

	/**
	 * ファイル拡張子を追加 (ここで指定されたものだけが許容される)
	 */
	public void addExtension(String extension) {
		if (extensions == null) {
			extensions = new Hashtable(5);
		}
		// Adding an extension twice leaves a single key.
		extensions.put(extension.toLowerCase(), this);
		cachedDescription = null;
	}

	/**
	 * 説明文を取得
	 */
	public String getDescription() {
		if (cachedDescription == null) {
			if (description != null && isShowExtensionList() == false) {
				cachedDescription = description;
			}
			else {
				// For example, description "Files" with extensions "a" and "b" gives "Files (.a,
				// .b)" or "Files (.b, .a)", because Hashtable key order is unspecified; with no
				// description the text starts with "(".
				cachedDescription = (description == null ? "(" : description+" (");
				// Add the Extensionlist to the description
				Enumeration extensionsEnum = extensions.keys();
				if (extensionsEnum != null) {
					cachedDescription += "."+((String)extensionsEnum.nextElement());
					while (extensionsEnum.hasMoreElements()) {
						cachedDescription += ", " + ((String)extensionsEnum.nextElement());
					}
				}
				cachedDescription += ")";
			}
		}
		return cachedDescription;
	}

	/**
	 * 説明文をセット
	 */
	public void setDescription(String description) {
		this.description = description;
		cachedDescription = null;
	}

	/**
	 * 拡張子リストが表示されているかどうかを返す
	 * @return boolean
	 */
	public boolean isShowExtensionList() {
		return showExtensionList;
	}

}
