package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Draws the selected mind map topics in rounded boxes, the bubble style.
 */
public class SetMMTopicBubbleStyleCommand extends SetMMTopicForkStyleCommand {

    public SetMMTopicBubbleStyleCommand() {
        shape = "rounded_rectangle";
    }
}
