package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Draws the selected generalizations in the separate style again, each with its own line.
 */
public class SeparateStyleCommand extends SharedStyleCommand {

    public SeparateStyleCommand() {
        setShared(false);
    }
}
