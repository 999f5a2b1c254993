/*
 * A JCheckBox built from its label text.
 */
package com.mathworks.mwswing;

import javax.swing.JCheckBox;

/**
 * Stand-in for the host's check box class: a plain JCheckBox.
 */
public class MJCheckBox extends JCheckBox
{
    public MJCheckBox(String text)
    {
        super(text);
    }
}
