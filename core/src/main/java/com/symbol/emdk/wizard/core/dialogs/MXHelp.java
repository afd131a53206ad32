/*
 * Shows a fixed-size modal help dialog that explains how to find a device's MX version, with a
 * link-style button that opens a compatibility page in the system browser. The version list given
 * to the constructor is read only when that button is pressed, where it is joined into the page's
 * filter query. Both buttons hide the dialog rather than dispose it, so the owner can show it
 * again.
 */
package com.symbol.emdk.wizard.core.dialogs;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class MXHelp extends JDialog {

	private static final long serialVersionUID = -7808264115002036732L;

	/* GUI Elements */
	private static final String WINDOW_TITLE = "EMDK Profile Manager";
	private static final String MX_INFO_URL = "http://zebra.github.io/mx/choosing-a-version/index.html?product=emdk&mxfilter=";
	private static final String BTN_CLOSE_TEXT = "Close";
	private static final String BTN_MX_COMPATIBILITY_TEXT = "Choosing an MX Version";
	private static final String MX_QUERY_LABEL_TEXT = "<html><body>"+
			"<br>To determine the MX version of the device:<br>"+
			"<br>- Launch the \"Settings\" application on the device"+
			"<br>- Select \"About Phone\" or \"About Device\"<br>"+
			"- If MX/MXMF version is not listed, select \"SW Components\""+
			"</body></html>";
	private static final String MX_QUERY_BUTTON_TEXT = "For information on MX Versions, refer to:";
	/* GUI Elements End*/
	private ArrayList<String> versions;
	private JButton cancelButton;

	public MXHelp(JDialog parent,ArrayList<String> versionList) {
		super(parent);
		versions = versionList;
		
		setFont(UIManager.getFont("Label.font"));
		setModal(true);
		setResizable(false);
		setType(Window.Type.UTILITY);
		setTitle(WINDOW_TITLE);
		setBounds(100, 100, 410, 256);
		// With a null layout every component below is placed by absolute bounds sized for the 410
		// by 256 window, which setResizable(false) keeps fixed.
		getContentPane().setLayout(null);

		JLabel lblNewLabel_2 = new JLabel(MX_QUERY_LABEL_TEXT);
		lblNewLabel_2.setFont(UIManager.getFont("Label.font"));
		lblNewLabel_2.setBounds(10, 11, 394, 110);
		getContentPane().add(lblNewLabel_2);

		JLabel lblNewLabel_1 = new JLabel(MX_QUERY_BUTTON_TEXT);
		lblNewLabel_1.setFont(UIManager.getFont("Label.font"));
		lblNewLabel_1.setBounds(10, 132, 299, 20);
		getContentPane().add(lblNewLabel_1);

		JButton btnNewButton = new JButton(BTN_MX_COMPATIBILITY_TEXT);
		btnNewButton.setFont(UIManager.getFont("Label.font"));
		btnNewButton.setBounds(121, 151, 208, 22);
		getContentPane().add(btnNewButton);
		btnNewButton.setHorizontalAlignment(SwingConstants.LEFT);
		// This call and the next three strip the button's border, focus ring and background, so it
		// renders as blue hyperlink-like text.
		btnNewButton.setForeground(Color.BLUE);
		btnNewButton.setBorderPainted(false);
		btnNewButton.setFocusPainted(false);
		btnNewButton.setContentAreaFilled(false);

		cancelButton = new JButton(BTN_CLOSE_TEXT);
		cancelButton.setFont(new Font("Tahoma", Font.PLAIN, 11));

		cancelButton.setBounds(298, 193, 96, 28);
		getContentPane().add(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Only hides; the dialog object and its listeners stay alive for reuse.
				MXHelp.this.setVisible(false);
			}
		});		

		cancelButton.setActionCommand("Cancel");

		btnNewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					// Where the desktop API is unavailable nothing happens and the dialog stays
					// open.
					if(Desktop.isDesktopSupported())
					{
						StringBuilder listString = new StringBuilder();

						for (String s : versions)
						{
							listString.append(s+",");
						}

						// Drops the trailing comma, and Math.max keeps an empty list from giving
						// substring an end of -1. For ["4.4","5.0"] the builder holds "4.4,5.0,"
						// and the result is "4.4,5.0"; an empty list gives "".
						String versionString = listString.toString().substring(0,Math.max(0, listString.length()-1));
						Desktop.getDesktop().browse(new URI(MX_INFO_URL+versionString));
						MXHelp.this.setVisible(false);
					}
				} catch (Exception e) {
					// A bad URI or a browser failure is only printed, and because
					// setVisible(false) comes after browse the dialog then stays open.
					e.printStackTrace();
				}

			}
		});
	}
}
