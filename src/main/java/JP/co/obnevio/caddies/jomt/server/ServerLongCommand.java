package JP.co.obnevio.caddies.jomt.server;

public abstract class ServerLongCommand extends unnamed.BaseCommand {
}
