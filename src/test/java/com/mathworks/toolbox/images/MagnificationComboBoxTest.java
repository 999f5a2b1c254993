/*
 * Checks three things: parsing percent text into ratios, the fallback for text that is not a
 * positive number, and formatting ratios back into percent text.
 */
package com.mathworks.toolbox.images;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MagnificationComboBoxTest
{
    @Test
    void readsPercentWithOrWithoutSign()
    {
        assertEquals(1.5, MagnificationComboBox.getDoubleMagnificationFromString("150", 1.0));
        assertEquals(1.5, MagnificationComboBox.getDoubleMagnificationFromString("150%", 1.0));
        // Spaces around the number and before the sign are both trimmed.
        assertEquals(0.125, MagnificationComboBox.getDoubleMagnificationFromString(" 12.5 %", 1.0));
    }

    @Test
    void textThatIsNoPositiveNumberGivesFallback()
    {
        assertEquals(2.0, MagnificationComboBox.getDoubleMagnificationFromString("", 2.0));
        assertEquals(2.0, MagnificationComboBox.getDoubleMagnificationFromString("big%", 2.0));
        // Zero parses as a number but is rejected, and so are negative values, so both give the
        // fallback.
        assertEquals(2.0, MagnificationComboBox.getDoubleMagnificationFromString("0", 2.0));
        assertEquals(2.0, MagnificationComboBox.getDoubleMagnificationFromString("-50%", 2.0));
    }

    @Test
    void percentTextGoesBackToTheSameRatio()
    {
        assertEquals("150%", MagnificationComboBox.toPercentString(1.5));
        assertEquals("12.5%", MagnificationComboBox.toPercentString(0.125));
        assertEquals("7%", MagnificationComboBox.toPercentString(0.07));
        // Round trip: 0.07 formats as 7%, and 7 / 100.0 is the same double as the literal 0.07, so
        // exact equality holds.
        assertEquals(0.07, MagnificationComboBox.getDoubleMagnificationFromString(MagnificationComboBox.toPercentString(0.07), 1.0));
    }
}
