/*
 * Exercises the DSD model on DSD files read from disk. The tests cover value checks by datatype,
 * range, size and list; presentif expressions that read other parms; a write-and-reparse round
 * trip of feature XML; scope checks while loading XML; and version ordering. Tests that need fresh
 * values open a new Dsd, since parm values stay in the instance that holds them.
 */
package com.symbol.emdk.wizard.core.dsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.symbol.emdk.wizard.core.util.VersionComparator;

import org.junit.Test;

/** The rules the editor rests on, on the DSDs of the EMDK stand-in. */
public class DsdRulesTest {

    /**
     * The DSD folder is the one the emdk.stubs system property names, under v7.1/Wizard/DSD.
     */
    static Dsd open(String dsd) throws Exception {
        return Dsd.openDsd(System.getProperty("emdk.stubs") + "/v7.1/Wizard/DSD/" + dsd);
    }

    /**
     * Sets the text, then checks the parm's current value, decoded first when isEncoded is set.
     */
    static boolean valid(DsdParm parm, String text) {
        parm.setText(text);
        return parm.isValueValid(null);
    }

    @Test
    public void valuesAreCheckedByDatatypeRangeSizeAndList() throws Exception {
        Dsd clock = open("7.0/Clock.dsd");
        DsdParm interval = clock.findParm("Interval");
        assertTrue(valid(interval, "1") && valid(interval, "60"));
        assertFalse(valid(interval, "0") || valid(interval, "61") || valid(interval, "ten"));
        DsdParm date = clock.findParm("Date");
        assertTrue(valid(date, "2026-02-28"));
        // Non-lenient parsing rejects a day the month does not have instead of rolling it over.
        assertFalse(valid(date, "2026-02-30"));
        DsdParm mode = clock.findParm("Mode");
        // The text is matched against codes, then item texts; selecting the item stores its code,
        // so the value reads 1.
        assertTrue(valid(mode, "Manually"));
        assertEquals("1", mode.getValue());
        // An unmatched text leaves no item selected, so the list parm is invalid.
        assertFalse(valid(mode, "3"));
        mode.setCodeIndex(-1);
        assertFalse(mode.isValueValid(null));

        DsdParm ssid = open("Wifi.dsd").findParm("SSID");
        // The 32-character text passes and the 33-character one fails, so the size bound lies
        // between them.
        assertTrue(valid(ssid, "") && valid(ssid, "12345678901234567890123456789012"));
        assertFalse(valid(ssid, "123456789012345678901234567890123"));
    }

    @Test
    public void presentifExpressionsReadTheValuesOfOtherParms() throws Exception {
        Dsd clock = open("7.0/Clock.dsd");
        clock.findParm("Mode").setText("2");
        // With Mode holding code 2, a bare [Mode] reads the value and [Mode.text] the item text;
        // the last case shows "and" binding tighter than "or".
        String[] holds = {"[Mode]==2", "[Mode]!=1", "[Mode]==1 or [Mode]==2", "[Mode] in (1,2:3)", "[Mode.text]=='From a server'", "([Mode]>1) and [Mode]<=2", "[Mode]==1 and [Mode]==2 or [Mode]==2"};
        // An unknown parm is expected to make eval give false rather than throw.
        String[] fails = {"[Mode]==1", "[Mode]==1 and [Mode]==2", "[Mode] not in (2)", "[Unknown]==2", "[Mode]==2 && [Mode]==1"};
        for (String expression : holds) {
            assertTrue(expression, new DsdExpression(expression, clock).eval());
        }
        for (String expression : fails) {
            assertFalse(expression, new DsdExpression(expression, clock).eval());
        }
    }

    @Test
    public void aFeaturesXmlGoesOutAndComesBackUnchanged() throws Exception {
        Dsd wifi = open("Wifi.dsd");
        for (int i = 0; wifi.getParm(i) != null; i++) {
            wifi.getParm(i).setDefaultValue();
        }
        // The text is given XML-escaped, as the controls keep it, because formParm pastes values
        // unchanged.
        wifi.findParm("emdk_name").setText("lab &amp; office");
        wifi.findParm("Band").setText("5 GHz");
        wifi.findParm("ProxyPort").setText("3128");
        String xml = wifi.toXml(true);
        assertTrue(xml, xml.contains("<characteristic type=\"Wifi\" version=\"1.0\">"));
        // Band was set by its item text, so its code is what gets written.
        assertTrue(xml, xml.contains("<parm name=\"Band\" value=\"2\"/>"));
        assertTrue(xml, xml.contains("<parm name=\"ProxyHost\" dynamic=\"1\"/>"));

        Dsd again = open("Wifi.dsd");
        again.fromXml(xml);
        assertEquals("lab & office", again.findParm("emdk_name").getValue());
        for (int i = 0; again.getParm(i) != null; i++) {
            again.getParm(i).isEncoded = true;
        }
        // The parser unescaped this value, so the escaped text is set back before the two outputs
        // are compared.
        again.findParm("emdk_name").setText("lab &amp; office");
        assertEquals(xml, again.toXml(true));
    }

    @Test
    public void aParmIsFoundOnlyInItsOwnScope() throws Exception {
        Dsd wifi = open("Wifi.dsd");
        wifi.fromXml("<characteristic type=\"Wifi\" version=\"1.0\"><characteristic type=\"Proxy\"><parm name=\"ProxyPort\" value=\"1\"/></characteristic></characteristic>");
        assertEquals("1", wifi.findParm("ProxyPort").getValue());
        try {
            // The same parm outside its Proxy characteristic must fail to load; the message quotes
            // its prompt, not its name.
            wifi.fromXml("<characteristic type=\"Wifi\" version=\"1.0\"><parm name=\"ProxyPort\" value=\"1\"/></characteristic>");
            fail("ProxyPort outside Proxy");
        } catch (XmlDocLoadException e) {
            assertEquals("Parameter 'Proxy port:' not found in proper scope", e.getMessage());
        }
    }

    @Test
    public void aVersionWithMorePartsIsTheHigherOne() {
        // The result is -1 when the first argument has the extra part, and 1 when the second does.
        assertEquals(-1, VersionComparator.compareVersion("7.1.1", "7.1"));
        assertEquals(1, VersionComparator.compareVersion("7.1", "7.1.1"));
    }
}
