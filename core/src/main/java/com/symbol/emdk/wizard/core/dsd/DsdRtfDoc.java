/*
 * Builds a Rich Text Format document as text in the inherited m_doc buffer and writes it to disk.
 * The constructor opens the outer group and a color table. Paragraphs and five-cell table rows are
 * then appended in call order, and endDoc closes the outer group, so it should come last before
 * writeFile. Each table row takes one addHeaderRow or addDetailRow call, then one setColumn call
 * per cell, then endRow.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// This class generates output in Rich Text Format.

public class DsdRtfDoc extends DsdDocumentation {

    private static final String CRLF = "\r\n";

    public DsdRtfDoc() {
        super(".rtf");
        // The brace opened here is closed only by endDoc.
        m_doc.append("{\\rtf1\\ansi" + CRLF);
        // Entry 0 of this color table is empty, so the gray 191,191,191 color is index 1, which
        // clcbpat1 uses to shade header cells.
        m_doc.append("{\\colortbl;\\cbackgroundone\\ctint255\\cshade191\\red191\\green191\\blue191;}" + CRLF);
    }

    /**
     * Writes nothing at all for null or empty text, whereas textLine still emits an empty
     * paragraph.
     */
    public void boldLine(String text) {
        if (text != null && text.length() > 0) {
            m_doc.append("{\\b" + CRLF);
            m_doc.append(text + CRLF);
            m_doc.append("\\b0" + CRLF);
            m_doc.append("\\par" + CRLF);
            m_doc.append("}" + CRLF);
        }
    }

    @SuppressWarnings("MagicNumber")
    public void textLine(String text) {
        m_doc.append("{" + CRLF);
        if (text != null && text.length() > 0) {
            m_doc.append(text + CRLF);
        }
        m_doc.append("\\par" + CRLF);
        m_doc.append("}" + CRLF);
    }

    /**
     * Returns the line break instead of appending it, so callers can embed it in text passed to
     * the line or cell methods. That text is appended unchanged.
     */
    public String newline() {
        return "\\line" + CRLF;
    }

    @SuppressWarnings("MagicNumber")
    public void addHeaderRow() {
        super.addHeaderRow();
        // Cell right edges are absolute positions in twips, so the five columns are 2000, 2000,
        // 4000, 1000 and 1000 twips wide. Detail rows use the same edges, so their columns line up
        // under the header.
        m_doc.append("\\trowd\\trgaph144" + CRLF);
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx2000" + CRLF);
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx4000" + CRLF);
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx8000" + CRLF);
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx9000" + CRLF);
        m_doc.append("\\clcbpat1\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx10000" + CRLF);
        m_doc.append("\\clcbpat1\\intbl" + CRLF);
    }

    @SuppressWarnings("MagicNumber")
    public void addDetailRow() {
        super.addDetailRow();

    	m_doc.append("\\trowd\\trgaph144" + CRLF);
    	m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx2000" + CRLF);
    	m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx4000" + CRLF);
    	m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx8000" + CRLF);
    	m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx9000" + CRLF);
    	m_doc.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx10000" + CRLF);
        m_doc.append("\\intbl" + CRLF);
    }

    @SuppressWarnings("MagicNumber")
    public void setFontSize(int size) {
        // RTF font size is given in half-points, so size 10 becomes fs20.
        m_doc.append("\\fs" + (size * 2) + CRLF);
    }

    public void setColumn(String text) {
        if (text == null)
            text = "";
        // The inherited m_header flag makes header cells bold, and the bold is switched off again
        // before the cell ends.
        if (m_header)
            m_doc.append("\\b" + CRLF);
        m_doc.append(text);
        if (m_header)
            m_doc.append("\\b0" + CRLF);
        m_doc.append("\\cell" + CRLF);
    }

    public void endRow() {
    	m_doc.append("\\row" + CRLF);
    }

    public void endDoc() {
        m_doc.append("}" + CRLF);
    }

    /**
     * Returns false, after printing the stack trace, if opening or writing fails. A failure while
     * closing is only printed, and the method still returns true.
     */
    public boolean writeFile (String filename) {

        File file = new File(filename);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write (getBytes());
        }
        catch (Exception e) {
            e.printStackTrace();
            return (false);
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                } 
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return (true);
    }

}
