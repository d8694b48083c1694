package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateAsynMessageCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMessageCommand;

/**
 * Draws an asynchronous message between two lifelines or activations of a sequence diagram.
 */
public class CreateAsynMessageMode extends CreateMessageMode {

    public CreateMessageCommand createCommand() {
        return new CreateAsynMessageCommand();
    }

    public String getCommandName() {
        return "CreateAsynMessage";
    }
}
