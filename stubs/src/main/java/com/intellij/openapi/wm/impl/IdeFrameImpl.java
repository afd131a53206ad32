// Stand-in for the IDE that hosts the plug-in (compile-and-run only, not packaged with it).
package com.intellij.openapi.wm.impl;

import javax.swing.JFrame;

/** The IDE's main window. */
public class IdeFrameImpl extends JFrame {
    private static final long serialVersionUID = 1L;

    public IdeFrameImpl(String title) {
        super(title);
    }
}
