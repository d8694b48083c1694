/*
 * Gives the selected shapes a common size: the largest width and the largest height among them.
 * This is not an AlignCommand, so it always reads the editor's selection, and it does its work in
 * one transaction. filterSizable picks the shapes, and unifySize then measures them all. The size
 * is applied only to those that are label presentations.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.MindMapChecker;
import unnamed.ErrorReporter;
import unnamed.AppContext;

/**
 * <p>整列コマンドクラス。</p>
 */
public class AlignSizeCommand extends BaseCommand {

	public void execute() {
	      try {
	          EntityStore doc = AppContext.projectController.getProject().doc;
	          // Nothing happens when there is no document, no editor, a mind map diagram or an
	          // empty selection.
	          if (doc == null) {
	              return;
	          }

	          DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
	          if (editor == null) {
	              return;
	          }

	          UDiagram diagram = editor.getDiagram();
	          if (MindMapChecker.isMindMapDiagram(diagram)) {
	              return;
	          }

	          UPresentation[] presentations = editor.getSelectedPresentations();
	          if (presentations == null || presentations.length == 0) {
	              return;
	          }

	          // Only a RuntimeException leads to rollbackTransaction here. Other exceptions go to
	          // the outer handler, which only logs them.
	          try {
	              doc.beginTransaction();
	              Collection targets = filterSizable(presentations);
	              unifySize(targets);
	              doc.commitTransaction();
	              return;
	          } catch (RuntimeException e) {
	              ErrorReporter.debugPrint("AlignSizeCommand#execute() : exception = " + e);
	              AppLog.logException(e);
	              doc.rollbackTransaction();
	              return;
	          }
	      } catch (Exception e) {
	          ErrorReporter.debugPrint("AlignSizeCommand#execute() : exception = " + e);
	          AppLog.logException(e);
	          return;
	      }
	}

	private void unifySize(Collection targets) {
		// The width and height maxima are computed independently, so they may come from different
		// shapes: 100x30 and 60x50 both become 100x50.
		double maxHeight = getMaxHeight(targets);
		double maxWidth = getMaxWidth(targets);

		Iterator<?> iter = targets.iterator();
		while (iter.hasNext()) {
			Object target = iter.next();
			if (target instanceof ILabelPresentation) {
				ILabelPresentation label = (ILabelPresentation) target;
				// Auto-resize is switched off before setSize, and resize is called afterwards.
				// Shapes that are not label presentations are measured but never resized.
				label.setAutoResize(false);

				label.setSize(maxWidth, maxHeight);
				label.resize();
			}
		}
	}

	private double getMaxHeight(Collection list) {
		// Starts at 0, so an empty collection, or one with no rectangle presentations, yields 0.
		double maxHeight = 0.0;
		Iterator<?> iter = list.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
	      
			if (!(obj instanceof IRectPresentation)) {
				continue;
			}
			IRectPresentation rect = (IRectPresentation) obj;
			maxHeight = Math.max(maxHeight, rect.getHeight());
		}
		return maxHeight;
	}

	private double getMaxWidth(Collection list) {
		double maxWidth = 0.0;
		Iterator<?> iter = list.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
	      
			if (!(obj instanceof IRectPresentation)) {
				continue;
			}
			IRectPresentation rect = (IRectPresentation) obj;
			maxWidth = Math.max(maxWidth, rect.getWidth());
		}
		return maxWidth;
	}

    private Collection filterSizable(IUPresentation[] presentations) {
        // By Java precedence, the first test reads (classifier and not component and not node) or
        // action state. Object-class presentations that fail it are added only when
        // getNotationType returns 0.
        Collection result = new ArrayList();
        for (int i = 0; i < presentations.length; i++) {
            if (presentations[i] instanceof IClassifierPresentation
                    && !(presentations[i] instanceof IComponentPresentation)
                    && !(presentations[i] instanceof INodePresentation)
                || (presentations[i] instanceof IActionStatePresentation)) {
                result.add(presentations[i]);
            } else if (presentations[i] instanceof IObjectClassPresentation
                    && ((IObjectClassPresentation) presentations[i]).getNotationType() == 0) {
                result.add(presentations[i]);
            }
        }
        return result;
    }
}
