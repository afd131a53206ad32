// Stand-in for the IDE that hosts the plug-in (compile-and-run only, not packaged with it).
package com.intellij.idea;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.impl.IdeFrameImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Opens the Android project folder given on the command line in a main window whose menu holds
 * the action groups of the plug-in's META-INF/plugin.xml; an item calls its action.
 */
public class Main {

    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                open(new File(args[0]).getAbsolutePath()).setVisible(true);
            }
        });
    }

    public static IdeFrameImpl open(String projectPath) {
        final Map<DataKey<?>, Object> data = Collections.<DataKey<?>, Object>singletonMap(PlatformDataKeys.PROJECT, new Project(projectPath));
        IdeFrameImpl frame = new IdeFrameImpl(projectPath);
        JMenuBar menuBar = new JMenuBar();
        try {
            Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(Main.class.getClassLoader().getResource("META-INF/plugin.xml").toString()).getDocumentElement();
            NodeList groups = plugin.getElementsByTagName("group");
            for (int g = 0; g < groups.getLength(); g++) {
                Element group = (Element) groups.item(g);
                JMenu menu = new JMenu(group.getAttribute("text"));
                NodeList actions = group.getElementsByTagName("action");
                for (int a = 0; a < actions.getLength(); a++) {
                    final Element action = (Element) actions.item(a);
                    final AnAction instance = (AnAction) Class.forName(action.getAttribute("class")).newInstance();
                    JMenuItem item = new JMenuItem(action.getAttribute("text"));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // The IntelliJ Platform calls an action's update before
                            // actionPerformed. This stub skips that step and calls actionPerformed
                            // directly, with a new Presentation holding only the menu text and the
                            // same project data each time.
                            instance.actionPerformed(new AnActionEvent(new Presentation(action.getAttribute("text")), data));
                        }
                    });
                    menu.add(item);
                }
                menuBar.add(menu);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the plug-in", e);
        }
        frame.setJMenuBar(menuBar);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(800, 600);
        return frame;
    }
}
