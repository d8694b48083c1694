/*
 * Builds the general tab for a stub state, which holds one name text field. buildContents lays out
 * the field. refreshContents loads the state's name into it. getItems returns the edited text as a
 * single ModelParameters entry under key n0.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * StubStateのプロパティの「一般」タブの中身に対応するクラスです。
 *
 */

public class StubStateNamePanel extends AbstractModelElementPanel{

    public IndexTextField nameField = null;

    public void buildContents(){

        JPanel panel = new JPanel(new BorderLayout());

        JPanel namePanel = new JPanel();
        FormGridBagLayout gridbag = new FormGridBagLayout();
        namePanel.setLayout(gridbag);

        nameField = new IndexTextField();
        // The field is given an explicit white background so it looks like an editable input.
        nameField.setBackground(Color.white);

        //要素'name'を格納するためのグリッドの内容を設定します。
        addLabeledRow(namePanel, gridbag, "Name", nameField);

        panel.add("North", namePanel);

        add(panel);
    }

    public List getItems(){
        List items = new ArrayList();

        // The parameter set is typed against UState, which is loaded on first use and cached in
        // stateClass, even though the panel edits a UStubState.
        ModelParameters param = new ModelParameters(modelElement, 1,
            stateClass == null ? (stateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState")) : stateClass);

        // The name is read straight from the field with no trimming or check for empty text.
        param.put("n0", nameField.getText());
        items.add(param);

        return items;
    }

    public String getTitle(){
        return getLocalizedString("Base");
    }

    public void refreshContents(){

        ensureInitialized();
        // Editors stay disabled while the field is filled and are enabled again once the text is
        // set.
        setEditorsEnabled(false);
        UStubState state = (UStubState)modelElement;

        // A null name shows as an empty field, so text from a previously shown element does not
        // remain.
        if(state.getNameString() != null){
            nameField.setText(state.getNameString());
        }
        else{
            nameField.setText("");
        }

        setEditorsEnabled(true);
    }
    public static Class stateClass;

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
