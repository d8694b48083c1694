package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.util.GolfProperties;

import java.io.File;
import java.io.FileInputStream;
import java.util.MissingResourceException;

import unnamed.MultiResourceBundle;
import unnamed.ResourceLoader;
import unnamed.TypeChecker;

/**
 * ユースケース記述書設定ファイルから値を取得するクラスです。<P>
 *
 */
public class UCDescritpionProperty extends GolfProperties {

    private MultiResourceBundle defaultResourceBundle;

    /**
     * default constructor. <BR>
     *
     */
    public UCDescritpionProperty() {
        // The bundles must be loaded before their cache is fetched as the fallback source.
        ResourceLoader.loadBundles();
        defaultResourceBundle =ResourceLoader.getUcDescriptionCache();
        // This is a user-level file in the home directory. Any load failure is ignored, and every
        // lookup then falls back to the bundle.
        fileName = getLocation() + File.separator + "UCDescriptionProp.properties"; //$NON-NLS-1$
        try {
            FileInputStream in = new FileInputStream(fileName);
            try {
                this.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // 何もしない
        }
    }

    /**
     * ファイル名を保持します。<BR>
     *
     */
    public String fileName = null;

    /**
     * ファイルの所有しているロケーションを返す。<BR>
     *
     * @return ファイルの所有しているロケーション
     */
    private String getLocation() {
        return System.getProperty("user.home"); //$NON-NLS-1$
    }

    /**
     * プロパティXMLの項目を返します。<BR>
     *
     * @return プロパティXMLの項目の配列
     */
    public String[] getItems() {
        // The item list is one property value split into keys by TypeChecker.splitItems.
        return getSubKeys("uc_descritption.items"); //$NON-NLS-1$
    }

    /**
     * テンプレートアイテムのタグを返します。<BR>
     *
     * @param key プロパティから値を取得するためのキー
     * @return テンプレートのタグ
     */
    public String getTagValue(String key) {
        return getDefaultString(key + ".tag").trim(); //$NON-NLS-1$
    }

    /**
     * テンプレートアイテムのラベルを返します。<BR>
     *
     * @param key プロパティから値を取得するためのキー
     * @return テンプレートアイテムのラベル
     */
    public String getLabelValue(String key) {
        return getDefaultString(key + ".label"); //$NON-NLS-1$
    }

    /**
     * テンプレートアイテムのオプションを返します。<BR>
     *
     * @param key プロパティから値を取得するためのキー
     * @return テンプレートアイテムのオプション
     */
    public String getOptionValue(String key) {
        return getDefaultString(key + ".option").trim(); //$NON-NLS-1$
    }

    /**
     * テンプレートアイテムの初期表示行数を返します。<BR>
     * @param key プロパティから値を取得するためのキー
     * @return テンプレートアイテムの初期表示行数
     */
    public int getInitialLineHeight(String key) {
        return getDefaultInt(key + ".initialLineHeight"); //$NON-NLS-1$
    }

    /**
     * テンプレートアイテムの編集可否を返します。<BR>
     *
     * @param key プロパティから値を取得するためのキー
     * @return テンプレートアイテムの編集可否
     */
    public boolean getIsEditable(String key) {
        return getDefaultBoolean(key + ".editable"); //$NON-NLS-1$
    }

    /**
     * テンプレートアイテムの初期値を返します。<BR>
     *
     * @param key プロパティから値を取得するためのキー
     * @return テンプレートアイテムの初期値
     */
    public String getInitialValue(String key) {
        return getDefaultString(key + ".initialValue"); //$NON-NLS-1$
    }

    /**
     * プロパティのキーからサブキーを取得します。<BR>
     *
     * @param key プロパティから値を取得するためのキー
     * @return サブキーのリスト
     */
    public String[] getSubKeys(String key) {
        String value = getDefaultString(key);
        // A missing value gives an empty array, so callers loop zero times.
        return (value != null)?TypeChecker.splitItems(value):new String[0];
    }

    /**
     * デフォルト値が取得可能な機能を提供します。<BR>
     *
     * @param key プロパティキー
     * @return プロパティーの値
     */
    public String getDefaultString(String key) {
        return getDefaultValue(key);
    }

    /**
     * デフォルト値を返します。<BR>
     *
     * @param key key プロパティキー
     * @return デフォルト値
     */
    public int getDefaultInt(String key) {
        return parseInt(getDefaultValue(key));
    }

    /**
     * デフォルト値を返します。<BR>
     *
     * @param key プロパティキー
     * @return デフォルト値
     */
    public boolean getDefaultBoolean(String key) {
        return toBoolean(getDefaultValue(key));
    }

    /**
     * デフォルト値を返します。<BR>
     *
     * @param key プロパティキー
     * @return デフォルト値
     */
    public String getDefaultValue(String key) {
        // The user file wins over the bundle. A key missing from both yields null instead of
        // MissingResourceException.
        String value = null;
        try {
            value = getString(key);
            if(value == null){
                value = defaultResourceBundle.getString(key);
            }
        } catch (MissingResourceException e) {
            // 何もしない
            value = null;
        }
        return value;
    }
}
