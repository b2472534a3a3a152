/*
 * Named wizard page whose content is a list of panels.
 */
package com.alrarix.tools.ide.project.ui.model;

import java.util.List;

public interface IProjectWizardPage {
    public String getName();
    public List<IProjectWizardPanel> getPanels();
}
