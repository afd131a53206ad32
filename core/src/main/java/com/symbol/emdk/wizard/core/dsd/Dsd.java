package com.symbol.emdk.wizard.core.dsd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.zip.CRC32;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import net.iharder.Base64;

/**
 * Holds one loaded DSD. The wap-semanticsdoc XML is read, the emdk_name entries are added to it,
 * and processDocument fills the prompt, help, encode, list, file, uri, ident, button,
 * characteristic and parm tables. Parm values can then be written as hex or XML and read back from
 * either. Loading replaces all tables, so xmlFromHex and fromXmlDoc change this object in place
 * when they switch to another DSD.
 */
public class Dsd {
	/* DSD TAG */
	public static final String TAG_PRESENTIF = "presentif";
	public static final String TAG_DOC = "doc";
	public static final String TAG_INDENT = "indent";
	public static final String TAG_READSECURITY = "readsecurity";
	public static final String TAG_WRITESECURITY = "writesecurity";
	public static final String TAG_PROMPTREF = "promptref";
	public static final String TAG_HELPREF = "helpref";
	public static final String TAG_LISTREF = "listref";
	public static final String TAG_FILEREF = "fileref";
	public static final String TAG_IDENTREF = "identref";
	public static final String TAG_URIREF = "uriref";
	public static final String TAG_ENCODEREF = "encoderef";
	public static final String TAG_VALUE = "value";
	public static final String TAG_DEFAULT = "default";
	public static final String TAG_SKIPIF = "skipif";
	public static final String TAG_DATATYPE = "datatype";
	public static final String TAG_ENCRYPT = "encrypt";
	public static final String TAG_MINSIZE = "minsize";
	public static final String TAG_MAXSIZE = "maxsize";
	public static final String TAG_MININTEGER = "mininteger";
	public static final String TAG_MAXINTEGER = "maxinteger";
	public static final String TAG_MASK = "mask";
	public static final String TAG_CODE = "code";	
	public static final String TAG_CODESIZE = "codesize";
	public static final String TAG_METHOD = "method";
	public static final String TAG_DATA = "data";
	public static final String TAG_DATASIZE = "datasize";
	public static final String TAG_PROMPT = "prompt";
	public static final String TAG_NAME = "name";
	public static final String TAG_HINT = "hint";
	public static final String TAG_TYPE = "type";
	public static final String TAG_LANG = "lang";
	public static final String TAG_HELP = "help";
	public static final String TAG_LIST = "list";
	public static final String TAG_UI = "ui";
	public static final String TAG_TEXT = "text";
	public static final String TAG_FILE = "file";
	public static final String TAG_URI = "uri";	
	public static final String TAG_IDENT = "ident";
	public static final String TAG_EXT = "extension";
	public static final String TAG_ENCODE = "encode";
	public static final String TAG_DSD = "wap-semanticsdoc";
	/**
	 * DOM reports every text node, including the whitespace between elements, under this name.
	 * processDocument skips such nodes instead of treating them as unknown elements.
	 */
	public static final String TAG_TEXTNODE = "#text";
	public static final String TAG_DYNAMIC = "dynamic";
	
	/* DSD Type */
	public static final String TYPE_BOOLEAN = "Boolean";
	public static final String TYPE_INTEGER = "Integer";
	public static final String TYPE_STRING = "String";
	public static final String TYPE_DATE = "Date";
	public static final String TYPE_TIME = "Time";
	public static final String TYPE_HEX = "Hex";
	public static final String TYPE_IPV4 = "IPV4";
	public static final String TYPE_BINARY = "Binary";
	
	/* Additional DSD Tag */
	public static final String TAG_BUTTON = "button";
	public static final String TAG_BUTTONREF = "buttonref";
	
	public static final String TAG_ATTR_SET = "set";
	
	/* DSD List hints */
	public static final String HINT_DROPDOWN = "dropdown";	
	public static final String HINT_COMBOBOX = "combobox";
	public static final String HINT_RADIOBUTTONS = "radiobuttons";
	public static final String HINT_CHECKBOX = "checkbox";
	
	/* Special Refs */
	public static final String SELF_REF_CODE = "[.code]";
	public static final String SELF_REF_TEXT = "[.text]";
	
	/* Date Time Format */
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_TIME = "HH:mm:ss";
	
	/* Special Characters */	
	public static final String CHAR_EQUALS = "=";
	public static final String CHAR_EQUALS_SKIP = "==";
	public static final String CHAR_OPENBRACKET = "[";
	public static final String CHAR_CLOSEBRACKET = "]";
	public static final String CHAR_DOT = ".";
	public static final String CHAR_SPACE = " ";
	public static final String CHAR_NEWLINE = "\n";
	
	/* Language */
	public static final String LANG_EN = "en";
	
	/* Known file extension */
	public static final String DSD_EXT = ".dsd";
	
	/* Is called while Editing */
	public Boolean isEditing = false; 

	/* DSD specific data members */
	private String m_file;
	private ArrayList<DsdPrompt> m_promptTable;
	private ArrayList<DsdHelp> m_helpTable;
	private ArrayList<DsdEncode> m_encodeTable;
	private ArrayList<DsdList> m_listTable;
	private ArrayList<DsdFile> m_fileTable;
	private ArrayList<DsdUri> m_uriTable;
	private ArrayList<DsdIdent> m_identTable;
	private ArrayList<DsdButton> m_btnTable;
	private ArrayList<DsdCharacteristic> m_charTable;
	private DsdParmTable m_parmTable;
	private XmlDoc m_doc;
	private XmlVersion m_version;
	private DsdParm m_currentParm;
	private DsdCharacteristic m_topChar;
	/**
	 * Parse-time cursor: the characteristic whose children processDocument is reading, null
	 * outside any characteristic. Prompts, helps and parms record it as their owner.
	 */
	private DsdCharacteristic m_currentChar;
	/**
	 * CRC-32 of the top characteristic's type, cast to int, so values above 0x7FFFFFFF turn
	 * negative: 0xE8B7BE43 is stored as -390611389. It is never 0 after a successful load. It is
	 * the first token of toHex and toHexFile output and is matched against the start of the hex in
	 * xmlFromHex.
	 */
	private int m_id;
	private boolean m_valid;
	private String m_error;
	private Node m_activitySelectionNode;
	
	private static final String MSG_NAME_NODE_HELP_STRING = "Name to identify each feature. This is required when editing features programmatically.";
	private static final String MSG_NAME_NODE_PROMPT = "Supported actions are:";	
	private static final String MSG_DSD_LOAD_ERROR = "DSD load error - ";
	private static final String MSG_DSD_PROCESS_ERROR = "DSD process error - ";
	private static final String MSG_ELE_NO_NAME = "Element has no name";
	private static final String MSG_ELE_NAME_EMPTY = "Element name is empty";
	private static final String MSG_PROMPT_NO_ATTR = "Prompt element has no attributes";
	private static final String MSG_PROMPT_NO_NAME = "Prompt element has no name";
	private static final String MSG_PROMPT_NO_VALUE = "Prompt element '%s' has no value";
	private static final String MSG_HELP_NO_ATTR = "Help element has no attributes";
	private static final String MSG_HELP_NO_NAME = "Help element has no name";
	private static final String MSG_HELP_NO_VALUE = "Help element '%s' has no value";
	private static final String MSG_LIST_NO_ATTR = "List element has no attributes";
	private static final String MSG_LIST_NO_NAME = "List element has no name";
	private static final String MSG_LIST_NO_VALUE = "List element '%s' has no value";
	private static final String MSG_ITEM_NO_ATTR = "Item element has no attributes";
	private static final String MSG_ITEM_NO_TEXT = "Item element has no text";
	private static final String MSG_FILE_NO_ATTR = "File element has no attributes";
	private static final String MSG_FILE_NO_NAME = "File element has no name";
	private static final String MSG_FILE_NO_EXT = "File element '%s' has no extension";
	private static final String MSG_URI_NO_ATTR = "Uri element has no attributes";
	private static final String MSG_URI_NO_NAME = "Uri element has no name";
	private static final String MSG_IDEN_NO_ATTR = "Ident element has no attributes";
	private static final String MSG_IDEN_NO_NAME = "Ident element has no name";
	private static final String MSG_ENCODE_NO_ATTR = "Encode element has no attributes";
	private static final String MSG_ENCODE_NAME_DUP = "Encode element with name '%s' cannot be duplicated";
	private static final String MSG_ENCODE_CODE_DUP = "Encode element with code '%s' cannot be duplicated";
	private static final String MSG_CHAR_ZERO_CRC = "Characterstic type '%s' cannot be used since it results in a zero CRC";
	private static final String MSG_CHAR_SECOND_LEVEL = "DSD cannot include second top-level Characterstic type '%s'";
	private static final String MSG_PARM_OUTSIDE = "Parm element cannot appear outside a Characteristic element";
	private static final String MSG_PARM_NO_ATTR = "Parm element has no attributes";
	private static final String MSG_DOC_NO_ATTR = "wap-semanticsdoc element has no attributes";
	private static final String MSG_DOC_NO_VER = "wap-semanticsdoc element has no version";
	private static final String MSG_DOC_EMPTY_VER = "wap-semanticsdoc element has empty version";
	private static final String MSG_DOC_INVALID_VER = "wap-semanticsdoc element has invalid version '%s'";
	private static final String MSG_ELE_UNKNOWN = "Unknown element '%s'";
	private static final String MSG_BUTTON_NO_ATTR = "Button element has no attributes";
	private static final String MSG_BUTTON_MISSING_ATTR = "Button element missing some attributes";
	private static final String MSG_DSD_NOT_FOUND = "Cannot find matching DSD";
	private static final String MSG_NULL_POINTER = "Internal error - null parameter pointer";
	private static final String MSG_PARM_MISSING = "Parameter expected but missing";
	private static final String MSG_NAME_MISSING = "Parameter name is missing";
	private static final String MSG_NAME_EMPTY = "Parameter name is empty";
	private static final String MSG_PARM_NOT_DEFINED = "Parameter '%s' not defined in DSD";
	private static final String MSG_PARM_NOT_DEFINED_IN_SCOPE = "Parameter '%s' not found in proper scope";	
	
	/**
	 * Returns the Activity selection node.
	 * 
	 * @return The Activity selection node.
	 */
	public Node getActivitySelection() {
		// Callers get a deep copy, so edits to the returned node never reach the stored one.
		// Returns null when no ActivitySelection characteristic has been read.
		Node actSelNode = null;
		if(null != m_activitySelectionNode) {
			actSelNode = m_activitySelectionNode.cloneNode(true);
		}
			
		return actSelNode;
	}
	
	/**
	 * Sets the Activity selection node.
	 * 
	 * @param node The Activity selection node.
	 */
	public void setActivitySelection(Node node) {
		// The node is kept as given, not copied, unlike the clone taken in processInChar.
		m_activitySelectionNode = node;
	}

	/**
	 * Add Parm to the ParmTable
	 * 
	 * @param parm
	 *            Parameter object to be added.
	 */
	public void addParm(DsdParm parm) {
		if (null != m_parmTable) {
			m_parmTable.add(parm);
		}
	}

	/**
	 * Add Characteristic to the Characteristic list.
	 * 
	 * @param characteristic
	 *            Characteristic object to be added to the list.
	 */
	public void addCharacteristic(DsdCharacteristic characteristic) {
		if (null != m_charTable) {
			m_charTable.add(characteristic);
		}
	}

	/**
	 * <code>public String getTopChar()</code>
	 * 
	 * Gets Top level Characteristic Type
	 * 
	 * Return characteristic type
	 */
	public String getTopChar() {
		// If the Doc is null indicate failure.
		if (m_doc == null)
			return null;

		// If the Top Level Characteristic is null indicate
		// failure.
		if (m_topChar == null)
			return null;

		// If we made it this far. The characteristic type is OK.
		return m_topChar.getType();
	}

	/**
	 * <code>public String getVersion()</code>
	 * 
	 * Gets Top level Characteristic version
	 * 
	 * Return characteristic version
	 */
	public String getVersion() {
		// If the Doc is null indicate failure.
		if (m_doc == null)
			return null;

		// If the the top version is null indicate failure.
		if (m_version == null)
			return null;

		// If the the top version is not valid indicate failure.
		if (!m_version.isValid()) {
			return null;
		}

		// If we made it this far. The version is OK.
		return m_version.toString();
	}

	/**
	 * <code>public String toString()</code>
	 * 
	 * Gets the document file name and version
	 * 
	 * Return document file name with version on end
	 */
	public String toString() {
		// If the Doc is null indicate failure.
		if (m_doc == null)
			return null;

		// If the the top version is null indicate failure.
		if (m_version == null)
			return null;

		// If the the top version is not valid indicate failure.
		if (!m_version.isValid())
			return null;

		// If we made it this far. The characteristic/version is OK.

		return getDocumentFileName() + " - " + m_version.toString();
	}

	/**
	 * <code>private String newFile(String fileName)</code>
	 * 
	 * Using the current open file's path and name, a new file of the same path,
	 * but different name is contructed.
	 * 
	 * Return the new file path and name
	 */
	private String newFile(String fileName) {
		// If the filename has failed. Indicate failure.
		if (fileName == null)
			return null;

		// If current open file name failed. Indicate failure.
		if (m_file == null)
			return null;

		// Open a file object using the our current filename.
		File oldFile = new File(m_file);

		// Get the parent folder/directory of the current file.
		String parent = oldFile.getParent();

		// If there was no parent, the plain file name is returned.
		if (parent == null)
			return fileName + DSD_EXT;

		// Otherwise we will form the new path, the file will not exist
		// in this path but this will be used to form path used for
		// new file.
		return parent + File.separator + fileName + DSD_EXT;
	}

	/**
	 * <code>private void reset(String file)</code>
	 * 
	 * Resets the internal Data structures and loads the file.
	 * 
	 * Throws an exception if the DSD could not be loaded or validated.
	 */
	private void reset(String file) throws DsdDocLoadException {
		// Establish the current created/open file name.
		m_file = file;

		// Establish a prompt table.
		m_promptTable = new ArrayList<DsdPrompt>();

		// Establish a help table.
		m_helpTable = new ArrayList<DsdHelp>();

		// Establish a encode table.
		m_encodeTable = new ArrayList<DsdEncode>();

		// Establish a list table.
		m_listTable = new ArrayList<DsdList>();

		// Establish a file table.
		m_fileTable = new ArrayList<DsdFile>();

		// Establish a uri table.
		m_uriTable = new ArrayList<DsdUri>();

		// Establish an ident table.
		m_identTable = new ArrayList<DsdIdent>();
		
		// Establish button table.
		m_btnTable = new ArrayList<DsdButton>();

		// Establish a characteristic table.
		m_charTable = new ArrayList<DsdCharacteristic>();

		// Establish a parameter table.
		m_parmTable = new DsdParmTable(this);

		// Set the XML Document to null
		m_doc = null;

		// Set the version to null
		m_version = null;

		// Set the Current Parameter to null
		m_currentParm = null;

		// Set the Top Characteristic to null
		m_topChar = null;

		// Set the Current Characteristic to null
		m_currentChar = null;

		// Set the ID to default value.
		m_id = 0;

		// Set Valid to false.
		m_valid = false;

		// Set the error message to null.
		m_error = null;

		// Nullify m_activitySelectionNode
		m_activitySelectionNode = null;
		
		/**
		 * Intializing the XmlDoc document 
		 */
		try {
			/**
			 * Load the document from the file.
			 */
			m_doc = XmlDoc.getNewXmlDoc(new File(file));
			
			// reset has already cleared every table. Before processDocument runs, four emdk_name
			// entries are inserted into the loaded DOM so they are parsed like any other DSD
			// element: a prompt, a help, an encode and a parm. A load or insertion error becomes a
			// DsdDocLoadException, and so does a processing error, with m_error as its message.
			if(null != m_doc) {
				/**
				 * If we got the doc handle, insert the emdk_name prompt, help, encode
				 * and parm nodes into the document.
				 */
				// Prompt Node
				Document tempDoc = m_doc.getXmlDocument();
				Element prompt = tempDoc.createElement(TAG_PROMPT);
				prompt.setAttribute(Dsd.TAG_NAME,"emdk_name");
				prompt.setAttribute(Dsd.TAG_LANG,"en");
				prompt.setAttribute(Dsd.TAG_VALUE,"Name:");
				// Inserting the emdk_name before the first prompt of the document.
				XPathExpression exprPrompt = XPathFactory.newInstance().newXPath().compile("/wap-semanticsdoc/prompt");
				Node promptNode = (Node) exprPrompt.evaluate(tempDoc, XPathConstants.NODE);
				tempDoc.getDocumentElement().insertBefore(prompt, promptNode);
				
				// Help Node
				Element help = tempDoc.createElement(TAG_HELP);
				help.setAttribute(Dsd.TAG_NAME,"emdk_name");
				help.setAttribute(Dsd.TAG_LANG,"en");
				help.setAttribute(Dsd.TAG_VALUE,MSG_NAME_NODE_HELP_STRING);
				XPathExpression exprHelp = XPathFactory.newInstance().newXPath().compile("/wap-semanticsdoc/help");
				Node helpNode = (Node) exprHelp.evaluate(tempDoc, XPathConstants.NODE);
				tempDoc.getDocumentElement().insertBefore(help, helpNode);
				
				// Encode Node 
				Element encode = tempDoc.createElement(TAG_ENCODE);
				encode.setAttribute(Dsd.TAG_NAME,"emdk_name");
				// processDocument rejects a second encode with the same name or code, so a DSD
				// that already has an encode named emdk_name, or one using this code, fails to
				// load.
				encode.setAttribute(Dsd.TAG_CODE,"1013423");
				encode.setAttribute(Dsd.TAG_CODESIZE,"1");
				encode.setAttribute(Dsd.TAG_METHOD,"string");
				XPathExpression exprEncode = XPathFactory.newInstance().newXPath().compile("/wap-semanticsdoc/encode");
				Node encodeNode = (Node) exprEncode.evaluate(tempDoc, XPathConstants.NODE);
				tempDoc.getDocumentElement().insertBefore(encode, encodeNode);
				
				// Parm Node
				Element parm = tempDoc.createElement("parm");
				parm.setAttribute(Dsd.TAG_NAME,"emdk_name");
				parm.setAttribute(Dsd.TAG_PROMPTREF,"emdk_name");
				parm.setAttribute(Dsd.TAG_DATATYPE,"String");
				parm.setAttribute(Dsd.TAG_HELPREF,"emdk_name");
				parm.setAttribute(Dsd.TAG_ENCODEREF,"emdk_name");
				parm.setAttribute(Dsd.TAG_DOC,MSG_NAME_NODE_PROMPT);
				// Inserting the emdk_name Parm node at the beginning of the first characteristic node.
				XPathExpression exprFirstCharac = XPathFactory.newInstance().newXPath().compile("/wap-semanticsdoc/characteristic");
				Node firstCharacNode = (Node) exprFirstCharac.evaluate(tempDoc, XPathConstants.NODE);
				// The parm goes in as the first child of the first characteristic, ahead of that
				// characteristic's own parms in document order.
				firstCharacNode.insertBefore(parm, firstCharacNode.getFirstChild());
			}
		} catch (Exception e) {
			// If we had any issues creating the the document generate
			// an exception.
			throw new DsdDocLoadException(MSG_DSD_LOAD_ERROR + e.getMessage());
		}

		// Set the default error message.
		m_error = "Unknown error";

		// Start processing the XML document. Indicate whether there was
		// an error during the process.
		m_valid = processDocument(null);

		// If the processing generated an error. Generate an exception.
		if (!m_valid) {
			// The constructor returns only after this check passes, so every constructed Dsd has
			// m_valid true.
			throw new DsdDocLoadException(MSG_DSD_PROCESS_ERROR + m_error);
		}
	}

	/**
	 * <code>public Dsd(String file)</code>
	 * 
	 * DSD constructor - this will open the DSD and validate it.
	 * 
	 * Throws an exception if the DSD could not be validated.
	 */
	public Dsd(String file) throws DsdDocLoadException {
		// Open the DSD and process it.
		reset(file);
	}

	/**
	 * <code>public DsdCharacteristic getChar(int index)</code>
	 * 
	 * Gets a characteristic from the characteristic table
	 * 
	 * 
	 * Return characteristic from table.
	 */
	public DsdCharacteristic getChar(int index) {
		// If the index is larger then the size of the list, return null
		if (index >= m_charTable.size()) {
			// Only the upper bound is checked; a negative index still throws
			// IndexOutOfBoundsException from the list.
			return null;
		}

		// Return the characteristic from the list.
		return m_charTable.get(index);
	}

	/**
	 * <code>public DsdCharacteristic findChar(String type)</code>
	 * 
	 * Scans the characteristic table looking for a characteristic of the same
	 * type.
	 * 
	 * Return characteristic from table.
	 */
	public DsdCharacteristic findChar(String type) {
		// If the characteristic list is null. Return null.
		if (m_charTable == null)
			return null;

		// Go through the entire list.
		for (DsdCharacteristic c : m_charTable) {
			// If we find a characteristic. Return it.
			if (c.getType().equalsIgnoreCase(type))
				return c;
		}

		// No characteristic was found. Return null.
		return null;
	}

	/**
	 * <code>public DsdParm findParm(String name)</code>
	 * 
	 * Searches the table looking of a parameter with the same name.
	 * 
	 * Return parameter object from table.
	 */
	public DsdParm findParm(String name) {
		if (m_parmTable == null)
			return null;

		return m_parmTable.findParm(name);
	}

	/**
	 * <code>private boolean processDocument(Node node)</code>
	 * 
	 * Processes the DSD document. The node is used to traverse the document if
	 * the the node is null, the document element is used.
	 * 
	 * Return true if successful, otherwise return false.
	 */
	@SuppressWarnings("unused")
	private boolean processDocument(Node node) {
		// If there is no document, set the error message
		// and indicate failure.
		if (m_doc == null) {
			m_error = "No DSD found";
			return false;
		}

		// Attempt to get the first child element of
		// the node.
		Node child = m_doc.getFirstChild(node);

		// If this element is null, indicate that the
		// document has nothing in it and indicate
		// an error.
		if (child == null) {
			// This applies at every level of the recursion: the root, a wap-semanticsdoc element
			// or a processed characteristic with no first child fails the whole load. Any error
			// stops the traversal at once, leaves its text in m_error and returns false up through
			// every recursive call.
			m_error = "DSD has no elements";
			return false;
		}

		// As long as there is data, continue processing.
		while (child != null) {
			// Attempt to get the name of the element.
			String nodeName = child.getNodeName();

			// A name is a required part of an element.
			// If there no name, set the error message and
			// exit.
			if (nodeName == null) {
				// Element names below are compared ignoring case.
				m_error = MSG_ELE_NO_NAME;
				return false;
			}

			// If the name is empty, set the error message and
			// exit.
			if (nodeName.length() == 0) {
				m_error = MSG_ELE_NAME_EMPTY;
				return false;
			}

			// If this is a prompt element, treat accordingly.
			if (nodeName.equalsIgnoreCase(TAG_PROMPT)) {
				// Attempt to get all attributes.
				NamedNodeMap map = child.getAttributes();

				// If there are no attributes. Indicate an error.
				if (map == null) {
					m_error = MSG_PROMPT_NO_ATTR;
					return false;
				}

				// Try to get each of the known attributes.
				Node namenode = map.getNamedItem(TAG_NAME);
				Node valuenode = map.getNamedItem(TAG_VALUE);
				Node langnode = map.getNamedItem(TAG_LANG);
				String name = null;
				String value = null;
				String lang = null;

				if (namenode != null) {
					name = namenode.getNodeValue();
				}

				if (valuenode != null) {
					value = valuenode.getNodeValue();
				}

				if (langnode != null) {
					lang = langnode.getNodeValue();
				}

				// A name is required. If not specified indicate
				// an error.
				if (name == null) {
					m_error = MSG_PROMPT_NO_NAME;
					return false;
				}
				// A value is required. If not specified indicate
				// an error.
				else if (value == null) {
					m_error = String.format(MSG_PROMPT_NO_VALUE, name);
					return false;
				}
				// Create a new prompt with the given information
				// and add it to the table.
				else {
					// The prompt is owned by the characteristic being read, or by none at top
					// level. Help entries below are built the same way.
					m_promptTable.add(new DsdPrompt(name, value, lang, m_currentChar, this));
				}
			}
			// If this is a help element, treat accordingly.
			else if (nodeName.equalsIgnoreCase(TAG_HELP)) {
				// Attempt to get all attributes.
				NamedNodeMap map = child.getAttributes();

				// If there are no attributes. Indicate an error.
				if (map == null) {
					m_error = MSG_HELP_NO_ATTR;
					return false;
				}

				// Try to get each of the known attributes.
				Node namenode = map.getNamedItem(TAG_NAME);
				Node valuenode = map.getNamedItem(TAG_VALUE);
				Node langnode = map.getNamedItem(TAG_LANG);
				String name = null;
				String value = null;
				String lang = null;

				if (namenode != null) {
					name = namenode.getNodeValue();
				}

				if (valuenode != null) {
					value = valuenode.getNodeValue();
				}

				if (langnode != null) {
					lang = langnode.getNodeValue();
				}

				// A name is required. If not specified indicate
				// an error.
				if (name == null) {
					m_error = MSG_HELP_NO_NAME;
					return false;
				}
				// A value is required. If not specified indicate
				// an error.
				else if (value == null) {
					m_error = String.format(MSG_HELP_NO_VALUE, name);
					return false;
				}
				// Create a new help with the given information
				// and add it to the table.
				else {
					m_helpTable.add(new DsdHelp(name, value, lang, m_currentChar, this));
				}
			}
			// If this is a list element, treat accordingly.
			else if (nodeName.equalsIgnoreCase(TAG_LIST)) {
				// Attempt to get all attributes.
				NamedNodeMap map = child.getAttributes();

				// If there are no attributes. Indicate an error.
				if (map == null) {
					m_error = MSG_LIST_NO_ATTR;
					return false;
				}

				// Try to get each of the known attributes.
				Node namenode = map.getNamedItem(TAG_NAME);
				// The list is built with a null scope. Only children named "item" are read; text
				// nodes and other children between them are skipped without error, but a list with
				// no first child at all fails.
				String name = null;

				if (namenode != null) {
					name = namenode.getNodeValue();
				}

				// A name is required. If not specified indicate
				// an error.
				if (name == null) {
					m_error = MSG_LIST_NO_NAME;
					return false;
				}

				// Get the hint
				Node hintnode = map.getNamedItem(TAG_HINT);
				String hint = null;

				if (hintnode != null) {
					hint = hintnode.getNodeValue();
				}

				// Create a new list with the given information
				// and an empty scope.
				DsdList list = new DsdList(name, hint, null);

				// Attempt to get the first child of this element.
				Node item = m_doc.getFirstChild(child);

				// If this is null. Indicate an error.
				if (item == null) {
					m_error = String.format(MSG_LIST_NO_VALUE, name);
					return false;
				}

				// As long as there is data, continue processing.
				while (item != null) {
					// If this is a list item, process it.
					if (item.getNodeName().equalsIgnoreCase("item")) {
						// Get all the attributes of the list items.
						NamedNodeMap submap = item.getAttributes();

						// If there are no attributes. Indicate an error.
						if (submap == null) {
							m_error = MSG_ITEM_NO_ATTR;
							return false;
						}

						// Try to get each of the known attributes.
						Node uinode = submap.getNamedItem(TAG_UI);
						Node textnode = submap.getNamedItem(TAG_TEXT);
						Node codenode = submap.getNamedItem(TAG_CODE);
						String itemui = null;
						String itemtext = null;
						String itemcode = null;

						if (uinode != null) {
							itemui = uinode.getNodeValue();
						}

						if (textnode != null) {
							itemtext = textnode.getNodeValue();
						}

						if (codenode != null) {
							itemcode = codenode.getNodeValue();
						}

						// Text is required. If not specified indicate
						// an error.
						if (itemtext == null) {
							// ui and code may be absent and are passed on as null; only text is
							// required.
							m_error = MSG_ITEM_NO_TEXT;
							return false;
						}
						// Otherwise this is a valid list item. Add it
						// to the list.
						else {
							list.add(itemui, itemtext, itemcode);
						}
					}

					// Get the next sibling and loop
					item = item.getNextSibling();
				}

				// Add the list to the list table.
				m_listTable.add(list);
			}
			// If this a file elmeent, treat accordingly.
			else if (nodeName.equalsIgnoreCase(TAG_FILE)) {
				// Get all the attributes of the file.
				NamedNodeMap map = child.getAttributes();

				// If no attributes, indicate an error.
				if (map == null) {
					m_error = MSG_FILE_NO_ATTR;
					return false;
				}

				// Get all of the known attributes.
				Node namenode = map.getNamedItem(TAG_NAME);
				Node extensionnode = map.getNamedItem(TAG_EXT);
				String name = null;
				String extension = null;

				if (namenode != null) {
					name = namenode.getNodeValue();
				}

				if (extensionnode != null) {
					extension = extensionnode.getNodeValue();
				}

				// If there is not name, indicate an error.
				if (name == null) {
					m_error = MSG_FILE_NO_NAME;
					return false;
				}
				// If there is not extension, indicate an error.
				else if (extension == null) {
					m_error = String.format(MSG_FILE_NO_EXT, name);
					return false;
				}
				// This is a valid file, create a new file element
				// and add it to the file table.
				else {
					// Files, uris and idents are built with a null scope, which the find methods
					// treat as matching any requested scope.
					DsdFile file = new DsdFile(name, extension, null, this);
					m_fileTable.add(file);
				}
			}
			// If this a URI element, treat accordingly.
			else if (nodeName.equalsIgnoreCase(TAG_URI)) {
				// Attempt to get all attributes.
				NamedNodeMap map = child.getAttributes();

				// If there are no attributes. Indicate an error.
				if (map == null) {
					m_error = MSG_URI_NO_ATTR;
					return false;
				}

				// Try to get each of the known attributes.
				Node namenode = map.getNamedItem(TAG_NAME);
				Node typenode = map.getNamedItem(TAG_TYPE);
				String name = null;
				String type = null;

				if (namenode != null) {
					name = namenode.getNodeValue();
				}

				if (typenode != null) {
					type = typenode.getNodeValue();
				}

				// A name is required. If not specified indicate
				// an error.
				if (name == null) {
					m_error = MSG_URI_NO_NAME;
					return false;
				}

				// Create a new uri with the given information
				// and add it to the table.
				DsdUri uri = new DsdUri(name, type, null, this);
				m_uriTable.add(uri);
			}
			// If this is a IDENT element. Treat accordingly.
			else if (nodeName.equalsIgnoreCase(TAG_IDENT)) {
				// Attempt to get all attributes.
				NamedNodeMap map = child.getAttributes();

				// If there are no attributes. Indicate an error.
				if (map == null) {
					m_error = MSG_IDEN_NO_ATTR;
					return false;
				}

				// Try to get each of the known attributes.
				Node namenode = map.getNamedItem(TAG_NAME);
				Node typenode = map.getNamedItem(TAG_TYPE);
				String name = null;
				String type = null;

				if (namenode != null) {
					name = namenode.getNodeValue();
				}

				if (typenode != null) {
					type = typenode.getNodeValue();
				}

				// A name is required. If not specified indicate
				// an error.
				if (name == null) {
					m_error = MSG_IDEN_NO_NAME;
					return false;
				}

				// Create a new ident with the given information
				// and add it to the table.
				DsdIdent ident = new DsdIdent(name, type, null, this);
				m_identTable.add(ident);
			}
			// If this is an encode element, treat accordingly.
			else if (nodeName.equalsIgnoreCase(TAG_ENCODE)) {
				// Attempt to get all attributes.
				NamedNodeMap map = child.getAttributes();

				// If there are no attributes. Indicate an error.
				if (map == null) {
					m_error = MSG_ENCODE_NO_ATTR;
					return false;
				}

				Node namenode = map.getNamedItem(TAG_NAME);
				String name = null;

				if (namenode != null) {
					name = namenode.getNodeValue();
				}

				DsdEncode encode = new DsdEncode(name, this);
				String err = encode.addAll(map);

				if (err != null) {
					m_error = err;
					return false;
				}

				// Ensure there are no duplicate names
				if (findEncode(name) != null) {
					// The name check runs first, so an encode that clashes on both name and code
					// reports the name. An encode without a name skips this check, because
					// findEncode(null) returns null.
					m_error = String.format(MSG_ENCODE_NAME_DUP, name);
					return false;
				}

				int code = encode.getCode();
				// Ensure there are no duplicate codes
				if (findEncode(code) != null) {
					// The code is an int here, so %s formats it in decimal.
					m_error = String.format(MSG_ENCODE_CODE_DUP, code);
					return false;
				}

				// If we made it this far, add to table.
				m_encodeTable.add(encode);
			}
			// If this is an characteristic, treat accordingly.
			else if (m_doc.isCharacteristic(child)) {
				// Characteristic type is required.
				String type = m_doc.getCharacteristicType(child);

				// Characteristic description.
				String desc = m_doc.getCharacteristicDoc(child);

				// Characteristic set. If it equals 0, then
				// this characteristic is ignored. Otherwise it will be
				// processed.
				String set = m_doc.getCharacteristicSet(child);

				// If the characteristic has a set of 0, then
				// it is not processed.
				if ((set != null) && set.equals("0")) {
					// Do nothing.
				} else {
					// This characteristic is to be processed. Make
					// the current characteristic a new characteristic.
					m_currentChar = new DsdCharacteristic(type, desc, m_currentChar, this);

					// Add the characteristic to the characteristic table.
					m_charTable.add(m_currentChar);

					// If the top level characteristic is null, then
					// this is the top-level characteristic
					if (m_topChar == null) {
						// The current characteristic is now the top
						// level characteristic.
						m_topChar = m_currentChar;

						// This DSD ID comes from the top characteristic.
						// The ADF output type is the CRC-32 of the top
						// characteristic ID.
						CRC32 crc32 = new CRC32();
						// Only the first processed characteristic becomes m_topChar, and its type
						// alone gives the DSD ID. A null type leaves the CRC at 0, which the zero
						// check below rejects.
						crc32.reset();

						String objType = m_topChar.getType();
						// getBytes uses the platform default charset, so a type with non-ASCII
						// characters can give a different ID on another platform. findDsd computes
						// its CRC the same way.
						if (objType != null)
							crc32.update(objType.getBytes());

						// Establish the ID.
						m_id = (int) crc32.getValue();

						// A zero ID cannot be used. Indicate an error.
						if (m_id == 0) {
							// An ID of 0 is refused because findDsd treats 0 as no DSD and can
							// never match it.
							m_error = String.format(MSG_CHAR_ZERO_CRC, type);
							return false;
						}
					} else {
						// Get the scope of the current characteristic.
						DsdScope scope = m_currentChar.getScope();

						// If the size of the scope is 1, this is
						// a top level characteristic.
						if (scope.getLength() == 1) {
							// Get the top most characteristic.
							DsdCharacteristic chara = scope.get(0);

							// If the top characteristic is not null and
							// equals these characteristic then indicate
							// an error.
							if (chara != null && chara.equals(m_currentChar)) {
								// A scope holding only this characteristic means it has no
								// enclosing characteristic, so it would be a second top-level one.
								// Only one is allowed because the ID comes from the first.
								m_error = String.format(MSG_CHAR_SECOND_LEVEL, type);
								return false;
							}
						}
					}

					// Get all of the attributes from the XML document
					// node for the current characteristic.
					NamedNodeMap map = child.getAttributes();

					// Add/fill the current characteristic
					String err = m_currentChar.addAll(map);

					// If there was an issue in adding the characteristic
					// Indicate an error.
					if (err != null) {
						// The new characteristic stays m_currentChar through the recursive call
						// below and is set back to its parent afterwards, so later siblings get
						// the right parent. A characteristic with set="0" is skipped together with
						// its whole subtree; none of its parms or nested characteristics are read.
						m_error = err;
						return false;
					}

					// Recursively process this characteristic element.
					if (!processDocument(child)) {
						// If the process failed return false.
						return false;
					}

					// Return to the parent characteristic.
					m_currentChar = m_currentChar.getParent();

				}
			}
			// If this is a parameter element. Treat accordingly.
			else if (m_doc.isParm(child)) {
				// If this is outside the scope of a characteristic.
				// indicate an error.
				if (m_topChar == null) {
					// Rejects a parm met before any characteristic has been processed; m_topChar
					// is never cleared during the traversal.
					m_error = MSG_PARM_OUTSIDE;
					return false;
				}

				// Get all the attributes of the current parameter.
				NamedNodeMap map = child.getAttributes();

				// If there is no data. Indicate an error.
				if (map == null) {
					m_error = MSG_PARM_NO_ATTR;
					return false;
				}

				// Get all of the known attributes of the parameter.
				Node namenode = map.getNamedItem(TAG_NAME);
				// As with characteristics, set="0" drops the parm entirely and leaves it out of
				// m_parmTable.
				Node setnode = map.getNamedItem(TAG_ATTR_SET);
				String name = null;
				String set = null;

				if (namenode != null) {
					name = namenode.getNodeValue();
				}
				if (setnode != null) {
					set = setnode.getNodeValue();
				}

				// Only process this parameter if the parameter set
				// attribute is not 0.
				if ((set != null) && set.equals("0")) {
					// Do nothing.
				} else {
					// Parameters need a name. This object
					// will contain all the data in the DSD
					// required to extract the parameter.
					DsdParm parm = new DsdParm(name, m_currentChar, this);

					// Attempt to fill the parameter using the current
					// map of data.
					String err = parm.addAll(map);

					// If there was a failure, exit with an error.
					if (err != null) {
						// name is not checked here and may be null when DsdParm is built. Any
						// error that addAll returns stops the load.
						m_error = err;
						return false;
					}

					if (m_doc.isDynamic(child)) {
						parm.setDynamic(true);
					}

					// We have a valid parameter, add the parameter
					// to the parameter table.
					m_parmTable.add(parm);
				}

			}
			// If this is a DSD element. Treat accordingly.
			else if (nodeName.equalsIgnoreCase(TAG_DSD)) {
				// Get all attributes of the DSD element.
				NamedNodeMap map = child.getAttributes();

				// If there are no attributes. Indicate an error.
				if (map == null) {
					// The version is required, non-empty and valid before the children are read. A
					// later wap-semanticsdoc element would overwrite m_version.
					m_error = MSG_DOC_NO_ATTR;
					return false;
				}

				// Get all known attributes.
				Node versionnode = map.getNamedItem(XmlDoc.TAG_VERSION);
				String version = null;

				if (versionnode != null) {
					version = versionnode.getNodeValue();
				}

				// If there is no version. Indicate an error.
				if (version == null) {
					m_error = MSG_DOC_NO_VER;
					return false;
				}

				// If the version is empty, indicate an error
				if (version.length() == 0) {
					m_error = MSG_DOC_EMPTY_VER;
					return false;
				}
				// Extract the version from the DSD element.
				m_version = new XmlVersion(version);

				// If this is not a valid version. Then indicate
				// an error.
				if (m_version.isValid() == false) {
					m_error = String.format(MSG_DOC_INVALID_VER, m_version.toString());
					return false;
				}

				// Recursivly headdown this path
				if (!processDocument(child))
					return false;
			}
			// If this is the indicator for new text, ignore.
			else if (nodeName.equalsIgnoreCase(TAG_TEXTNODE)) {
				// Do nothing.
			}
			else if(nodeName.equalsIgnoreCase(TAG_BUTTON)) {
				if(!processButton(child)) {
					return false;
				}
			}
			// If this is any other type. Indicate an error.
			else {
				// Any other name fails the load, including "#comment" for an XML comment reached
				// through getNextSibling.
				m_error = String.format(MSG_ELE_UNKNOWN, nodeName);
				return false;
			}

			// Get the next sibling in the document tree.
			child = child.getNextSibling();
		}

		// Return true - implies success!
		return true;
	}
	
	/**
	 * <code>private boolean processButton(Node child)</code>
	 * 
	 * Creates the DsdButton entry into the Button table from the XML node.
	 * 
	 * @param child The Node for the Button element.
	 *           
	 * @return true if successful, otherwise false.
	 */
	private boolean processButton(Node child) {
		// name, lang and value are all required; if any is missing, m_error is set and nothing is
		// added. Duplicate names are accepted, and findButton returns the first.
		boolean bStatus = true;
		NamedNodeMap map = child.getAttributes();

		// If there are no attributes. Indicate an error.
		if (map == null) {
			m_error = MSG_BUTTON_NO_ATTR;
			bStatus = false;
		}else {
			Node namenode = map.getNamedItem(TAG_NAME);
			Node langnode = map.getNamedItem(TAG_LANG);
			Node valnode = map.getNamedItem(TAG_VALUE);
			String name = null;
			String lang = null;
			String val = null;
			
			if(null != namenode) {
				name = namenode.getNodeValue();
			}
			
			if(null != langnode) {
				lang = langnode.getNodeValue();
			}
			
			if(null != valnode) {
				val = valnode.getNodeValue();
			}
			
			if(null == name || null == lang || null == val) {
				m_error = MSG_BUTTON_MISSING_ATTR;
				bStatus = false;
			}else {
				DsdButton btn = new DsdButton(name, lang, val, this);
				m_btnTable.add(btn);
			}
		}
		
		return bStatus;
	}

	/**
	 * <code>public static Dsd openDsd(String file)</code>
	 * 
	 * Opens the given DSD
	 * 
	 * @param file
	 *            The DSD to be opened.
	 * 
	 * @return The DSD if valid, otherwise null.
	 */
	public static Dsd openDsd(String file) throws DsdDocLoadException {
		Dsd dsd = new Dsd(file);

		// reset throws whenever processing fails, so this method either returns the new Dsd or
		// propagates the exception.
		if (dsd.m_valid == true)
			return dsd;

		return null;
	}

	/**
	 * <code>public void setCurrentCode(int code)</code>
	 * 
	 * Sets current code index. This is based off the current parameter in this
	 * DSD.
	 * 
	 * @param code
	 */
	public void setCurrentCode(int code) {
		// Ignored when no parm has been made current with setCurrentParm.
		if (m_currentParm != null) {
			m_currentParm.setCodeIndex(code);
		}
	}

	/**
	 * <code>public void setCurrentText(String text)</code>
	 * 
	 * Sets current text value. This is based off the current parameter in this
	 * DSD.
	 * 
	 * @param text
	 */
	public void setCurrentText(String text) {
		if (m_currentParm != null) {
			m_currentParm.setText(text);
		}
	}

	/**
	 * <code>public void setCurrentParm(DsdParm parm)</code>
	 * 
	 * Set the current parameter
	 * 
	 * @param parm
	 */
	public void setCurrentParm(DsdParm parm) {
		m_currentParm = parm;
	}

	/**
	 * <code>public DsdParm getCurrentParm()</code>
	 * 
	 * Gets the current parameter
	 * 
	 * Return parameter
	 */
	public DsdParm getCurrentParm() {
		return m_currentParm;
	}

	/**
	 * <code>public int getSize()</code>
	 * 
	 * Gets the number of parameters in the document
	 * 
	 * Return number of elements.
	 */
	public int getSize() {
		// Counts m_parmTable, including emdk_name, not the table that genOutTable builds for
		// output.
		return m_parmTable.size();
	}

	/**
	 * <code>public DsdParm getParm(int index)</code>
	 * 
	 * Gets a parameter from the parameter table
	 * 
	 * Return parameter.
	 */
	public DsdParm getParm(int index) {
		// If the index is larger or equal to the size of the table
		// return null - cannot return a object from this location
		// because one does not exist.
		if (index >= m_parmTable.size())
			return null;

		// Return the parameter from the parameter table.
		return m_parmTable.get(index);
	}

	/**
	 * <code>public DsdList findList(String name,DsdScope scope)</code>
	 * 
	 * Scans the list search looking for the list with the same name and scope.
	 * 
	 * @param name
	 *            name of the list - must be a non null/non zero string
	 * @param scope
	 *            Scope of the list - must be non null
	 * 
	 * @return The list from the table
	 */
	public DsdList findList(String name, DsdScope scope) {

		// If the name of the list is null, return null
		if (name == null)
			return null;

		// If the scope is null, return null.
		if (scope == null)
			return null;

		// Go through the entire list of list looking
		// for a list with the same name as the target list.
		// Its scope must be within the target list to
		// match.
		for (DsdList list : m_listTable) {
			// If the name is a match
			if (list.getName().equalsIgnoreCase(name)) {
				// Get the scope.
				DsdScope listScope = list.getScope();

				// If the scope is null, we have a match.
				if (listScope == null) {
					// An entry without a scope matches whatever scope is asked for. Names match
					// ignoring case, and the first matching entry in document order wins.
					// findFile, findUri and findIdent follow the same rules.
					return list;
				}

				// Is this list in the proper scope? if
				// it is return it.
				if (listScope.within(scope))
					return list;
			}
		}

		// No list found, return null
		return null;
	}

	/**
	 * <code>public DsdButton findButton(String name,DsdScope scope)</code>
	 * 
	 * Scans the button search looking for the button with the same name. The
	 * scope is not used.
	 * 
	 * @param name
	 *            name of the button - must be a non null/non zero string
	 * @param scope
	 *            Scope of the button
	 * 
	 * @return The button from the table
	 */
	public DsdButton findButton(String name, DsdScope scope) {

		// If the name of the list is null, return null
		if (name == null)
			return null;

		
		// Go through the entire list of button looking
		// for a button with the same name as the target button.
		for (DsdButton btn : m_btnTable) {
			// If the name is a match
			if (btn.getName().equalsIgnoreCase(name)) {
				// The scope argument is not used; the first button whose name matches, ignoring
				// case, is returned.
				return btn;
			}
		}

		// No button found, return null
		return null;
	}
	
	/**
	 * <code>public DsdFile findFile(String name,DsdScope scope)</code>
	 * 
	 * Scans the file search looking for the list with the same name and scope.
	 * 
	 * @param name
	 *            name of the file - must be a non null/non zero string
	 * @param scope
	 *            Scope of the file - must be non null
	 * 
	 * @return The file from the table
	 */
	public DsdFile findFile(String name, DsdScope scope) {
		// If the name of the file is null, return null
		if (name == null)
			return null;

		// If the scope is null, return null.
		if (scope == null)
			return null;

		// Go through the entire list of files looking
		// for a file with the same name as the target file.
		// Its scope must be within the target file to
		// match.
		for (DsdFile file : m_fileTable) {
			// If the name is a match
			if (file.getName().equalsIgnoreCase(name)) {
				// Get the scope.
				DsdScope fileScope = file.getScope();

				// If the scope is null, we have a match.
				if (fileScope == null) {
					return file;
				}

				// Is this file in the proper scope? if
				// it is return it.
				if (fileScope.within(scope))
					return file;
			}
		}

		// No file found, return null
		return null;
	}

	/**
	 * <code>public DsdUri findUri(String name,DsdScope scope)</code>
	 * 
	 * Scans the uri search looking for the list with the same name and scope.
	 * 
	 * @param name
	 *            name of the uri - must be a non null/non zero string
	 * @param scope
	 *            Scope of the uri - must be non null
	 * 
	 * @return The uri from the table
	 */
	public DsdUri findUri(String name, DsdScope scope) {
		// If the name of the uri is null, return null
		if (name == null)
			return null;

		// If the scope is null, return null.
		if (scope == null)
			return null;

		// Go through the entire list of uri looking
		// for a uri with the same name as the target uri.
		// Its scope must be within the target uri to
		// match.
		for (DsdUri uri : m_uriTable) {
			// If the name is a match
			if (uri.getName().equalsIgnoreCase(name)) {
				// Get the scope.
				DsdScope fileScope = uri.getScope();

				// If the scope is null, we have a match.
				if (fileScope == null) {
					return uri;
				}

				// Is this uri in the proper scope? if
				// it is return it.
				if (fileScope.within(scope))
					return uri;
			}
		}

		// No uri found, return null
		return null;
	}

	/**
	 * <code>public DsdIdent findIdent(String name,DsdScope scope)</code>
	 * 
	 * Scans the indent search looking for the list with the same name and scope.
	 * 
	 * @param name
	 *            name of the ident - must be a non null/non zero string
	 * @param scope
	 *            Scope of the ident - must be non null
	 * 
	 * @return The ident from the table
	 */
	public DsdIdent findIdent(String name, DsdScope scope) {
		// If the name of the ident is null, return null
		if (name == null)
			return null;

		// If the scope is null, return null.
		if (scope == null)
			return null;

		// Go through the entire list of idents looking
		// for a ident with the same name as the target ident.
		// Its scope must be within the target ident to
		// match.
		for (DsdIdent ident : m_identTable) {
			// If the name is a match
			if (ident.getName().equalsIgnoreCase(name)) {
				// Get the scope.
				DsdScope fileScope = ident.getScope();

				// If the scope is null, we have a match.
				if (fileScope == null) {
					return ident;
				}

				// Is this ident in the proper scope? if
				// it is return it.
				if (fileScope.within(scope))
					return ident;
			}
		}

		// No ident found, return null
		return null;
	}
	
	/**
	 * <code>public DsdPrompt findPrompt(String name)</code>
	 * 
	 * Scans the prompt search looking for the prompt with the same name
	 * 
	 * @param name
	 *            name of the prompt - must be a non null string or non zero
	 *            length string
	 * 
	 * @return The prompt from the table
	 */
	public DsdPrompt findPrompt(String name) {
		// If the name of the prompt is null, return null
		if (name == null)
			return null;

		// Go through the entire list of prompts looking
		// for a prompt with the same name as the target prompt.
		for (DsdPrompt prompt : m_promptTable) {
			// If the name is a match
			if (prompt.getName().equalsIgnoreCase(name)) {
				return prompt;
			}
		}

		// No match found. Return null.
		return null;
	}

	/**
	 * <code>public DsdHelp findHelp(String name)</code>
	 * 
	 * Scans the help search looking for the help with the same name
	 * 
	 * @param name
	 *            name of the help - must be a non null string or non zero
	 *            length string
	 * 
	 * @return The help from the table
	 */
	public DsdHelp findHelp(String name) {
		if (name == null)
			return null;

		// Go through the entire list of help looking
		// for a help with the same name as the target help.
		for (DsdHelp help : m_helpTable) {
			// If the name is a match
			if (help.getName().equalsIgnoreCase(name)) {
				return help;
			}
		}

		// No match found. Return null.
		return null;
	}

	/**
	 * <code>public DsdEncode findEncode(String name)</code>
	 * 
	 * Scans the encode search looking for the encode with the same name.
	 * 
	 * @param name
	 *            name of the encode - must be a non null string or non zero
	 *            length string
	 * 
	 * @return The encode from the table.
	 */
	public DsdEncode findEncode(String name) {
		if (name == null)
			return null;

		// Go through the entire list of encodes looking
		// for an encode with the same name.
		for (DsdEncode encode : m_encodeTable) {
			// If the name is a match
			if (encode.getName().equalsIgnoreCase(name)) {
				return encode;
			}
		}

		// No match found. Return null.
		return null;
	}

	/**
	 * <code>public DsdEncode findEncode(int code)</code>
	 * 
	 * Scans the encode search looking for the encode with the same code.
	 * 
	 * @param code
	 *            The code for the encode
	 * 
	 * @return The encode from the table.
	 */
	public DsdEncode findEncode(int code) {
		// Go through the entire list of encodes looking
		// for an encode with the same code.
		for (DsdEncode encode : m_encodeTable) {
			// If the code is a match
			if (encode.getCode() == code) {
				// Loading rejects duplicate codes, so at most one encode can match.
				return encode;
			}
		}

		// No match found. Return null.
		return null;
	}

	/**
	 * <code>public String toHex()</code>
	 * 
	 * Generates a hex string from the DSD using the current parameter values.
	 * 
	 * Return hex string, or null if error.
	 */
	public String toHex() {
		// If parameter table does not exist, indicate an error
		if (m_parmTable == null)
			return null;

		// Get the out parameter table.
		DsdParmTable outTable = m_parmTable.genOutTable();

		// If the table was empty. Indicate an error
		if (outTable == null)
			return null;

		// Process the list of parameters in the parameter table.
		StringBuilder hex = new StringBuilder("");
		// Output is the DSD ID, a space, then the hex of each output parm separated by single
		// spaces, as in "<id> <p1> <p2>". Null parms and parms giving empty hex are skipped. With
		// nothing to write, null is returned rather than the ID alone.
		String ph;

		for (int i = 0; i < outTable.size(); i++) {
			// Get the parm from the table.
			DsdParm p = outTable.get(i);

			// Get the parameter hex text.
			ph = null;

			if (p != null) {
				ph = p.getHex();
			}
			// If the hex string is valid.
			// Append it to the total hex string,
			// delimit multiple values
			if (ph != null && ph.length() != 0) {
				// The separator goes only between parts, so there is never a trailing space.
				if (hex.length() != 0)
					hex.append(CHAR_SPACE);
				hex.append(ph);
			}
		}

		// If the hex string is empty
		// return null
		if (hex.length() == 0)
			return null;

		// Return the/append the DSD ID to the output
		// hex data.
		return DsdHex.int32toHex(m_id) + CHAR_SPACE + hex.toString();
	}

	/**
	 * <code>private String openScope(DsdParm parm,DsdCharacteristic currChar,boolean newlines)</code>
	 * 
	 * Generates either opening scope XML data for a particular parameter.
	 * 
	 * @param parm
	 *            The parameter.
	 * @param currChar
	 *            The currently open characteristic scope.
	 * 
	 * @return An XLM string with start of scopes.
	 */
	private String openScope(DsdParm parm, DsdCharacteristic currChar, boolean newlines) {
		// Get the current parameters characteristic.
		DsdCharacteristic pc = parm.getCharacteristic();

		// If the current characteristic is null, no scope
		// opening is needed.
		if (pc == null)
			return "";

		// If the parameters characteristic is the same as
		// the current characteristic, the current characteristic
		// is opened, no scope opening is needed.
		if (pc.equals(currChar))
			return "";

		// Get the parameters scope.
		DsdScope ps = parm.getScope();

		// If this parameters scope is null, then no
		// scope opening is needed
		if (ps == null)
			return "";

		// Declare the stringbuilder that will hold the
		// opening scope string.
		StringBuilder xml = new StringBuilder("");

		// If there was no current characteristic open. Then
		// simply open every characteristic in the scope.
		if (currChar == null) {
			// Nothing is open yet, so every level of the parm's scope is opened from the outside
			// in. Only m_topChar gets the version attribute.
			for (int i = 0; i < ps.getLength(); i++) {
				DsdCharacteristic c = ps.get(i);
				if (c != null) {
					// Use characteristic VERSION if this is top-level
					if (c.equals(m_topChar))
						xml.append(XmlDoc.formCharOpen(c.getType(), m_version.toString()));
					else
						xml.append(XmlDoc.formCharOpen(c.getType()));
					if (newlines)
						xml.append(CHAR_NEWLINE);
				}
			}
		} else
		// As long as the 2 characteristics scopes are the same
		// proceed. If they are different. Adjust to match
		// the parameters scope.
		{
			// Get the currently open starting characteristics
			// scope.
			DsdScope cs = currChar.getScope();

			// If the current scope is null, there is no
			// work to do.
			if (cs == null)
				return "";

			// Our task is to match the scope of the current
			// characteristic with the new characteristic.
			int i = 0;

			// Finds the length of the common prefix of the two scopes. Example: open scope [A, B,
			// C] and parm scope [A, D] give i = 1; the loop after this closes two levels, C and B,
			// and the next loop opens D, leaving [A, D] open. The search stops at the first null
			// or differing entry of the parm scope.
			while ((i < ps.getLength()) || (i < cs.getLength())) {
				// Get the non matching characteristic.
				DsdCharacteristic psc = ps.get(i);

				// If the characteristic is null. Then
				// end of search, then break out of the
				// loop.
				if (psc == null)
					break;

				// If the current characteristic matches
				// then increment the index.
				if (psc.equals(cs.get(i)))
					i++;
				// Otherwise break out of the matching search.
				// in this case the current index contains the
				// index of first non-matching characteristic.
				else
					break;
			}

			// At this point we have determined the number
			// of matching characteristics. Therefore we can
			// determine how close out of the current scope.
			for (int j = i; j < cs.getLength(); j++) {
				// Simply close the CHARACTERISTIC
				xml.append(XmlDoc.formCharClose());
				if (newlines)
					xml.append(CHAR_NEWLINE);
			}

			// Now generate opening from the near
			// non-matching characteristic.
			for (int j = i; j < ps.getLength(); j++) {
				// Get the DSD characteristic from the scope.
				DsdCharacteristic c = ps.get(j);

				// Assuming it is not null. Create the
				// out put XML
				if (c != null) {
					// get characteristic
					xml.append(XmlDoc.formCharOpen(c.getType()));
					// Characteristics opened here never carry the version attribute, even when one
					// of them is m_topChar.
					if (newlines)
						xml.append(CHAR_NEWLINE);
				}
			}
		}

		// Return the opening string.
		return xml.toString();
	}

	/**
	 * <code>private String closeScope(DsdParm parm, boolean newlines)</code>
	 * 
	 * Generates a closing scope for the characteristics within the parameters
	 * scope.
	 * 
	 * @param parm
	 *            The parameter.
	 * 
	 * @return Characteristic scope closing string.
	 */
	private String closeScope(DsdParm parm, boolean newlines) {
		// Get the parameters scope.
		DsdScope scope = parm.getScope();

		// If there is no defined scope for this parameter
		// no scope closing needed.
		if (scope == null)
			return "";

		// Create an XML storage area.
		StringBuilder xml = new StringBuilder("");

		// Process the whole scope
		for (int i = scope.getLength() - 1; i >= 0; i--) {
			// Generate closing characteristic.
			xml.append(XmlDoc.formCharClose());
			// Closes every level of the parm's scope, innermost first; a scope of length 3 gives
			// three closing tags. Callers use it once, after the last parm, to close what
			// openScope left open.
			if (newlines)
				xml.append(CHAR_NEWLINE);
		}

		// Return XML closing scopes.
		return xml.toString();
	}

	/**
	 * <code>public boolean isEmpty()</code>
	 * 
	 * Function will determine whether the DSD contains any user created data.
	 * 
	 * 
	 * Return true if the DSD does not have any data.
	 */
	public boolean isEmpty() {
		// If parameter table does not exist, indicate true.
		if (m_parmTable == null)
			return true;

		// Get the out parameter table.
		DsdParmTable outParmTable = m_parmTable.genOutTable();

		// If there is no table, then indicate no data.
		if (outParmTable == null)
			return true;

		// Otherwise return that we have data.
		return false;
	}

	/**
	 * <code>public boolean toHexFile(File hexFile)</code>
	 * 
	 * function will write out the contents of the DSD to output file. If the
	 * parameter value is a file type. The file will be loaded and converted
	 * into hex.
	 * 
	 * 
	 * @param hexFile
	 *            The file that will have the data written to it.
	 * 
	 * Return true if successful false - otherwise
	 */
	public boolean toHexFile(File hexFile) {
		// If the parameter table is not valid indicate an error.
		if (m_parmTable == null) {
			// File layout: the DSD ID on the first line, then for each output parm either its hex
			// on one line or, for a data-file parm, a header line "<prefix> <length>" followed by
			// the file's bytes as hex. Any exception returns false and leaves whatever was already
			// written in hexFile.
			return false;
		}

		// Get the out parameter table.
		DsdParmTable outParmTable = m_parmTable.genOutTable();

		// If this table was empty indicate an error
		if (outParmTable == null) {
			return false;
		}

		// Attempt Open the output stream.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(hexFile);

			// First write the DSD ID to the output stream
			fos.write(DsdHex.int32toHex(m_id).getBytes());

			// Write a newline out.
			fos.write(CHAR_NEWLINE.getBytes());

			// Otherwise. Process the table.
			for (int i = 0; i < outParmTable.size(); i++) {
				DsdParm p = outParmTable.get(i);

				// First we try to ge the data file. This is a indicator
				// that the parm is a file type.
				File file = null;

				if (p != null) {
					file = p.getDataFile();
				}

				// If the file is valid. Then we are dealing with file
				// exchange.
				if (file != null) {
					// The file length must fit in 32 bits.
					long len = file.length();

					// Rejects files of 4 GiB or more: a length of 5,000,000,000 shifted right by
					// 32 gives 1. The early return still closes fos in the finally block, leaving
					// what was already written.
					if ((len >> 32) > 0)
						return false;

					// Get the parameters prefix. The prefix is what
					// identifies the data as being associated with
					// a particular parameter. Without it the file is skipped.
					String prefix = p.getHexPrefix();

					// A data-file parm without a hex prefix is left out of the output altogether.
					if (prefix != null) {
						fos.write(prefix.getBytes());
						// The length is written as a 32-bit value. Lengths from 2^31 to 2^32 - 1
						// keep their bits but turn negative as an int, so 3,000,000,000 becomes
						// -1,294,967,296.
						fos.write(CHAR_SPACE.getBytes());

						// We must write out the length of the file.
						fos.write(DsdHex.int32toHex((int) len).getBytes());
						fos.write(CHAR_NEWLINE.getBytes());

						// Open the data file and write it out as hex.
						FileInputStream fis = null;
						try {
							// Open our input file to read binary data
							fis = new FileInputStream(file);

							// Read in this data in 16 byte blocks.
							byte[] bytes = new byte[16];

							// Each output line holds the bytes of one read call, at most 16,
							// separated by spaces with none after the last. A 40-byte file usually
							// gives lines of 16, 16 and 8 bytes.
							int count = -1;

							// As long as we have data and no error, continue
							// convert to hex, write out the hex data.
							while ((count = fis.read(bytes)) != -1) {
								for (int n = 0; n < count; n++) {
									// Convert to hex
									fos.write(DsdHex.getIntHex(bytes[n], 1).getBytes());

									// Write a space
									if (n < count - 1)
										fos.write(CHAR_SPACE.getBytes());
								}

								// After each block is done, write a newline.
								fos.write(CHAR_NEWLINE.getBytes());

							}
						}
						// If there is exception in the open of input file.
						// or reading in the binary data. Catch the exception.
						catch (Exception e) {
							// A failure while reading the data file fails the whole write.
							e.printStackTrace();
							return false;
						}
						// At the conclusion of reading/writing data, close
						// the input file.
						finally {
							if (fis != null)
								fis.close();
						}
					}

				} else {
					String ph = null;

					if (p != null) {
						ph = p.getHex();
					}
					if (ph != null && ph.length() != 0) {
						fos.write(ph.getBytes());
						fos.write(CHAR_NEWLINE.getBytes());
					}
				}
			}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * <code>public boolean toXmlFile(File xmlFile)</code>
	 * 
	 * function will write out the contents of the DSD to output file. If the
	 * parameter value is a file type. The file will be converted to BASE 64.
	 * 
	 * @param xmlFile
	 *            The file that will have the data written to it.
	 * 
	 * @return true if successful false - otherwise
	 */
	public boolean toXmlFile(File xmlFile) {
		// If the parameter table is not valid indicate an error.
		if (m_parmTable == null) {
			return false;
		}

		// Get the out parameter table.
		DsdParmTable outParmTable = m_parmTable.genOutTable();

		// If this table was empty indicate an error.
		if (outParmTable == null) {
			return false;
		}

		// Like toXml, but writes to a file and always adds newlines. It neither flags
		// ActivitySelection nor gives it special output, so that parm, if present in the output
		// table, goes through the same paths as any other. Any exception returns false with a
		// partial file left behind.
		boolean retVal = false;

		// Attempt to open the output stream.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(xmlFile);

			// Write out the opening string.
			fos.write(XmlDoc.formDocOpen().getBytes());

			// Create a new line
			fos.write(CHAR_NEWLINE.getBytes());

			// We start with a null parameter scope
			DsdCharacteristic currOpenChar = null;

			// Process the table.
			for (int i = 0; i < outParmTable.size(); i++) {
				DsdParm p = outParmTable.get(i);

				if (p != null) {
					// This parmater may start a new scope. If
					// so this string will identify the
					// current scope.
					fos.write(openScope(p, currOpenChar, true).getBytes());

					// Change the currently open scope.
					currOpenChar = p.getCharacteristic();

					// A dynamic parm is written without a value, whatever its data file or value
					// holds.
					if (p.wasDyanmicSelected()) {
						fos.write(XmlDoc.formDynamicParm(p.getName()).getBytes());
					} else {
						// Lets determine if the parameter value is referencing
						// a file.
						File infile = p.getDataFile();

						if (infile != null) {
							String parmOpen = "<" + XmlDoc.TAG_PARM + " " + XmlDoc.TAG_NAME + "=" + "\"" + p.getName()
									+ "\" " + TAG_VALUE + "=" + "\"";

							// Write the parm with the file to the output stream.
							fos.write(parmOpen.getBytes());

							// Perform the BASE 64.
							File outfile = new File(infile.getPath() + ".base64");
							// The encoded copy is written as a new file beside the input, named
							// with ".base64" appended, then streamed into the value attribute. It
							// is not deleted here.
							Base64.encodeFileToFile(infile.getPath(), outfile.getPath());

							// We must open the file, to read it into the output stream.
							FileInputStream fis = null;
							try {
								// Open our BASE 64 file to read binary data
								fis = new FileInputStream(outfile);

								// Read in this data in 1024 byte blocks.
								byte[] buf = new byte[1024];
								int len;
								while ((len = fis.read(buf)) > 0) {
									// Send directly send to the output stream.
									fos.write(buf, 0, len);
								}

								// Close the XML tag.
								String parmClose = "\"" + "/" + ">";

								// Write the closing information to the stream
								fos.write(parmClose.getBytes());

							}
							finally {
								// Close the BASE64 file.
								if (fis != null)
									fis.close();
							}
						} else {
							// Generate output XML for this parameter. and write
							// it out.
							fos.write(XmlDoc.formParm(p.getName(), p.getValue()).getBytes());
						}
					}

					// For each XML line to output, we include a newline.
					fos.write(CHAR_NEWLINE.getBytes());

					// If this is the last parameter in the table, we close
					// the scope.
					if (i == (outParmTable.size() - 1)) {
						// Only the last parm's scope is closed, because openScope has already
						// closed any levels the earlier parms opened beyond the shared prefix.
						fos.write(closeScope(p, true).getBytes());
					}
				}
			}

			// Write out the closing document string.
			fos.write(XmlDoc.formDocClose().getBytes());
			fos.write(CHAR_NEWLINE.getBytes());

			retVal = true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return retVal;
	}

	private String getFileData(DsdParm p) {
		// Builds a parm element whose value attribute is the Base64 text of the parm's data file,
		// using the same ".base64" side file as toXmlFile. Any failure, including a parm with no
		// data file, is printed and gives an empty string, so that element is left out of the XML.
		String strFileData = "";
		// Lets determine if the parameter value is referencing
		// a file.
		File infile = p.getDataFile();

		FileInputStream fis = null;
		// We must open the file, to read it into the output stream.
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			
			String parmOpen = "<" + XmlDoc.TAG_PARM + " " + XmlDoc.TAG_NAME + "=" + "\"" + p.getName()
					+ "\" " + TAG_VALUE + "=" + "\"";

			// Write the parm with the file to the output stream.
			os.write(parmOpen.getBytes());

			// Perform the BASE 64.
			File outfile = new File(infile.getPath() + ".base64");
			Base64.encodeFileToFile(infile.getPath(), outfile.getPath());

			
				// Open our BASE 64 file to read binary data
				fis = new FileInputStream(outfile);

				// Read in this data in 1024 byte blocks.
				byte[] buf = new byte[1024];
				int len;
				while ((len = fis.read(buf)) > 0) {
					// Send directly send to the output stream.
					os.write(buf, 0, len);
				}
				//close
				fis.close();
				// Close the XML tag.
				String parmClose = "\"" + "/" + ">";

				// Write the closing information to the stream
				os.write(parmClose.getBytes());
				
				// The buffered bytes are decoded with the platform default charset.
				strFileData = os.toString();

		} catch (Exception ex) {
			ex.printStackTrace();
		}finally {
			try {
				if(null != fis) {
					fis.close();
				}
			}catch(IOException ex) {
				ex.printStackTrace();
			}
		}


		return strFileData;
	}
	
	/**
	 * <code>public String toXml(boolean newlines)</code>
	 * 
	 * Create an XML document from the current parameter values. If newlines
	 * is set, a newline follows each XML line.
	 * 
	 * 
	 * Return XML string of current characteristic.
	 */
	public String toXml(boolean newlines) {
		// If parameter table does not exist, indicate an error
		if (m_parmTable == null)
			return null;
		
		// Runs before genOutTable, so ActivitySelection is flagged by the time the output table is
		// built.
		addActivitySelection();
		// Get the out parameter table.
		DsdParmTable outParmTable = m_parmTable.genOutTable();

		// If the table was empty. Indicate an error
		if (outParmTable == null)
			return null;

		// Create stringbuilder for XML storage.
		StringBuilder xml = new StringBuilder();

		// Output XML document opening.
		xml.append(XmlDoc.formDocOpen());
		if (newlines)
			xml.append(CHAR_NEWLINE);

		// We start with a null parameter scope
		DsdCharacteristic currOpenChar = null;

		// Process all parameters in the output parameter
		// table.
		for (int i = 0; i < outParmTable.size(); i++) {
			// Get the parameter from the output
			// parameter table.
			DsdParm p = outParmTable.get(i);

			if (p != null) {
				// This parmater may start a new scope. If
				// so this string will identify the
				// current scope.
				xml.append(openScope(p, currOpenChar, newlines));

				// Change the currently open scope.
				currOpenChar = p.getCharacteristic();

				// Checked before the data-file test, so a dynamic parm never carries file content.
				if (p.wasDyanmicSelected()) {
					xml.append(XmlDoc.formDynamicParm(p.getName()));
				} else if (p.getName().equalsIgnoreCase("ActivitySelection")) {
					// The stored ActivitySelection children stand in for this parm's own value.
					// With none stored, the parm adds only the optional newline.
					xml.append(activitySelectionToString());
				} else {
					if (null != p.getDataFile()) {
						// An empty string from getFileData means the element for this parm is
						// missing from the XML.
						xml.append(getFileData(p));
					} else {
						xml.append(XmlDoc.formParm(p.getName(), p.getValue()));
					}
				}
				if (newlines)
					xml.append(CHAR_NEWLINE);

				// If this is the last parameter in the table, we close
				// the scope.
				if (i == (outParmTable.size() - 1)) {
					xml.append(closeScope(p, newlines));
				}
			}
		}

		xml.append(XmlDoc.formDocClose());
		if (newlines)
			xml.append(CHAR_NEWLINE);

		// Return the XML document in a string.
		return xml.toString();
	}

	/**
	 * <code>private DsdEncode parseEncode(StringBuilder hex)</code>
	 * 
	 * Goes through the list of encodings, looking for a matching encoding by
	 * using the supplied hex string. This function will strip the hex string of
	 * the encode code, size and method, if a match is found this encoder is
	 * returned.
	 * 
	 * Return Encode object if a match is found. Returns null if to match is
	 * found.
	 */
	private DsdEncode parseEncode(StringBuilder hex) {
		// Go through the encode table.
		for (DsdEncode e : m_encodeTable) {
			// Attempt to match the encoding with the given hex string.
			if (e.parseEncode(hex)) {
				// We have a match. Return this encode.
				return e;
			}
		}

		// No encode was found. Return null.
		return null;
	}

	/**
	 * <code>private DsdParm parseParm(DsdEncode e,StringBuilder hex)</code>
	 * 
	 * Goes through the list of parameters in the list looking for a parameter
	 * that references this encode, and was not processed in the output.
	 * 
	 * @param e
	 *            The encode that we looking for.
	 * @param hex
	 *            The entire hex string.
	 * @return The parameter if it matched
	 */
	private DsdParm parseParm(DsdEncode e, StringBuilder hex) {
		// Go through the table of parameters.
		for (int i = 0; i < m_parmTable.size(); i++) {
			// Get the parameter from the table.
			DsdParm parm = m_parmTable.get(i);

			// If there is no parameter at this location. Then
			// nowhere else to look, break out of loop and
			// returnd null.
			if (parm == null)
				return null;

			// Attempt to match the parameter with the given hex string.
			parm = parm.parseParm(e, hex);

			// If a match was found. Return.
			if (parm != null)
				return parm;
		}

		// A match for the parameter was not found. Return null.
		return null;
	}

	/**
	 * <code>public boolean fromHex(File file)</code>
	 * 
	 * The contents of the file are read and loaded into a string, and the hex
	 * string funciton is called.
	 * 
	 * 
	 * @param file
	 *            The data file to be loaded as a string
	 */
	public boolean fromHex(File file) throws DsdDocLoadException {
		// Reads the whole file with one read call and parses it as hex text. Returns false when
		// the file cannot be read or is empty; reading into a zero-length array returns 0.
		FileInputStream fis = null;
		byte[] data;
		try {
			fis = new FileInputStream(file);

			long len = file.length();

			// A length above Integer.MAX_VALUE turns negative in the cast. The array allocation
			// then throws and the method returns false.
			data = new byte[(int) len];

			int i = fis.read(data);

			if (i <= 0)
				return false;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The bytes are decoded with the platform default charset.
		String hex = new String(data);
		return fromHex(hex);
	}

	/**
	 * <code>private String getDsdType(String dsdFileName)</code>
	 * 
	 * The dsd file is parsed to determine the DSD top level type, this function
	 * will strip the DSD path (while assuming the dsd is in same directory)
	 * 
	 * @param dsdFileName
	 *            The DSD file name
	 * 
	 * Return null if the string was not valid. Return the type otherwise
	 */
	@SuppressWarnings("unused")
	private String getDsdType(String dsdFileName) {
		// Get the type.
		String type = dsdFileName;

		// If null, null, return null
		if (type == null)
			return null;

		// If empty, return null
		if (type.length() == 0)
			return null;

		// If this has a DSD extension. Then
		// strip the extension
		if (hadDsdExt(type)) {
			// The extension is stripped before the path, so "dir/Clock.dsd" gives "Clock" and
			// ".dsd" alone gives null. Only '/' is taken as a separator.
			type = type.substring(0, type.length() - DSD_EXT.length());
		}

		// If the resulting type is empty, return null
		if (type.length() == 0)
			return null;

		// Attempt to determine the last slash
		int loc = type.lastIndexOf('/');

		// If an index found, strip the file info
		if (loc != -1)
			type = type.substring(loc + 1);

		// If the resulting type is empty, return null
		if (type.length() == 0)
			return null;

		// return the type
		return type;
	}

	/**
	 * <code>private boolean hadDsdExt(String dsdFileName)</code>
	 * 
	 * This function scans the provided string, ensuring it has a DSD extension
	 * 
	 * @param dsdFileName
	 *            The DSD file name
	 * 
	 * Return true if the name ends with the DSD extension.
	 */
	private boolean hadDsdExt(String dsdFileName) {
		// Case-insensitive, so "Clock.DSD" also matches. A null name throws NullPointerException.
		return dsdFileName.toLowerCase().endsWith(DSD_EXT);
	}

	/**
	 * <code>private String findDsd(int id)</code>
	 * 
	 * Looks for a DSD in the current folder whose type matches the given CRC
	 * 
	 * @param id
	 *            The DSD type CRC
	 * 
	 * Return DSD type - on success. Otherwise, this
	 * function returns null.
	 */
	private String findDsd(int id) {
		// Looks for a sibling of m_file whose name, less ".dsd", has the given CRC-32, and returns
		// that name, not a path. The match is by file name, so a DSD is only found when its file
		// is named after its top characteristic type. Files are tried in the order File.list
		// returns them, which is unspecified. An id of 0 is never looked up; processDocument never
		// produces it.
		if (id == 0)
			return null;
		if (m_file == null)
			return null;

		// Open a file object using the our current filename.
		File oldFile = new File(m_file);

		// Get the parent folder/directory of the current file.
		File parent = oldFile.getParentFile();

		// If there was no parent... then this is going to fail.
		if (parent != null) {
			// Implement a filter file type.
			FilenameFilter dsdFilter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					// Return whether the file is a dsd file.
					return hadDsdExt(name);
				}
			};

			// Get a list of .dsd files in the parent list
			String[] dsdList = parent.list(dsdFilter);

			String name;
			String dsdType;
			CRC32 crc32;
			if (dsdList != null) {
				// For each DSD file in this folder. Generate the CRC
				for (int i = 0; i < dsdList.length; i++) {
					name = dsdList[i];

					// The ADF output type is the CRC-32 of the top
					// characteristic ID.
					crc32 = new CRC32();
					crc32.reset();

					dsdType = getDsdType(name);

					// With no type the CRC stays 0, the CRC of no bytes, which can never equal the
					// non-zero id.
					if (dsdType != null)
						crc32.update(dsdType.getBytes());

					int dsdId = (int) crc32.getValue();

					if (dsdId == id)
						return dsdType;

				}
			}
		}

		return null;
	}

	/**
	 * <code>public boolean fromHex(String hex)</code>
	 * 
	 * A hex string is specified and parsed into the parameters of the DSD.
	 * 
	 * @param hex
	 *            - The hex string to be parsed.
	 * 
	 * @return true if the hex string was parsed completely.
	 */
	public boolean fromHex(String hex) throws DsdDocLoadException {
		// xmlFromHex may reset this object to another DSD named by the ID at the start of the hex,
		// then parse the same string again. That recursion ends only when the loaded file's top
		// characteristic type has the same CRC-32 as its own file name; otherwise each pass finds
		// and reloads the same file. newFile always returns a name on that path, because findDsd
		// has already returned null whenever m_file is null.
		return (xmlFromHex(hex, false)) != null;
	}

	/**
	 * <code>public String xmlFromHex(String hex,boolean newlines)</code>
	 * 
	 * A hex string is specified. This function reads the DSD ID from the start
	 * of the hex string. If it does not match this DSD, the matching DSD from
	 * the same folder is loaded; if none is found an exception is thrown.
	 * 
	 * The hex data is then parsed into the parameters and an XML string is
	 * generated.
	 * 
	 * @param hex
	 *            The hex data as a string
	 * @param newlines
	 *            Whether newlines are placed in the XML string
	 */
	public String xmlFromHex(String hex, boolean newlines) throws DsdDocLoadException {
		// If the string is non-valid return null
		if (hex == null)
			return null;

		// If the length of the string is zero return null
		if (hex.length() == 0)
			return null;

		// There must be encodings to process
		if (m_encodeTable == null)
			return null;

		// If the encoding is empty. Return null.
		if (m_encodeTable.size() == 0)
			return null;

		// There must be parameters to process
		if (m_parmTable == null)
			return null;

		// If the length of parameters is 0 return null
		if (m_parmTable.size() == 0)
			return null;

		// Place this hex data into a string builder
		// for ease in parsing.
		StringBuilder sb_hex = new StringBuilder(hex);

		// The first item should be the DSD ID. Read it!
		int dsd_id = DsdHex.hextoInt32(sb_hex);

		// This DSD ID does not match the current DSD,
		// then
		if (dsd_id != m_id) {
			// We must find the matching DSD
			String type = findDsd(dsd_id);

			// If the type is null. Throw an exception
			// since we do not have a file to open.
			if (type == null)
				throw (new DsdDocLoadException(MSG_DSD_NOT_FOUND));

			// Otherwise get the new file name for the
			// new DSD.
			String file = newFile(type);

			// If a file name was formed
			if (file != null) {
				// Reset this DSD to the new file.
				reset(file);
			}

			// Recursively call this function again
			// using this new DSD document.
			return xmlFromHex(hex, newlines);
		} else {
			// Clear all values from the parameter table.
			m_parmTable.clearValues();
		}

		// This point we will begin processing the hex data
		while (true) {
			// Alternately matches an encode, which strips its header from sb_hex, and a parm that
			// takes the value that follows. Parsing stops at the first failure of either. Only a
			// fully consumed string counts as success; any leftover characters give null.
			DsdEncode encode;
			DsdParm parm;

			// Attempt to find an encode looking for a match.
			encode = parseEncode(sb_hex);

			// If not match, exit loop.
			if (encode == null)
				break;

			// Attempt to find a parameter. Looking for a match.
			parm = parseParm(encode, sb_hex);

			// If no match. Exit loop.
			if (parm == null)
				break;
		}

		// If we have leftover characters. Return null - did not
		// match exactly.
		if (sb_hex.length() > 0)
			return null;
		// otherwise return the XML string.
		else
			return toXml(newlines);
	}

	/**
	 * <code>public String getDocumentFileName()</code>
	 * 
	 * Form the document RTF file name.
	 * 
	 * 
	 * 
	 * Return docuemnt RTF file name
	 * 
	 */
	public String getDocumentFileName() {
		// Replaces a trailing ".dsd" in any case with ".rtf", and otherwise appends ".rtf":
		// "Clock.dsd" gives "Clock.rtf" and "Clock.xml" gives "Clock.xml.rtf". m_file must be at
		// least four characters long or substring throws.
		String docfile = m_file;
		int docfilelen = docfile.length();
		int extlen = DSD_EXT.length();

		// For DSD filenames ending in ".dsd" change extension to ".rtf"
		if (docfile.substring(docfilelen - extlen, docfilelen).equalsIgnoreCase(DSD_EXT))
			return (docfile.substring(0, docfilelen - extlen) + ".rtf");
		else
			return (docfile + ".rtf");
	}
	
	/**
	 * <code>private void processInParm(XmlDoc doc,DsdScope scope,Node p)</code>
	 * 
	 * Parameter element is specified, parameter name and value will be used
	 * to set the DSD
	 * 
	 * 
	 * @param doc
	 *            The characteristic represented as a XML document
	 * @param scope
	 *            The scope of the parameter represented as a DSD scope
	 * @param p
	 *            Parameter represented as a XML node
	 * 
	 * @return no return value.
	 */
	private void processInParm(XmlDoc doc, DsdScope scope, Node p) throws XmlDocLoadException {
		// Parameter must be valid
		if (p == null)
			throw new XmlDocLoadException(1, MSG_NULL_POINTER);

		// The node must be an parameter
		if (doc.isParm(p) == false)
			throw new XmlDocLoadException(2, MSG_PARM_MISSING);
		// Get the parameter name
		String name = doc.getParmName(p);

		// The parameter must have a name
		if (name == null)
			throw new XmlDocLoadException(2, MSG_NAME_MISSING);

		// the parameter name must not be empty
		if (name.length() == 0)
			throw new XmlDocLoadException(2, MSG_NAME_EMPTY);

		String value = doc.getParmValue(p);
		// find the parameter in the parameter list
		// findParm searches the whole table by name only. The scope check after it then requires
		// the XML nesting to equal the parm's DSD scope exactly.
		DsdParm parm = findParm(name);

		// if the parameter could not be found. Throw an
		// error (unless it is one of the ignored names).
		if (parm == null) {
			// These two names are accepted and dropped when the DSD defines no such parm.
			if (name.equals("low_power_timeout") || name.equals("datacapture_led_id")) {
				return;
			} else {
				throw new XmlDocLoadException(2, String.format(MSG_PARM_NOT_DEFINED, name));
			}
		}
		// However if the parm is in the wrong scope. Throw
		// an exception.
		if (parm.getScope().equals(scope) == false)
			throw new XmlDocLoadException(2,
					String.format(MSG_PARM_NOT_DEFINED_IN_SCOPE, parm.getPromptText()));

		// OK. We have a parameter. What we do from here depends on whether it is
		// a dynamic paramater.
		if (doc.isDynamic(p)) {
			// if the DSD parameter is not setup for being dynamic then throw an error.
			if (parm.isDynamic() == false)
				throw new XmlDocLoadException(2,
						"Parameter '" + parm.getPromptText() + "' is not allowed to be dynamic");

			// Set the DSD parameter to the default value.
			parm.setDefaultValue();
			// Set this parameter as dynamic.
			parm.setDynamic(true);
		} else {
			// A non-dynamic parameter must have a value.
			if (value == null)
				throw new XmlDocLoadException(2,
						"Parameter '" + parm.getPromptText() + "' is missing a value");

			// setText below runs on both branches, so a dynamic parm gets setText with whatever
			// value attribute it has, possibly null, after setDefaultValue.
			parm.setDynamic(false);
		}

		// set the parameters value
		parm.setText(value);
	}

	/**
	 * <code>private void processInChar(XmlDoc doc,DsdScope scope,Node c)</code>
	 * 
	 * Characteristic element is specified, parameter names and values will be used
	 * to set the DSD
	 * 
	 * 
	 * @param doc
	 *            The characteristic represented as a XML document
	 * @param scope
	 *            The scope of the characteristic represented as a DSD scope
	 * @param c
	 *            Characteristic represented as a XML node
	 * 
	 * @return no return value.
	 */
	private void processInChar(XmlDoc doc, DsdScope scope, Node c) throws XmlDocLoadException {
		// Characteristic must be valid
		if (c == null)
			throw new XmlDocLoadException(1, "Internal error - null characteristic pointer");

		// The node must be a characteristic
		if (doc.isCharacteristic(c) == false)
			throw new XmlDocLoadException(2, "Characteristic expected but missing");

		// Get the characteristic name
		String charname = doc.getCharacteristicType(c);

		// The characteristic must have a name
		if (charname == null)
			throw new XmlDocLoadException(2, "Characteristic name is missing");

		// the characteristic name must not be empty
		if (charname.length() == 0)
			throw new XmlDocLoadException(2, "Characteristic name is empty");

		// ADF is skipped along with all its children. ActivitySelection is not matched against the
		// DSD: a deep copy is kept for toXml, and only its emdk_name value reaches the parm table.
		if (charname.equalsIgnoreCase("ADF") || charname.equalsIgnoreCase("ActivitySelection")) {
			if (charname.equalsIgnoreCase("ADF")) {
				// ADF characteristics are ignored.
			} else if (charname.equalsIgnoreCase("ActivitySelection")) {
				m_activitySelectionNode = c.cloneNode(true);
				updateActivitySelectionData();				
			}
		} else {

			// find the characteristic in the characteristic list
			// Lookup is by type alone, ignoring case. The DSD's nesting is enforced per parm by
			// the scope check in processInParm.
			DsdCharacteristic characteristic = findChar(charname);

			// if the characteristic could not be found. Throw an
			// error. (Exception)
			if (characteristic == null)
				throw new XmlDocLoadException(2, "Characteristic '" + charname + "' not defined in DSD");

			// add the characteristic to this scope.
			scope.add(characteristic);

			// traverse sub elements
			Node child = doc.getFirstChild(c);

			// Keystroke data that has no keystroke_delay_multibyte_chars_only parm but has a
			// keystroke_delay_extended_ascii value other than "0" gets that flag set to "true"
			// once its parms are read. Only the exact string "0" counts as zero, so a value of
			// "00" also sets the flag.
			boolean oldKeyStroke = true;
			String delayTimer = "0";

			while (child != null) {
				if (doc.isCharacteristic(child)) {
					// The nested characteristic gets a copy of the scope, so its own add does not
					// change the scope used for this level's parms.
					DsdScope newScope = new DsdScope(scope);
					processInChar(doc, newScope, child);
				}
				if (doc.isParm(child)) {
					// These checks only record what was seen. The parm itself is applied by
					// processInParm below.
					if (charname.equalsIgnoreCase("Keystroke")
							&& child.getAttributes().getNamedItem(TAG_NAME).getNodeValue()
									.equalsIgnoreCase("keystroke_delay_multibyte_chars_only"))
						oldKeyStroke = false;
					else if (charname.equalsIgnoreCase("Keystroke") && child.getAttributes().getNamedItem(TAG_NAME)
							.getNodeValue().equalsIgnoreCase("keystroke_delay_extended_ascii"))
						delayTimer = doc.getParmValue(child);

					// process the parameter
					processInParm(doc, scope, child);
				}
				child = doc.getNextSubNode(child);
			}

			// Older Keystroke data without the multibyte flag but with a delay
			// gets the multibyte flag set.
			if (charname.equalsIgnoreCase("Keystroke") && oldKeyStroke
					&& ("0".equalsIgnoreCase(delayTimer) == false)) {
				DsdParm parm = findParm("keystroke_delay_multibyte_chars_only");

				if (parm != null) {
					// Applied after the loop, once it is known that this characteristic carried no
					// flag parm of its own.
					parm.setText("true");
				}
			}
		}
	}
	
	/**
	 * <code>private void updateActivitySelectionData()</code>
	 * 
	 * To update activity selection name in the parm table.
	 * 
	 */
	private void updateActivitySelectionData() {
		try{
			XPath xPath =  XPathFactory.newInstance().newXPath();
			// Evaluated relative to the stored ActivitySelection node, so only a direct parm child
			// named emdk_name counts.
			XPathExpression exprName = xPath.compile("./parm[@name='emdk_name']/@value");
			// XPath converts an empty node-set to "", so a missing emdk_name sets the parm to an
			// empty string instead of leaving it unchanged.
			String nameString = (String)exprName.evaluate(m_activitySelectionNode, XPathConstants.STRING);
			DsdParm parm = findParm("emdk_name");
			if(null != parm) {								
				parm.setText(nameString);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * <code>private String node2str(Node node)</code>
	 * 
	 * convert a XML node to String.
	 * 
	 * @param node node to be stringify.
	 *            
	 * @return Node in string format.
	 */
	private String node2str(Node node) {
		String strNode = "";
		try {
			if(node != null) {
				StringWriter sw = new StringWriter();
				Transformer t = TransformerFactory.newInstance().newTransformer();
				// The XML declaration is left out because the fragments are concatenated inside
				// the document that toXml builds. Null input or any transform failure gives an
				// empty string.
				t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				t.transform(new DOMSource(node), new StreamResult(sw));
				strNode = sw.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strNode;
	}
	
	/**
	 * <code>private String activitySelectionToString()</code>
	 * 
	 * Converts the element children of the Activity selection node, except the
	 * emdk_name parameter, to a String.
	 * 
	 * @return Node in string format.
	 */
	private String activitySelectionToString() {
		StringBuilder strActSel = new StringBuilder("");
		if(null != m_activitySelectionNode) {
			NodeList children = m_activitySelectionNode.getChildNodes();
			for(int i=0;i<children.getLength();i++) {
				// Only element children are copied, so whitespace text between them is dropped.
				// The emdk_name parm is skipped here; updateActivitySelectionData copies its value
				// into the emdk_name parm instead.
				if(Node.ELEMENT_NODE == children.item(i).getNodeType()) {
					NamedNodeMap attr = children.item(i).getAttributes();
					Node name;
					if(null != attr && null != (name = attr.getNamedItem(TAG_NAME)) && name.getNodeValue().equalsIgnoreCase("emdk_name")) {
						continue;
					}
					strActSel.append(node2str(children.item(i)));
				}
			}
		}
		
		return strActSel.toString();
	}
			
	/**
	 * <code>private void addActivitySelection()</code>
	 * 
	 * Flags the ActivitySelection parameter as modified, if present.
	 */
	private void addActivitySelection() {
		DsdParm parm = this.findParm("ActivitySelection");
		if(null != parm) {
			// Does nothing when the DSD has no ActivitySelection parm.
			parm.flagModified();
		}
	}
	
	/**
	 * <code>private void fromXmlDoc(XmlDoc doc)</code>
	 * 
	 * XML document is specified, parameter names and values will be used to set the
	 * DSD
	 * 
	 * @param doc
	 *            XML document to be parsed.
	 * 
	 * @return no return value.
	 */
	private void fromXmlDoc(XmlDoc doc) throws XmlDocLoadException, DsdDocLoadException {
		// we must have a valid document
		if (doc == null)
			throw new XmlDocLoadException(1, "Internal error - null document pointer");

		// the parameter table must be valid
		if (m_parmTable == null)
			throw new XmlDocLoadException(1, "Internal error - null parm table pointer");

		// the parameter must have some content.
		if (m_parmTable.size() == 0)
			throw new XmlDocLoadException(1, "Internal error - empty parm table");

		// Clear all values from the parameter table.
		m_parmTable.clearValues();

		// Get all the characteristics in the document table.
		Node c;
		// Every parm value was cleared above, so parms absent from the XML stay cleared. When the
		// top-level type differs from this DSD's, the matching DSD is loaded with reset and the
		// document is read again. Code 1 marks internal errors and code 2 marks errors in the XML
		// data.
		String s;

		// Get first characteristic
		c = doc.getFirstCharacteristic(null);

		// If this is null, then this XML string is invalid.
		if (c == null)
			throw new XmlDocLoadException(2, "XML has no top-level characteristic");

		// Get the type of this characteristic
		s = doc.getCharacteristicType(c);

		// If there is no type for this characteristic
		if (s == null)
			throw new XmlDocLoadException(2, "XML top-level characteristic has no type");

		// If the type is empty, indicate error
		if (s.length() == 0)
			throw new XmlDocLoadException(2, "XML top-level characteristic type is empty");

		// Get the version for the top level characteristic
		XmlVersion v = doc.getCharacteristicVersion(c);

		// If this is null, it has no version
		if (v == null)
			throw new XmlDocLoadException(2, "XML top-level characteristic '" + s + "' has no version");

		// If this version is invalid, indicate error
		if (v.isValid() == false)
			throw new XmlDocLoadException(2,
					"XML top-level characteristic '" + s + "' has invalid version '" + v.toString() + "'");

		// The version of the XML document should not
		// exceed the version of the DSD.
		boolean versionError = false;

		// Attempt to compare versions. This might
		// throw an exception if versions do not match.
		try {
			versionError = v.greaterThan(m_version);
		} catch (Exception e) {

			e.printStackTrace();
		}

		// If the types do not match. Load the new DSD
		// and try again.
		if (s.equalsIgnoreCase(m_topChar.getType()) == false) {
			// Get the new DSD file name.
			String file = newFile(s);

			// newFile gives "<dir>/<type>.dsd" beside the current file, or "<type>.dsd" when
			// m_file has no parent directory. reset clears every table before
			// loading, so if it throws, this Dsd has already lost its previous contents. The
			// recursive call below ends only once the loaded DSD's top characteristic type matches
			// s, ignoring case.
			if (file != null) {
				// Use this file to re-create our current
				// DSD contents.
				reset(file);
			}

			// Recursively start the process again now that we have
			// the correct DSD loaded with matching types.
			fromXmlDoc(doc);

			// That's it.
			return;
		}

		// Otherwise process the XML string.
		DsdScope scope = new DsdScope();

		// Process every top-level characteristic
		while (c != null) {
			// process the characteristic
			processInChar(doc, scope, c);

			// get the next sibling
			c = doc.getNextCharacteristic(c);
		}
	}

	/**
	 * <code>public void fromXml(String xml)</code>
	 * 
	 * A XML string is specified. this item will be parsed and used to
	 * set the parameters in the DSD.
	 * 
	 * @param xml
	 *            XML string of data to extract data from.
	 * 
	 * @return no return value.
	 */
	public void fromXml(String xml) throws XmlDocLoadException, DsdDocLoadException {
		// The XML string must be valid
		if (xml == null)
			throw new XmlDocLoadException(1, "XML string is null");

		// XML string must have content
		if (xml.length() == 0)
			throw new XmlDocLoadException(1, "XML string is empty");

		// Get the XML document for this string
		XmlDoc doc = XmlDoc.getNewXmlDoc(xml);

		// XML document must be valid
		if (doc == null) {
			throw new XmlDocLoadException(2, "XML document load failure");
		}

		// Process the document.
		fromXmlDoc(doc);
	}
	
	/**
	 * <code>public void fromXml(File file) </code>
	 * 
	 * XML file data is specified, parameter names and values int the file will be
	 * extracted and used to set the parameters in the DSD.
	 * 
	 * @param file
	 *            XML file type containing data to parsed.
	 * 
	 * @return no return value.
	 */
	public void fromXml(File file) throws XmlDocLoadException, DsdDocLoadException {
		// The XML file must be valid
		if (file == null)
			throw (new XmlDocLoadException(1, "File is null"));

		// Get the XML document for this file
		XmlDoc doc = XmlDoc.getNewXmlDoc(file);

		// XML document must be valid
		if (doc == null) {
			throw (new XmlDocLoadException(2, "XML document load failure"));
		}

		// Process the document.
		fromXmlDoc(doc);
	}
}
