package unnamed;

import javax.swing.JTextArea;

public class TextAreaAdapter extends TextComponentAdapter implements TextAreaHandle{

  /**
   * Constructor.
   * @param textArea the text area
   */
  public TextAreaAdapter(JTextArea textArea){
    super(textArea);
  }

  /**
   * Returns the label text.
   * @return the label text.
   */
  public String getLabelText(){
    // Relies on the component being the JTextArea given to the constructor. The label text is its
    // whole content.
    return ((JTextArea)component).getText();
  }

  /**
   * Appends text.
   * @param text the text
   */
  public void appendText(String text){
    ((JTextArea)component).append(text);
  }

  /**
   * Adds the text at the end, as appendText does, and moves the caret after it so the area shows
   * it: AppLog's status messages start a new line when the area holds text already.
   * @param text the text
   */
  public void setName(String text){
    appendText(text);
    ((JTextArea)component).setCaretPosition(((JTextArea)component).getDocument().getLength());
  }

}
