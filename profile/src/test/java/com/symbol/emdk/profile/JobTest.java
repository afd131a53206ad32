/*
 * Base for the job tests. Before each test it opens a fresh project folder through Main.open on
 * the event thread, and after each test it disposes every window. The helpers come in three
 * layers: event-thread calls (onEdt, run, idle, click); window and component lookup that polls
 * Window.getWindows and walks component trees; and plug-in steps that go from the menu to the
 * Profile Manager and the profile editor. The config helpers write and read
 * app/src/main/assets/EMDKConfig.xml under the project folder, the file the editor saves into.
 */
package com.symbol.emdk.profile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.intellij.idea.Main;
import com.intellij.openapi.wm.impl.IdeFrameImpl;
import com.symbol.emdk.wizard.core.ProfileEditor;
import com.symbol.emdk.wizard.core.ProfileManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * Drives the plug-in as a user would: the IDE stand-in opens a project folder, menu items call the
 * action, and windows are found and their controls used on the event thread.
 */
public abstract class JobTest {
    /** A profile at MX 7.0 with two features, Wi-Fi first. */
    static final String KIOSK = "<characteristic type=\"Profile\"><parm name=\"ProfileName\" value=\"Kiosk\"/>"
            + "<parm name=\"ModifiedDate\" value=\"2026-01-01 00:00:00\"/><parm name=\"TargetSystemVersion\" value=\"7.0\"/>"
            + "<characteristic type=\"Wifi\" version=\"1.0\"><parm name=\"emdk_name\" value=\"office\"/><parm name=\"Enable\" value=\"1\"/>"
            + "<parm name=\"Band\" value=\"2\"/><parm name=\"Security\" value=\"2\"/><parm name=\"SSID\" value=\"Office\"/></characteristic>"
            + "<characteristic type=\"Clock\" version=\"1.0\"><parm name=\"Mode\" value=\"2\"/><parm name=\"Server\" value=\"ntp.local\"/>"
            + "<parm name=\"Interval\" value=\"15\"/></characteristic></characteristic>";

    /**
     * A new temporary folder for each test, so every test starts with no config file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Project root that writeConfig and config resolve the assets path against.
     */
    File project;
    /**
     * Frame returned by Main.open; menu reads the first menu of its menu bar.
     */
    IdeFrameImpl ide;

    @Before
    public void openProject() throws Exception {
        project = tmp.newFolder("AndroidProject");
        // Opening builds Swing windows, so it runs on the event thread.
        ide = onEdt(() -> Main.open(project.getPath()));
    }

    @After
    public void closeWindows() throws Exception {
        // Disposal is queued with invokeLater so a window still in a modal loop does not block the
        // test thread; idle then waits for the queued disposals to run.
        for (Window w : Window.getWindows()) {
            SwingUtilities.invokeLater(w::dispose);
        }
        idle();
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        // A one-element array carries the result out of the lambda. A checked exception from the
        // call is wrapped so that invokeAndWait rethrows it, wrapped again in
        // InvocationTargetException, on the test thread.
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Two empty round trips: the first waits for events already queued, the second for events that
     * those posted in turn.
     */
    static void idle() throws Exception {
        run(() -> { });
        run(() -> { });
    }

    /** Clicks later on the event thread: a click may open a modal window. */
    static void click(AbstractButton button) throws Exception {
        // A modal dialog opened inside doClick runs a nested event loop that still serves idle's
        // empty runnables, so idle returns while the dialog stays open.
        SwingUtilities.invokeLater(button::doClick);
        idle();
    }

    /** Types into a field and presses Enter, as the field's control expects. */
    static void type(JTextField field, String text) throws Exception {
        run(() -> {
            // postActionEvent fires the field's action listeners as Enter would; setText alone
            // fires only document events.
            field.setText(text);
            field.postActionEvent();
        });
    }

    static <T extends Window> T await(Class<T> type, Predicate<T> match) throws Exception {
        // Polls every 50 ms for up to 20 seconds, and the first showing window of the type that
        // passes match wins; idle lets it settle before it is returned. fail throws, so the null
        // return only satisfies the compiler.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && match.test(type.cast(w))) {
                    idle();
                    return type.cast(w);
                }
            }
        }
        fail("No window " + type.getSimpleName());
        return null;
    }

    static Dialog dialog(String title) throws Exception {
        // Matches any showing Dialog, JDialog included, by exact title.
        return await(Dialog.class, d -> title.equals(d.getTitle()));
    }

    /** Enters text in the first field of the open dialog and presses one of its buttons. */
    static void enter(String title, String text, String buttonText) throws Exception {
        Dialog dialog = dialog(title);
        // First showing text field in depth-first order.
        JTextField field = find(dialog, JTextField.class, f -> true);
        run(() -> field.setText(text));
        press(dialog, buttonText);
    }

    /** The message dialog whose text holds the given part. */
    static JDialog message(String part) throws Exception {
        // Only JDialogs holding a JOptionPane count, and only the first pane's message is
        // searched.
        return await(JDialog.class, d -> {
            List<JOptionPane> panes = all(d, JOptionPane.class, p -> true);
            return !panes.isEmpty() && text(panes.get(0).getMessage()).contains(part);
        });
    }

    static String text(Object message) {
        // An array message such as {"a", "b"} becomes "[a, b]", so part can match any element.
        return message instanceof Object[] ? Arrays.toString((Object[]) message) : String.valueOf(message);
    }

    static void gone(Window w) throws Exception {
        // Waits while w shows. After 20 seconds it fails and lists every showing window: a dialog
        // as its title followed by its count of option panes, such as "Discard changes1", and
        // other windows by getName.
        for (long end = System.currentTimeMillis() + 20000; w.isShowing(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                List<String> open = new ArrayList<>();
                for (Window o : Window.getWindows()) {
                    if (o.isShowing()) {
                        open.add(o instanceof Dialog ? ((Dialog) o).getTitle() + all(o, JOptionPane.class, p -> true).size() : o.getName());
                    }
                }
                fail("Window still open among " + open);
            }
        }
        idle();
    }

    /**
     * Depth-first pre-order: a matching container is added before its descendants. Only showing
     * components count, so hidden panels and their children are skipped.
     */
    static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> match) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && c.isShowing() && match.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type, match));
            }
        }
        return found;
    }

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) throws Exception {
        List<T> found = onEdt(() -> all(root, type, match));
        // assertNotNull gives a named failure on an empty result instead of an
        // IndexOutOfBoundsException.
        assertNotNull("No " + type.getSimpleName(), found.isEmpty() ? null : found.get(0));
        return found.get(0);
    }

    static JButton button(Container root, String text) throws Exception {
        // A button matches by its text or by its tooltip, so buttons without text can still be
        // pressed by their tooltip.
        return find(root, JButton.class, b -> text.equals(b.getText()) || text.equals(b.getToolTipText()));
    }

    static void press(Container root, String text) throws Exception {
        click(button(root, text));
    }

    /** The control that the editor shows beside a parm's prompt. */
    static <T extends Component> T control(Container root, String prompt, Class<T> type) throws Exception {
        // The control is the component right after the label in the label's parent. If that
        // sibling is not of the type, its first showing descendant of the type is returned, as
        // with the radio buttons inside the Security panel.
        JLabel label = find(root, JLabel.class, l -> prompt.equals(l.getText()));
        return onEdt(() -> {
            Container panel = label.getParent();
            Component next = panel.getComponent(Arrays.asList(panel.getComponents()).indexOf(label) + 1);
            return type.isInstance(next) ? type.cast(next) : all((Container) next, type, c -> true).get(0);
        });
    }

    static boolean shows(Container root, String prompt) throws Exception {
        // True only while a label with exactly that text shows, which is how tests see a parm
        // hidden by the value it depends on.
        return !onEdt(() -> all(root, JLabel.class, l -> prompt.equals(l.getText()))).isEmpty();
    }

    /** Picks an item of the EMDK menu. */
    void menu(String item) throws Exception {
        // Items of the first menu in the bar are compared by exact text; the test fails if none
        // matches.
        JMenu emdk = ide.getJMenuBar().getMenu(0);
        for (int i = 0; i < emdk.getItemCount(); i++) {
            if (emdk.getItem(i).getText().equals(item)) {
                click(emdk.getItem(i));
                return;
            }
        }
        fail("No menu item " + item);
    }

    ProfileManager profileManager() throws Exception {
        menu("Profile Manager");
        return await(ProfileManager.class, w -> true);
    }

    @SuppressWarnings("unchecked")
    static JList<String> profiles(ProfileManager pm) throws Exception {
        // First showing JList in the manager; the cast is unchecked because the raw JList class is
        // passed.
        return find(pm, JList.class, l -> true);
    }

    static List<String> labels(ProfileManager pm) throws Exception {
        JList<String> list = profiles(pm);
        return onEdt(() -> {
            List<String> labels = new ArrayList<>();
            // Reads the model rather than the visible rows, so every profile label is returned.
            for (int i = 0; i < list.getModel().getSize(); i++) {
                labels.add(list.getModel().getElementAt(i));
            }
            return labels;
        });
    }

    /** Selects the profile and presses a button of the Profile Manager. */
    static void onProfile(ProfileManager pm, String label, String buttonText) throws Exception {
        JList<String> list = profiles(pm);
        // The selection is set on the event thread before press queues the click, so the button
        // sees it.
        run(() -> list.setSelectedValue(label, true));
        press(pm, buttonText);
    }

    ProfileEditor edit(String label) throws Exception {
        // Any showing ProfileEditor matches, so at most one editor should be open; tests wait with
        // gone before editing again.
        onProfile(profileManager(), label, "Edit");
        return await(ProfileEditor.class, w -> true);
    }

    static JTree tree(ProfileEditor editor, String root) throws Exception {
        // The two trees are told apart by their root label containing "Available" or "Selected".
        return find(editor, JTree.class, t -> t.getModel().getRoot().toString().contains(root));
    }

    static List<String> features(ProfileEditor editor, String root) throws Exception {
        JTree tree = tree(editor, root);
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            // Pre-order lists each feature before its children; subList drops the root itself. The
            // root must be a DefaultMutableTreeNode.
            for (Object node : java.util.Collections.list(((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration())) {
                names.add(node.toString());
            }
            return names.subList(1, names.size());
        });
    }

    /** Selects the first node of a tree whose label starts with the text. */
    static void select(ProfileEditor editor, String root, String label) throws Exception {
        JTree tree = tree(editor, root);
        run(() -> {
            for (Object node : java.util.Collections.list(((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration())) {
                // Prefix match, so "Clock" or "<html><div" selects the first such node in
                // pre-order. fail on the event thread comes back to the test wrapped by
                // invokeAndWait.
                if (node.toString().startsWith(label)) {
                    tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
                    return;
                }
            }
            fail("No feature " + label);
        });
        // Lets the selection listener rebuild the parm panel before any control is looked up.
        idle();
    }

    /** Adds a feature of the available tree to the profile. */
    static void add(ProfileEditor editor, String feature) throws Exception {
        select(editor, "Available", feature);
        // ">" acts on the available tree's selection.
        press(editor, ">");
    }

    void writeConfig(String... profiles) throws Exception {
        File assets = new File(project, "app/src/main/assets");
        // The file is overwritten on each call; the profiles follow a ProfileInfo characteristic
        // in the order given.
        assets.mkdirs();
        Files.write(new File(assets, "EMDKConfig.xml").toPath(), ("<wap-provisioningdoc><characteristic type=\"ProfileInfo\">"
                + "<parm name=\"created_wizard_version\" value=\"6.8.1\"/></characteristic>" + String.join("", profiles)
                + "</wap-provisioningdoc>").getBytes(StandardCharsets.UTF_8));
    }

    File config() {
        // Same path that writeConfig writes.
        return new File(project, "app/src/main/assets/EMDKConfig.xml");
    }

    String configText() throws Exception {
        return new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
    }

    /** Evaluates an XPath expression on the saved EMDKConfig.xml. */
    String xpath(String expression) throws Exception {
        // Parsed again on each call, so the result reflects the latest save.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config());
        return XPathFactory.newInstance().newXPath().evaluate(expression, doc);
    }
}
