package JP.co.obnevio.caddies.uml.profile;

import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTaggedValue;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import unnamed.AppContext;
import unnamed.EntityStore;

/**
 * Keeps the program's profiles. The default profile ("jude.profiles") is read from the tagged
 * value of that name on the current project's model and written back there by store.
 * <p>
 * Encoded form: one line per definition, holding the profile name, uuid, metamodel code,
 * stereotype, definition, icon extension and icon content, separated by commas. Each text field
 * is "-" for null or "=" followed by its URL-encoded (UTF-8) text.
 */
public class UMLProfileManager {

    private static UMLProfileManager instance;

    /** profile name to UMLProfile */
    private Map profiles = new HashMap();

    /** the project store the default profile was read from */
    private EntityStore loadedFrom;

    public static synchronized UMLProfileManager instance() {
        if (instance == null) {
            instance = new UMLProfileManager();
        }
        return instance;
    }

    public UMLProfile getProfile(String name) {
        return (UMLProfile) profiles.get(name);
    }

    /**
     * Searches every profile for the definition with that uuid; null when there is none.
     */
    public StereotypeDefinition getStereotypeDefinition(String uuid) {
        if (uuid == null) {
            return null;
        }
        for (Iterator it = profiles.values().iterator(); it.hasNext();) {
            StereotypeDefinition definition = ((UMLProfile) it.next()).getStereotypeDefinition(uuid);
            if (definition != null) {
                return definition;
            }
        }
        return null;
    }

    /**
     * Makes sure the default profile exists and belongs to the current project: when the project
     * changed since the last call, the profile is read again from the project model.
     */
    public void ensureDefaultUMLProfile() {
        EntityStore store = null;
        if (AppContext.projectController != null
                && AppContext.projectController.getProject() != null) {
            store = AppContext.projectController.getProject().doc;
        }
        if (getProfile(SimpleTaggedValue.TAG_DEFAULT_PROFILE) == null || store != loadedFrom) {
            load(store);
        }
    }

    /**
     * Reads the default profile from the tagged value of the store's project model; a project
     * without one gets an empty profile.
     */
    private void load(EntityStore store) {
        String name = SimpleTaggedValue.TAG_DEFAULT_PROFILE;
        UMLProfile profile = null;
        UModel model = getProjectModel(store);
        if (model != null) {
            UTaggedValue value = SimpleModelElement.getTaggedValue(model, name);
            if (value != null && value.getValue() != null) {
                profile = (UMLProfile) decode(value.getValue().getBody()).get(name);
            }
        }
        profiles.put(name, profile != null ? profile : new UMLProfile(name));
        loadedFrom = store;
    }

    /**
     * Writes the default profile of that project into the tagged value of its project model. A
     * project without that tagged value gets none while the profile is empty.
     */
    public void store(EntityStore store) {
        String name = SimpleTaggedValue.TAG_DEFAULT_PROFILE;
        if (store != loadedFrom) {
            // the profile in memory belongs to another project
            load(store);
        }
        UMLProfile profile = getProfile(name);
        UModel model = getProjectModel(store);
        if (profile == null || model == null) {
            return;
        }
        if (profile.getAllStereotypeDefinitions().isEmpty()
                && SimpleModelElement.getTaggedValue(model, name) == null) {
            return;
        }
        Map map = new HashMap();
        map.put(name, profile);
        new SimpleModel(store, model).setTaggedValue(name, encode(map));
    }

    /**
     * Encodes the profiles of the map (name to UMLProfile) in the form decode reads.
     */
    private String encode(Map map) {
        StringBuffer buf = new StringBuffer();
        for (Iterator it = map.values().iterator(); it.hasNext();) {
            UMLProfile profile = (UMLProfile) it.next();
            List definitions = profile.getAllStereotypeDefinitions();
            for (int i = 0; i < definitions.size(); i++) {
                StereotypeDefinition d = (StereotypeDefinition) definitions.get(i);
                buf.append(field(profile.getName())).append(',')
                    .append(field(d.getUuid())).append(',')
                    .append(d.getMetaModel()).append(',')
                    .append(field(d.getStereotype())).append(',')
                    .append(field(d.getDefinition())).append(',')
                    .append(field(d.getIconExtension())).append(',')
                    .append(field(d.getIconContent())).append('\n');
            }
        }
        return buf.toString();
    }

    /**
     * Reads profiles from their encoded form; returns a map of profile name to UMLProfile.
     * Lines that are not in that form are skipped.
     */
    public Map decode(String code) {
        Map result = new HashMap();
        if (code == null) {
            return result;
        }
        StringTokenizer lines = new StringTokenizer(code, "\n");
        while (lines.hasMoreTokens()) {
            String[] f = lines.nextToken().trim().split(",", -1);
            if (f.length != 7) {
                continue;
            }
            try {
                String name = text(f[0]);
                UMLProfile profile = (UMLProfile) result.get(name);
                if (profile == null) {
                    profile = new UMLProfile(name);
                    result.put(name, profile);
                }
                profile.addStereotypeDefinition(new StereotypeDefinition(text(f[1]),
                        Integer.parseInt(f[2]), text(f[3]), text(f[4]), text(f[5]), text(f[6])));
            } catch (NumberFormatException e) {
                continue;
            }
        }
        return result;
    }

    private static UModel getProjectModel(EntityStore store) {
        if (store == null) {
            return null;
        }
        try {
            return (UModel) store.getEntry("ProjectModel");
        } catch (RuntimeException e) {
            // a store without a project model
            return null;
        }
    }

    private static String field(String s) {
        if (s == null) {
            return "-";
        }
        try {
            return "=" + URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    private static String text(String f) {
        if (!f.startsWith("=")) {
            return null;
        }
        try {
            return URLDecoder.decode(f.substring(1), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
