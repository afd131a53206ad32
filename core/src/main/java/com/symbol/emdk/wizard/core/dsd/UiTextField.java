/*
 * Edits a parameter's text in a plain text field, or in a password field when the parameter is
 * flagged for encryption. Dynamic parameters also get a "Dynamic" checkbox that disables the field
 * while it is ticked. The field shows decoded text; on Enter, on focus loss and in validate,
 * getEncodedText turns the field contents into the stored form, which is written back with
 * isEncoded set. For encrypted parameters that form is the value encrypted with the public key of
 * a PEM certificate under the install path. The exception is text that already contains the header
 * marker, which is kept as stored.
 */
package com.symbol.emdk.wizard.core.dsd;

import com.symbol.emdk.wizard.core.ProfileManager;
import com.symbol.emdk.wizard.core.util.StringValues;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UiTextField extends UiElement
{
    JTextField m_tf;
    JCheckBox m_cb;
    JPanel m_panel;
    /**
     * Stays true until the first key typed in the password field; that key wipes the truncated
     * placeholder, so the user enters a fresh value instead of appending to it.
     */
    Boolean clearPassword = true;

    public UiTextField (DsdParm _parm, XmlUi _xmlui, Container _pane, JLabel _help, GridBagConstraints c) 
    {
    	super(_parm, _xmlui, _help);

    	KeyListener  keyListener = new KeyListener()
    	{
    		@Override
    		public void keyTyped(KeyEvent keyEvent) 
    		{
    		//	clear the field when the first character is typed. 
    			if (clearPassword) 	
    			{ 
					m_tf.setText(""); 
					clearPassword = false; 
				}
    		}
			@Override
			public void keyPressed(KeyEvent e) {}
			@Override
			public void keyReleased(KeyEvent e){}
    	};

        // Returns before any field is built, leaving m_tf null; the null checks in
        // itemStateChanged and getEncodedText cover that case.
        if (m_parm == null) 
            return;

    	if(m_parm.getEncrypt())
    	{
    		m_tf = new JPasswordField(); 
    		// Only the password field gets the clear-on-first-key listener.
    		m_tf.addKeyListener(keyListener); 
    	}
    	else m_tf = new JTextField(20);	
       
        m_panel = null;
        if (_parm.isDynamic())
        {
            m_panel = new JPanel();
            m_panel.setLayout(new GridLayout(0,2));
            m_cb = new JCheckBox("Dynamic");
            // The checkbox starts from the parameter's stored dynamic choice, and the field stays
            // disabled while dynamic is on.
            if ( m_parm.wasDyanmicSelected() )
            {
                m_cb.setSelected(true);
                m_tf.setEnabled(false);
            }
            else
            {
                m_cb.setSelected(false);
                m_tf.setEnabled(true);
            }
            setDecodedText();
            m_tf.addActionListener(this);
            m_tf.addFocusListener(this);
            m_panel.add(m_tf);
            m_cb.addItemListener(this);
            m_panel.add(m_cb);
            _pane.add(m_panel, c);
            m_component = m_tf;            
        }
        else
        {
        	setDecodedText();
            m_tf.addActionListener(this);
            m_tf.addFocusListener(this);
            _pane.add(m_tf, c);

            // Limit the field width to a fraction of the screen width
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Example: a 1920-pixel-wide screen gives 1920*0.9/4 = 432 pixels as the maximum
            // width; the minimum is 200.
            Integer maxWidth=(int) (screenSize.width*0.9/4);               
            m_tf.setMinimumSize( new Dimension( 200, m_tf.getPreferredSize().height ));
            m_tf.setMaximumSize( new Dimension( maxWidth, m_tf.getPreferredSize().height ));
            
            // Text longer than 50 characters widens the field to 30 columns.
            if(_parm.getText().length() > 50)
            	m_tf.setColumns(30);
            
            m_component = m_tf;            
        }
        // Pins the preferred size to the size computed from the current text and columns.
        m_tf.setPreferredSize(m_tf.getPreferredSize());
        
        m_component = m_tf;            
        addComponentEvents(m_tf);
        addComponentEvents(m_cb);
    }
    
    public JComponent getField()
    {
		return m_tf;
	}

    @Override
    public JComponent getComponent()
    {
    	// Dynamic parameters return the panel holding both field and checkbox; others return the
    	// field alone.
    	if ( m_panel == null )
    		return m_tf;
    	return m_panel;
    }

    
    public String validate()
    {
    	String result = super.validate();
    	if(result!=null) return result;

    	// The field is stored before the check. Encrypted parameters are never reported invalid
    	// here, because their stored value is ciphertext.
    	m_parm.setText (getEncodedText());
    	m_parm.isEncoded = true;
    	if (!m_parm.isValueValid(null) && !m_parm.getEncrypt())
    		return m_parm.getPromptText() + " Value provided is invalid";
    	
    	return null;
    }
   
    public void actionPerformed (ActionEvent e) 
    {
        // JPasswordField is a JTextField subclass, so password fields also pass this check.
        if (!(e.getSource() instanceof JTextField))
        	return;
    	m_parm.setText(getEncodedText());
	m_parm.isEncoded = true;
    }
    
    @Override
    public void focusLost( FocusEvent e )
    {
        if (!(e.getSource() instanceof JTextField))
        	return;
    	m_parm.setText(getEncodedText());
    	m_parm.isEncoded = true;
    }

    public void itemStateChanged (ItemEvent e)
    {
        JCheckBox cb = (JCheckBox) e.getSource();
        if (cb == null) 
            return;
        if (m_parm == null) 
            return;
        if (!m_parm.isDynamic())
            return;
        if (m_tf == null)
            return;

        if (e.getStateChange()==ItemEvent.SELECTED)
        {
            m_parm.setDynamic(true);
            // setDecodedText reloads the field from the parameter, so any unsaved edit in the
            // field is replaced by the stored value.
            setDecodedText();
            m_tf.setEnabled(false);
        }
        else if (e.getStateChange()==ItemEvent.DESELECTED)
        {
            m_parm.setDynamic(false);
            setDecodedText();
            m_tf.setEnabled(true);
        }
    }
    
    /*
	 * Computes String to be encoded based on the field
	 */
	private String getEncodedText()
	{
		if(m_tf == null) return null;
		if (m_parm == null) return null;	
		String originalString = m_tf.getText();
		String finalString = "";
        String headerValue = "&#127";
		RandomAccessFile pemFile = null;

    	try
    	{
			//	Get Text after encryption if field is Password field
	    	if(m_tf instanceof JPasswordField)
	    	{
	    		if(m_parm.getEncrypt()) 
	    		{
	    			// Text that contains the marker counts as an already stored value, so it is
	    			// not encrypted again; the parameter text is reused, encoded first if it is
	    			// not yet encoded.
	    			if(!originalString.contains(headerValue))	
	    			{
			            pemFile = new RandomAccessFile(ProfileManager.EMDKInstallPath + "/Wizard/ParmsEncryptCSP.PEM", "r");
			            byte[] pemBytes = new byte[(int) pemFile.length()];
			            pemFile.readFully(pemBytes);
			            pemFile.close();
			            CertificateFactory certificateFactory = CertificateFactory
									.getInstance("X.509");
							InputStream inputStream = new ByteArrayInputStream(pemBytes);
							Certificate certificate = certificateFactory
									.generateCertificate(inputStream);
							PublicKey pubKey = certificate.getPublicKey();
	    				XmlEncryption xmlEncryption = new XmlEncryption();
	    				String encodedPassword = StringValues.stringEncode(originalString);
	    				
	    				// The 245-byte boundary picks the first argument: a 100-byte encoded value
	    				// passes "0" and a 300-byte one passes "1". An empty value matches neither
	    				// branch, so finalString stays "".
	    				if(encodedPassword.getBytes().length > 0 && encodedPassword.getBytes().length < 245)
	        			{
	        				finalString = xmlEncryption.getEncryptValue( Integer.toString(0), encodedPassword, pubKey);	        				
	        			}
						else if(encodedPassword.getBytes().length >= 245)
						{
							finalString = xmlEncryption.getEncryptValue( Integer.toString(1), encodedPassword, pubKey);	
						}
	    			}
	    			else
	    			{
	    				if(!m_parm.isEncoded)
	    					finalString =  StringValues.stringEncode(m_parm.getText());
	    				else
	    					finalString =  m_parm.getText();
	    			}
	    		}
	    		else
	    			finalString =  StringValues.stringEncode(originalString);		
	    	}
	    	else
	    		finalString =  StringValues.stringEncode(originalString);	    		 	
	    	// A null result is turned into an exception so the catch below handles it like any
	    	// other failure.
	    	if(finalString == null)
	    		throw new IllegalStateException("Encryption failed");
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();		    		
    		// The stored value stays, and the user is told that the new one was not taken.
    		finalString = m_parm.getText();
    		m_xmlui.displayMessage("Error", m_parm.getPromptText() + " could not be encrypted");
    	}	
    	finally
    	{
    		// On success pemFile is already closed and a repeated close does nothing; this close
    		// covers a failure between opening and closing.
    		if(pemFile != null)
    		{
	    		try 
	    		{
					pemFile.close();
				} 
	    		catch (IOException e) 
	    		{
					e.printStackTrace();
				}
    		}
    	}
		return finalString ;
	}
	
	/*
	 *  Sets field text, decoding Strings if required 
	 */
	private void setDecodedText()
	{		
		// Encrypted values show at most 10 decoded characters; for example, a 25-character value
		// shows its first 10, which the first keystroke then clears.
		if(m_parm.getEncrypt())
		{
			String displayText;
			if(StringValues.stringDecode(m_parm.getText()).length() > 10)
				displayText = StringValues.stringDecode(m_parm.getText()).substring(0, 10);
			else
				displayText = StringValues.stringDecode(m_parm.getText());
			m_tf.setText(displayText);
			if(!m_parm.isEncoded)
				m_parm.setText(StringValues.stringEncode(m_parm.getText()));
			m_parm.isEncoded = true;
		}
		else
		{
			// An unencoded parameter is shown raw, then encoded and flagged, so later calls decode
			// instead of encoding again.
			if(m_parm.isEncoded)
				m_tf.setText(StringValues.stringDecode(m_parm.getText()));

			else
			{
				m_tf.setText(m_parm.getText());
				m_parm.setText(StringValues.stringEncode(m_parm.getText()));
				m_parm.isEncoded = true;
			}
		}	
	}
 }
