/*
 * Base class for line-based XMI readers. readLogicalLine turns physical input into logical lines
 * of about one tag each: it joins tags that span lines and splits lines that hold several tags,
 * while keeping comments whole. readXmiLine skips input up to the first line containing <XMI, adds
 * the UML namespace attribute to a header, and records in xmiState whether the line was an XMI
 * header or opened XMI.content. lineNumber and xmiState are static, so every reader instance
 * shares them. Subclasses supply transform.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class XmiReader2
{
  /**
   * Counts physical reads, including the final read that returns null, and is reported in error
   * messages.
   */
  public static int lineNumber= 0;

  /**
   * Set by readXmiLine for its last line: 1 is added when XMI.content was seen and 2 when an XMI
   * header was seen, giving 0 to 3.
   */
  public static int xmiState = 0;

  public boolean hasErrors = false;

  public HashMap idToElement = new HashMap();

  /**
   * Parts of the last physical line that have not been returned yet.
   */
  private LinkedList pendingLines = new LinkedList();

  private boolean contentSeen = false;
  private boolean xmiSeen = false;

  abstract public void transform( BufferedReader target,
    BufferedReader source, Writer results )
    throws IOException;

  /**
   * Queued parts are returned first, and a new physical line is read only when the queue is empty.
   * A tag left open is joined with the following lines using "\n", up to the end of input.
   */
  public String readLogicalLine( BufferedReader in ) throws
      IOException
  {
    String line;
    String[] splitedLines;

    if( pendingLines.isEmpty() ){
      line = in.readLine();
      ++lineNumber;
      if( line == null ){
        return( null );
      }

      // Keeps reading while the text ends inside a tag or a comment, for example "<A" followed by
      // "b=\"1\">" joins to "<A\nb=\"1\">".
      while( isOpenTagIncomplete( line ) ){
        String nextTag = in.readLine();
        ++lineNumber;
        // At end of input the unfinished tag is kept as it is.
        if( nextTag == null ){
          break;
        }
        line += "\n" + nextTag;
      }

      int resultLength;
      if( !containsCommentStart( line ) ){
        splitedLines = splitTags( line );
        resultLength = splitedLines.length;
      }

      else{
        splitedLines = splitComments( line );
        resultLength = splitedLines.length;
      }

      // A single part is returned whole. So is a start tag followed by its own end tag, such as
      // "<Name>x</Name>", which splits into "<Name>" and "x</Name>".
      if( resultLength <= 1 || isDuplicatePair( splitedLines ) ){
        pendingLines.add( line );
      }else{
        // For example, "<A><B/>" splits into "<A>" and "<B/>", which are returned on this call and
        // the next one.
        for( int k = 0; k < resultLength; ++k ){
          String ll = splitedLines[ k ];
          pendingLines.add( ll );
        }
      }
    }

    if( pendingLines.isEmpty() ){
      return( null );
    }

    String pendingResult = (String) pendingLines.getFirst();
    pendingLines.removeFirst();
    return( pendingResult );
  }

  private String[] splitTags( String line ){
    // String.split drops trailing empty strings, so a line ending in ">" gives no empty last part.
    // Parts containing "<" get their ">" back, and bare text stays as it is.
    String[] splitedLines = line.split( ">" );
    int length = splitedLines.length;
    for( int i = 0; i < length; i++ ){
      String element = splitedLines[ i ];
      if( element.indexOf( "<" ) != -1 ){
        splitedLines[ i ] = element + ">";
      }
    }
    return splitedLines;
  }

  private String[] splitComments( String line ){
    List resultList = new ArrayList();
    // Each piece ends just before a "-->". Text outside the comment is split by tags, and the
    // comment, with "-->" restored, stays one part.
    String[] commentSeparated = line.split( "-->" );

    for( int i = 0; i < commentSeparated.length; i++ ){
      String element = commentSeparated[ i ];
      String[] splitedByTag;

      int commentStart = element.indexOf( "<!--" );
      if( commentStart != -1 ){
        // Tags before the comment in the same piece are split off first.
        String outside = element.substring( 0, commentStart );
        if( outside.trim().length() > 0 ){
          splitedByTag = splitTags( outside );
          for( int k = 0; k < splitedByTag.length; k++ ){
            resultList.add( splitedByTag[ k ] );
          }
          element = element.substring( commentStart );
        }
        // When only whitespace comes before the comment, that whitespace stays attached to the
        // comment part.
        resultList.add( element + "-->" );
      }else{
        splitedByTag = splitTags( element );
        for( int k = 0; k < splitedByTag.length; k++ ){
          resultList.add( splitedByTag[ k ] );
        }
      }

    }

    Object[] objectArray = resultList.toArray();
    int length = objectArray.length;
    String[] result = new String[ length ];
    for( int j = 0; j < length; j++ ){
      result[ j ] = (String) objectArray[ j ];
    }
    return result;
  }

  private boolean containsCommentStart( String line ){
    if( line.indexOf( "<!--" ) != -1 ){
      return true;
    }
    return false;
  }

  // true when the two parts are a start tag and its matching end tag
  private boolean isDuplicatePair( String[] lines ){
    // Only exactly two parts can form a pair, and a first part that XmiFilter.hasQuote accepts
    // never does.
    if( lines.length != 2 ){
      return false;
    }
    String target0 = lines[ 0 ];
    if( XmiFilter.hasQuote( target0 ) ){
      return false;
    }
    String target1 = lines[ 1 ];
    String start = XmiFilter.extractTagName( target0 );
    String end = XmiFilter.extractEndTagName( target1 );

    if( start == null || end == null || !start.equals( end ) ){
      return false;
    }

    return true;
  }

  private boolean isOpenTagIncomplete( String line ){

    // If the line has a comment start, the last one decides: the line is incomplete unless a "-->"
    // follows it, and tags are then not checked.
    int commentEndindex = line.lastIndexOf( "-->" );
    int commentStartIndex = line.lastIndexOf( "<!--" );

    if( commentStartIndex != -1 ){
      if( commentEndindex > commentStartIndex ){
        return false;
      }else{
        return true;
      }
    }

    int tagEndIndex = line.lastIndexOf( ">" );
    int tagStartIndex = line.lastIndexOf( "<" );

    // Otherwise the last "<" and ">" decide, for example "<A b=" has a "<" after the last ">", so
    // it is incomplete.
    if( ( tagEndIndex == -1 ) && ( tagStartIndex != -1 ) ){
      return true;
    }else if( ( tagEndIndex == -1 ) && ( tagStartIndex == -1 ) ){
      return false;
    }else{
      if( tagEndIndex > tagStartIndex ){
        return false;
      }
      else{
        return true;
      }
    }
  }

  public String readXmiLine( BufferedReader in ) throws IOException
  {
    String line = readLogicalLine( in );
    // Everything before the first line containing <XMI is discarded.
    line = skipToXmi( in, line );
    if( line == null ){
      return( null );
    }
    line = normalizeXmiHeader( line );

    // The flags set by normalizeXmiHeader are folded into xmiState and then reset, so they
    // describe only this line.
    if( xmiSeen == false && contentSeen == false ){
      xmiState = 0;
    }else if( xmiSeen == false && contentSeen == true ){
      xmiState = 1;
    }else if( xmiSeen == true && contentSeen == false ){
      xmiState = 2;
    }else if( xmiSeen == true && contentSeen == true ){
      xmiState = 3;
    }
    contentSeen = false;
    xmiSeen = false;

    return( line );
  }

  public String skipToXmi( BufferedReader in, String line )
    throws IOException
  {
    // Reads lines until one contains "<XMI"; a null starting line just triggers the first read.
    for( int index = ( line == null ) ? -1 : line.indexOf( "<XMI" ); index == -1; index = line
        .indexOf( "<XMI" ) ){
      line = readLogicalLine( in );
      if( line == null ){
        return( null );
      }
    }
    return( line );
  }

  public String normalizeXmiHeader( String line )
  {
    int index;

    if( line.indexOf( "<XMI.content" ) != -1 ){
      contentSeen = true;
    }

    // For example, "<XMI xmi.version=..." counts as a header, but "<XMI.content>" does not.
    index = line.indexOf( "XMI " );
    if( index == -1 ){
      index = line.indexOf( "XMI>" );
    }

    if( index != -1 ){
      line = addUmlNamespace( line );
      xmiSeen = true;
    }

    return( line );
  }

  public String skipToXmiContent( BufferedReader in, String line )
    throws IOException
  {
    for( int index = ( line == null ) ? -1 : line.indexOf( "<XMI.content" ); index == -1; index = line
        .indexOf( "<XMI.content" ) ){
      line = readLogicalLine( in );
      if( line == null ){
        return( null );
      }
    }
    return( line );
  }

  public String truncateAt( String line, int at )
  {
    // Keeps the first at characters and closes them with ">", for example truncating "<XMI
    // a=\"1\">" at 4 gives "<XMI>".
    String newLine = line.substring( 0, at ) + ">";
    return( newLine );
  }

  public String addUmlNamespace( String line )
  {
    // An existing xmlns:UML and everything after it is replaced by the fixed namespace and ">".
    // Otherwise the attribute is inserted before the first ">", so "<XMI a=\"1\">" becomes "<XMI
    // a=\"1\" xmlns:UML=...>".
    int at = line.indexOf( "xmlns:UML" );
    String newLine = null;
    if( at != -1 ){
      newLine = line.substring( 0, at ) + "xmlns:UML=\""
        + "org.omg.xmi.namespace.UML" + "\">";
    }
    else{
      int xmiRight = line.indexOf( ">" );
      newLine = line.substring( 0, xmiRight ) + " xmlns:UML=\""
        + "org.omg.xmi.namespace.UML" + "\">";
    }
    return( newLine );
  }

  public void reportMissingReference( String id, String line )
  {
    String errMsg = "Refferenced tag with xmi.id=\"" + id
      + "\" is not exist. " + "Line:" + String.valueOf( lineNumber )
      + " shown below.";
    // Debug mode is switched on so that debugPrint runs with it enabled, and its previous value is
    // restored afterwards.
    boolean origDebugMode = ErrorReporter.debugMode;
    ErrorReporter.debugMode = true;
    ErrorReporter.debugPrint( errMsg );
    ErrorReporter.debugPrint( line );
    ErrorReporter.debugMode = origDebugMode;
  }

  public void reportNotXmi()
  {
    String errMsg = "This file is not a parsable XMI file.";
    boolean origDebugMode = ErrorReporter.debugMode;
    ErrorReporter.debugMode = true;
    ErrorReporter.debugPrint( errMsg );
    ErrorReporter.debugMode = origDebugMode;
  }
}
