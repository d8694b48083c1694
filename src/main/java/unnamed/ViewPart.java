package unnamed;

public interface ViewPart {
}
