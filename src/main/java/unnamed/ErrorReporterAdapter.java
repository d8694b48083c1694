/*
 * Implements the javadoc DocErrorReporter: the message-only variants forward to DocletMessages,
 * while the variants taking a source position discard both arguments.
 */
package unnamed;

import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.SourcePosition;

public class ErrorReporterAdapter implements DocErrorReporter{

  public void printError(SourcePosition   sourcePos, String text ){}

  public void printError(String text           ){
    DocletMessages.printError(   text );
  }

  public void printNotice(SourcePosition  sourcePos, String text ){}

  public void printNotice(String text          ){
    DocletMessages.printNotice(  text );
  }

  public void printWarning(SourcePosition sourcePos, String text ){}

  public void printWarning(String text          ){
    DocletMessages.printWarning( text );
  }

}
