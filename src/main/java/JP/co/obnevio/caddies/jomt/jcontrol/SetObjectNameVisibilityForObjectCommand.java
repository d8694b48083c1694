package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Shows or hides the names of the selected objects of an object diagram.
 */
public class SetObjectNameVisibilityForObjectCommand extends SetComponentInstanceNameVisibilityCommand {
}
