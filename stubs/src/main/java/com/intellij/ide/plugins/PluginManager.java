// Stand-in for the IDE that hosts the plug-in (compile-and-run only, not packaged with it).
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.net.URL;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/** Finds the plug-in by the id of a META-INF/plugin.xml on the class path. */
public class PluginManager {

    public static IdeaPluginDescriptor getPlugin(PluginId id) {
        try {
            Enumeration<URL> descriptors = PluginManager.class.getClassLoader().getResources("META-INF/plugin.xml");
            while (descriptors.hasMoreElements()) {
                Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(descriptors.nextElement().toString()).getDocumentElement();
                if (id.getIdString().equals(text(plugin, "id"))) {
                    return new IdeaPluginDescriptor(text(plugin, "version"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String text(Element plugin, String tag) {
        return plugin.getElementsByTagName(tag).item(0).getTextContent().trim();
    }
}
