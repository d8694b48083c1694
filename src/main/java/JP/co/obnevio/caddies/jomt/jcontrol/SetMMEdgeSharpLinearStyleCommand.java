package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Draws the selected mind map edges in the sharp linear style.
 */
public class SetMMEdgeSharpLinearStyleCommand extends SetMMEdgeLinearStyleCommand {

    public SetMMEdgeSharpLinearStyleCommand() {
        shape = "sharpLinear";
    }
}
