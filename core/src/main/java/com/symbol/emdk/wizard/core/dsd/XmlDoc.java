package com.symbol.emdk.wizard.core.dsd;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A parsed DSD or profile XML document (comments dropped), with the helpers that read its
 * characteristics and parms, and the static ones that form profile XML text. Values given to
 * formParm are pasted as they are: the controls keep them XML-escaped.
 */
public class XmlDoc {
	public static final String TAG_VERSION = "version";
	public static final String TAG_PARM = "parm";
	public static final String TAG_NAME = "name";
	private static final String TAG_CHARACTERISTIC = "characteristic";

	private Document m_doc;

	private XmlDoc(InputSource source) throws XmlDocLoadException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringComments(true);
			m_doc = factory.newDocumentBuilder().parse(source);
		} catch (Exception e) {
			throw new XmlDocLoadException(2, e.getMessage());
		}
	}

	public static XmlDoc getNewXmlDoc(File file) throws XmlDocLoadException {
		return new XmlDoc(new InputSource(file.toURI().toString()));
	}

	public static XmlDoc getNewXmlDoc(String xml) throws XmlDocLoadException {
		return new XmlDoc(new InputSource(new StringReader(xml)));
	}

	public static String formDocOpen() {
		return "<wap-provisioningdoc>";
	}

	public static String formDocClose() {
		return "</wap-provisioningdoc>";
	}

	public static String formCharOpen(String type, String version) {
		return "<" + TAG_CHARACTERISTIC + " type=\"" + type + "\" " + TAG_VERSION + "=\"" + version + "\">";
	}

	public static String formCharOpen(String type) {
		return "<" + TAG_CHARACTERISTIC + " type=\"" + type + "\">";
	}

	public static String formCharClose() {
		return "</" + TAG_CHARACTERISTIC + ">";
	}

	public static String formParm(String name, String value) {
		return "<" + TAG_PARM + " " + TAG_NAME + "=\"" + name + "\" value=\"" + value + "\"/>";
	}

	public static String formDynamicParm(String name) {
		return "<" + TAG_PARM + " " + TAG_NAME + "=\"" + name + "\" " + Dsd.TAG_DYNAMIC + "=\"1\"/>";
	}

	public Document getXmlDocument() {
		return m_doc;
	}

	/**
	 * The first child node of the given node, or the document element for null.
	 */
	public Node getFirstChild(Node node) {
		return (node == null) ? m_doc.getDocumentElement() : node.getFirstChild();
	}

	public Node getNextSubNode(Node node) {
		return node.getNextSibling();
	}

	public boolean isCharacteristic(Node node) {
		return node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase(TAG_CHARACTERISTIC);
	}

	public boolean isParm(Node node) {
		return node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase(TAG_PARM);
	}

	/**
	 * A parm is dynamic when it has a dynamic attribute other than "0".
	 */
	public boolean isDynamic(Node node) {
		String dynamic = getAttribute(node, Dsd.TAG_DYNAMIC);
		return dynamic != null && !dynamic.equals("0");
	}

	public String getCharacteristicType(Node node) {
		return getAttribute(node, Dsd.TAG_TYPE);
	}

	public String getCharacteristicDoc(Node node) {
		return getAttribute(node, Dsd.TAG_DOC);
	}

	public String getCharacteristicSet(Node node) {
		return getAttribute(node, Dsd.TAG_ATTR_SET);
	}

	/**
	 * Null when the characteristic has no version attribute.
	 */
	public XmlVersion getCharacteristicVersion(Node node) {
		String version = getAttribute(node, TAG_VERSION);
		return (version == null) ? null : new XmlVersion(version);
	}

	/**
	 * With null: the document element when it is a characteristic (a profile fragment), else its
	 * first characteristic child (a whole provisioning document).
	 */
	public Node getFirstCharacteristic(Node node) {
		Node root = (node == null) ? m_doc.getDocumentElement() : node;
		if (isCharacteristic(root))
			return root;
		Node child = root.getFirstChild();
		return (child == null || isCharacteristic(child)) ? child : getNextCharacteristic(child);
	}

	public Node getNextCharacteristic(Node node) {
		Node next = node.getNextSibling();
		while (next != null && !isCharacteristic(next))
			next = next.getNextSibling();
		return next;
	}

	public String getParmName(Node node) {
		return getAttribute(node, TAG_NAME);
	}

	public String getParmValue(Node node) {
		return getAttribute(node, Dsd.TAG_VALUE);
	}

	private String getAttribute(Node node, String name) {
		Node attr = (node.getAttributes() == null) ? null : node.getAttributes().getNamedItem(name);
		return (attr == null) ? null : attr.getNodeValue();
	}
}
