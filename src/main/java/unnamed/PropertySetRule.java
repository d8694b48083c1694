/*
 * When a matched element ends, takes the values collected in ObjectRegistry, converts them to the
 * property's type and calls its setter on the object at the top of the digester stack. Three
 * integers become a colour paint style, a List receives the non-null values as strings, and any
 * other type is instantiated and, for points and vectors, filled from number pairs. The registry
 * is cleared after each successful call, so the next element starts empty.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.MethodUtils;

/**
 * Digester rule that sets a bean property from the collected values,
 * including multi-valued point properties.
 */
public class PropertySetRule extends BeanPropertyRule {

	/**
	 * Setter method name of the property.
	 */
	public String setterName;

	private Class valueClass;

	/**
	 * Only has an effect when the property class instantiates to a Pnt2d, where it selects a
	 * Pnt2d[] argument.
	 */
	public boolean multiValued = false;

	public PropertySetRule(String pattern, String propertyName, Class propClass, boolean multi) {
		super(pattern, propertyName, propClass);

		String suffix = propertyName.substring(0, 1);
		// Capitalises the first letter, so "location" gives "setLocation"; an empty property name
		// makes substring throw.
		setterName = "set" + suffix.toUpperCase() + propertyName.substring(1);
		valueClass = propClass;
		multiValued = multi;
	}

	/**
	 * <p>
	 * Converts the collected values to the property type and calls the setter.
	 * </p>
	 */
	public void end(String namespace, String name) throws Exception {

		List items = ObjectRegistry.getItems();
		Object parent = digester.peek();
		Class[] argClasses = new Class[] { valueClass };
		if (valueClass == (colorClass != null ? colorClass : (colorClass = classForName("unnamed.RgbPaintStyle")))) {
			// Items 0 to 2 are red, green and blue: "255", "0", "0" gives pure red; fewer than
			// three items or values outside 0 to 255 throw.
			int r = Integer.parseInt(items.get(0).toString());
			int g = Integer.parseInt(items.get(1).toString());
			int b = Integer.parseInt(items.get(2).toString());

			Color color = new Color(r, g, b);
			PaintStyle paintStyle = DrawingFactory.getInstance().createWithColor(color);
			Object[] arglist = new Object[] { paintStyle };
			MethodUtils.invokeMethod(parent, setterName, arglist, argClasses);
			ObjectRegistry.clearItems();

		} else if (valueClass == (listClass != null ? listClass : (listClass = classForName("java.util.List")))) {
			List argValues = new ArrayList();
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i) != null) {
					argValues.add(items.get(i).toString());
				}
			}

			Object[] arglist = new Object[] { argValues };
			MethodUtils.invokeMethod(parent, setterName, arglist, argClasses);
			ObjectRegistry.clearItems();
		} else {
			// Needs a public no-argument constructor; a class that is not a point or vector
			// reaches the setter freshly constructed.
			Object param = valueClass.newInstance();
			int j = 0;
			if (multiValued) {
				if (param instanceof Pnt2d) {
					// Values are read as x, y pairs: [1, 2, 3, 4] gives points (1, 2) and (3, 4);
					// an odd count throws when the last pair is read.
					Pnt2d[] points = new Pnt2d[items.size() / 2];
					for (int i = 0; i < items.size();) {
						double valueX = Double.parseDouble(items.get(i).toString());
						double valueY = Double.parseDouble(items.get(i + 1).toString());
						points[j] = new Pnt2d(valueX, valueY);

						i = i + 2;
						j++;
					}
					param = points;
					// The setter is then looked up with a Pnt2d[] parameter instead of Pnt2d.
					argClasses[0] = (pointArrayClass != null ? pointArrayClass
							                                  : (pointArrayClass = classForName("[LJP.co.obnevio.caddies.golf.geom2D.Pnt2d;")));
				}
			} else if (param instanceof Pnt2d) {
				((Pnt2d) param).setLocation(Double.parseDouble(items.get(0).toString()), Double.parseDouble(items.get(
										1).toString()));
			} else if (param instanceof Vec2d) {
				((Vec2d) param).setLocation(Double.parseDouble(items.get(0).toString()), Double.parseDouble(items.get(1)
										.toString()));
			}
			Object[] arglist = new Object[] { param };
			MethodUtils.invokeMethod(parent, setterName, arglist, argClasses);
			ObjectRegistry.clearItems();
		}
	}

	public static Class colorClass;

	public static Class listClass;

	public static Class pointArrayClass;

	public static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
