/*
 * Wraps a UDependency held in the dep field and keeps its client and supplier links consistent on
 * both ends. Creation adds the dependency to the entity store, places it in the client's namespace
 * and links one client and one supplier. The setters record each touched entity with
 * EntityStore.recordModifyIfActive before changing it, drop the old inverse link and leave exactly
 * one client or supplier. Removal, merge handling and validation work on the same two lists, so
 * dep must be set through setElement or createDependency before any other method is called.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependencyImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Iterator;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * 依存関係のエンティティ操作のためのSimpleUmlクラス
 * SimpleModelElementからの継承
 */
public class SimpleDependency extends SimpleModelElement {
    
    /**
     * 操作対象UDependency
     */
    public UDependency dep;
    
    /**
     * コンストラクタ
     */
    public SimpleDependency() {
    }
    
    /**
     * コンストラクタ
     * @param store 操作対象EntityStore
     */
    public SimpleDependency(EntityStore store) {
		super(store);
	}
	
	/**
     * コンストラクタ
     * @param store 操作対象EntityStore
     * @param dep 操作対象UDependency
     */
    public SimpleDependency(EntityStore store, UDependency dep) {
		super(store);
		// Goes through setElement so that both dep and the inherited target element are set.
		setElement(dep);
	}
	
    /**
     * 操作対象エンティティの設定
     * @param element 操作対象UElement
     */
	public void setElement(UElement element) {
		// Only a UDependency or null replaces dep; any other element leaves dep as it was but is
		// still passed to the parent class. The class object is looked up once and cached in
		// dependencyClass.
		if(TypeChecker.isInstance(element, dependencyClass != null ? dependencyClass : (dependencyClass = SimpleDependency.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency"))) || element == null){
			dep = (UDependency)element;
		}
		super.setElement(element);
	}
	
	/**
     * 依存関係を生成する
     * @param client クライアントモデル要素
     * @param supplier サプライヤモデル要素
     * @return UDependency　生成した依存関係
     */
    public UDependency createDependency(UModelElement client, UModelElement supplier) 	 {
	    UDependencyImp newDep = new UDependencyImp();
        entityStore.addEntity(newDep);
        setElement(newDep);
        // The namespace is taken from the client, so the client must already belong to one.
        // setElement has to run first so that setNamespace, setClient and setSupplier act on
        // newDep.
        setNamespace(client.getNamespace(),newDep);
        setClient(client);
        setSupplier(supplier);
	    return newDep;
	 }
	
	/**
     * 依存関係を生成する
     * @param client クライアントモデル要素
     * @param supplier サプライヤモデル要素
     * @param name 名前
     * @return UDependency　生成した依存関係
     */
	 public UDependency createDependency(UModelElement client, UModelElement supplier, String name ){
	     // The base overload leaves dep pointing at the new dependency, so returning dep gives
	     // that same object after the name is set.
	     createDependency(client, supplier);
	     setName(name);
		 return dep;
	 }
	 
	/**
     * クライアントを設定する
     * @param client クライアントモデル要素
     */
	public void setClient(UModelElement client) {
        // Each entity is recorded before it changes, including the old client below, so the store
        // notes every side of the link.
        EntityStore.recordModifyIfActive(dep);
        EntityStore.recordModifyIfActive(client);
        // 前のクライアントとの関係を削除
        if(this.getClient() != null){
            EntityStore.recordModifyIfActive(this.getClient());
            this.getClient().removeClientDependency(dep);
        }
	    // Clearing all clients before adding the new one leaves the dependency with exactly one
	    // client.
	    dep.removeAllClients();
	    dep.addClient(client);
	    client.addClientDependency(dep);
	}
	
	/**
     * クライアントを取得する
     * @return UModelElement
     */
	public UModelElement getClient() {
	    // Returns the first client only, or null when the list is empty.
	    if(dep.getClient().size()>0){
	        return (UModelElement) dep.getClient().get(0);	
	    }else{
	        return null;
	    }
	}
	
	/**
     * サプライヤを設定する
     * @param supplier サプライヤモデル要素
     */
	public void setSupplier(UModelElement supplier) {
        EntityStore.recordModifyIfActive(dep);
        EntityStore.recordModifyIfActive(supplier);
        // 前のサプライヤとの関係を削除
        if(this.getSupplier() != null){
            EntityStore.recordModifyIfActive(this.getSupplier());
            this.getSupplier().removeSupplierDependency(dep);
        }
	    dep.removeAllSuppliers();
	    dep.addSupplier(supplier);
	    supplier.addSupplierDependency(dep);
	}
	
	/**
     * サプライヤを取得する(１つ)
     * @return UModelElement
     */
	public UModelElement getSupplier(){
	    if(dep.getSupplier().size()>0){
		    return (UModelElement) dep.getSupplier().get(0);	    
	    }else{
	        return null;
	    }
	}
	
	/**
     * 参照モデル要素の関係の削除を行う。
     */
	public void remove(){
        // 依存関係の場合は、client,supplierのremove追加
		EntityStore.recordModifyIfActive(dep);
	    // The lists are copied to arrays because removeClient and removeSupplier shrink them
	    // during the loop. Each element loses its inverse link before it is dropped from dep.
	    Object[] clientinv = dep.getClient().toArray();
	    for(int i = 0; i < clientinv.length; i++ ){
	        UModelElement client = (UModelElement) clientinv[i];
	        EntityStore.recordModifyIfActive(client);
	        client.removeClientDependency(dep);
	         dep.removeClient(client);
	    }
	    Object[] supllierinv = dep.getSupplier().toArray();
	    for(int i = 0; i < supllierinv.length; i++ ){
	        UModelElement supplier = (UModelElement) supllierinv[i];
	        EntityStore.recordModifyIfActive(supplier);
	        supplier.removeSupplierDependency(dep);
	        dep.removeSupplier(supplier);
	    }
        // The parent's removal runs only after both ends are detached.
        super.remove();
    }
	
	/**
     * ClientDependency と SupplierDependencyをクリアにする。
     */
	public void validReferenceModel(){
        // Clears only the dependency's own lists; the inverse links held by the former client and
        // supplier are not touched here.
        super.validReferenceModel();
	    dep.removeAllClients();
	    dep.removeAllSuppliers();
	}
	/**
	 * Only a dependency that SimpleUmlUtil.isDependencyBetweenInstance accepts is taken out of the
	 * entity store; any other dependency stays stored.
	 */
	public void removeElementFromEntityStore(){
		// インスタンス間の依存の場合のみエンティティストアから削除する
		if(SimpleUmlUtil.isDependencyBetweenInstance(dep)){
			super.removeElementFromEntityStore();	
		}
	}
	
	/**
	 * When root is a dependency, its first client and first supplier are compared with this
	 * dependency's lists via DrawingUtil.containsEquivalent. Each end that has no equivalent is
	 * unlinked from root and becomes this dependency's client or supplier, and dep moves into that
	 * end's namespace. Root must hold at least one client and one supplier, since get(0) throws on
	 * an empty list.
	 */
	public void resetMergeRelation(UElement root,boolean isTravrseNamespace,boolean isTraverseBaseDependencies){
        super.resetMergeRelation(root,isTravrseNamespace, isTraverseBaseDependencies);
        //root Dependencyを調べる
        if(TypeChecker.isInstance(root, dependencyClass != null ? dependencyClass : (dependencyClass = SimpleDependency.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UDependency"))) ){
        	//Clientの置き換え
            UDependency rootDep = (UDependency) root;
            UModelElement rootClient = (UModelElement)rootDep.getClient().get(0);
            if(!DrawingUtil.containsEquivalent(dep.getClient(), rootClient, isTravrseNamespace)){
                rootClient.removeClientDependency(rootDep);
                rootDep.removeAllClients();
                this.setClient(rootClient);
                this.setNamespace(rootClient.getNamespace(),dep);
            }
            //Supplierの置き換え               
            UModelElement rootSupplier = (UModelElement)rootDep.getSupplier().get(0);
            if(!DrawingUtil.containsEquivalent(dep.getSupplier(), rootSupplier, isTravrseNamespace)){
                rootSupplier.removeSupplierDependency(rootDep);
                rootDep.removeAllSuppliers();
                this.setSupplier(rootSupplier);
                // When both ends are replaced this call runs last, so dep ends up in the
                // supplier's namespace.
                this.setNamespace(rootSupplier.getNamespace(),dep);
            }
        }
    }
    /**
     * Left empty, so a merge never moves a dependency to another parent through this method.
     */
    public void changeMergeParent(UElement newParent){
    }
	/**
     * エンティティの整合性チェック
     * <p>
     * クライアントとサプライアが共に存在しない場合はエラーとする。
     * </p>
     */
    public void validate(){
        // An error is reported only when both lists are empty; a dependency with just a client or
        // just a supplier passes this check. Each listed element must then be in the entity store
        // and list dep back on its own side.
        List clients = dep.getClient();
        List suppliers = dep.getSupplier();
        //依存のクライアントとサプライアが一件もない場合はエラー
        if (clients.size() <= 0 && suppliers.size() <= 0){
	    	sizeErrorMsg(clients, "clients");
	    	sizeErrorMsg(suppliers, "suppliers");
	    }
        Iterator client;
        // クライアント関係のチェック
	    for(client = clients.iterator(); client.hasNext();){
	    	UModelElement cme = (UModelElement) client.next();
	    	// 必須関係のチェック
			if (!entityStore.contains(cme)) {
		        entityStoreErrorMsg(cme, "client");
	        }
			// 相手側との関係のチェック
	        if (!cme.getClientDependencys().contains(dep)) {
	            inverseErrorMsg(cme, "client");
	        }
	    }
        // サプライア関係のチェック
	    for(Iterator supplier = suppliers.iterator(); supplier.hasNext();){
	    	UModelElement sp = (UModelElement) supplier.next();
	    	// 必須関係のチェック
			if (!entityStore.contains(sp)) {
		        entityStoreErrorMsg(sp, "supplier");
		    }
			// 相手側との関係のチェック
	        if (!sp.getSupplierDependencys().contains(dep)) {
	            inverseErrorMsg(sp, "supplier");
	        }
	    }
        // ModelElementのチェック
        super.validate();
	}
	
	/**
	 * Shared by setElement and resetMergeRelation and filled on first use.
	 */
	private static Class dependencyClass;
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lazy lookups
     * inside conditional expressions need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
