package unnamed;

public class FocusForwarder {
}
