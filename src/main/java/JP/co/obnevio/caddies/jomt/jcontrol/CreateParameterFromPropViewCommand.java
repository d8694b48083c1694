/*
 * Adds a parameter to the operation shown in the property view's tab panel. When that element is a
 * UOperation, one transaction creates an int parameter with direction IN, named from the project's
 * parameter counter. A transaction error is logged and rolled back, and any other exception is
 * only logged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.EntityStore;

/**
 * パラメータ生成コマンドクラス(プロパティビューより)
 *
 *
 */
public class CreateParameterFromPropViewCommand extends BaseCommand {

    /**
     * コマンドを実行する。
     */
    public void execute() {
		try{
			Project project = AppContext.projectManager.getCurrentProject();
			EntityStore docBase = project.doc;
			// The target is the tab panel's current model element; anything that is not an
			// operation, null included, ends the command.
			UModelElement sel = AppContext.currentProject.getToolController(
			  ).getPresentation().getTabPanel().getModelElement();
			if (sel instanceof UOperation == false) {
				return;
			}

			UOperation op = (UOperation)sel;
			try
			{
				docBase.beginTransaction();
				JSimpleParameter simple = new JSimpleParameter(docBase);
				simple.createParameter(op, JUPrimitive.INT);
				// The name is taken from the counter before it is incremented; for example,
				// parameterNum 2 gives param2 and leaves 3.
				simple.setName("param" + (project.parameterNum++));
				simple.setDirection(UParameterDirectionKind.IN);
				docBase.commitTransaction();
			}
			catch(BadTransactionException e)
			{
				AppLog.logException(e);
				docBase.rollbackTransaction();
			}
		}catch(Exception exc){
				AppLog.logException(exc);
		}
    }
}
