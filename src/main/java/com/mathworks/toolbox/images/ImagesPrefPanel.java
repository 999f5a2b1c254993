/*
 * Builds a Swing form for the imtool, imshow and IPPL toolbox preferences and keeps one shared
 * instance of it. createPrefsPanel creates the instance once, disables its controls and starts
 * GetPrefWorker. That worker reads each setting through iptgetpref on the MATLAB thread into an
 * ImagesPrefStruct, then on the event dispatch thread fills the controls through setPreferences
 * and enables them again. commitPrefsChanges with save true starts SetPrefWorker, whose
 * constructor takes a snapshot of the controls through getPreferences and whose MATLAB-thread step
 * writes each setting back with iptsetpref. Magnification moves between struct and form either as
 * a keyword string or as a number in percent, while the text fields show a percent string from
 * MagnificationComboBox.
 */
package com.mathworks.toolbox.images;

import com.mathworks.jmi.MatlabWorker;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

public class ImagesPrefPanel extends com.mathworks.mwswing.MJPanel
{
    /**
     * Shared instance, set only by createPrefsPanel; both workers read it directly, so they need
     * createPrefsPanel to have run before they start.
     */
    private static ImagesPrefPanel sPrefsPanel = null;
    /**
     * Loaded once when the class initializes and used for every visible label; if a key is
     * missing, getString throws while the constructor runs and no panel is built.
     */
    private static ResourceBundle sRes = ResourceBundle.getBundle("com.mathworks.toolbox.images.resources.RES_prefs_localized");
    
    private com.mathworks.mwswing.MJCheckBox mImtoolOverviewCheckbox;
    /**
     * The three imtool magnification buttons share one ButtonGroup; no button in the group is
     * selected until setPreferences runs.
     */
    private com.mathworks.mwswing.MJRadioButton mImtoolMagAdaptive;
    private com.mathworks.mwswing.MJRadioButton mImtoolMagFit;
    private com.mathworks.mwswing.MJRadioButton mImtoolMagNumeric;
    /**
     * Holds the percent text that getPreferences parses whenever neither the adaptive nor the fit
     * button is selected, which includes the state where no button in the group is selected yet.
     */
    private com.mathworks.mwswing.MJTextField   mImtoolMagPercent;
    private com.mathworks.mwswing.MJRadioButton mImshowBorderTight;
    private com.mathworks.mwswing.MJRadioButton mImshowBorderLoose;
    private com.mathworks.mwswing.MJCheckBox    mImshowAxesVisible;
    private com.mathworks.mwswing.MJRadioButton mImshowMagFit;
    private com.mathworks.mwswing.MJRadioButton mImshowMagNumeric;
    private com.mathworks.mwswing.MJTextField   mImshowMagPercent;
    private com.mathworks.mwswing.MJCheckBox    mIPPLCheckBox;

    private ImagesPrefPanel()
    {
        setName("ImagesPrefPanel");
        
        // The three titled sections are added in order as imtool, imshow and IPPL, so that is
        // their top-to-bottom order.
        setLayout(new com.mathworks.mwswing.MGridLayout(0, 1, 10, 12, 131072));
        
        //--------------------------------------------------------------------------------
        // imtool preferences

        com.mathworks.mwswing.MJPanel imtoolPanel = new com.mathworks.mwswing.MJPanel(new com.mathworks.mwswing.MGridLayout(0, 1, 8, 8, 131072));
        imtoolPanel.setBorder(BorderFactory.createTitledBorder(sRes.getString("imtool.prefs")));
        imtoolPanel.setName("Imtool_PrefPanel");
        add(imtoolPanel);
        
        // initially overview
        mImtoolOverviewCheckbox = new com.mathworks.mwswing.MJCheckBox(sRes.getString("imtool.overviewcheckbox"));
        mImtoolOverviewCheckbox.setName("Imtool_OverviewCheckBox");
        imtoolPanel.add(mImtoolOverviewCheckbox);
        
        // initial magnification
            com.mathworks.mwswing.MJPanel imtoolMagPanel = new com.mathworks.mwswing.MJPanel(new com.mathworks.mwswing.MGridLayout(3, 1));
            imtoolMagPanel.setBorder(BorderFactory.createTitledBorder(sRes.getString("imtool.initmag")));
            imtoolMagPanel.setName("Imtool_InitialMagPanel");
            imtoolPanel.add(imtoolMagPanel);

            // Makes adaptive, fit and percent mutually exclusive, so exactly one keyword or the
            // numeric value can be read back.
            ButtonGroup imtoolMagGroup = new ButtonGroup();

            // adaptive
            mImtoolMagAdaptive = new com.mathworks.mwswing.MJRadioButton(sRes.getString("imtool.adaptive"));
            mImtoolMagAdaptive.setName("Imtool_AdaptiveRadioButton");
            imtoolMagGroup.add(mImtoolMagAdaptive);
            imtoolMagPanel.add(mImtoolMagAdaptive);

            // 'fit' (fit to window)
            mImtoolMagFit = new com.mathworks.mwswing.MJRadioButton(sRes.getString("imtool.fit"));
            mImtoolMagFit.setName("Imtool_FitRadioButton");
            imtoolMagGroup.add(mImtoolMagFit);
            imtoolMagPanel.add(mImtoolMagFit);

            // custom percentage
                com.mathworks.mwswing.MJPanel imtoolCustomPanel = new com.mathworks.mwswing.MJPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                imtoolCustomPanel.setName("Imtool_PercentMagPanel");
                imtoolMagPanel.add(imtoolCustomPanel);

                // percentage radio button
                mImtoolMagNumeric = new com.mathworks.mwswing.MJRadioButton(sRes.getString("imtool.percent"));
                mImtoolMagNumeric.setName("Imtool_PercentMagRadioButton");
                imtoolMagGroup.add(mImtoolMagNumeric);
                imtoolCustomPanel.add(mImtoolMagNumeric);

                // percentage edit box
                mImtoolMagPercent = new com.mathworks.mwswing.MJTextField("100");
                mImtoolMagPercent.setName("Imtool_PercentMagEditBox");
                // Widens the field to 1.5 times the preferred width measured for the text "100"
                // and keeps the height; for example, a 30-pixel width becomes 45.
                Dimension d = mImtoolMagPercent.getPreferredSize();
                d.setSize(1.5*d.getWidth(),d.getHeight());
                mImtoolMagPercent.setPreferredSize(d);
                mImtoolMagPercent.setHorizontalAlignment(SwingConstants.CENTER);

                imtoolCustomPanel.add(mImtoolMagPercent);
            
        //--------------------------------------------------------------------------------
        // imshow preferences

        com.mathworks.mwswing.MJPanel imshowPanel = new com.mathworks.mwswing.MJPanel(new com.mathworks.mwswing.MGridLayout(0, 1, 8, 8, 131072));
        imshowPanel.setName("Imshow_PrefPanel");
        imshowPanel.setBorder(BorderFactory.createTitledBorder(sRes.getString("imshow.prefs")));
        add(imshowPanel);

        // axes visible
        mImshowAxesVisible = new com.mathworks.mwswing.MJCheckBox(sRes.getString("imshow.axesvisible"));
        mImshowAxesVisible.setName("Imshow_AxesVisibleCheckBox");
        imshowPanel.add(mImshowAxesVisible);
        
        // border style
            com.mathworks.mwswing.MJPanel borderPanel = new com.mathworks.mwswing.MJPanel(new com.mathworks.mwswing.MGridLayout(2, 1));
            borderPanel.setName("Imshow_BorderStylePanel");
            borderPanel.setBorder(BorderFactory.createTitledBorder(sRes.getString("imshow.borderstyle")));
            imshowPanel.add(borderPanel);

            // tight
            ButtonGroup borderGroup = new ButtonGroup();
            mImshowBorderTight = new com.mathworks.mwswing.MJRadioButton(sRes.getString("imshow.tight"));
            mImshowBorderTight.setName("Imshow_TightBorderRadioButton");
            borderGroup.add(mImshowBorderTight);
            borderPanel.add(mImshowBorderTight);

            // loose
            mImshowBorderLoose = new com.mathworks.mwswing.MJRadioButton(sRes.getString("imshow.loose"));
            mImshowBorderLoose.setName("Imshow_LooseBorderRadioButton");
            borderGroup.add(mImshowBorderLoose);
            borderPanel.add(mImshowBorderLoose);
        
        // initial magnification
            com.mathworks.mwswing.MJPanel imshowMagPanel = new com.mathworks.mwswing.MJPanel(new com.mathworks.mwswing.MGridLayout(3, 1));
            imshowMagPanel.setName("Imshow_InitialMagPanel");
            imshowMagPanel.setBorder(BorderFactory.createTitledBorder(sRes.getString("imtool.initmag")));
            imshowPanel.add(imshowMagPanel);

            // The imshow magnification group has only fit and percent, because the struct allows
            // only "fit" or a number for imshow.
            ButtonGroup imshowMagGroup = new ButtonGroup();

            // 'fit' (fit to window)
            mImshowMagFit = new com.mathworks.mwswing.MJRadioButton(sRes.getString("imtool.fit"));
            mImshowMagFit.setName("Imshow_FitRadioButton");
            imshowMagGroup.add(mImshowMagFit);
            imshowMagPanel.add(mImshowMagFit);

            // custom percentage
                com.mathworks.mwswing.MJPanel imshowCustomPanel = new com.mathworks.mwswing.MJPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                imshowCustomPanel.setName("Imshow_PercentMagPanel");
                imshowMagPanel.add(imshowCustomPanel);

                // percentage radio button
                mImshowMagNumeric = new com.mathworks.mwswing.MJRadioButton(sRes.getString("imtool.percent"));
                mImshowMagNumeric.setName("Imshow_PercentMagRadioButton");
                imshowMagGroup.add(mImshowMagNumeric);
                imshowCustomPanel.add(mImshowMagNumeric);

                // percentage edit box
                mImshowMagPercent = new com.mathworks.mwswing.MJTextField("100");
                mImshowMagPercent.setName("Imshow_PercentMagEditBox");
                // Same widening as the imtool percent field, based on this field's own preferred
                // size for "100".
                Dimension d2 = mImshowMagPercent.getPreferredSize();
                d2.setSize(1.5*d2.getWidth(),d2.getHeight());
                mImshowMagPercent.setPreferredSize(d2);
                mImshowMagPercent.setHorizontalAlignment(SwingConstants.CENTER);
                imshowCustomPanel.add(mImshowMagPercent);
            
        //--------------------------------------------------------------------------------
        // IPPL preferences

        com.mathworks.mwswing.MJPanel ipplPanel = new com.mathworks.mwswing.MJPanel(new com.mathworks.mwswing.MGridLayout(0, 1, 8, 8, 131072));
        ipplPanel.setName("Ippl_Panel");
        ipplPanel.setBorder(BorderFactory.createTitledBorder(sRes.getString("ippl.optimizations")));
        add(ipplPanel);

        // enable IPPL
        mIPPLCheckBox = new com.mathworks.mwswing.MJCheckBox(sRes.getString("ippl.enable"));
        mIPPLCheckBox.setName("Ippl_EnableCheckBox");
        ipplPanel.add(mIPPLCheckBox);
        
        // Must come after every control field is assigned, because the overridden setEnabled
        // dereferences all twelve controls.
        setEnabled(false);
    }
    
    /**
     * The override sets the enabled state of the twelve input controls only; the sub-panels and
     * their titled borders are left as they are.
     */
    @Override
    public void setEnabled(boolean e)
    {
        mImtoolOverviewCheckbox.setEnabled(e);
        mImtoolMagAdaptive.setEnabled(e);
        mImtoolMagFit.setEnabled(e);
        mImtoolMagNumeric.setEnabled(e);
        mImtoolMagPercent.setEnabled(e);
        mImshowBorderTight.setEnabled(e);
        mImshowBorderLoose.setEnabled(e);
        mImshowAxesVisible.setEnabled(e);
        mImshowMagFit.setEnabled(e);
        mImshowMagNumeric.setEnabled(e);
        mImshowMagPercent.setEnabled(e);
        mIPPLCheckBox.setEnabled(e);
    }
    
    /**
     * Starts from a struct holding the ImagesPrefStruct defaults, so if any step throws, the
     * fields not yet reached keep those defaults and the partly filled struct is still returned.
     */
    private ImagesPrefStruct getPreferences()
    {
        ImagesPrefStruct prefs = new ImagesPrefStruct();
        
        try
        {
            // imshow

            if (mImshowBorderTight.isSelected())
                prefs.ImshowBorder = "tight";
            else
                prefs.ImshowBorder = "loose";

            if (mImshowAxesVisible.isSelected())
                prefs.ImshowAxesVisible = "on";
            else
                prefs.ImshowAxesVisible = "off";

            if (mImshowMagFit.isSelected())
                prefs.ImshowInitialMagnification = "fit";
            else
            {
                // The parsed text is treated as a factor and scaled to percent; a factor of 1.5 is
                // stored as 150.0, boxed as a Double inside the Object field.
                prefs.ImshowInitialMagnification = 100.0 * MagnificationComboBox.getDoubleMagnificationFromString(mImshowMagPercent.getText(), 1.0);
            }

            // imtool

            prefs.ImtoolStartWithOverview[0] = mImtoolOverviewCheckbox.isSelected();

            // Adaptive is checked before fit, and any other state, including no selection, falls
            // through to the numeric percent field.
            if (mImtoolMagAdaptive.isSelected())
                prefs.ImtoolInitialMagnification = "adaptive";
            else if (mImtoolMagFit.isSelected())
                prefs.ImtoolInitialMagnification = "fit";
            else
            {
                prefs.ImtoolInitialMagnification = 100.0 * MagnificationComboBox.getDoubleMagnificationFromString(mImtoolMagPercent.getText(), 1.0);
            }
            
            //IPPL
            prefs.UseIPPL[0] = mIPPLCheckBox.isSelected();
        }
        catch (Exception ex)
        {
            // Newlines in the exception message are turned into spaces so the error prints on a
            // single console line.
            System.out.println("Error " + ex.getMessage().replaceAll("\n", " "));            
        }
        
        return prefs;
    }
    
    /**
     * Needs non-null ImshowBorder and ImshowAxesVisible strings; a numeric magnification must be a
     * double[] with its value at index 0, which is the form iptgetpref results take here.
     */
    private void setPreferences(ImagesPrefStruct prefs)
    {
        // imshow
        if (prefs.ImshowBorder.equalsIgnoreCase("tight"))
            mImshowBorderTight.setSelected(true);
        else
            mImshowBorderLoose.setSelected(true);
        
        // Only "on" (case ignored) checks the box; any other string clears it.
        if (prefs.ImshowAxesVisible.equalsIgnoreCase("on"))
            mImshowAxesVisible.setSelected(true);
        else
            mImshowAxesVisible.setSelected(false);
        
        // Any string value selects fit without looking at its content, and the percent field is
        // reset to the text for a factor of 1.0.
        if (prefs.ImshowInitialMagnification instanceof String)
        {
            mImshowMagFit.setSelected(true);
            mImshowMagPercent.setText(MagnificationComboBox.toPercentString(1.0));
        }
        else
        {
            mImshowMagNumeric.setSelected(true);
            double magPercent[] = (double[]) prefs.ImshowInitialMagnification;
            // Converts percent back to a factor for display; a stored [200] becomes
            // toPercentString(2.0).
            mImshowMagPercent.setText(MagnificationComboBox.toPercentString(magPercent[0]/100.0));
        }
        
        // imtool
        mImtoolOverviewCheckbox.setSelected(prefs.ImtoolStartWithOverview[0]);
        
        // For either keyword the percent field is reset to the factor-1.0 text, so the field never
        // shows a stale number.
        if (prefs.ImtoolInitialMagnification instanceof String)
        {
            mImtoolMagPercent.setText(MagnificationComboBox.toPercentString(1.0));
            // Only "adaptive" (case ignored) selects adaptive; every other string selects fit.
            if (((String) prefs.ImtoolInitialMagnification).equalsIgnoreCase("adaptive"))
                mImtoolMagAdaptive.setSelected(true);
            else
                mImtoolMagFit.setSelected(true);
        }
        else
        {
            mImtoolMagNumeric.setSelected(true);
            double magPercent[] = (double[]) prefs.ImtoolInitialMagnification;
            // Same percent-to-factor conversion as for imshow, for example [50] shown through
            // toPercentString(0.5).
            mImtoolMagPercent.setText(MagnificationComboBox.toPercentString(magPercent[0]/100.0));
        }
        
        //IPPL
        mIPPLCheckBox.setSelected(prefs.UseIPPL[0]);

    }
    
    //------------------------------------------------------------------------------------
    
    private static class GetPrefWorker extends MatlabWorker
    {
        /**
         * Starts with the defaults; each successful iptgetpref call replaces one field in turn, so
         * after a failure the later fields still hold their defaults.
         */
        private ImagesPrefStruct prefs = new ImagesPrefStruct();
        
        /**
         * Reads the six preferences one after another through a single reused one-element argument
         * array with one requested output; it returns the UseIPPL result on success or the error
         * text.
         */
        public Object runOnMatlabThread()
        {
            Object results = null;

            Object args[] = new Object[1];
            args[0] = "PreferenceNameGoesHere";
            int nargout = 1;
            boolean syncAWT = false;
            
            try
            {
                // imshow

                /////////////////////////////////////
                args[0] = "ImshowBorder";
                // Casts check each result's Java type; a mismatch throws ClassCastException, which
                // the catch below handles, and the remaining reads are skipped.
                prefs.ImshowBorder = (String) feval("iptgetpref", args, nargout, syncAWT);

                /////////////////////////////////////
                args[0] = "ImshowAxesVisible";
                prefs.ImshowAxesVisible = (String) feval("iptgetpref", args, nargout, syncAWT);

                /////////////////////////////////////
                args[0] = "ImshowInitialMagnification";
                // Kept as a plain Object because the value can be a keyword string or a numeric
                // array, and setPreferences tells the two apart with instanceof.
                prefs.ImshowInitialMagnification = feval("iptgetpref", args, nargout, syncAWT);

                // imtool

                /////////////////////////////////////
                args[0] = "ImtoolStartWithOverview";
                // The logical preference comes back as a boolean array; setPreferences uses its
                // element 0.
                prefs.ImtoolStartWithOverview = (boolean[]) feval("iptgetpref", args, nargout, syncAWT);

                /////////////////////////////////////
                args[0] = "ImtoolInitialMagnification";
                prefs.ImtoolInitialMagnification = feval("iptgetpref", args, nargout, syncAWT);
                
                /////////////////////////////////////
                //IPPL
                args[0] = "UseIPPL";
                results = feval("iptgetpref", args, nargout, syncAWT);
                prefs.UseIPPL = (boolean[]) results;
                
            }
            catch (Exception ex)
            {
                // The error text replaces any result and is printed; the partly filled prefs field
                // is left as it is.
                results = ("Error " + ex.getMessage());
                System.out.println(results);
            }
            
            return results;
        }
        
        /**
         * The argument is ignored and the worker's own prefs field is used instead; values are
         * applied before the controls are enabled, so nothing is editable before it shows the
         * loaded settings.
         */
        public void runOnAWTEventDispatchThread(Object o)
        {
            // set the preferences
            sPrefsPanel.setPreferences(prefs);
            sPrefsPanel.setEnabled(true);
            // validate and repaint make the new texts, selections and enabled state appear on
            // screen.
            sPrefsPanel.validate();
            sPrefsPanel.repaint();
        }
    }
    
    private static class SetPrefWorker extends MatlabWorker
    {
        /**
         * This initial struct is replaced straight away by the constructor.
         */
        private ImagesPrefStruct prefs = new ImagesPrefStruct();
        
        /**
         * Runs on the thread that calls commitPrefsChanges, so the values written are those in the
         * form at commit time; later edits do not change them.
         */
        SetPrefWorker()
        {
            // make a safe copy of the preference values
            prefs = sPrefsPanel.getPreferences();
        }
        
        /**
         * Writes the six preferences in the same order as they are read, with a two-element
         * argument array and no requested output; since all calls share one try, a failure stops
         * the writes that come after it.
         */
        public Object runOnMatlabThread()
        {
            Object results = null;

            Object args[] = new Object[2];
            args[0] = "PreferenceNameGoesHere";
            args[1] = "ValueGoesHere";
            int nargout =  0;
            boolean syncAWT = false;
            
            try
            {
                // imshow

                /////////////////////////////////////
                args[0] = "ImshowBorder";
                args[1] = prefs.ImshowBorder;
                feval("iptsetpref", args, nargout, syncAWT);

                /////////////////////////////////////
                args[0] = "ImshowAxesVisible";
                args[1] = prefs.ImshowAxesVisible;
                feval("iptsetpref", args, nargout, syncAWT);

                /////////////////////////////////////
                args[0] = "ImshowInitialMagnification";
                args[1] = prefs.ImshowInitialMagnification;
                // Passes whatever getPreferences stored: the string "fit" or a Double percent.
                feval("iptsetpref", args, nargout, syncAWT);

                // imtool

                /////////////////////////////////////
                args[0] = "ImtoolStartWithOverview";
                // The boolean array is passed as is, carrying the checkbox state in element 0.
                args[1] = prefs.ImtoolStartWithOverview;
                feval("iptsetpref", args, nargout, syncAWT);

                /////////////////////////////////////
                args[0] = "ImtoolInitialMagnification";
                args[1] = prefs.ImtoolInitialMagnification;
                feval("iptsetpref", args, nargout, syncAWT);
                    
                //IPPL
                args[0] = "UseIPPL";
                args[1] = prefs.UseIPPL;
                results = feval("iptsetpref", args, nargout, syncAWT);
            }
            catch (Exception ex)
            {
                // Newlines in the message become spaces so the printed error stays on one line.
                results = ("Error " + ex.getMessage().replaceAll("\n", " "));
                System.out.println(results);
            }
            
            return results;
        }
        
        /**
         * Nothing needs updating on the form after saving, because the form already shows the
         * values that were written.
         */
        public void runOnAWTEventDispatchThread(Object o)
        {
        }
    }
    
    //------------------------------------------------------------------------------------
    
    public static com.mathworks.mwswing.MJPanel createPrefsPanel()
    {
        // The panel is built only once; later calls reuse it but still disable it and start a new
        // GetPrefWorker, so every call reloads the current MATLAB values.
        if (sPrefsPanel == null)
            sPrefsPanel = new ImagesPrefPanel();

        // The default state of the panel is "disabled" and will only become re-enabled
        // when the GetPrefWorker finishes loading the MATLAB preferences.
        sPrefsPanel.setEnabled(false);

        // Start a GetPrefWorker.
        new GetPrefWorker().start();
        
        // Returned while the controls are still disabled; they are enabled again only when the
        // worker's dispatch-thread step runs.
        return sPrefsPanel;
    }

    //------------------------------------------------------------------------------------
    
    public static boolean validatePrefsPanel() { return true; }
    
    //------------------------------------------------------------------------------------

    public static void commitPrefsChanges(boolean save)
    {
        // Saves only when asked to and the panel has been created; otherwise no preference
        // is written.
        if (save && sPrefsPanel != null)
            new SetPrefWorker().start();
    }
    
    //------------------------------------------------------------------------------------

    public static String[] getHelpInfo()
    {
        // First element comes from MLHelpServices.getMapfileName for the images toolbox, second is
        // the fixed topic string for this preferences page.
        return new String[]
        {
            com.mathworks.mlservices.MLHelpServices.getMapfileName("images","images"),
            "toolbox_preferences_help"
        };
    }

    //------------------------------------------------------------------------------------
}
