/*
 * Converts between magnification text in percent and ratio values. Text written by toPercentString
 * reads back to the same ratio, for values such as 7% and 12.5%.
 */
package com.mathworks.toolbox.images;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Turns the percent text of the panel's magnification boxes into ratios and back.
 */
public class MagnificationComboBox
{
    /**
     * Reads a percentage, with or without a trailing %, as a ratio: "150%" gives 1.5. Text that is
     * not a positive number gives back fallback.
     */
    public static double getDoubleMagnificationFromString(String text, double fallback)
    {
        String percentText = text.trim();
        if (percentText.endsWith("%"))
            percentText = percentText.substring(0, percentText.length() - 1).trim();
        try
        {
            double percent = Double.parseDouble(percentText);
            // Also rejects zero and negative values, NaN (which fails percent > 0) and infinite
            // values.
            if (percent > 0 && !Double.isInfinite(percent))
                return percent / 100.0;
        }
        catch (NumberFormatException ex)
        {
            // not a number; fall back
        }
        return fallback;
    }

    /**
     * Shows a ratio as a percentage: 1.5 gives "150%". Rounding to 12 digits drops the binary
     * noise of the multiplication, e.g. 0.07 gives "7%" and not "7.000000000000001%".
     */
    public static String toPercentString(double ratio)
    {
        // new BigDecimal(double) keeps the exact binary value, and rounding it to 12 significant
        // digits turns 7.000000000000001 into 7.00000000000.
        BigDecimal percent = new BigDecimal(ratio * 100.0).round(new MathContext(12));
        // toPlainString avoids exponent form: 150 stripped of its zeros is 1.5E+2, which prints as
        // 150.
        return percent.stripTrailingZeros().toPlainString() + "%";
    }
}
