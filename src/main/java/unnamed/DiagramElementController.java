package unnamed;

public class DiagramElementController {
}
