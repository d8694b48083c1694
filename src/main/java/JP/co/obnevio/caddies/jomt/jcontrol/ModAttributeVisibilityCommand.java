/*
 * Sets the visibility of one attribute inside a document transaction, using the public attribute
 * and visibility fields that the caller assigns before execute.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;
import unnamed.ErrorReporter;

/**
 * 属性の可視性を変更するコマンド
 */
public class ModAttributeVisibilityCommand extends BaseCommand {
	/**
	 * Constructor
	 */
	public ModAttributeVisibilityCommand() {
	}

	/**
	 * Does nothing when the document, attribute or visibility is null; a BadTransactionException
	 * rolls the change back, and any other exception is only logged.
	 */
	public void execute() {
		try {
			EntityStore doc = AppContext.projectAccessor.getCurrentProject().doc;
			if (doc == null
				|| attribute == null
				|| visibility == null) {
				return;
			}

			try {
				doc.beginTransaction();
				// The change goes through a SimpleAttribute wrapper bound to the document, between
				// the begin and the commit.
				SimpleAttribute smAttribute =
					new SimpleAttribute(doc, attribute);
				smAttribute.setVisibility(visibility);
				doc.commitTransaction();
			} catch (BadTransactionException e) {
				ErrorReporter.debugPrint("ModAttributeVisibilityCommand#execute() : bad transaction");
				AppLog.logException(e);
				doc.rollbackTransaction();
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	/**
	 * 対象属性
	 */
	public UAttribute attribute = null;

	/**
	 * 設定可視性
	 */
	public UVisibilityKind visibility = null;
}
