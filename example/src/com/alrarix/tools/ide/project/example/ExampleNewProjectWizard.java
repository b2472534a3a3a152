/*
 * Passes only its wizard id and window title to AbstractNewProjectWizard and inherits everything
 * else.
 */
package com.alrarix.tools.ide.project.example;

import com.alrarix.tools.ide.project.ui.AbstractNewProjectWizard;

/**
 * The wizard that File > New lists; its project types come from this bundle's plugin.xml.
 */
public class ExampleNewProjectWizard extends AbstractNewProjectWizard {
    public ExampleNewProjectWizard() {
        super("com.alrarix.tools.ide.project.example.wizard", "New Example Project");
    }
}
