/*
 * Checks the Basic Settings page's name and location validation and the messages from the project
 * type's own panels and pages. Every check goes through assertMessage, which also requires the
 * page to count as complete exactly when the message is not an error, so a warning never blocks
 * Next or Finish. Text is typed through the fixture, whose setText fires the listeners that
 * revalidate.
 */
package com.alrarix.tools.ide.project.ui.tests;

import static org.eclipse.jface.dialogs.IMessageProvider.ERROR;
import static org.eclipse.jface.dialogs.IMessageProvider.NONE;
import static org.eclipse.jface.dialogs.IMessageProvider.WARNING;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The basic settings and the type's own pages. */
public class SettingsTest {
    private final WizardFixture wizard = new WizardFixture();

    @AfterEach
    public void close() throws Exception {
        wizard.dispose();
    }

    /**
     * Pass null with NONE to check that no message is shown and the page is complete.
     */
    private void assertMessage(String message, int type) {
        assertEquals(message, wizard.page().getMessage());
        assertEquals(type, wizard.page().getMessageType());
        assertEquals(type != ERROR, wizard.page().isPageComplete());
    }

    @Test
    public void nameThenLocationAreChecked(@TempDir Path folder) throws Exception {
        // Basic, without an icon, after Full, with one.
        wizard.choose(0, 1);
        wizard.next();
        // The title joins the type name and the category name: Basic in First gives "Create new
        // Basic First Project".
        assertEquals("Create new Basic First Project", wizard.page().getTitle());
        // An empty name is reported before any other rule.
        assertMessage("A project name is required", ERROR);
        // The project is created straight in the workspace, so the wizard must find it there.
        ResourcesPlugin.getWorkspace().getRoot().getProject("taken").create(null);
        wizard.type(0, "taken");
        assertMessage("A project named \"taken\" already exists.", ERROR);
        // Too short (2 characters), too long (11, one over the 10 that the test Generator returns
        // as its name length limit), starting with a digit, and containing a space are all refused
        // with the same message.
        for (String name : new String[] { "ab", "abcdefghijk", "1abc", "ab c" }) {
            wizard.type(0, name);
            assertMessage("Invalid project name. The name must be 3 to 10 characters in length.\n"
                    + " Special characters and whites spaces are not permitted.", ERROR);
        }
        // Three characters is the least accepted; "a.b-c_defg" shows that dot, dash and underscore
        // pass and that 10 characters still fit.
        for (String name : new String[] { "abc", "a.b-c_defg" }) {
            wizard.type(0, name);
            assertMessage(null, NONE);
        }

        // Clearing the first check box makes the location field (text index 1) count; a relative
        // path is an error, an existing absolute folder is accepted.
        wizard.check(0, false);
        wizard.type(1, "relative");
        assertEquals(ERROR, wizard.page().getMessageType());
        wizard.type(1, folder.toString());
        assertMessage(null, NONE);
    }

    @Test
    public void theTypesOwnPanelsAndPagesReportAndBlock() {
        // Two nexts from the default Full selection pass the template page and reach Basic
        // Settings, where Full's panel is the third text field.
        wizard.next();
        wizard.next();
        wizard.type(0, "abc");
        // The name is valid, but the panel's empty field holds the page back with its own error.
        assertMessage("Fill me", ERROR);
        wizard.type(2, "x");
        assertMessage(null, NONE);
        wizard.next();
        // Extra is Full's own page; its panel's error shows on it in the same way.
        assertEquals("Extra", wizard.page().getName());
        assertMessage("Fill me", ERROR);
        wizard.type(0, "warn");
        assertMessage("Careful", WARNING);
        wizard.type(0, "ok");
        assertMessage(null, NONE);
        // Going from no message back to "warn" shows the warning again, so a cleared message does
        // not stay cleared.
        wizard.type(0, "warn");
        assertMessage("Careful", WARNING);
    }
}
