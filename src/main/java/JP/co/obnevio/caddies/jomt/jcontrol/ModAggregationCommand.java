/*
 * Sets the aggregation kind of one end of an association inside a document transaction. The caller
 * fills the public association, connectionIndex and aggregationKind fields before calling execute.
 * A missing document or any unset field ends execute with no change.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.ErrorReporter;
import unnamed.EntityStore;

/**
 * 関連端の集約種別を変更するCommand
 */
public class ModAggregationCommand extends BaseCommand {

	/**
	 * コンストラクタ
	 */
	public ModAggregationCommand() {
	}

	/**
	 * 集約種別の変更処理を実行する
	 */
	public void execute() {
		try {
			EntityStore doc = AppContext.projectAccessor.getCurrentProject().doc;
			if (doc == null) {
				return;
			}
			// A connectionIndex below zero counts as unset, just like a null association or a null
			// kind.
			if(association == null
				|| connectionIndex < 0
					|| aggregationKind == null) {
				return;
			}

			// The end is read before the transaction starts, so a failure here is logged by the
			// outer catch with no rollback involved.
			UAssociationEnd connection =
				(UAssociationEnd)association.getConnections().get(connectionIndex);
			try {
				doc.beginTransaction();
				SimpleAssociationEnd simpleConnection =
					new SimpleAssociationEnd(doc, connection);
				simpleConnection.setAggregation(aggregationKind);
				doc.commitTransaction();
			} catch (BadTransactionException e) {
				ErrorReporter.debugPrint("ModAggregationCommand#execute() : bad transaction");
				AppLog.logException(e);
				doc.rollbackTransaction();
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	/**
	 * 対象関連
	 */
	public UAssociation association = null;

	/**
	 * 対象コネクションインデックス
	 */
	public int connectionIndex = -1;

	/**
	 * 設定集約種別
	 */
	public UAggregationKind aggregationKind = null;
}
