/*
 * Adapts an extend relationship between use cases for diagram output. It builds an
 * ExtendPresentation and links it through the inherited presentation map, and it finds the
 * presentations of the base and extension use cases. It can also wrap an extend presentation
 * supplied from outside, and in that case it sets the element tag to DependencyRelation.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.ExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An adaptor for displaying a UExtend in a UseCaseDiagram.
 *
 */
public class ExtendDiagramElementXmi extends BinaryRelationDiagramElementXmi {

    private IExtendPresentation extendPresentation;


    /**
     * モデルと図要素から作成します。
     *
     * @param modelElement 対応するモデル
     * @param diagram 図要素
     */
    public ExtendDiagramElementXmi(UExtend modelElement
            , XMIRoseDiagramElementObject diagram) {
        super(modelElement, diagram);
    }

    /**
     * 外部からプレゼンテーションをセットアップするための空の場を作ります。
     * @param presentation プレゼンテーション
     */
    public ExtendDiagramElementXmi(IExtendPresentation presentation) {
        super(presentation);
        elementTag = "DependencyRelation";
        extendPresentation = presentation;
    }

    /**
     * 画面表示される図形を生成して返す。
     * @param presentationMap プレゼンテーション情報
     * @return 画面表示オブジェクト
     */
    public IUPresentation createPresentation(Map presentationMap) {
        // The map and the new presentation are stored in inherited fields before linkPresentation
        // is called. The same presentation object is returned.
        this.presentationMap = presentationMap;
        this.presentation = new ExtendPresentation();
        linkPresentation();

        return presentation;
    }

    /**
     * このExtendが参照するプレゼンテーションを検索して返す。
     * @return プレゼンテーションが含まれたリスト。
     */
    public List findEndpointPresentations() {
        // The list always holds two entries, base first and extension second. Each entry is the
        // result of findPresentation, added without any check.
        List list = new ArrayList();
        UExtend extend = (UExtend) this.modelElement;
        IJomtPresentation from = this.findPresentation(extend.getBase());
        IJomtPresentation to = this.findPresentation(extend.getExtension());
        list.add(from);
        list.add(to);
        return list;
    }

}
