package unnamed;

public class PresentationView {
}
