package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;

/**
 * <p>This class implements Xmi input for a CompositeStatePresentation.
 */
public class CompositeStatePresentationXmi
		extends XmiStatePresentationBase {
	private ICompositeStatePresentation presentation;
	public static Class compositeStatePresentationClass;

	/**
	 * Public no-argument constructor.
	 */
	public CompositeStatePresentationXmi() {
	}

	/**
	 * Constructor which sets the element to use for input and output.
	 * 
	 * @param csp
	 *            The CompositeStatePresentation.
	 */
	public CompositeStatePresentationXmi(ICompositeStatePresentation csp) {
		super(csp);
		elementTag = "CompositeStatePresentation";
		presentation = csp;
	}

	/**
	 * Register this element with the digester rules.
	 */
	public static void addRules() {

		// create CompositeStatePresentation instance
		digester.addObjectCreate("!*/CompositeStatePresentation",
				(compositeStatePresentationClass == null)
						? (compositeStatePresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation"))
						: compositeStatePresentationClass);
		
		// The common rule sets of each presentation layer are registered for the same tag. They
		// all act on the object created above, so the create rule must come first.
		XmiWriterBase.addCommonRules("CompositeStatePresentation");
		RectPresentationPersister.addCommonRules("CompositeStatePresentation");
		LabelPresentationXmi.addCommonRules("CompositeStatePresentation");
		addCommonRules("CompositeStatePresentation");

		// The XML attribute depth is read into the depthDirectly property, not into a property
		// named depth.
		digester.addSetProperties("!*/CompositeStatePresentation", "depth",
				"depthDirectly");
	}

	/**
	 * A missing class ends in NoClassDefFoundError, as in FeatureXmiWriter.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
