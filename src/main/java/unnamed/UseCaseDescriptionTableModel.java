/*
 * Table model for a use case description: one row per template item, with a label column and a
 * value column. initialize must run first, because it sets the use case, the template and the
 * per-row editable flags. valueFor computes three option codes from the model (stereotyped name,
 * included use cases and actors) and reads every other row from a tagged value. refreshValues
 * recomputes the value column in place after the model changes.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Template;
import JP.co.obnevio.caddies.jomt.jmodel.TemplateItem;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplateItem;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.List;
import java.util.MissingResourceException;

import javax.swing.table.DefaultTableModel;

public class UseCaseDescriptionTableModel extends DefaultTableModel {
	public UUseCase useCase;
	public Template template;
	/**
	 * Indexed by row, in the same order as the template items added by fillRows.
	 */
	public boolean[] editableFlags;

	public void initialize(UUseCase useCase, Template template) {
		this.useCase = useCase;
		this.template = template;
		addColumn(localize("UCDescriptionTag"));
		addColumn(localize("UCDescriptionTagValue"));
		fillRows(useCase, template);
	}

	private void fillRows(UUseCase uuc, Template template) {
		editableFlags = new boolean[template.size()];
		for (int i = 0; i < template.size(); i++) {
			// Each template item must be a UCDescriptionTemplateItem; the cast fails otherwise.
			UCDescriptionTemplateItem item = (UCDescriptionTemplateItem) (template.getTemplateItem(i));
			editableFlags[i] = item.isEditable();
			addRow(new Object[] { item.getLabel(), valueFor(uuc, item) });
		}
	}

	private static String stereotypeAndName(UUseCase c) {
		StringBuffer sb = new StringBuffer();
		// Stereotypes come before the name: stereotypes "a" and "b" on "Login" give "[a][b]Login".
		appendStereotypes(sb, c);
		sb.append(c.getNameString());
		return sb.toString();
	}

	public String actorsText(UUseCase useCase) {
		StringBuffer sb = new StringBuffer();
		String sep = "";
		for (UClassifier ca : (List<UClassifier>) SimpleClassifier.getRelatedClass(useCase)) {
			// Only related classifiers that are actors are listed, one per line, with no trailing
			// newline.
			if (SimpleClassifier.isActor(ca)) {
				sb.append(sep);
				appendName(sb, ca);
				sep = "\n";
			}
		}
		return sb.toString();
	}

	public static void appendName(StringBuffer sb, UModelElement cu) {
		sb.append(cu.getNameString());
	}

	public String includesText(UUseCase uuc) {
		StringBuffer sb = new StringBuffer();
		List inc = uuc.getAdditionInvs();
		String sep = "";
		// Each include contributes its base's stereotypes and name, one per line.
		for (UInclude i : (List<UInclude>) inc) {
			sb.append(sep);
			appendStereotypes(sb, i.getBase());
			sb.append(i.getBase().getNameString());
			sep = "\n";
		}
		return sb.toString();
	}

	public static void appendStereotypes(StringBuffer sb, UModelElement c) {
		for (UStereotype stereo : (List<UStereotype>) c.getStereotypes()) {
			sb.append("[");
			sb.append(stereo.getNameString());
			sb.append("]");
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Columns are matched by their localized names, so these branches must use the same keys
		// as initialize.
		if (getColumnName(columnIndex).equals(localize("UCDescriptionTag"))) {
			return false;
		} else if (getColumnName(columnIndex).equals(localize("UCDescriptionTagValue"))) {
			return editableFlags[rowIndex];
		} else {
			return true;
		}
	}

	public void refreshValues() {
		for (int i = 0; i < template.size(); i++) {
			TemplateItem item = template.getTemplateItem(i);
			// Row i is assumed to still match template item i, as fillRows built them; the label
			// column is left unchanged.
			setValueAt(valueFor(useCase, item), i, 1);
		}
	}

	public String valueFor(UUseCase uuc, TemplateItem item) {
		if ("UseCaseName".equals(item.getOption())) {
			return stereotypeAndName(uuc);
		} else if ("SubUseCases".equals(item.getOption())) {
			return includesText(uuc);
		} else if ("Actor".equals(item.getOption())) {
			return actorsText(uuc);
		}
		UTaggedValue tag = SimpleModelElement.getTaggedValue(uuc, item.getTag());
		if (tag != null) {
			// A template item with no matching tagged value shows an empty string.
			return tag.getValue().getBody();
		} else {
			return "";
		}
	}

	public static String localize(String key) {
		try {
			return ResourceLoader.getProjectViewCache().getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key itself, so the column headers and the isCellEditable
			// comparisons stay consistent.
			return key;
		}
	}
}
