package unnamed;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;

/**
 * Builds menu bars, popup menus and tool bars from the definitions in a resource bundle.
 * <p>
 * The key "menubar" lists the keys of the menus of the menu bar. For a menu, popup or tool bar K,
 * "K.items" lists the keys of its items, a "-" standing for a separator; an item that has an
 * ".items" list of its own is a submenu. For every key, "K.label" is its text (the key itself
 * when missing), "K.icon" the file name of its icon, "K.tooltip" its tool tip, "K.accelerator"
 * its key stroke and "K.type" "check" or "radio" for a check box or radio item (a toggle button in
 * a tool bar; the radio ones of one menu or tool bar form a group). The key is the item's action
 * command.
 * <p>
 * When a handler is set, every item goes to it with its action command. Otherwise an item runs
 * the action that the action map holds under its key, or a new MenuAction for the key, which is
 * then put into the action map.
 */
public class ContextMenuModel {

    private MultiResourceBundle resources;
    private Map actionMap = new HashMap();
    private ActionListener handler;

    public ContextMenuModel(MultiResourceBundle resources) {
        this.resources = resources;
    }

    /**
     * The actions the items run, by action command. The map is kept, and filled with the actions
     * made for items that have none.
     */
    public void setActionMap(Map actionMap) {
        this.actionMap = actionMap;
    }

    public void initialize(Map actionMap) {
        setActionMap(actionMap);
    }

    /**
     * The listener of the items, which gets their action commands as they are when chosen.
     */
    public void setHandler(ActionListener handler) {
        this.handler = handler;
    }

    /**
     * The item list of a menu, popup or tool bar, or null when the bundle defines none.
     */
    public String getMenuDefinition(String key) {
        return getResource(key + ".items");
    }

    public JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        String[] keys = tokens(getResource("menubar"));
        for (int i = 0; i < keys.length; i++) {
            bar.add(createSubMenu(keys[i]));
        }
        return bar;
    }

    public JPopupMenu createPopupMenu(String key) {
        JPopupMenu popup = new JPopupMenu();
        fill(popup, key);
        return popup;
    }

    public JPopupMenu createMenu(String key) {
        return createPopupMenu(key);
    }

    public ComponentPlacer createPlacer(String key) {
        return new PopupMenuView(createPopupMenu(key));
    }

    /**
     * The tool bar of the key, or null when the bundle defines none.
     */
    public JToolBar getToolBar(String key) {
        return getMenuDefinition(key) == null ? null : createToolBar(key);
    }

    public JToolBar createToolBar(String key) {
        JToolBar bar = new JToolBar();
        ButtonGroup group = new ButtonGroup();
        String[] keys = tokens(getMenuDefinition(key));
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals("-")) {
                bar.addSeparator();
                continue;
            }
            String type = getResource(keys[i] + ".type");
            AbstractButton button = type == null ? (AbstractButton) new JButton() : new JToggleButton();
            if ("radio".equals(type)) {
                group.add(button);
            }
            bind(button, keys[i]);
            Icon icon = getIcon(keys[i]);
            if (icon != null) {
                button.setText(null);
                button.setIcon(icon);
            }
            String tip = getResource(keys[i] + ".tooltip");
            button.setToolTipText(tip != null ? tip : getLabel(keys[i]));
            bar.add(button);
        }
        return bar;
    }

    private JMenu createSubMenu(String key) {
        JMenu menu = new JMenu(getLabel(key));
        menu.setActionCommand(key);
        fill(menu, key);
        return menu;
    }

    /**
     * Adds the items of the key to a JMenu or a JPopupMenu.
     */
    private void fill(JComponent menu, String key) {
        ButtonGroup group = new ButtonGroup();
        String[] keys = tokens(getMenuDefinition(key));
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals("-")) {
                if (menu instanceof JMenu) {
                    ((JMenu) menu).addSeparator();
                } else {
                    ((JPopupMenu) menu).addSeparator();
                }
                continue;
            }
            JMenuItem item;
            if (getMenuDefinition(keys[i]) != null) {
                item = createSubMenu(keys[i]);
            } else {
                String type = getResource(keys[i] + ".type");
                if ("check".equals(type)) {
                    item = new JCheckBoxMenuItem();
                } else if ("radio".equals(type)) {
                    item = new JRadioButtonMenuItem();
                    group.add(item);
                } else {
                    item = new JMenuItem();
                }
                bind(item, keys[i]);
                item.setIcon(getIcon(keys[i]));
                String accelerator = getResource(keys[i] + ".accelerator");
                if (accelerator != null) {
                    item.setAccelerator(KeyStroke.getKeyStroke(accelerator));
                }
            }
            menu.add(item);
        }
    }

    /**
     * Gives a button its action, text and action command.
     */
    private void bind(AbstractButton button, String key) {
        Action action = (Action) actionMap.get(key);
        if (handler != null) {
            button.addActionListener(handler);
        } else {
            if (action == null) {
                action = new MenuAction(key);
                actionMap.put(key, action);
            }
            // Bound as ActionManager.replaceAction binds, so the action can be swapped later.
            button.addActionListener(action);
            action.addPropertyChangeListener(new ButtonPropertySync(button));
            button.setEnabled(action.isEnabled());
        }
        button.setText(getLabel(key));
        button.setActionCommand(key);
    }

    private String getLabel(String key) {
        String label = getResource(key + ".label");
        return label != null ? label : key;
    }

    private Icon getIcon(String key) {
        String name = getResource(key + ".icon");
        return name == null ? null : DrawingUtil.getIcon(name);
    }

    /**
     * The resource of the key, or null when the bundle has none.
     */
    private String getResource(String key) {
        if (resources == null) {
            return null;
        }
        try {
            return resources.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    private static String[] tokens(String list) {
        if (list == null) {
            return new String[0];
        }
        StringTokenizer st = new StringTokenizer(list);
        String[] result = new String[st.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = st.nextToken();
        }
        return result;
    }

    /**
     * A menu item running a MenuAction for the command.
     */
    public static JMenuItem createMenuItem(String label, String command, IconProvider icon) {
        JMenuItem item = new JMenuItem(label, icon == null ? null : icon.getIcon());
        item.setActionCommand(command);
        item.addActionListener(new MenuAction(command));
        return item;
    }

    /**
     * The first menu item with the action command among the elements and, depth first, their
     * sub-elements; null when there is none.
     */
    public static JMenuItem findMenuItem(MenuElement[] elements, String command) {
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] instanceof JMenuItem
                    && command.equals(((JMenuItem) elements[i]).getActionCommand())) {
                return (JMenuItem) elements[i];
            }
            JMenuItem found = findMenuItem(elements[i].getSubElements(), command);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
