/*
 * setInitializationData reads the panel's label, and createControl builds a label and a text field
 * in a two-column grid. The panel sends an error to the wizard feedback while the field is blank.
 * initFrom and applyTo move the text between the field and the model under a key built from the
 * label, so two panels with the same label share one value. createControl must run before
 * validate, initFrom, applyTo or disposeControl, because they all use the widgets it creates.
 */
package com.alrarix.tools.ide.project.example;

import com.alrarix.tools.ide.project.ui.model.IProjectWizardPanel;
import com.alrarix.tools.model.AnnotationModel;
import com.alrarix.tools.model.Namespace;
import com.alrarix.tools.model.Property;
import com.alrarix.tools.model.properties.BasicProperty;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * One text field that must be filled in. Its label comes after the class name in plugin.xml
 * ("TextFieldPanel:Author"); its value is stored in the model under that label.
 */
public class TextFieldPanel implements IProjectWizardPanel, IExecutableExtension {
    /**
     * All panels share one namespace, so the label alone tells their values apart.
     */
    private static final Namespace NS = new Namespace(TextFieldPanel.class);

    /**
     * Kept when plugin.xml gives no text after the class name.
     */
    private String label = "Value";
    private Composite frame;
    private Text field;

    public static Property<Object, String> property(String label) {
        // Builds a new key on every call; ExampleProjectGenerator calls this with the same labels
        // to read the panels' values.
        return new BasicProperty<Object, String>(NS, label);
    }

    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
        // Anything other than a String, including null when no text follows the class name, leaves
        // the default label.
        if (data instanceof String) {
            label = (String) data;
        }
    }

    public void createControl(Composite parent, final IWizardFeedback feedback) {
        frame = new Composite(parent, SWT.NONE);
        frame.setLayout(new GridLayout(2, false));
        new Label(frame, SWT.NONE).setText(label + ":");
        field = new Text(frame, SWT.BORDER);
        field.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Revalidates on every change to the text, so the message always matches the current
        // contents.
        field.addModifyListener(e -> validate(feedback));
    }

    public void validate(IWizardFeedback feedback) {
        // Text of white space only counts as blank, so "  " still shows the error.
        if (field.getText().isBlank()) {
            feedback.setMessage(label + " is required", IMessageProvider.ERROR);
        } else {
            feedback.clearMessage();
        }
    }

    public void initFrom(AnnotationModel model) {
        String value = model.get(property(label));
        // A missing value leaves the field unchanged, which is empty on a new control.
        if (value != null) {
            field.setText(value);
        }
    }

    public void applyTo(AnnotationModel model) {
        // Stores the text as typed, without trimming, even when it is blank.
        model.set(property(label), field.getText());
    }

    public void disposeControl() {
        // Disposing the frame also disposes the label and the field inside it.
        frame.dispose();
    }

    public Control getControl() {
        return frame;
    }
}
