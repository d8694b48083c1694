package unnamed;

public class ServerConnection {
}
