package unnamed;

public class DiagramModel {
}
