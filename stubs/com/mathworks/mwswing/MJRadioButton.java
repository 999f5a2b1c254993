/*
 * A JRadioButton built from its label text.
 */
package com.mathworks.mwswing;

import javax.swing.JRadioButton;

/**
 * Stand-in for the host's radio button class: a plain JRadioButton.
 */
public class MJRadioButton extends JRadioButton
{
    public MJRadioButton(String text)
    {
        super(text);
    }
}
