package unnamed;

public class fa {
}
