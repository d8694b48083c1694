/*
 * Saves and restores an object presentation in XML. writeAttributes adds four flags after whatever
 * the superclass writes: base visibility, name visibility, active and icon notation, each turned
 * into text with String.valueOf. registerRules sets up the reading side on the shared digester. It
 * creates the presentation class for each matching ObjectPresentation element, then adds the
 * common rules of each persister layer for that same element name. Last, it maps the four
 * attributes back onto bean properties through registerProperties.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;

import org.xml.sax.helpers.AttributesImpl;

public class ObjectPresentationSerializer extends LabelPresentationXmi
{
	/**
	 * writeAttributes needs the one-argument constructor; with the no-argument one this field
	 * stays null.
	 */
	private IObjectPresentation presentation;

	public ObjectPresentationSerializer()
	{
	}

	public ObjectPresentationSerializer( IObjectPresentation presentation )
	{
		super( presentation );
		// The tag matches the element name that registerRules and registerProperties use when
		// reading back.
		this.elementTag = "ObjectPresentation";
		this.presentation = presentation;
	}

	public void writeAttributes( AttributesImpl attrs )
	{
		super.writeAttributes( attrs );

		// baseVisibility
		String baseVisibility = String.valueOf( this.presentation.getBaseVisibility() );
		XmiWriter.addAttribute( attrs, "baseVisibility", baseVisibility );

		// nameVisibility
		String nameVisibility = String.valueOf( this.presentation.getNameVisibility() );
		XmiWriter.addAttribute( attrs, "nameVisibility", nameVisibility );

		// isActive
		String isActive = String.valueOf( this.presentation.getActive() );
		// Written as isActive from getActive; registerProperties maps this attribute back to the
		// active property, not to one named isActive.
		XmiWriter.addAttribute( attrs, "isActive", isActive );

		// iconNotation
		String iconNotation = String.valueOf( this.presentation.isIconNotation() );
		XmiWriter.addAttribute( attrs, "iconNotation", iconNotation );
	}


	/**
	 * Filled lazily by registerRules on its first call and reused afterwards.
	 */
	public static Class C_objectPresentationClass;

	public static void registerRules()
	{
		// register objectPresentationClass
		SharedDigester.addObjectCreate( "!*/ObjectPresentation", (C_objectPresentationClass == null) ? (C_objectPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation")) : C_objectPresentationClass );

		// Each persister layer adds its own common rules for the same element, so the created
		// object also gets the properties its ancestors write.
		XmiWriterBase.addCommonRules( "ObjectPresentation" );
		JomtPresentationXmi.addCommonRules( "ObjectPresentation" );
		RectPresentationPersister.addCommonRules( "ObjectPresentation" );
		LabelPresentationXmi.addCommonRules( "ObjectPresentation" );
		registerProperties( "ObjectPresentation" );


	}

	/**
	 * Registers the property-setting rules for the specified element.
	 */
	public static void registerProperties( String element )
	{
		// This is the same pattern as the object-create rule in registerRules, so these setters
		// apply to the object created there.
		String elementPattern = "!*/" + element;

		SharedDigester.addSetProperties( elementPattern, "baseVisibility", "baseVisibility" );
		SharedDigester.addSetProperties( elementPattern, "nameVisibility", "nameVisibility" );
		SharedDigester.addSetProperties( elementPattern, "isActive"      , "active"         );
		SharedDigester.addSetProperties( elementPattern, "iconNotation"   , "iconNotation"      );

	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, so static registration code needs no
	 * try block; a missing class stops registration instead of being skipped.
	 */
	public static Class classForName( String pClassName )
	{
		try
		{
			return Class.forName( pClassName );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}

	}
}
