/*
 * Holds an application package name, a PrefixAppName value kept as text, and an ordered list of
 * activity names, and converts them to and from a DOM characteristic element. The Node constructor
 * reads parm children for package, PrefixAppName and activity values. It also descends one level
 * into any child that has a type attribute to collect activity parms. getApplicationNode builds a
 * new document whose Application characteristic holds PrefixAppName and package parms followed by
 * an Activities characteristic. Passing that node back to the Node constructor gives the same
 * values. The other methods edit the activity list by index.
 */
package com.symbol.emdk.wizard.core.dialogs;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivitySelectionApplication
{
	private static final String XML_ELE_CHARACTERISTIC = "characteristic";
	private static final String XML_ELE_PARM = "parm";
	
	private static final String XML_ATTR_TYPE = "type";
	private static final String XML_ATTR_NAME = "name";
	private static final String XML_ATTR_VALUE = "value";
	private static final String XML_ATTR_ACTIVITY = "activity";
	
	private static final String XML_ATTR_ACTIVITIES = "Activities";
	private static final String XML_ATTR_PACKAGE = "package";
	private static final String XML_ATTR_APPLICATION = "Application";
	private static final String XML_ATTR_PREFIX_APP_NAME = "PrefixAppName";
	
	private String m_appName;
	private String m_prefixAppName;
	private ArrayList<String> m_activityList;
	
	
	/**
	 * Returns the stored text, not a boolean. The Node constructor defaults it to "true", while
	 * the name-only constructor leaves it null.
	 */
	public String isPrefixAppName() {
		return m_prefixAppName;
	}

	public void setPrefixAppName(String prefixAppName) {
		m_prefixAppName = prefixAppName;
	}
	
	public ActivitySelectionApplication(String applicationName)
	{
		m_appName = applicationName; 
		m_activityList = new ArrayList<String>();
	}
	
	/**
	 * A null node leaves an empty app name, a prefix of "true" and an empty list. Text children
	 * return null from getAttributes and are skipped.
	 */
	public ActivitySelectionApplication(Node node)
	{
		m_appName = "";
		m_prefixAppName = "true";
		m_activityList = new ArrayList<String>();
		if(null!=node )
		{
			NodeList children = node.getChildNodes();
			for( int i =0; i<children.getLength();i++)
			{
				NamedNodeMap map = children.item(i).getAttributes();
				if(null != map)
				{

					// Any child with a type attribute, whatever its value, is treated as an
					// activity container. Inside it, only parms named activity (ignoring case) are
					// kept.
					Node typenode = map.getNamedItem(XML_ATTR_TYPE);
					if( typenode!= null)
					{
						NodeList activities = children.item(i).getChildNodes();
						for(int j= 0; j < activities.getLength(); j++)
						{
							NamedNodeMap actmap = activities.item(j).getAttributes();
							if(null != actmap)
							{
								Node namenode = actmap.getNamedItem(XML_ATTR_NAME);
								Node valuenode = actmap.getNamedItem(XML_ATTR_VALUE);
								// A missing name or value attribute becomes an empty string, so
								// equalsIgnoreCase never receives null; an activity parm without a
								// value adds "".
								String name = "";
								String value = "";
								if( namenode != null)
									name = namenode.getNodeValue();
								if(valuenode != null)
									value = valuenode.getNodeValue();
								
								if( name.equalsIgnoreCase(XML_ATTR_ACTIVITY))
								{
									m_activityList.add(value);
								}
							}
						}											
					}
					else
					{
						Node namenode = map.getNamedItem(XML_ATTR_NAME);
						Node valuenode = map.getNamedItem(XML_ATTR_VALUE);
						String name = "";
						String value = "";
						if( namenode != null)
							name = namenode.getNodeValue();
						if(valuenode != null)
							value = valuenode.getNodeValue();
						// Names match without regard to case. If the same name appears again, the
						// later parm overwrites the earlier value.
						if(name.equalsIgnoreCase(XML_ATTR_PACKAGE))
						{
							m_appName = value;
						}
						else if(name.equalsIgnoreCase(XML_ATTR_PREFIX_APP_NAME))
						{
							m_prefixAppName = value;
						}				
						else if(name.equalsIgnoreCase(XML_ATTR_ACTIVITY))
						{
							// Activities can also come from direct parms; both sources append in
							// document order.
							m_activityList.add(value);
						}
					}
				}
			}
		}
	}
	
	public void addActivity(String activityName)
	{
		m_activityList.add(activityName);
	}
	
	public String getAppName()
	{
		return m_appName;
	}
	public String[] getActivityList()
	{
		// Returns a new array, so changing it does not change the stored list.
		return m_activityList.toArray(new String[m_activityList.size()]);
	}
	
	public Node getApplicationNode()
	{
		Document document = null;
		Node node = null;
		// A new document is built on each call, so the returned node belongs to a document created
		// here.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.newDocument();

			Element root = document.createElement(XML_ELE_CHARACTERISTIC);
			root.setAttribute(XML_ATTR_TYPE, XML_ATTR_APPLICATION);
			
			Element prefixApp = document.createElement(XML_ELE_PARM);
			prefixApp.setAttribute(XML_ATTR_NAME, XML_ATTR_PREFIX_APP_NAME);
			prefixApp.setAttribute(XML_ATTR_VALUE, m_prefixAppName);
			
			root.appendChild(prefixApp);

			
			Element appChar = document.createElement(XML_ELE_PARM);
			appChar.setAttribute(XML_ATTR_NAME, XML_ATTR_PACKAGE);
			appChar.setAttribute(XML_ATTR_VALUE, m_appName);
			root.appendChild(appChar);
			Element actChar = document.createElement(XML_ELE_CHARACTERISTIC);
			actChar.setAttribute(XML_ATTR_TYPE, XML_ATTR_ACTIVITIES);
			for( String activity :m_activityList)
			{
				Element act = document.createElement(XML_ELE_PARM);
				act.setAttribute(XML_ATTR_NAME, XML_ATTR_ACTIVITY);
				act.setAttribute(XML_ATTR_VALUE, activity);
				actChar.appendChild(act);
			}
			root.appendChild(actChar);
			
			document.appendChild(root);
			// The root element is the document's only child, so getFirstChild returns it.
			node = document.getFirstChild();

		}
		catch(Exception e)
		{
			// On any failure the stack trace is printed and null is returned.
			e.printStackTrace();
		}
		return node;
	}
	
	public void setAppName(String name)
	{
		m_appName = name;
	}
	/**
	 * The index follows getActivityList order; an out-of-range index makes ArrayList throw
	 * IndexOutOfBoundsException.
	 */
	public void setActivityName( int index , String name)
	{
		m_activityList.set(index, name);
	}
	public void removeActivity(int index)
	{
		// Later activities shift down by one, so indexes taken before this call no longer match.
		m_activityList.remove(index);
	}
	
}
