/*
 * Project-view tab holding a search panel wrapped in a DiagramViewAdapter, which serves as both
 * its component handle and its view. Its title comes from the SearchTab key and its display title
 * from SearchTab.Tooltip.
 */
package unnamed;

public class SearchTabLabel extends ProjectViewPanel {
    public SearchTabLabel() {
        SearchPanel panel = new SearchPanel();
        DiagramViewAdapter adapter = new DiagramViewAdapter(panel);
        this.setComponentHandle(adapter);
        this.setView(adapter);
    }

    public String getTitle() {
        return this.resolveText("SearchTab");
    }

    public String getDisplayTitle() {
        return this.resolveText("SearchTab.Tooltip");
    }

    private String resolveText(String key) {
        return ResourceLoader.instance().getString(key);
    }
}
