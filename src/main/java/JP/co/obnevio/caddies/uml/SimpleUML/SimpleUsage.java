/*
 * Wraps a UUsage dependency so editor code can create, edit and delete it through the
 * SimpleDependency machinery. setElement keeps a typed uUsage reference next to the element held
 * by the base class. createUsage builds a new usage, registers it in the entity store and binds
 * it, then sets its namespace, client and supplier. Icon and removal calls go through uUsage, so
 * the wrapper must be bound before they run.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsageImp;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.Hashtable;
import java.util.Map;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * 
 *  SimpleUsageクラス<br>
 *
 */
public class SimpleUsage extends SimpleDependency {
	
	/**
	 * UUsageクラス<br>
	 */
	public UUsage uUsage;
	
	/**
	 * SimpleUsageコンストラクタ<br>
	 */
	public SimpleUsage() {
	}
	
	/**
	 * SimpleUsageコンストラクタ<br>
	 * 引数で渡されたEntityStoreを設定
	 * 
	 * @param entityStore entityStore
	 */
	public SimpleUsage(EntityStore entityStore) {
		super(entityStore);
	}

	/**
	 * SimpleUsageコンストラクタ<br>
	 * 引数で渡されたEntityStoreを設定
	 * 
	 * @param entityStore entityStore
	 * @param u UUsage
	 */
    public SimpleUsage(EntityStore entityStore, UUsage u) {
        super(entityStore);
        setElement(u);
    }

    /**
     * 要素を設定<br>
     * 
     * @param u UElement
     */
    public void setElement(UElement u) {
    	// Only a UUsage updates uUsage; any other element still reaches the base class while
    	// uUsage keeps its earlier value.
    	if(TypeChecker.isInstance(u, UUsage.class))
            uUsage = (UUsage)u;
        super.setElement(u);
    }
    
    /**
     * 
     * @param source UModelElement
     * @param target UModelElement
     * @return UUsage
     */
    public UUsage createUsage(UModelElement source, UModelElement target) {
        UUsageImp usage = new UUsageImp();
        entityStore.addEntity(usage);
        // Binding must come before the setters, because setClient and setSupplier take no element
        // argument and act on the bound usage.
        setElement(usage);
        // The namespace is the package that holds the source element, not the target.
        UPackage pkg = getParentPackage(source);
        setNamespace(pkg, usage);
        setClient(source);
        setSupplier(target);
        return usage;
    }
    
    /**
     *  アイコン種類設定。<BR>
     *  
     * @param iconType int アイコン種類
     */
    public void setIconType(int iconType) {
        // EntityStore.recordModifyIfActive is called on the usage before each change, here and in
        // remove.
        EntityStore.recordModifyIfActive(uUsage);
        uUsage.setIconType(iconType);
    }
    
    /**
     * 
     * @return int アイコン種類
     */
    public int getIconType() {
    	return uUsage.getIconType();
    }
    
    /**
     *  削除。<BR>
     *  デフォルトのSimpleDependencyのremove()を実行。
     */
    public void remove() {
        EntityStore.recordModifyIfActive(uUsage);
        super.remove();
    }
    
    /**
     *  UI表示、ポップアップメニュー処理のためノードの状態を返す。<BR>
     * 
     * @return Map ノードの状態
     */
    public Map getParameters() {
        // Hashtable rejects null values, so a null name or definition throws NullPointerException
        // here.
        Map prop = new Hashtable();
        prop.put("n0", getName());
        prop.put("d0", getDefinition());
        return prop;
    }

    /**
     *  エラーチェック用検証メソッド<BR>
     *  エラーがあったらここに入れる用メソッド<BR>
     * 
     */
    public void validate() {
        super.validate();
    }
}
