/*
 * Tabbed pane that adds two panels in a fixed order: a diagram name panel first, then a state
 * machine property panel.
 */
package unnamed;

public class StateChartDiagramTabbedPane extends ModelTabbedPane
{
    private DiagramNameProperty primaryFigure =null;
    private StateMachinePropertyPanel secondaryFigure=null;

    public StateChartDiagramTabbedPane()
    {
        primaryFigure=new DiagramNameProperty();
        secondaryFigure=new StateMachinePropertyPanel();
        this.addPanel(primaryFigure);
        this.addPanel(secondaryFigure);
    }

}
