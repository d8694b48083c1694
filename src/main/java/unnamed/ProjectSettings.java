package unnamed;

/**
 * The application context under another name: the fields are those of AppContext.
 */
public class ProjectSettings extends AppContext {
}
