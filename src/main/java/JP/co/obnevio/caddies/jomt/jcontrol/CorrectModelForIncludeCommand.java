/*
 * Merges duplicate include relationships of each use case. For every use case, the includes in
 * which it is the addition are scanned in order; the first include seen for a given base is kept.
 * Each later include with the same base hands its presentations to the kept include and is then
 * removed from the model. Its presentations stay on their diagrams, now bound to the surviving
 * include.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IIncludePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.JomtEntityStore;

/**
 * ユースケース間の重複した「インクルード」関係をマージするコマンドクラス。
 *
 */
public class CorrectModelForIncludeCommand extends CorrectModelCommand {
    
    public void correct() throws IllegalModelTypeException {
        if( project == null ) {
            return;
        }
        
        List useCaseList = project.doc.getUseCases();
        Iterator it = useCaseList.iterator();
        while( it.hasNext() ) {
            UUseCase uuc = (UUseCase)it.next();
            mergeDuplicateIncludes( uuc );
        }
    }
    
    /*
     * 同じインクルードの場合はマージし、プレゼンテーションの参照を付け替える。
     */
    private void mergeDuplicateIncludes( UUseCase uuc ) throws IllegalModelTypeException {
        // Example: includes I1 with base X, I2 with base Y and I3 with base X leave I1 and I2 in
        // the seen list, while I3's presentations move to I1 and I3 is removed.
        List includeInvs = uuc.getAdditionInvs();
        List tempAdditionInvs = new ArrayList();
        // Copied to an array so the loop is unaffected if the removals below change the live list.
        Object[] include_array = includeInvs.toArray();
        
        for( int i = 0; i < include_array.length; i++ ) {
            UInclude include = (UInclude)include_array[i];
            
            // 同じユースケースに対するincludeがすでにあるかどうかチェック
            UInclude findedInclude = null;
            if( ( findedInclude = findEquivalentInclude( tempAdditionInvs, include ) ) == null ) {
                tempAdditionInvs.add( include );
            } else {
                // あった場合、マージ
                redirectIncludePresentations( include , findedInclude );
            }
        }
    }
    
    /*
     * 既存のプレゼンテーションの参照を付け替える
     */
    private void redirectIncludePresentations( UInclude include, UInclude newInclude )
    throws IllegalModelTypeException {
        JomtEntityStore doc = project.doc;
        // Each presentation is rebound to the kept include, added to its list and dropped from the
        // duplicate's before the duplicate is removed, so no presentation is still attached when
        // the removal runs.
        Object[] model_array = include.getPresentations().toArray();
        for( int n = 0; n < model_array.length; n ++ ) {
            IIncludePresentation presentation = (IIncludePresentation)model_array[n];
            presentation.setModel( newInclude );
            newInclude.addPresentation( presentation );
            include.removePresentation( presentation );
        }
        
        // The store is set on SimpleUmlUtil just before the removal so it acts on this project's
        // document.
        SimpleUmlUtil.setEntityStore( doc );
        SimpleUmlUtil.getSimpleUml( include ).remove();
    }
    
    /*
     * ユースケース間のインクルードリストの中から同じ宛先となるインクルードを検索する。
     */
    private static UInclude findEquivalentInclude( List includes, UInclude target ) {
        Iterator it = includes.iterator();
        while( it.hasNext() ) {
            UInclude include = (UInclude)it.next();
            // Includes match only when their bases are the same object; names and other attributes
            // are not compared, and null is returned when nothing matches.
            if( include.getBase() == target.getBase() ) {
                return include;
            }
        }
        return null;
    }
}
