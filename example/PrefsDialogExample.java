/*
 * Shows a frame with one Preferences button that opens a modal dialog around the images
 * preferences panel. OK saves only when validatePrefsPanel passes and then closes the dialog.
 * Cancel closes it without saving. Help shows the strings from getHelpInfo in a message box, one
 * per line.
 */
import com.mathworks.toolbox.images.ImagesPrefPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Does the host's part: a frame whose Preferences button opens a dialog around the images
 * preferences panel, saving it on OK.
 */
public class PrefsDialogExample
{
    public static void main(String[] args)
    {
        // Builds the frame on the Swing event thread, where all of its components must be created
        // and changed.
        SwingUtilities.invokeLater(() ->
        {
            JFrame frame = new JFrame("Preferences example");
            JButton prefs = new JButton("Preferences...");
            prefs.addActionListener(e -> showDialog(frame));
            frame.getContentPane().setLayout(new FlowLayout());
            frame.getContentPane().add(prefs);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.pack();
            frame.setVisible(true);
        });
    }

    private static void showDialog(JFrame frame)
    {
        // The dialog is modal, so setVisible(true) at the end blocks the button's listener until
        // the dialog is disposed.
        JDialog dialog = new JDialog(frame, "Image Processing Preferences", true);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        JButton help = new JButton("Help");
        ok.addActionListener(e ->
        {
            // When validation fails, nothing is saved and the dialog stays open so the user can
            // correct it.
            if (ImagesPrefPanel.validatePrefsPanel())
            {
                ImagesPrefPanel.commitPrefsChanges(true);
                dialog.dispose();
            }
        });
        cancel.addActionListener(e -> dialog.dispose());
        help.addActionListener(e -> JOptionPane.showMessageDialog(dialog,
            String.join("\n", ImagesPrefPanel.getHelpInfo()), "Help", JOptionPane.INFORMATION_MESSAGE));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        buttons.add(help);
        // A new panel is made each time the dialog opens.
        dialog.getContentPane().add(ImagesPrefPanel.createPrefsPanel(), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }
}
