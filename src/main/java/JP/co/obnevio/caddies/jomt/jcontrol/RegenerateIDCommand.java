/*
 * After the user confirms, replaces the identifier of every element and presentation in the
 * current project's store with a new one from UniqueIdGenerator. All changes run in one
 * transaction that is rolled back if any step throws. For association and path presentations, the
 * attached labels and qualifier boxes get new ids before the owning presentation does.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IQualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.JomtEntityStore;
import unnamed.UniqueIdGenerator;

/**
 * IDの再生成を行うコマンドクラスです。
 */
public class RegenerateIDCommand extends BaseCommand {

	/**
	 * 処理を行います。
	 */
	public void execute() {
		// Any reply other than Yes cancels without changes.
		if (AppLog.reportDebug("app", "confirmRegenID") != JOptionPane.YES_OPTION) {
			return;
		}

		Project project =
			AppContext.projectController.getCurrentProject();
		if (project == null) {
			return;
		}
		JomtEntityStore store = project.doc;
		// SimpleUmlUtil is bound to this store before the entities are changed.
		SimpleUmlUtil.setEntityStore(store);
		try {
			store.beginTransaction();
			// Entities that are neither UElement nor UPresentation keep their ids.
			Iterator i = store.getAllEntities().iterator();
			while (i.hasNext()) {
				Object entity = i.next();
				if (entity instanceof UElement) {
					regenerateElementId((UElement) entity);
				} else if (entity instanceof UPresentation) {
					regeneratePresentationId((UPresentation) entity);
				}
			}
			store.commitTransaction();
		} catch (Exception e) {
			AppLog.logException(e);
			store.rollbackTransaction();
		}
		
	} /* end of public void execute() */
	
	/**
	 * Each call takes the next id from the generator.
	 */
	private void regenerateElementId(UElement element){
		element.setId(UniqueIdGenerator.nextId());		
	}
	
	/**
	 * The association and path checks are not exclusive, so a presentation that is both gets both
	 * sets of sub-labels renewed. Each optional part is renewed only when present. Example: an
	 * association with only its two role labels draws three ids, for role A, role B and then the
	 * presentation.
	 */
	private void regeneratePresentationId(UPresentation presentation){
		if(presentation instanceof AssociationPresentation){
			ILabelPresentation label;
			if((label=((AssociationPresentation)presentation).getRoleAPresentation())!=null){
				label.setId(UniqueIdGenerator.nextId());		
			}
			if((label=((AssociationPresentation)presentation).getRoleBPresentation())!=null){
				label.setId(UniqueIdGenerator.nextId());		
			}
			IQualifierBoxPresentation qualifier;
			if((qualifier=((AssociationPresentation)presentation).getQualifierBoxAPresentation())!=null){
				qualifier.setId(UniqueIdGenerator.nextId());		
			}
			if((qualifier=((AssociationPresentation)presentation).getQualifierBoxBPresentation())!=null){
				qualifier.setId(UniqueIdGenerator.nextId());		
			}
			if((label=((AssociationPresentation)presentation).getMultiplicityAPresentation())!=null){
				label.setId(UniqueIdGenerator.nextId());		
			}
			if((label=((AssociationPresentation)presentation).getMultiplicityBPresentation())!=null){
				label.setId(UniqueIdGenerator.nextId());		
			}
		}
		if(presentation instanceof PathPresentation){
			// The stereotype list is iterated without a null check, and every entry is cast to
			// ILabelPresentation.
			List labels = ((PathPresentation)presentation).getStereotypePresentations();
			Iterator i = labels.iterator();
			while(i.hasNext()){
				ILabelPresentation label = (ILabelPresentation)i.next();
				label.setId(UniqueIdGenerator.nextId());
			}
			ILabelPresentation label;
			if((label=((PathPresentation)presentation).getNamePresentation())!=null){
				label.setId(UniqueIdGenerator.nextId());		
			}			
		}
		
		presentation.setId(UniqueIdGenerator.nextId());
	}

}
