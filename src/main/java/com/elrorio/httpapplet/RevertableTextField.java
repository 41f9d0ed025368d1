/*
 * Text field that can revert to a saved value: each setText call records its argument, while
 * typing changes the document without passing through setText, so restoreText brings back the last
 * value set in code.
 */
package com.elrorio.httpapplet;

import javax.swing.JTextField;

public class RevertableTextField extends JTextField
{
  private String savedText;

  public RevertableTextField(int paramInt)
  {
    super(paramInt);
  }

  public String getSavedText() {
    return this.savedText;
  }

  public void setSavedText(String paramString) {
    this.savedText = paramString;
  }

  public void restoreText() {
    setText(this.savedText);
  }

  @Override
  public void setText(String paramString) {
    super.setText(paramString);
    this.savedText = paramString;
  }
}
