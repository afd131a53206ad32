package com.symbol.emdk.wizard.core;

import org.w3c.dom.Document;

/**
 * Loads and saves the profile XML of the project being edited. The IDE action implements it.
 */
public interface ConfigurationHandler {
	/** @return the profile document, or null when the project has none yet */
	Document loadProfileXML();

	void saveProfileXML(Document dom);
}
