/*
 * Static helpers for mind map diagrams that share one MindMapProperty holding template defaults
 * and the selected template. getTemplateSize reads a topic or edge size from the diagram's custom
 * style map and falls back to the selected template's default. loadTemplateDefaults copies the
 * selected template's defaults into a map without the template prefix, and isMindMapDiagram tests
 * a diagram's type string.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MindMapProperty;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.List;
import java.util.Map;

/**
 * マインドマップのダイアグラム、プレゼンテーションチェッカー、コントローラ。
 */
public class MindMapChecker {
    // プロパティコントローラ
    private static MindMapProperty property = new MindMapProperty();

    /**
     * @return MindMapProperty
     */
    public static MindMapProperty getProperty() {
        if (property == null) {
            property = new MindMapProperty();
        }
        return property;
    }

    /**
     * @param _Presentation プレゼンテーション
     * @return テンプレートサイズ
     */
    public static int getTemplateSize(IUPresentation _Presentation) {

        // The presentation's diagram is cast to UMindMapDiagram without a check, so a topic or
        // edge on another diagram type throws ClassCastException.
        if (_Presentation instanceof IMMTopicPresentation) {
            String sz = ((UMindMapDiagram) _Presentation.getDiagram()).
                    getCustomStyleMapFromKey("layout.topic.template.size");
            // With no custom value, the default key is prefixed by the selected template, e.g.
            // template "basic" reads "basic.layout.topic.template.size". A non-numeric string
            // throws NumberFormatException, and the Integer is unboxed to int.
            if (sz == null) {
                return new Integer(getProperty().
                        getDefaultString(getProperty().getSelectedTemplate()
                        + "." + "layout.topic.template.size"));
            } else {
                return new Integer(sz);
            }
        } else if (_Presentation instanceof IMMEdgePresentation) {
            String sz = ((UMindMapDiagram) _Presentation.getDiagram()).
                    getCustomStyleMapFromKey("layout.edge.template.size");
            if (sz == null) {
                return new Integer(getProperty().
                        getDefaultString(getProperty().getSelectedTemplate()
                        + "." + "layout.edge.template.size"));
            } else {
                return new Integer(sz);
            }
        } else {
            // Presentations that are neither topics nor edges yield -1.
            return -1;
        }
    }



    /**
     * マインドマップテンプレートのデフォルト値設定。
     *
     * @param _Map 設定対象
     * @param _Element 設定先図
     */
    public static void loadTemplateDefaults(Map _Map,
                                            UMindMapDiagram _Element) {
        List keies = getProperty().getKeies();
        String templateName = getProperty().getSelectedTemplate();
        for (int i = 0; i < keies.size(); i++) {
            String str = (String) keies.get(i);
            // The trailing dot keeps template "basic" from matching "basicX.layout", and the
            // substring drops prefix and dot, so "basic.layout.x" is stored as "layout.x".
            if (str.startsWith(templateName + ".")) {
                _Map.put(str.substring(templateName.length() + 1, str.length()),
                         property.getDefaultString(str));
            }
        }
    }


    /**
     * 要素がマインドマップであることを確認する。
     *
     * @param _Target 対象
     * @return マインドマップならtrue
     */
    public static boolean isMindMapDiagram(Object _Target) {
        if (_Target instanceof UDiagram) {
            // The type comparison is case-sensitive.
            if (((UDiagram) _Target).getDiagramType().equals("MindMap")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
