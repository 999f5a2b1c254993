/*
 * Tests the images preferences panel against the engine thread and preference table of
 * MatlabWorker. Every store, read and wait goes through engine, which shares the one engine thread
 * with any workers the panel starts, so calls run in the order they are queued. The preference
 * table is static and lasts for the whole run. Each test that opens the panel therefore writes all
 * six preferences first, rather than relying on the table's starting values or on the order of the
 * tests.
 */
package com.mathworks.toolbox.images;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mathworks.jmi.MatlabWorker;
import com.mathworks.mlservices.MLHelpServices;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ImagesPrefPanelTest
{
    /**
     * Runs one host call on the engine thread after every worker started before it, and waits
     * until its result has passed the event thread, so those workers have finished too.
     */
    private static Object engine(String function, Object... args) throws Exception
    {
        CompletableFuture<Object> done = new CompletableFuture<>();
        new MatlabWorker()
        {
            public Object runOnMatlabThread()
            {
                // A null function skips feval and returns null, so engine(null) serves only as a
                // wait for everything queued before it.
                return function == null ? null : feval(function, args, 1, false);
            }

            public void runOnAWTEventDispatchThread(Object result)
            {
                done.complete(result);
            }
        }.start();
        // If feval throws, the engine task ends before anything reaches the event thread, so the
        // call fails here with a TimeoutException after 10 seconds instead of with the host's
        // error.
        return done.get(10, TimeUnit.SECONDS);
    }

    /**
     * Stores the six preferences in the order the workers use, then opens the panel and waits
     * until it shows them.
     */
    private static Container openLoaded(Object border, Object axes, Object imshowMag, boolean overview,
                                        Object imtoolMag, boolean ippl) throws Exception
    {
        engine("iptsetpref", "ImshowBorder", border);
        engine("iptsetpref", "ImshowAxesVisible", axes);
        engine("iptsetpref", "ImshowInitialMagnification", imshowMag);
        // Booleans go in one-element boolean arrays to match how the table holds them. Only
        // Numbers are converted, so a bare Boolean would be stored unchanged.
        engine("iptsetpref", "ImtoolStartWithOverview", new boolean[] { overview });
        engine("iptsetpref", "ImtoolInitialMagnification", imtoolMag);
        engine("iptsetpref", "UseIPPL", new boolean[] { ippl });
        Container panel = ImagesPrefPanel.createPrefsPanel();
        // Queued after createPrefsPanel returns, so this call completes only after any engine work
        // the panel started, and that work's event-thread step, have finished.
        engine(null);
        return panel;
    }

    /**
     * Searches depth-first by component name and returns the first match, or null. The helpers
     * below use the result directly, so a name that is not found fails with a
     * NullPointerException.
     */
    private static Component find(Container parent, String name)
    {
        for (Component child : parent.getComponents())
        {
            if (name.equals(child.getName()))
                return child;
            if (child instanceof Container)
            {
                Component found = find((Container) child, name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static boolean selected(Container panel, String name)
    {
        return ((AbstractButton) find(panel, name)).isSelected();
    }

    private static void select(Container panel, String name, boolean on)
    {
        ((AbstractButton) find(panel, name)).setSelected(on);
    }

    private static JTextField field(Container panel, String name)
    {
        return (JTextField) find(panel, name);
    }

    @Test
    void openShowsStoredValuesAndEnablesControls() throws Exception
    {
        // The Integer 250 is stored as the array {250.0}, which the panel is expected to show as
        // 250%.
        Container panel = openLoaded("loose", "on", 250, true, "fit", false);

        assertTrue(find(panel, "Imtool_PercentMagEditBox").isEnabled());
        assertTrue(selected(panel, "Imshow_LooseBorderRadioButton"));
        assertTrue(selected(panel, "Imshow_AxesVisibleCheckBox"));
        assertTrue(selected(panel, "Imshow_PercentMagRadioButton"));
        assertEquals("250%", field(panel, "Imshow_PercentMagEditBox").getText());
        assertTrue(selected(panel, "Imtool_OverviewCheckBox"));
        assertTrue(selected(panel, "Imtool_FitRadioButton"));
        assertFalse(selected(panel, "Ippl_EnableCheckBox"));
    }

    @Test
    void openSelectsAdaptiveAndImshowFit() throws Exception
    {
        Container panel = openLoaded("tight", "off", "fit", false, "adaptive", true);

        assertTrue(selected(panel, "Imshow_FitRadioButton"));
        // With fit chosen for imshow, the percent box is still expected to read 100%.
        assertEquals("100%", field(panel, "Imshow_PercentMagEditBox").getText());
        assertTrue(selected(panel, "Imtool_AdaptiveRadioButton"));
    }

    @Test
    void saveWritesAllSixOnlyWhenAsked() throws Exception
    {
        Container panel = openLoaded("loose", "on", "fit", true, "adaptive", false);
        select(panel, "Imshow_TightBorderRadioButton", true);
        select(panel, "Imshow_AxesVisibleCheckBox", false);
        select(panel, "Imshow_PercentMagRadioButton", true);
        // Empty text is expected to save as 100 and 150% as 150. The table holds percents, not the
        // ratios that MagnificationComboBox returns.
        field(panel, "Imshow_PercentMagEditBox").setText("");
        select(panel, "Imtool_OverviewCheckBox", false);
        select(panel, "Imtool_PercentMagRadioButton", true);
        field(panel, "Imtool_PercentMagEditBox").setText("150%");
        select(panel, "Ippl_EnableCheckBox", true);

        ImagesPrefPanel.commitPrefsChanges(true);

        assertEquals("tight", engine("iptgetpref", "ImshowBorder"));
        assertEquals("off", engine("iptgetpref", "ImshowAxesVisible"));
        assertArrayEquals(new double[] { 100.0 }, (double[]) engine("iptgetpref", "ImshowInitialMagnification"));
        assertArrayEquals(new boolean[] { false }, (boolean[]) engine("iptgetpref", "ImtoolStartWithOverview"));
        assertArrayEquals(new double[] { 150.0 }, (double[]) engine("iptgetpref", "ImtoolInitialMagnification"));
        assertArrayEquals(new boolean[] { true }, (boolean[]) engine("iptgetpref", "UseIPPL"));

        select(panel, "Imshow_LooseBorderRadioButton", true);
        // Passing false must leave the table unchanged, so the border stays tight even though the
        // loose button is now selected.
        ImagesPrefPanel.commitPrefsChanges(false);
        assertEquals("tight", engine("iptgetpref", "ImshowBorder"));
    }

    @Test
    void validateAllowsSaving()
    {
        assertTrue(ImagesPrefPanel.validatePrefsPanel());
    }

    @Test
    void helpNamesImagesMapAndTopic()
    {
        // Builds the expected map name through the same MLHelpServices call, so the test holds for
        // whatever name that call returns.
        assertArrayEquals(new String[] { MLHelpServices.getMapfileName("images", "images"), "toolbox_preferences_help" },
                          ImagesPrefPanel.getHelpInfo());
    }
}
