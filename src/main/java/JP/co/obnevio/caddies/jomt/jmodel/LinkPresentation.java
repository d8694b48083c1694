package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.TypeChecker;

/**
 * コラボレーション図のリンク(関連ロール)のプレゼンテーションです。
 * リンクに付いたメッセージはこのプレゼンテーションのクライアントで、リンクの点が変わると配置し直されます。
 */
public class LinkPresentation extends BinaryRelationPresentation implements ILinkPresentation {

	public static final long serialVersionUID = -2270917651138530911L;

	/**
	 * UAssociationRole のプロキシ変数。
	 */
	private static Class uAssociationRoleClass;

	public boolean isValidModel(UModelElement model) {
		return TypeChecker.isInstanceOf(model, (uAssociationRoleClass == null) ? (uAssociationRoleClass = loadClass(
				"JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole"))
				: uAssociationRoleClass) && super.isValidModel(model);
	}

	/**
	 * リンクの点を更新した後、リンク上のメッセージを配置し直します。
	 */
	public void updatePoints() {
		super.updatePoints();
		for (Iterator it = new ArrayList(getClients()).iterator(); it.hasNext();) {
			Object client = it.next();
			if (client instanceof IMessageCLPresentation) {
				((IMessageCLPresentation) client).updatePoints();
			}
		}
	}

	public String toString() {
		return "[Link," + super.toString() + "]";
	}
}
