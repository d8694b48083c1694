/*
 * Hit-testing helpers for polylines: they find which stored point or which segment lies near a
 * given point, and whether three points form a corner. findHitPointIndex tries the path's outer
 * points first, maps a hit on their last point to the last drawn point, and otherwise searches the
 * drawn points.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;

public class PathGeometry
{
    public static int findNearbyPointIndex( Pnt2d pt, Pnt2d[] points )
    {
        if( points != null )
        {
            for( int i = 0; i < points.length; ++i )
            {
                // The check uses squared distance, so 20.0 is a radius of about 4.47; a point 3
                // away in x and 3 in y gives 18 and matches. The first match in array order wins.
                if( points[i].distanceSq( pt ) < 20.0 )
                {
                    return i;
                }
            }
        }
        return -1;
    }


    public static int findHitPointIndex(
            Pnt2d pt, IBinaryRelationPresentation path )
    {
        int index = -1;
        Pnt2d[] drawnPoints = path.getAllPoints();
        Pnt2d[] shape = path.getOuterPoints();

        if( shape != null )
        {
            index = findNearbyPointIndex( pt, shape );
            // A hit on the first outer point keeps index 0, and a hit on the last one maps to the
            // last drawn point, since the two arrays can differ in length. Any other result,
            // including -1, is searched again among the drawn points.
            if( index == 0 || index == shape.length - 1 )
            {
                if( index == shape.length - 1 )
                {
                    index = drawnPoints.length - 1;
                }
            }
            else
            {
                index =
                        findNearbyPointIndex( pt, drawnPoints );
            }
        }
        else
        {
            index =
                    findNearbyPointIndex( pt, drawnPoints );
        }

        return index;
    }

    public static int findIntersectingSegment( Pnt2d pt, Pnt2d[] array )
    {
        // A 10 by 10 square centred on pt; the result is the index of the start point of the first
        // segment that crosses it.
        Rectangle2d region = new Rectangle2d(
                pt.x - 5.0, pt.y - 5.0, 10.0, 10.0 );

        // An array with fewer than two points has no segment and gives -1.
        for( int i = 0; i < array.length - 1; ++i )
        {
            Line2d segment = new Line2d( array[i], array[i + 1] );
            if( segment.intersects( region ) )
            {
                return i;
            }
        }
        return -1;
    }

    public static boolean isRightAngle( Pnt2d[] path )
    {
        if( path.length != 3 )
        {
            return false;
        }
        Pnt2d PointA = path[0];
        Pnt2d PointB = path[1];
        Pnt2d PointC = path[2];

        double a = PointA.x - PointB.x; //X座標
        double b = PointA.y - PointB.y; //Y座標
        double c = PointB.x - PointC.x; //X座標
        double d = PointB.y - PointC.y; //Y座標

        double pt1 = Math.atan2( b, a );
        double pt2 = Math.atan2( d, c );

        // Zero counts with the negative angles here, so a leg at angle 0 and a leg at a small
        // positive angle take this branch.
        if( ( pt1 <= 0.0 && pt2 > 0.0 ) || ( pt1 > 0.0 && pt2 <= 0.0 ) )
        {
            //異符号の場合
            return false;
        }
        else if( Math.abs( Math.abs( pt1 ) - Math.abs( pt2 ) ) < 0.2 )
        {
            // Reached when both angles share a sign and their absolute values differ by less than
            // 0.2 radians, for example 0.5 and 0.6.
            return true;
        }

        return false;
    }
}
