package unnamed;

public interface ConnectorItem {
}
