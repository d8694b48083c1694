/*
 * Reads and writes mind-map style values for topic and edge presentations, keyed by style name and
 * kept as strings. Setters write into the presentation's own custom style map. Each getter has a
 * raw form and a resolved form. The raw form reads only the presentation's map and returns null or
 * -1 when the value is unset. The resolved form falls back to the diagram's custom style map under
 * an indexed key, then to the selected template's defaults from MindMapChecker. Numbers and colors
 * are parsed from their strings on each read.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.util.GolfProperties;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MindMapProperty;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.Color;

public class PresentationStyles
{
 /**
  * Stored under "shape". When the presentation offers no custom style map, nothing is stored.
  */
 public static void setShapeName(IUPresentation presentation, String shape)
 {
    putStyle(presentation, "shape", shape);
 }

 /**
  * Returns only the presentation's own value, or null. getShapeOrDefault adds the fallbacks.
  */
 public static String getShapeName(IUPresentation presentation)
 {
    return findStyle(presentation, "shape");
 }

 /**
  * The style of a topic or an edge: its shape, or the template's when it has none.
  */
 public static String getStyle(IUPresentation presentation)
 {
    return getShapeOrDefault(presentation);
 }

 /**
  * Resolves in three steps: the presentation's value, then the diagram map under styleKey, then
  * the template default. For example, topic index 4 with template size 2 gives the diagram key
  * "topic.shape.2" and the default key "<selected template>.topic.shape.2". The cast requires the
  * presentation to sit on a UMindMapDiagram.
  */
 public static String getShapeOrDefault(IUPresentation presentation)
 {
    String s = getShapeName(presentation);

    if(s == null)
    {
       UMindMapDiagram tmp_diag = (UMindMapDiagram) presentation.getDiagram();
       s = tmp_diag.getCustomStyleMapFromKey(
          styleKey(presentation, "shape"));
       // The template default is returned as found, so the result can still be null.
       if(s == null)
       {
          String dkey = defaultStyleKey(presentation, "shape");
          MindMapProperty mmc = MindMapChecker.getProperty();
          s = mmc.getDefaultString(dkey);
       } // end of if ()
    } // end of if ()

    return s;
 }

 /**
  * Stored as a decimal string; for example, width 3 becomes "3".
  */
 public static void setLineWidth(IUPresentation presentation,int width)
 {
    putStyle(presentation, "line.width", new Integer(width).toString());
 }

 /**
  * Returns -1 when no width is stored. A stored string that is not an integer throws
  * NumberFormatException.
  */
 public static int getRawLineWidth(IUPresentation presentation)
 {
    return findIntStyle(presentation, "line.width");
 }

 public static int getLineWidth(IUPresentation presentation)
 {
    int width = getRawLineWidth(presentation);

    // -1 is the unset marker, so a stored -1 also falls through to the diagram and template
    // values.
    if(width == -1)
    {
       UMindMapDiagram tmp_diag = (UMindMapDiagram) presentation.getDiagram();
       String s = tmp_diag.getCustomStyleMapFromKey(
          styleKey(presentation, "line.width"));

       if(s == null)
       {
          String dkey = defaultStyleKey(presentation, "line.width");
          MindMapProperty mmc = MindMapChecker.getProperty();
          s = mmc.getDefaultString(dkey);
          return new Integer(s).intValue();
       }
       else
       {
          return new Integer(s).intValue();
       }
    } // end of if ()
    else
    {
       return width;
    }
 }

 /**
  * Written as "#" followed by the hex text of three components, in the order getWidth, getLayer,
  * getIndex. A null color leaves any stored value unchanged.
  */
 public static void setLineColor(IUPresentation presentation,PaintStyle color)
 {
    if(color == null)
       return;
    putStyle(presentation, "line.color", "#"
       + GolfProperties.toHexStringForRGB(color.getWidth())
       + GolfProperties.toHexStringForRGB(color.getLayer())
       + GolfProperties.toHexStringForRGB(color.getIndex()));
 }

 public static PaintStyle getRawLineColor(IUPresentation presentation)
 {
   return findColorStyle(presentation, "line.color");
 }

 /**
  * The color resolves the same way as shape: the presentation, then the diagram via
  * findColorInDiagram, then the template via findDefaultColor. Each found Color is wrapped into a
  * PaintStyle by DrawingFactory.
  */
 public static PaintStyle getLineColor(IUPresentation presentation)
 {
       PaintStyle ud_c = getRawLineColor(presentation);

       if(ud_c == null)
       {
          Color colr = findColorInDiagram(presentation, "line.color");
          if(colr == null)
          {
             return (DrawingFactory.getInstance())
                  .createWithColor(findDefaultColor(presentation, "line.color"));
          }
          else
          {
             return (DrawingFactory.getInstance()).createWithColor(colr);
          }
    }
    else
    {
       return ud_c;
    }
 }

 /**
  * Returns -1.0 when the presentation stores no ratio.
  */
 public static double getRawControlPoint1Ratio(IUPresentation presentation)
 {
   return findDoubleStyle(presentation, "control_point1.ratio");
 }

 /**
  * Same three-step chain as getLineWidth, but the fallback strings are parsed as doubles.
  */
 public static double getControlPoint1Ratio(IUPresentation presentation)
 {
  double cp1r = getRawControlPoint1Ratio(presentation);

  if(cp1r == -1.0)
  {
     UMindMapDiagram tmp_diag = (UMindMapDiagram) presentation.getDiagram();
     String s = tmp_diag.getCustomStyleMapFromKey(
          styleKey(presentation, "control_point1.ratio"));

     if(s == null)
     {
        String dkey = defaultStyleKey(presentation, "control_point1.ratio");
        MindMapProperty mmc = MindMapChecker.getProperty();
        s = mmc.getDefaultString(dkey);
        return new Double(s).doubleValue();
     }
     else
     {
        return new Double(s).doubleValue();
     }
  }
  else
  {
     return cp1r;
  }
 }

 public static double getRawControlPoint2Ratio(IUPresentation presentation)
 {
    return findDoubleStyle(presentation, "control_point2.ratio");
 }

 /**
  * Mirrors getControlPoint1Ratio under the "control_point2.ratio" key.
  */
 public static double getControlPoint2Ratio(IUPresentation presentation)
 {
   double cp2r = getRawControlPoint2Ratio(presentation);

   if(cp2r == -1.0)
   {
      UMindMapDiagram tmp_diag = (UMindMapDiagram) presentation.getDiagram();
      String s = tmp_diag.getCustomStyleMapFromKey(
          styleKey(presentation, "control_point2.ratio"));

      if(s == null)
      {
         String dkey = defaultStyleKey(presentation, "control_point2.ratio");
         MindMapProperty mmc = MindMapChecker.getProperty();
         s = mmc.getDefaultString(dkey);
         return new Double(s).doubleValue();
      }
      else
      {
         return new Double(s).doubleValue();
      }
   }
   else
   {
      return cp2r;
   }
 }

 /**
  * Same encoding as setLineColor, stored under "fill.color".
  */
 public static void setFillColor(IUPresentation presentation,PaintStyle color)
 {
    if(color == null)
       return;
    putStyle(presentation, "fill.color", "#"
       + GolfProperties.toHexStringForRGB(color.getWidth())
       + GolfProperties.toHexStringForRGB(color.getLayer())
       + GolfProperties.toHexStringForRGB(color.getIndex()));
 }

 public static PaintStyle getRawFillColor(IUPresentation presentation)
 {
    return findColorStyle(presentation, "fill.color");
 }

 /**
  * Resolves like getLineColor, under the "fill.color" key.
  */
 public static PaintStyle getFillColor(IUPresentation presentation)
 {
       PaintStyle fe = getRawFillColor(presentation);

       if(fe == null)
       {
          Color colr = findColorInDiagram(presentation, "fill.color");
          if(colr == null)
          {
             return (DrawingFactory.getInstance()).createWithColor(
                findDefaultColor(presentation, "fill.color"));
          }
          else
          {
             return (DrawingFactory.getInstance()).createWithColor(colr);
          }
    }
    else
    {
       return fe;
    }
 }

 public static float getRawFillAlpha(IUPresentation presentation)
 {
   return findFloatStyle(presentation, "fill.color.alpha");
 }

 /**
  * The alpha is stored separately under "fill.color.alpha". -1.0f marks it unset, and the fallback
  * strings are parsed as floats.
  */
 public static float getFillAlpha(IUPresentation presentation)
 {
   float fa = getRawFillAlpha(presentation);

   if(fa == -1.0f)
   {
      UMindMapDiagram tmp_diag = (UMindMapDiagram) presentation.getDiagram();
      String s = tmp_diag.getCustomStyleMapFromKey(
         styleKey(presentation, "fill.color.alpha"));

      if(s == null)
      {
         String dkey = defaultStyleKey(presentation, "fill.color.alpha");
         MindMapProperty mmc = MindMapChecker.getProperty();
         s = mmc.getDefaultString(dkey);
         return new Float(s).floatValue();
      }
      else
      {
         return new Float(s).floatValue();
      }
   }
   else
   {
      return fa;
   }
 }

 public static double getRawHorizontalSpace(IUPresentation presentation)
 {
    return findDoubleStyle(presentation, "space.horizontal");
 }

 /**
  * Same chain as the control point ratios, under "space.horizontal".
  */
 public static double getHorizontalSpace(IUPresentation presentation)
 {
  double hs = getRawHorizontalSpace(presentation);

  if(hs == -1.0)
  {
     UMindMapDiagram tmp_diag = (UMindMapDiagram) presentation.getDiagram();
     String s = tmp_diag.getCustomStyleMapFromKey(
          styleKey(presentation, "space.horizontal"));

     if(s == null)
     {
        String dkey = defaultStyleKey(presentation, "space.horizontal");
        MindMapProperty mmc = MindMapChecker.getProperty();
        s = mmc.getDefaultString(dkey);
        return new Double(s).doubleValue();
     }
     else
     {
        return new Double(s).doubleValue();
     }
  }
  else
  {
     return hs;
  }
 }

 public static double getRawVerticalSpace(IUPresentation presentation)
 {
    return findDoubleStyle(presentation, "space.vertical");
 }

 /**
  * Same chain as getHorizontalSpace, under "space.vertical".
  */
 public static double getVerticalSpace(IUPresentation presentation)
 {
  double vs = getRawVerticalSpace(presentation);

  if(vs == -1.0)
  {
     UMindMapDiagram tmp_diag = (UMindMapDiagram)presentation.getDiagram();
     String s = tmp_diag.getCustomStyleMapFromKey(
          styleKey(presentation, "space.vertical"));

     if(s == null)
     {
        String dkey = defaultStyleKey(presentation, "space.vertical");
        MindMapProperty mmc = MindMapChecker.getProperty();
        s = mmc.getDefaultString(dkey);
        return new Double(s).doubleValue();
     }
     else
     {
        return new Double(s).doubleValue();
     }
  }
  else
  {
     return vs;
  }
 }

 public static PaintStyle getRawFontColor(IUPresentation presentation)
 {
    return findColorStyle(presentation, "font.color");
 }

 /**
  * Resolves like getLineColor, under the "font.color" key.
  */
 public static PaintStyle getFontColor(IUPresentation presentation)
 {
       PaintStyle fc = getRawFontColor(presentation);

       if(fc == null)
       {
          Color colr = findColorInDiagram(presentation, "font.color");
          if(colr == null)
          {
             return (DrawingFactory.getInstance()).createWithColor(
                findDefaultColor(presentation, "font.color"));
          }
          else
          {
             return (DrawingFactory.getInstance()).createWithColor(colr);
          }
       }
       else
       {
          return fc;
       }
 }

 public static String getConnectionType(IUPresentation presentation)
 {
    return findStyle(presentation, "connection_type");
 }

 /**
  * String styles need no parsing. The first non-null value from the presentation, the diagram or
  * the template is returned, and the result is null if all three are missing.
  */
 public static String getConnectionTypeOrDefault(IUPresentation presentation)
 {
    String contype = getConnectionType(presentation);

    if(contype == null)
    {
       UMindMapDiagram tmp_diag = (UMindMapDiagram) presentation.getDiagram();
       contype = tmp_diag.getCustomStyleMapFromKey(
          styleKey(presentation, "connection_type"));
       if(contype == null)
       {
          String dkey = defaultStyleKey(presentation, "connection_type");
          MindMapProperty mmc = MindMapChecker.getProperty();
          contype = mmc.getDefaultString(dkey);
          return contype;
       }
       else
       {
          return contype;
       }
    }
    else
    {
       return contype;
    }
 }

 public static String getGrowthDirection(IUPresentation presentation)
 {
   return findStyle(presentation, "growth_direction");
 }

 /**
  * Same three-step chain as getConnectionTypeOrDefault, under "growth_direction".
  */
 public static String getGrowthDirectionOrDefault(IUPresentation presentation)
 {
    String gd = getGrowthDirection(presentation);

    if(gd == null)
    {
       UMindMapDiagram tmp_diag = (UMindMapDiagram) presentation.getDiagram();
       gd = tmp_diag.getCustomStyleMapFromKey(
          styleKey(presentation, "growth_direction"));
       if(gd == null)
       {
          String dkey = defaultStyleKey(presentation, "growth_direction");
          MindMapProperty mmc = MindMapChecker.getProperty();
          gd = mmc.getDefaultString(dkey);
          return gd;
       }
       else
       {
          return gd;
       }
    }
    else
    {
       return gd;
    }
 }

 // private

 private static Color parseColor(String s)
 {
  // Color.decode reads the "#" hex form written by the setters. Text it cannot read throws
  // NumberFormatException.
  return Color.decode(s);
 }

 /**
  * Presentations without CustomStyleMapAccess are ignored, so every setter is then a no-op.
  */
 private static void putStyle(
    IUPresentation presentation,String key,String value)
 {
  if(presentation instanceof CustomStyleMapAccess)
  {
   CustomStyleMapAccess csma = (CustomStyleMapAccess) presentation;

   csma.addCustomStyleMap(key,value);
  }
 }

 /**
  * Returns null both when the presentation has no map and when the key is absent.
  */
 private static String findStyle(IUPresentation presentation,String key)
 {
  String result = null;

  if(presentation instanceof CustomStyleMapAccess)
  {
   CustomStyleMapAccess csma = (CustomStyleMapAccess) presentation;

   result = csma.getCustomStyleMapFromKey(key);
  }

  return result;
 }

 /**
  * -1 stands for "not stored" and is the sentinel that getLineWidth checks.
  */
 private static int findIntStyle(IUPresentation presentation,String key)
 {
   String sstr = null;

   if(presentation instanceof CustomStyleMapAccess)
   {
    CustomStyleMapAccess csma = (CustomStyleMapAccess) presentation;

    sstr = csma.getCustomStyleMapFromKey(key);
   }

   if(sstr == null)
   {
      return -1;
   }
   else
   {
      return new Integer(sstr).intValue();
   }
 }

 /**
  * -1.0f stands for "not stored" and is the sentinel that getFillAlpha checks.
  */
 private static float findFloatStyle(IUPresentation presentation, String key)
 {
   String sstr = null;

   if(presentation instanceof CustomStyleMapAccess)
   {
    CustomStyleMapAccess csma = (CustomStyleMapAccess) presentation;

    sstr = csma.getCustomStyleMapFromKey(key);
   }

   if(sstr == null)
   {
      return -1.0f;
   }
   else
   {
      return new Float(sstr).floatValue();
   }
 }

 /**
  * -1.0 stands for "not stored" and is the sentinel for the ratio and spacing getters.
  */
 private static double findDoubleStyle(IUPresentation presentation,String key)
 {
   String sstr = null;

   if(presentation instanceof CustomStyleMapAccess)
   {
    CustomStyleMapAccess csma = (CustomStyleMapAccess) presentation;

    sstr = csma.getCustomStyleMapFromKey(key);
   }

   if(sstr == null)
   {
      return -1.0;
   }
   else
   {
      return new Double(sstr).doubleValue();
   }
 }

 /**
  * Returns null when unset. Otherwise the text is decoded into a Color and wrapped as a
  * PaintStyle.
  */
 private static PaintStyle findColorStyle(
    IUPresentation presentation,
    String key)
 {
  String sstr = null;

  if(presentation instanceof CustomStyleMapAccess)
  {
   CustomStyleMapAccess csma = (CustomStyleMapAccess) presentation;

   sstr = csma.getCustomStyleMapFromKey(key);
  }

  if(sstr == null)
  {
     return null;
  }
  else
  {
     return (DrawingFactory.getInstance()).createWithColor(parseColor(sstr));
  }
 }

 /**
  * Builds "topic.<key>.<index>" or "edge.<key>.<index>" from the presentation's topic index,
  * clamped to the template size. For example, edge index 7 with size 5 gives "edge.line.width.5",
  * and index 3 gives "edge.line.width.3". A presentation that is neither a topic nor an edge gets
  * an empty key.
  */
 private static String styleKey(IUPresentation presentation, String key)
 {
  int i=0;
  String stkey = "";

  int max_savedindex = MindMapChecker.getTemplateSize(presentation);

  if(presentation instanceof IMMTopicPresentation)
  {
   IMMTopicPresentation itopre = (IMMTopicPresentation) presentation;

   i=itopre.getTopicIndex();

   // The test is i <= max_savedindex, so every level deeper than the template reuses its last
   // slot.
   if(i < max_savedindex || i == max_savedindex)
   {
    stkey = "topic." + key + "." + i;
   }
   else //(i > max_savedindex)
   {
    stkey = "topic." + key + "." + max_savedindex;
   }

  }
  else if(presentation instanceof IMMEdgePresentation)
  {
     IMMEdgePresentation iedgepre = (IMMEdgePresentation) presentation;
     i = iedgepre.getTopicIndex();


     if(i < max_savedindex || i == max_savedindex)
     {
          stkey = "edge." + key + "." + i;
     }
     else //(i > max_savedindex)
     {
          stkey = "edge." + key + "." + max_savedindex;
     }

  } // end of if ()

  return stkey;
 }

 /**
  * Prefixes the selected template name to the indexed key, which is the form the template defaults
  * use.
  */
 private static String defaultStyleKey(IUPresentation presentation, String key)
 {
  return MindMapChecker.getProperty().getSelectedTemplate() + "." + styleKey(presentation,key);

 }

 /**
  * Builds the same clamped, indexed key as styleKey and reads it from the diagram's own map.
  * Returns null when there is no diagram or no value.
  */
 private static Color findColorInDiagram(
    IUPresentation presentation,
    String key)
 {
  // without a diagram there is no diagram style
  if(presentation.getDiagram() == null)
    return null;
  String stkey=null;
  int i=0;

  int max_savedindex = MindMapChecker.getTemplateSize(presentation);

  if(presentation instanceof IMMTopicPresentation)
  {
   IMMTopicPresentation itopre = (IMMTopicPresentation) presentation;

   i=itopre.getTopicIndex();

   if(i < max_savedindex || i == max_savedindex)
   {
    stkey = "topic." + key + "." + i;
   }
   else //(i > max_savedindex)
   {
    stkey = "topic." + key + "." + max_savedindex;
   }
  }
  else if(presentation instanceof IMMEdgePresentation)
  {
     IMMEdgePresentation iedgepre = (IMMEdgePresentation) presentation;
     i = iedgepre.getTopicIndex();

     if(i < max_savedindex || i == max_savedindex)
     {
      stkey = "edge." + key + "." + i;
     }
     else //(i > max_savedindex)
     {
      stkey = "edge." + key + "." + max_savedindex;
     }
  }

  UMindMapDiagram csma =(UMindMapDiagram)presentation.getDiagram();
  String sstr = csma.getCustomStyleMapFromKey(stkey);

  if(sstr == null)
  {
   return null;
  }
  else
  {
   return parseColor(sstr);
  }
 }

 /**
  * Looks up the template default color under the prefixed key. Returns null when the template has
  * no entry.
  */
 private static Color findDefaultColor(IUPresentation presentation,String key)
 {
  String sstr = null;

  String dkey  = MindMapChecker.getProperty().getSelectedTemplate() + "." + styleKey(presentation, key);
  MindMapProperty mmc = MindMapChecker.getProperty();
  sstr =  mmc.getDefaultString(dkey);

  if(sstr == null)
  {
   return null;
  }
  else
  {
   return parseColor(sstr);
  }
 }
}
