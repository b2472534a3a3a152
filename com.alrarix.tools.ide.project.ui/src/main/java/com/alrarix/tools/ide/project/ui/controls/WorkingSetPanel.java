/*
 * Wizard panel that lets the user pick working sets for a new project, using the platform's
 * WorkingSetConfigurationBlock inside a titled group. createControl must run first, because
 * initFrom fills that group. initFrom builds the block on its first call from the model's
 * supported working-set types and preselects the model's working sets. applyTo writes the current
 * selection back into the model, so it needs initFrom to have run.
 */
package com.alrarix.tools.ide.project.ui.controls;

import com.alrarix.tools.ide.project.ui.model.IProjectWizardPanel;
import com.alrarix.tools.ide.project.ui.model.NewProject;
import com.alrarix.tools.model.AnnotationModel;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.dialogs.WorkingSetConfigurationBlock;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class WorkingSetPanel implements IProjectWizardPanel {
    private final static String DEFAULT_WORKING_SET_TYPE = "org.eclipse.ui.resourceWorkingSetPage";
    
    private Group workingSetGroup;
    private WorkingSetConfigurationBlock workingSetBlock;

    /**
     * Later calls skip building the block and only reapply the preselection.
     */
    public void initFrom(AnnotationModel properties) {
        if (workingSetBlock == null) {
            Set<String> workingSetTypes = properties.get(NewProject.SUPPORTED_WORKING_SET_TYPES);
            String[] workingSetTypeArray;
            // A null or empty type set falls back to the resource working-set page type, so the
            // block always gets at least one type; e.g. {A, B} becomes a two-element array.
            if (workingSetTypes != null && !workingSetTypes.isEmpty()) {
                workingSetTypeArray = workingSetTypes.toArray(new String[0]);
            }
            else {
                workingSetTypeArray = new String[] { DEFAULT_WORKING_SET_TYPE };
            }
            workingSetBlock =
                new WorkingSetConfigurationBlock(workingSetTypeArray, WorkbenchPlugin.getDefault()
                    .getDialogSettings());
            // The content is added after the group already exists, so the font is applied to the
            // new widgets and the parent is laid out again to make room for them.
            workingSetBlock.createContent(workingSetGroup);
            Dialog.applyDialogFont(workingSetGroup);
            workingSetGroup.getParent().layout(true);
        }

        List<IWorkingSet> selectedWorkingSets = properties.get(NewProject.WORKING_SETS);
        // With no preselected sets the block's selection is left unchanged; otherwise only the
        // sets the block reports as applicable are selected.
        if (selectedWorkingSets != null && !selectedWorkingSets.isEmpty()) {
            IStructuredSelection currentSelection = new StructuredSelection(selectedWorkingSets);
            workingSetBlock.setWorkingSets(workingSetBlock.findApplicableWorkingSets(currentSelection));
        }
    }

    public void applyTo(AnnotationModel properties) {
        // Stores a new list over the block's selection array; throws NullPointerException if
        // initFrom never ran, since the block is then still null.
        properties.set(NewProject.WORKING_SETS, Arrays.asList(workingSetBlock.getSelectedWorkingSets()));
    }

    public void createControl(Composite parent, IWizardFeedback feedback) {
        workingSetGroup = new Group(parent, SWT.NONE);
        workingSetGroup.setFont(parent.getFont());
        workingSetGroup.setText(WorkbenchMessages.WorkingSetGroup_WorkingSets_group);
        workingSetGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        workingSetGroup.setLayout(new GridLayout(1, false));
    }

    public void disposeControl() {
        workingSetGroup.dispose();
        workingSetGroup = null;
    }

    public Control getControl() {
        return workingSetGroup;
    }

    /**
     * No checks are made: any selection, including an empty one, is accepted.
     */
    public void validate(IWizardFeedback feedback) {
    }
}
