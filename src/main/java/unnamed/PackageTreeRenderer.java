/*
 * Renders each project-tree row as one panel holding this label, a grey status label and a grey
 * version label, laid out left to right. An icon is picked from the row state and text, and then
 * from the node's ElementUserObject element or presentation. Hyperlinked items get a status icon.
 * When the user is logged in, packages get a version or an unresolved tag, and modified items get
 * "(*)" and red text. Package ids given to setReadOnlyIds or setUnsolvedIds get a blue or red
 * lock. The same panel and labels are reused for every row.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModifyHistoryManager;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PackageTreeRenderer extends DefaultTreeCellRenderer {
    /** ツリーセルのパネル */
    public JPanel panel;

    /** ステータスのラベル */
    public JLabel statusLabel = new JLabel();

    /** バージョンのラベル */
    private JLabel versionLabel = new JLabel();

    /** 可否フラグ */
    private boolean iconVisible = true;

    /** 未解決モデルIDリスト */
    private String[] unsolvedIds = new String[0];

    /** 閲覧専用モデルリスト */
    private String[] readOnlyIds = new String[0];

    public PackageTreeRenderer() {
        // Zero gaps keep the three labels directly next to each other.
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT, 0, 0);
        panel = new JPanel(layout);
        panel.setOpaque(false);
        setOpaque(false);
        statusLabel.setOpaque(false);
        statusLabel.setForeground(Color.GRAY);
        versionLabel.setOpaque(false);
        versionLabel.setForeground(Color.GRAY);
        // This renderer itself is the first child, so the returned panel carries the main text and
        // icon.
        panel.add(this);
        panel.add(statusLabel);
        panel.add(versionLabel);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean exp, boolean leaf, int row, boolean hasFocus) {
        String stringValue = tree.convertValueToText(value, sel, exp, leaf,
                row, hasFocus);
        // Every row reuses these labels, so without this reset the previous row's version text and
        // icons would carry over.
        versionLabel.setIcon(null);
        versionLabel.setText("");
        statusLabel.setIcon(null);

        this.setEnabled(tree.isEnabled());
        setText(stringValue);
        if (sel)
            setForeground(getTextSelectionColor());
        else
            setForeground(getTextNonSelectionColor());
        
        // Each applyIcon call replaces the last one, so the final match wins: the class icon
        // default, then leaf, open or closed, then the text checks, then the element, and finally
        // the root.
        applyIcon(ProjectViewIcons.getClassIcon());

        if (leaf)
            applyIcon(getLeafIcon());
        else if (exp)
            applyIcon(getOpenIcon());
        else
            applyIcon(getClosedIcon());

        // These checks compare the converted display text exactly, so a row shown as ".." gets the
        // closed icon and one shown as "Relation" gets the relation icon.
        if (stringValue != null) {
            if (stringValue.equals("..")) {
                applyIcon(getClosedIcon());
            }
            
            if(stringValue.equals("Relation")){
            	applyIcon(ProjectViewIcons.getRelationIcon());
            }
        }

        if (value instanceof DefaultMutableTreeNode) {
            Object obj = ((DefaultMutableTreeNode) value).getUserObject();
            if (obj != null && obj instanceof ElementUserObject) {
                UElement uml = ((ElementUserObject) obj).getElement();
                // With no element, the presentation decides the icon. An IMMTopicPresentation gets
                // its own icon and status. Otherwise uml is reassigned to the presentation's
                // model, so the checks below see that model.
                if (uml  == null) {
                    IUPresentation pre = ((ElementUserObject) obj).getPresentation();
                    if (pre instanceof IMMTopicPresentation) {
                        applyIcon(ProjectViewIcons.getMMTopicIcon());
                        showStatusIcon(pre);
                    } else {
                        uml = pre.getModel();
                        applyIcon(ProjectViewIcons.getIcon(uml));
                    }
                } else {
                    applyIcon(ProjectViewIcons.getIcon(uml));
                }
                
                if (AppContext.holder.loggedIn) {
                    String version = "";
                    // Only packages get a tag, such as " [ver.3]" for version 3, or the translated
                    // unresolved label in brackets.
                    if (TypeChecker.isInstanceOf(uml, UPackage.class)){
                        if (!uml.isUnsolvedFlag()) {
                            version = " [ver."+uml.getVersion()+"]";
                        } else {
                            String nameKey = "ui.unsolved_indecator.label";
                            version = translate(nameKey);
                            version = " [" + version + "]";
                        }
                    }
                    int intVersion = 0;
                    
                    boolean modified = false;
                    // When there is no element, as in the IMMTopicPresentation case, the
                    // modification check uses the presentation instead.
                    if(uml != null){
                        modified = ModifyHistoryManager.getManager().isModified(uml);
                    }else{
                    	IUPresentation ue = ((ElementUserObject)obj).getPresentation();
                    	modified = ModifyHistoryManager.getManager().isModified(ue);
                    }
                    String strModifed = modified? "(*)":"";
                    
                    
                    versionLabel.setText(version + strModifed);
                    // Red replaces the selection colour set earlier, even for a selected row.
                    if (modified) setForeground(Color.RED);
                }

                if (uml instanceof UModelElement)
                    showStatusIcon(uml);

                if (uml instanceof UPackage) {
                    // Read-only is checked first, so a package listed in both arrays gets the blue
                    // lock.
                    if (isReadOnly((UPackage) uml)) {
                        versionLabel.setIcon(ProjectViewIcons.getLockBlueIcon());
                        versionLabel.setEnabled(tree.isEnabled());
                    } else if (isUnsolved((UPackage) uml)) {
                        versionLabel.setIcon(ProjectViewIcons.getLockRedIcon());
                        versionLabel.setEnabled(tree.isEnabled());
                    }
                }
            }
            // The root gets the project package icon whatever its user object is.
            if (((DefaultMutableTreeNode) value).isRoot())
                applyIcon(ProjectViewIcons.getProjectPackageIcon());
        }

        // DefaultTreeCellRenderer uses the selected field when painting.
        selected = sel;
        // Lays out the three labels for this row's texts and icons before the panel is returned.
        panel.doLayout();
        return panel;
    }

    private synchronized void applyIcon(Icon icon) {
            setIcon(icon);
    }

    private void showStatusIcon(IExObservable uml) {
        // The icon is set only when at least one hyperlink exists; otherwise it stays null from
        // the reset.
        if (!HyperlinkUtil.getHyperlinks(uml).isEmpty()) {
            Icon icon = ProjectViewIcons.getHyperlinkIcon();
            statusLabel.setIcon(icon);
        }
    }

    private boolean isUnsolved(UPackage uml) {
        boolean result = false;
        if (containsId(uml.getId(), unsolvedIds))
            result = true;
        return result;
    }

    private boolean isReadOnly(UPackage uml) {
        boolean result = false;
        if (containsId(uml.getId(), readOnlyIds))
            result = true;
        return result;
    }

    /**
     * This is a linear scan with equals: an empty array gives false, and a null id throws
     * NullPointerException.
     */
    private boolean containsId(String id, String[] ids) {
        for (int i = 0; i < ids.length; i++) {
            if (id.equals(ids[i]))
                return true;
        }
        return false;
    }

    /**
     * @return 自身のアイコンが由来するかどうかを返します。
     */
    public boolean isIconVisible() {
        return iconVisible;
    }

    /**
     * @param iconVisible
     *            自身の由来するアイコンの可否を設定します。
     */
    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
    }

    /**
     * @param unsolvedIds
     *            未解決モデルIDリストを設定します。
     */
    public void setUnsolvedIds(String[] unsolvedIds) {
        // The array reference is stored as given, so later changes the caller makes to it show up
        // when rows are rendered.
        this.unsolvedIds = unsolvedIds;
    }

    /**
     * @param readOnlyIds
     *            閲覧専用モデルリストを設定します。
     */
    public void setReadOnlyIds(String[] readOnlyIds) {
        this.readOnlyIds = readOnlyIds;
    }

    /**
     * Looks up the localized string for the given key.
     */
    public static String translate(String anotherKey) {
        MultiResourceBundle loader = ResourceLoader.getInstance();
        return loader.getString(anotherKey);
    }
    
    public static Class packageClass;
    
    public static Class loadClass(String className) {
        try {
            // A missing class is rethrown as NoClassDefFoundError, so the caller gets an unchecked
            // error.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
