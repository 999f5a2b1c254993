/*
 * A JTextField built from its initial text.
 */
package com.mathworks.mwswing;

import javax.swing.JTextField;

/**
 * Stand-in for the host's text field class: a plain JTextField.
 */
public class MJTextField extends JTextField
{
    public MJTextField(String text)
    {
        super(text);
    }
}
