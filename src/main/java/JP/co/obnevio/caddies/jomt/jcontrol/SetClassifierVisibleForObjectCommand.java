package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Shows or hides the class names of the selected objects of an object diagram.
 */
public class SetClassifierVisibleForObjectCommand extends SetComponentInstanceTypeVisibilityCommand {
}
