/*
 * Draws a UML generalization as a binary relation whose source end is the superclass and whose
 * target end is the subclass. It can be attached to a generalization group held in server slot 3.
 * While attached, its bend points and source end come from the group, and right-angle rerouting is
 * left to the group. Removing it also removes any group for which it was the last or only client,
 * before the inherited removal runs.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.ErrorReporter;
import unnamed.TypeChecker;

/**
汎化関係のプレゼンテーションクラスです。
<p>
各メソッドに関するコメントは各インタフェースを参照のこと。
*/
public class GeneralizationPresentation extends BinaryRelationPresentation
    implements IGeneralizationPresentation {
    //##########################################################
    //定数
    //##########################################################

    public static final long serialVersionUID = 6962151558466775836L;

    //##########################################################
    //クラス変数
    //##########################################################
    /**
        UGeneralizationクラスです。
    */
    public static Class uGeneralizationClass;

    //##########################################################
    //Public メソッド
    //##########################################################

    //----------------------------------------------------------
    //ABSTRUCT
    //----------------------------------------------------------
    /**
        モデルが汎化関係で、なおかつ、スーパークラスの妥当性検査を満たすなら、
        trueを返します。

        @return モデルが汎化関係で、なおかつ、スーパークラスの妥当性検査を満たすなら、
        trueを返します。
    */
    public boolean isValidModel( UModelElement model ){
        // Uses the same lazy lookup as the other presentations: UGeneralization is resolved once
        // into the static field. The inherited check runs only if the type test passes.
        if( TypeChecker.isInstanceOf( model,
            uGeneralizationClass == null
            ? uGeneralizationClass = classForName(
                "JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization" )
            : uGeneralizationClass
            )
             && super.isValidModel( model )
              ){
            return true;
        }else{
            return false;
        }
    }

    //----------------------------------------------------------
    //SETTER / GETTER
    //----------------------------------------------------------
    /**
        汎化関係元を設定します。
        @param element 汎化関係元
    */
    public void setSuperPresentation( IUPresentation element ){
        // Super maps to the source end and sub maps to the target end; the matching getters read
        // the same ends back.
        setSourcePresentation( element );
    }

    /**
        汎化関係元を返します。
        @return element 汎化関係もと。
    */
    public IUPresentation getSuperPresentation(){
        return getSourcePresentation();
    }

    /**
        汎化関係先を設定します。
        @param element 汎化関係先
    */
    public void setSubPresentation( IUPresentation element ){
        setTargetPresentation( element );
    }

    /**
        汎化関係先を返します。
        @return 汎化関係先
    */
    public IUPresentation getSubPresentation(){
        return getTargetPresentation();
    }

    //----------------------------------------------------------
    //INTERFACES
    //----------------------------------------------------------
    /**
        自分が汎化グループの形で表示されているならtrueを返します。
    */
    public boolean isShared(){
        // Shared means that server slot 3 holds a group.
        if( getSharedGroup() == null ){
            return false;
        }else{
            return true;
        }
    }

    /**
        汎化グループの一員として表示します。
        @param sharedGen 汎化グループ
    */
    public void setSharedGroup( IGeneralizationGroupPresentation sharedGen ){
        // Registers the group in server slot 3, which getSharedGroup and isShared read. It then
        // recomputes the points so the line joins the group at once.
        setChanged();
        addServer( sharedGen, 3 );
        updatePoints();
    }

    /**
        汎化グループのクライアントをやめます。
    */
    public void unsetSharedGroup(){
        // Does nothing when not shared. Otherwise the group is dropped from the servers and the
        // bend points are cleared to an empty array.
        if( isShared() ){
            setChanged();
            removeServer( getSharedGroup() );
            points = new Pnt2d[0];
        }
    }

    /**
        グループ化された汎化グループを返します。
    */
    public IGeneralizationGroupPresentation getSharedGroup(){
        return( IGeneralizationGroupPresentation )getServer( 3 );
    }

    /**
        直線タイプの座標決定
    */
    public void updatePoints(){
        // When shared, exactly two bend points are used; the array is reallocated only if it has
        // another length. The source end is taken from the group before the end points are read.
        // Both points are then placed on the group's bundle line. For example, with direction 0,
        // source end (10,100), target end (40,200) and bundled y 50, the points become (10,50) and
        // (40,50). Direction 1 uses the bundled x instead. Any other direction is reported as
        // impossible. The inherited update runs in every case.
        if( isShared() ){
           setChanged();
           if( points.length != 2 ){
              points = new Pnt2d[] { new Pnt2d(),new Pnt2d() };
           }

           IGeneralizationGroupPresentation share = getSharedGroup();
           setSourceEnd( share.getSourceEndX(), share.getSourceEndY() );

           int dir = share.getBundledDirection();
           Pnt2d sharePnt = share.getBundledPoint();
           Pnt2d sourcePnt = getSourceEndPnt();
           Pnt2d targetPnt = getTargetEndPnt();

           // 0: 水平にまとめる, 1: 垂直にまとめる
           if( dir == 0 ){
               points[0].set( sourcePnt.x, sharePnt.y );
               points[1].set( targetPnt.x, sharePnt.y );
           }else if( dir == 1 ){
               points[0].set( sharePnt.x, sourcePnt.y );
               points[1].set( sharePnt.x, targetPnt.y );
           }else{
               ErrorReporter.reportImpossibleActionWith( "impossible direction" );
           }
        }
        super.updatePoints();
    }
    /**
	 * Updates points shaped right angle.
     * If this GeneralizationPresentation is shared by a
     * GeneralizationGroupPresentation, nothing is done here.
	 */
    public void updatePointsForRightAngle() {
        if (isShared()) {
            // リターンする。 because 変更はGeneralizationGroupPresentationによる。
            return;
        }
        super.updatePointsForRightAngle();
    }

    //----------------------------------------------------------
    //Overload
    //----------------------------------------------------------
    public void update( Observable o,Object o2 ){
        // Does nothing while invalid. The second argument is replaced by null before it reaches
        // the inherited update, and observers are then notified with null.
        if( isValid() ){
           super.update( o,null );
           notifyObservers( null );
        }
    }
    /**
     * 表現情報(プロパティ)を格納します。
     */
    public void storeState( Hashtable state ){
        super.storeState( state );
    }

    /**
     * 表現情報(プロパティ)を復元します。
     */
    public void restoreState( Hashtable state ){
        // Marks the object changed before the inherited restore alters it.
        setChanged();
        super.restoreState( state );
    }

    /**
        自分の複製を作ります。
        @return 自分の複製
    */
    public Object clone(){
        return super.clone();
    }

    /**
        文字列表現を生成します。
    */
    public String toString(){
        // Produces "[Generalization," followed by the inherited text and "]".
        StringBuffer buf = new StringBuffer();
        buf.append( "[Generalization," );
        buf.append( super.toString() );
        buf.append( "]" );
        return buf.toString();
    }

    public void remove() {
      // Iterates over a copied array rather than the live servers collection, because removing a
      // group can change that collection. A group server is removed when it has no clients, or
      // when its single client is this presentation. Groups still used by other generalizations
      // stay.
      IUPresentation servers[] = ( IUPresentation[] )this.servers.toArray( new IUPresentation[0] );
      for( int i = 0; i < servers.length; i++ ){
         if( servers[i] instanceof IGeneralizationGroupPresentation ){
            if( !servers[i].hasClient() ){
               servers[i].remove();
            }else if( servers[i].getClients().size() == 1 ){
               if( servers[i].getClients().get( 0 ) == this ){
                  servers[i].remove();
               }
            }
         }
      }
      super.remove();
    }

    public static Class classForName( String clsName ){
        try{
            return Class.forName( clsName );
        }catch( ClassNotFoundException e ){
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
