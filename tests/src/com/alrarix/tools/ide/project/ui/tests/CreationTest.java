/*
 * Drives the new-project wizard to Finish, then checks the workspace, the calls the test
 * generators record, the working set, the opened editor and the perspective. Refusals and
 * generator failures are checked too. JUnit builds a new instance per test, so each test gets a
 * fresh WizardFixture: its constructor opens the dialog, and dispose, run after each test, deletes
 * every project and clears the shared TestContributions state. A dialog the wizard raises is
 * answered by calling WizardFixture.answer before the action that raises it, because the dialog
 * blocks until a timer armed by answer presses its button.
 */
package com.alrarix.tools.ide.project.ui.tests;

import static com.alrarix.tools.ide.project.ui.tests.WizardFixture.answer;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrarix.tools.ide.project.ui.ProjectCreationHost;
import com.alrarix.tools.ide.project.ui.model.NewProject;
import com.alrarix.tools.model.AnnotationModel;
import com.alrarix.tools.model.storage.MapOfMapsModel;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Creating the project, refusals and failures. */
public class CreationTest {
    private final WizardFixture wizard = new WizardFixture();
    private final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

    /**
     * Runs after every test, even a failed one, so projects and recorded calls never leak into the
     * next test.
     */
    @AfterEach
    public void close() throws Exception {
        wizard.dispose();
    }

    /**
     * Picks a category and type on the first page, moves to Basic Settings and types the name into
     * its first text field, which is the project name field.
     */
    private void settings(int category, int type, String name) {
        wizard.choose(category, type);
        wizard.next();
        wizard.type(0, name);
    }

    @Test
    public void finishCreatesFillsOpensJoinsOffersAndSchedules() throws Exception {
        // The set's id marks it as a resource working set; the generator in "type" mode offers
        // TestContributions.workingSets as the default WORKING_SETS, so the new project is
        // expected to join it.
        IWorkingSetManager manager = PlatformUI.getWorkbench().getWorkingSetManager();
        IWorkingSet set = manager.createWorkingSet("chosen", new IAdaptable[0]);
        set.setId("org.eclipse.ui.resourceWorkingSetPage");
        manager.addWorkingSet(set);
        TestContributions.workingSets = List.of(set);
        try {
            settings(0, 1, "made");
            // Ticks the settings page's third check box before Finish.
            wizard.check(2, true);
            // Armed before finish, so the timer can press "Open Perspective" while that question
            // blocks; the returned list fills with the dialog's label texts only when it appears.
            List<String> perspectiveQuestion = answer("Open Perspective");
            assertTrue(wizard.finish());
            IProject project = root.getProject("made");
            assertEquals(root.getLocation().append("made"), project.getLocation());
            // The template's generator (mode "template") applies its defaults, then the type's
            // generator (mode "type") fills the project, then the template's generator fills it:
            // Basic has the single template "Only".
            assertEquals(List.of("defaults Only", "type Basic", "template Only"), TestContributions.calls.subList(0, 3));
            assertArrayEquals(new IAdaptable[] { project }, set.getElements());
            IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
            FileEditorInput file = new FileEditorInput(project.getFile("a.txt"));
            // The post-creation job runs in the background and the editor may open after finish
            // returns; waitUntil pumps events for up to ten seconds, so the asserts below report a
            // timeout as a failure.
            WizardFixture.waitUntil(() -> page.findEditor(file) != null && TestContributions.calls.contains("post-creation job"));
            assertNotNull(page.findEditor(file));
            assertTrue(TestContributions.calls.contains("post-creation job"));
            assertFalse(perspectiveQuestion.isEmpty());
            assertEquals("com.alrarix.tools.ide.project.ui.tests.perspective", page.getPerspective().getId());
        } finally {
            manager.removeWorkingSet(set);
        }
    }

    @Test
    public void aChosenLocationHoldsTheProjectAndTheTemplatePickIsUsed(@TempDir Path folder) throws Exception {
        // The default selection is Full, which has two templates, so the first next reaches the
        // Project Template page and the second reaches Basic Settings.
        wizard.next();
        wizard.next();
        wizard.type(0, "away");
        // Clearing the first check box lets the location field (text index 1) be used; field index
        // 2 is Full's own panel, which reports an error while empty.
        wizard.check(0, false);
        wizard.type(1, folder.toString());
        wizard.type(2, "x");
        // Full has an extra page, Extra, whose panel must also be filled before Finish.
        wizard.next();
        wizard.type(0, "y");
        assertTrue(wizard.finish());
        assertEquals(folder.toString() + "/away", root.getProject("away").getLocation().toString());
        // No template was picked, so the first one, Declared, is used for the defaults and the
        // contents, while the type generator reports Full.
        assertEquals(List.of("defaults Declared", "type Full", "template Declared"), TestContributions.calls.subList(0, 3));
    }

    @Test
    public void noNameOrAnExistingProjectIsRefused() throws Exception {
        // Calls ProjectCreationHost directly on an empty model, without the wizard pages; the
        // second case sets only the name, naming a project created straight in the workspace.
        AnnotationModel model = new MapOfMapsModel();
        assertEquals("Project name is not set.", new ProjectCreationHost(model, wizard).createProject().getMessage());
        root.getProject("taken").create(null);
        model.set(NewProject.PROJECT_NAME, "taken");
        assertEquals("Project already exists", new ProjectCreationHost(model, wizard).createProject().getMessage());
    }

    @Test
    public void aFailingGeneratorIsReportedAndRolledBack() {
        // Category 1, type 0 is Failing, whose generator throws a CoreException with "generator
        // broke".
        settings(1, 0, "broken");
        List<String> error = answer("OK");
        // false means the dialog stayed open; the error dialog's labels, collected before OK is
        // pressed, carry the generator's message.
        assertFalse(wizard.finish());
        assertTrue(error.contains("generator broke"), error::toString);
        // The project was created and then removed after the failure.
        assertFalse(root.getProject("broken").exists());
    }

    @Test
    public void anExistingFolderIsUsedOnlyOnYesAndThenNotRolledBack() {
        // A folder of that name exists on disk, but no project, so the wizard asks before using
        // it.
        root.getLocation().append("there").toFile().mkdirs();
        settings(1, 0, "there");
        // "No" ends the attempt: no project is created.
        List<String> question = answer("No");
        assertFalse(wizard.finish());
        assertTrue(question.toString().contains("already exists"), question::toString);
        assertFalse(root.getProject("there").exists());

        // Two timers are armed: the first presses Yes on the question and the second presses OK on
        // the error dialog that follows the failing generator.
        answer("Yes");
        List<String> error = answer("OK");
        assertFalse(wizard.finish());
        assertTrue(error.contains("generator broke"), error::toString);
        // The project is kept after the failure, since the folder was there before the wizard used
        // it.
        assertTrue(root.getProject("there").exists());
    }
}
