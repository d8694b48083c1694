package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * チームサーバーと同期した後の変更の履歴を、要素の ID ごとに記録します。
 * 履歴はプロジェクトファイルに保存され、マージの競合判定とツリーの変更表示に使われます。
 * 操作の種類は編集の種類と同じです(0: 追加、1: 変更、2: 削除)。
 */
public class ModifyHistoryManager implements Serializable {

	public static final long serialVersionUID = -5216730442917718391L;

	public static final int ADD = 0;

	public static final int MODIFY = 1;

	public static final int REMOVE = 2;

	private static ModifyHistoryManager manager;

	/**
	 * 履歴を記録するかどうかを示します。
	 */
	private boolean record = true;

	/**
	 * 要素の ID から最後の操作(Integer)への対応です。
	 */
	private Map histories = new HashMap();

	/**
	 * 要素の ID から所有するパッケージの ID への対応です。
	 */
	private Map ownerShips = new HashMap();

	/**
	 * 削除したパッケージの ID から、削除したときの版(Integer)への対応です。
	 */
	private Map deletedPackageVersions = new HashMap();

	/**
	 * @return 現在の履歴。なければ新しく作ります。
	 */
	public static ModifyHistoryManager getManager() {
		if (manager == null) {
			manager = new ModifyHistoryManager();
		}
		return manager;
	}

	/**
	 * @param newManager ファイルから読み込んだ履歴。null なら次に空の履歴を作ります。
	 */
	public static void setManager(ModifyHistoryManager newManager) {
		manager = newManager;
	}

	public boolean isRecord() {
		return record;
	}

	public void setIsRecord(boolean record) {
		this.record = record;
	}

	private static String getId(Object element) {
		if (element instanceof UElement) {
			return ((UElement) element).getId();
		} else if (element instanceof IUPresentation) {
			return ((IUPresentation) element).getId();
		}
		return null;
	}

	/**
	 * 記録中であれば、要素への操作を履歴に加えます。
	 * 追加した要素の変更は追加のままで、追加した要素の削除は履歴から消えます。
	 *
	 * @param element 要素
	 * @param operation 操作の種類
	 */
	public void addHistory(Object element, int operation) {
		String id = getId(element);
		if (!record || id == null) {
			return;
		}
		Integer old = (Integer) histories.get(id);
		if (old != null && old.intValue() == ADD && operation == REMOVE) {
			histories.remove(id);
		} else if (old == null || old.intValue() != ADD) {
			histories.put(id, new Integer(operation));
		}
		if (operation == REMOVE && element instanceof UPackage) {
			deletedPackageVersions.put(id, new Integer(((UPackage) element).getVersion()));
		}
	}

	/**
	 * 取り消した操作の履歴を消します。
	 *
	 * @param element 要素
	 * @param operation 取り消した操作の種類
	 */
	public void deleteHistory(Object element, int operation) {
		String id = getId(element);
		if (!record || id == null) {
			return;
		}
		if (new Integer(operation).equals(histories.get(id))) {
			histories.remove(id);
		}
		if (operation == REMOVE) {
			deletedPackageVersions.remove(id);
		}
	}

	/**
	 * 要素の履歴をすべて消します。
	 *
	 * @param element 要素
	 */
	public void deleteHistory(Object element) {
		String id = getId(element);
		histories.remove(id);
		ownerShips.remove(id);
	}

	/**
	 * @return 要素への最後の操作。履歴がなければ null
	 */
	public Integer getHistoryOperation(Object element) {
		return (Integer) histories.get(getId(element));
	}

	/**
	 * 要素に履歴があるかを返します。図は図の上のプレゼンテーションの履歴も調べます。
	 *
	 * @param element 要素
	 * @return 変更されていれば true
	 */
	public boolean isModified(Object element) {
		if (histories.containsKey(getId(element))) {
			return true;
		}
		if (element instanceof UDiagram) {
			for (Iterator it = ((UDiagram) element).getPresentations().iterator(); it.hasNext();) {
				if (histories.containsKey(getId(it.next()))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @param id 要素の ID
	 * @return 追加された要素なら true
	 */
	public boolean isAdded(String id) {
		return new Integer(ADD).equals(histories.get(id));
	}

	/**
	 * 履歴の中の ID を付け替えます。
	 */
	public void changeId(String oldId, String newId) {
		Map[] maps = { histories, ownerShips, deletedPackageVersions };
		for (int i = 0; i < maps.length; i++) {
			if (maps[i].containsKey(oldId)) {
				maps[i].put(newId, maps[i].remove(oldId));
			}
		}
		for (Iterator it = ownerShips.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (oldId.equals(entry.getValue())) {
				entry.setValue(newId);
			}
		}
	}

	/**
	 * 要素を所有するパッケージを記録します。
	 */
	public void saveOwnerShip(Object element, String packageId) {
		String id = getId(element);
		if (id != null) {
			ownerShips.put(id, packageId);
		}
	}

	/**
	 * @return 削除したパッケージの版。記録がなければ -1
	 */
	public int getDeletedPackageVersion(String id) {
		Integer version = (Integer) deletedPackageVersions.get(id);
		return version == null ? -1 : version.intValue();
	}

	/**
	 * パッケージと、そのパッケージが所有すると記録した要素の履歴を消します。
	 *
	 * @param packageId パッケージの ID
	 * @param recursive 記録したサブパッケージの要素の履歴も消す場合 true
	 */
	public void deleteHistoryOfPackage(String packageId, boolean recursive) {
		histories.remove(packageId);
		deletedPackageVersions.remove(packageId);
		List owned = new ArrayList();
		for (Iterator it = ownerShips.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (packageId.equals(entry.getValue())) {
				owned.add(entry.getKey());
				it.remove();
			}
		}
		for (Iterator it = owned.iterator(); it.hasNext();) {
			String id = (String) it.next();
			histories.remove(id);
			if (recursive) {
				deleteHistoryOfPackage(id, true);
			}
		}
	}

	/**
	 * パッケージと、そのパッケージが所有する要素の履歴を消します。
	 *
	 * @param pkg パッケージ
	 * @param recursive サブパッケージの要素の履歴も消す場合 true
	 */
	public void deleteHistoryOfPackage(UPackage pkg, boolean recursive) {
		deleteHistoryOfPackage(pkg.getId(), recursive);
		for (Iterator it = pkg.getAllOwnedElements().iterator(); it.hasNext();) {
			UModelElement owned = (UModelElement) it.next();
			if (owned instanceof UPackage) {
				if (recursive) {
					deleteHistoryOfPackage((UPackage) owned, true);
				}
			} else {
				deleteHistory(owned);
			}
		}
	}

	/**
	 * 図と、図の上のプレゼンテーションの履歴を消します。
	 */
	public void clearDiagramHistory(UDiagram diagram) {
		deleteHistory(diagram);
		for (Iterator it = diagram.getPresentations().iterator(); it.hasNext();) {
			deleteHistory(it.next());
		}
	}

	/**
	 * すべての履歴を消します。
	 */
	public void clearHistory() {
		histories.clear();
		ownerShips.clear();
		deletedPackageVersions.clear();
	}
}
