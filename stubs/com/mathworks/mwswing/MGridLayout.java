/*
 * A GridLayout that accepts the host's extra constructor argument.
 */
package com.mathworks.mwswing;

import java.awt.GridLayout;

/**
 * Stand-in for the host's grid layout: a plain GridLayout. The host's layout flags are ignored.
 */
public class MGridLayout extends GridLayout
{
    public MGridLayout(int rows, int cols)
    {
        super(rows, cols);
    }

    public MGridLayout(int rows, int cols, int hgap, int vgap, int flags)
    {
        super(rows, cols, hgap, vgap);
    }
}
