package unnamed;

import JP.co.obnevio.caddies.golf.util.GolfProperties;

/**
 * The user's settings with their defaults; settings is the instance that the program uses.
 */
public abstract class ToolHolder extends GolfProperties {

    public static UserProperties settings;

    public abstract PaintStyle getColorWithDefault(String name);

    public abstract PaintStyle getStereotypeColor(String tagValue);
}
