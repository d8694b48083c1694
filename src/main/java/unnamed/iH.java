package unnamed;

public class iH {
}
