package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Loads the resource bundles of the application.
 */
public class ResourceLoader {

    // property file that names the other bundles
    private static ResourceBundle bundle;
    // Jude ResourceBundles
    private static MultiResourceBundle judeCache = new MultiResourceBundle();

    // ManagementWindow ResourceBundles
    private static MultiResourceBundle managementWindowCache =
            new MultiResourceBundle();

    // ProjectView ResourceBundles
    private static MultiResourceBundle projectViewCache =
            new MultiResourceBundle();

    // DiagramEditor ResourceBundles
    private static MultiResourceBundle diagramEditorCache =
            new MultiResourceBundle();

    // UCLimitation ResourceBundles
    private static MultiResourceBundle ucLimitationCache =
            new MultiResourceBundle();

    // MindMap ResourceBundles
    private static MultiResourceBundle mindMapCache =
            new MultiResourceBundle();

    // Collaboration ResourceBundles
    private static MultiResourceBundle collaborationCache =
            new MultiResourceBundle();

    // UCDescription ResourceBundles
    private static MultiResourceBundle ucDescriptionCache =
            new MultiResourceBundle();

    // decoded value of the Target property
    private static String target = null;

    // suffixes of the Order property, preceded by ""
    private static String[] order = null;

    /**
     * Loads the resource bundles.
     */
    public static void loadBundles() {
        // Runs once. A loaded property file means the later calls return at once.
        if (bundle != null) {
            return; // already loaded
        }
        // Every bundle uses the locale in effect at the first call; later changes are not picked
        // up.
        Locale locale = Locale.getDefault();
        try {
            bundle =
                    ResourceBundle.getBundle(
                            "JP.co.obnevio.caddies.jomt.resource.PropertyFile",
                            locale);
            // getTarget and getOrder are called while target and order are still null, so they
            // read the raw properties before the results are cached.
            target = CompressedStringDecoder.decode( getTarget() );
            order = getOrder();
        } catch (MissingResourceException e) {
        }
        // Keeps the last name tried.
        String bundleName = "";
        // Jude ResourceBundles
        for (int i = 0; i < order.length; i++) {
            try {
                bundleName = judeBundleName(order[i]);
                judeCache.addBundle(ResourceBundle.getBundle(bundleName, locale));
            } catch (MissingResourceException e) {
            }
        }
        // ManagementWindow ResourceBundles
        for (int i = 0; i < order.length; i++) {
            try {
                bundleName = managementWindowBundleName(order[i]);
                managementWindowCache.addBundle(ResourceBundle.getBundle(
                        bundleName,
                        locale));
            } catch (MissingResourceException e) {
            }
        }
        // ProjectView ResourceBundles
        for (int i = 0; i < order.length; i++) {
            try {
                bundleName = projectViewBundleName(order[i]);
                projectViewCache.addBundle(ResourceBundle.getBundle(
                        bundleName,
                        locale));
            } catch (MissingResourceException e) {
            }
        }
        // DiagramEditor ResourceBundles
        for (int i = 0; i < order.length; i++) {
            try {
                bundleName = diagramEditorBundleName(order[i]);
                diagramEditorCache.addBundle(ResourceBundle.getBundle(
                        bundleName,
                        locale));
            } catch (MissingResourceException e) {
            }
        }
        // UCDescription ResourceBundles
        for (int i = 0; i < order.length; i++) {
            try {
                bundleName = ucDescriptionBundleName(order[i]);
                ucDescriptionCache.addBundle(ResourceBundle.getBundle(
                        bundleName,
                        locale));
            } catch (MissingResourceException e) {
                // From here on, getUcDescriptionCache returns null, so callers must allow for it.
                ucDescriptionCache = null;
                break;
            }
        }
        // Collaboration ResourceBundles
        for (int i = 0; i < order.length; i++) {
            try {
                bundleName = collaborationBundleName(order[i]);
                collaborationCache.addBundle(ResourceBundle.getBundle(
                        bundleName,
                        locale));
            } catch (MissingResourceException e) {
                collaborationCache = null;
                break;
            }
        }
        // UCLimitation ResourceBundle, only for target "Z"
		if( target.equals( "Z" ) ){
			try {
				bundleName = ucLimitationBundleName(target);
				ucLimitationCache.addBundle(ResourceBundle.getBundle(
						bundleName,
						locale));
			} catch (MissingResourceException e) {
				ucLimitationCache = null;
			}
		}
        // MindMap ResourceBundle
        try {
            // Uses the target, not the Order suffixes, to build the key.
            bundleName = mindMapBundleName(target);
            mindMapCache.addBundle(ResourceBundle.getBundle(
                    bundleName,
                    locale));
        } catch (MissingResourceException e) {
            mindMapCache = null;
        }
    }

    /**
     * Returns the Target property.
     * @return String
     */
    public static String getTarget() {
    	String t = "";
        if (target == null) {
			if( bundle != null ){
				try{
					t = bundle.getString("Target");
				}catch( Exception e ){
					t = "";
				}				
			}
            return t;
        } else {
            return target;
        }
    }

    /**
     * Returns the suffixes of the Order property.
     * @return String[]
     */
    public static String[] getOrder() {
    	String o = "";
        if (order == null) {
			if( bundle != null ){
				try{
					o = bundle.getString("Order");
				}catch( Exception e ){
					o = "";
				}
			}
            List list = new ArrayList();
            list.add("");
            StringTokenizer st = new StringTokenizer(o, ",");
            while (st.hasMoreTokens()) {
                list.add(st.nextToken());
            }
            return (String[]) list.toArray(new String[list.size()]);
        } else {
            return order;
        }
    }

    /**
     * Returns the name of the Jude bundle for the suffix.
     * @param suffix String
     * @return String
     */
    private static String judeBundleName(String suffix) {
    	String ret = "";
		if( bundle != null ){
			try{
				ret = bundle.getString("JudeProperty" + suffix);
			}catch( Exception e ){
				ret = "JP.co.obnevio.caddies.jomt.resource.JudeProp";
			}			
		}
		return ret;
    }

    /**
     * Returns the name of the ManagementWindow bundle for the suffix.
     * @param suffix String
     * @return String
     */
    private static String managementWindowBundleName(String suffix) {
    	String ret = "JP.co.obnevio.caddies.jomt.resource.ManagementWindowProp";
		if( bundle != null ){
			try{
				ret = bundle.getString("ManagementWindowProperty" + suffix);
			}catch( Exception e ){
			}			
		}
		return ret;
    }

    /**
     * Returns the name of the ProjectView bundle for the suffix.
     * @param suffix String
     * @return String
     */
    private static String projectViewBundleName(String suffix) {
    	String ret = "JP.co.obnevio.caddies.jomt.resource.ProjectViewProp";
		if( bundle != null ){
			try{
				ret = bundle.getString("ProjectViewProperty" + suffix);
			}catch( Exception e ){
			}			
		}
		return ret;
    }

    /**
     * Returns the name of the DiagramEditor bundle for the suffix.
     * @param suffix String
     * @return String
     */
    private static String diagramEditorBundleName(String suffix) {
    	String ret = "JP.co.obnevio.caddies.jomt.resource.DiagramEditorProp";
		if( bundle != null ){
			try{
				ret = bundle.getString("DiagramEditorProperty" + suffix);
			}catch( Exception e ){
			}			
		}
		return ret;
    }

    /**
     * Returns the name of the UCLimitation bundle for the suffix.
     * @param suffix String
     * @return String
     */
    private static String ucLimitationBundleName(String suffix) {
    	String ret = "JP.co.obnevio.caddies.jomt.resource.UCLimitationProp";
		if( bundle != null ){
			try{
				ret = bundle.getString("UCLimitationProperty" + suffix);
			}catch( Exception e ){
			}			
		}
		return ret;
    }

    /**
     * Returns the name of the MindMap bundle for the suffix.
     * @param suffix String
     * @return String
     */
    private static String mindMapBundleName(String suffix) {
    	String ret = "JP.co.obnevio.caddies.jomt.resource.MindMapProp";
		if( bundle != null ){
			try{
				ret = bundle.getString("MindMapProperty" + suffix);
			}catch( Exception e ){
			}			
		}
		return ret;
    }

    /**
     * Returns the name of the Collaboration bundle for the suffix.
     * @param suffix String
     * @return String
     */
    private static String collaborationBundleName(String suffix) {
    	String ret = "JP.co.obnevio.caddies.jomt.resource.CollaborationProp";
		if( bundle != null ){
			try{
				ret = bundle.getString("CollaborationProperty" + suffix);
			}catch( Exception e ){
			}			
		}
		return ret;
    }

    /**
     * Returns the name of the UCDescription bundle for the suffix.
     * @param suffix String
     * @return String
     */
    private static String ucDescriptionBundleName(String suffix) {
    	String ret = "JP.co.obnevio.caddies.jomt.resource.UCDescriptionProp";
		if( bundle != null ){
			try{
				ret = bundle.getString("UCDescriptionProperty" + suffix);
			}catch( Exception e ){
			}			
		}
		return ret;
    }

    /**
     * Returns the Jude ResourceBundles.
     * @return MultiResourceBundle
     */
    public static MultiResourceBundle getJudeCache() {
        return judeCache;
    }

    /**
     * Returns the ProjectView ResourceBundles, which hold the texts shared by the dialogs.
     * @return MultiResourceBundle
     */
    public static MultiResourceBundle getInstance() {
        return projectViewCache;
    }

    /**
     * Returns the ManagementWindow ResourceBundles.
     * @return MultiResourceBundle
     */
    public static MultiResourceBundle getManagementWindowCache() {
        return managementWindowCache;
    }

    /**
     * Same as getInstance.
     * @return MultiResourceBundle
     */
    public static MultiResourceBundle instance() {
        return projectViewCache;
    }

    /**
     * Returns the ManagementWindow ResourceBundles, which also hold the texts of the search and
     * the figure colors.
     * @return MultiResourceBundle
     */
    public static MultiResourceBundle getResourceBundle() {
        return managementWindowCache;
    }

    /**
     * Returns the ProjectView ResourceBundles.
     * @return MultiResourceBundle
     */
    public static MultiResourceBundle getProjectViewCache() {
        return projectViewCache;
    }

    /**
     * Returns the DiagramEditor ResourceBundles.
     * @return MultiResourceBundle
     */
    public static MultiResourceBundle getDiagramEditorCache() {
        return diagramEditorCache;
    }

    /**
     * Returns the UCLimitation ResourceBundles.
     * @return MultiResourceBundle
     */
    public static MultiResourceBundle getUcLimitationCache() {
        // Null after a missing bundle; the collaboration, description and mind map getters behave
        // the same way.
        return ucLimitationCache;
    }

    /**
     * Returns the Collaboration ResourceBundles.
     * @return MultiResourceBundle
     */
    public static MultiResourceBundle getCollaborationCache() {
        return collaborationCache;
    }

    /**
     * Returns the UCDescription ResourceBundles.
     * @return MultiResourceBundle
     */
    public static MultiResourceBundle getUcDescriptionCache() {
        return ucDescriptionCache;
    }

    /**
     * Returns the MindMap ResourceBundles.
     * @return MultiResourceBundle
     */
    public static MultiResourceBundle getMindMapCache() {
        return mindMapCache;
    }

}
