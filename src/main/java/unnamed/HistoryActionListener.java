package unnamed;

public interface HistoryActionListener {
}
