/*
 * Opens a real WizardDialog on the test wizard without blocking, then drives it as a user would:
 * it finds SWT widgets by walking the current page's control tree and sends them Selection events,
 * or sets text so that Modify events fire. answer arms a display timer that presses a named button
 * in whichever dialog shows it next, and waitUntil pumps events until work that ends after a call
 * has finished. The static closed count links answer timers to the fixture that armed them, so a
 * timer left from an earlier test stops once that fixture is disposed. Everything runs on the UI
 * thread.
 */
package com.alrarix.tools.ide.project.ui.tests;

import com.alrarix.tools.ide.project.ui.AbstractNewProjectWizard;
import com.alrarix.tools.ide.project.ui.NewProjectWizardExtensionLoader;
import com.alrarix.tools.ide.project.ui.model.IProjectCategory;
import com.alrarix.tools.ide.project.ui.model.IProjectType;
import com.alrarix.tools.ide.project.ui.pages.AbstractNewProjectWizardPage;
import com.alrarix.tools.ide.project.ui.pages.ProjectTypeSelectionPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/** A wizard on the test contributions, open in a real WizardDialog, driven as a user would. */
public class WizardFixture extends WizardDialog {
    /**
     * The wizard id under which the test contributions are read; type() looks categories up with
     * it.
     */
    public static final String WIZARD_ID = "com.alrarix.tools.ide.project.ui.tests";
    /** Counts closed fixtures, so a dialog answer left over from an earlier test stops looking. */
    private static int closed;

    public WizardFixture() {
        // An empty anonymous subclass of AbstractNewProjectWizard, parented on the first workbench
        // window's shell.
        super(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), new AbstractNewProjectWizard(WIZARD_ID, "Test") {
        });
        ((AbstractNewProjectWizard) getWizard()).init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
        // open then returns at once, leaving the dialog on screen for the test to drive from the
        // same thread.
        setBlockOnOpen(false);
        open();
        // The test harness turns error dialogs off; the tests answer them as a user would.
        ErrorDialog.AUTOMATED_MODE = false;
    }

    public static IProjectType type(int category, int type) {
        // The loader's categories for WIZARD_ID; indexes that are out of range throw from
        // List.get.
        List<IProjectCategory> categories = NewProjectWizardExtensionLoader.getInstance().getCategories(WIZARD_ID);
        return categories.get(category).getProjectTypes().get(type);
    }

    /** Chooses a category in the list, then one of its types in the grid. */
    public void choose(int category, int type) {
        // The first SWT List on the page is the category list; select fires no event, so click
        // sends the Selection its listeners react to.
        org.eclipse.swt.widgets.List list = find(page().getControl(), org.eclipse.swt.widgets.List.class).get(0);
        list.select(category);
        click(list);
        ((ProjectTypeSelectionPage) page()).setSelection(new StructuredSelection(type(category, type)));
    }

    public void next() {
        // nextPressed and backPressed are the dialog's own button handlers, so page changes run as
        // they do for a user.
        nextPressed();
    }

    public void back() {
        backPressed();
    }

    /** Presses Finish; true when the wizard closed. */
    public boolean finish() {
        finishPressed();
        // finishPressed closes the dialog when the wizard finishes, and a closed Window returns
        // null from getShell; if the wizard refuses or fails, the shell stays.
        return getShell() == null;
    }

    public AbstractNewProjectWizardPage page() {
        // Throws ClassCastException when the current page is not one of the plug-in's pages.
        return (AbstractNewProjectWizardPage) getCurrentPage();
    }

    public List<String> pageNames() {
        // All pages the wizard holds, in order, whether shown yet or not; it changes when a new
        // type rebuilds the pages.
        return Arrays.stream(getWizard().getPages()).map(IWizardPage::getName).toList();
    }

    /** Sets the text of the page's index-th text field, as typing would. */
    public void type(int index, String text) {
        // The index counts Text widgets in the order find returns them; setText fires the Modify
        // listeners that validate.
        find(page().getControl(), Text.class).get(index).setText(text);
    }

    /** Ticks or clears the page's index-th button (check box), as clicking it would. */
    public void check(int index, boolean selected) {
        Button button = find(page().getControl(), Button.class).get(index);
        // setSelection fires no event, so click sends the Selection a real click would.
        button.setSelection(selected);
        click(button);
    }

    /**
     * Depth-first, the root before its children, which come in getChildren order; for example a
     * page whose only Composite holds a Label and a Text yields that Text at index 0.
     */
    public static <T> List<T> find(Control root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Composite) {
            for (Control child : ((Composite) root).getChildren()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    public static void click(Control control) {
        // The event carries only default fields; callers that need coordinates send their own
        // event instead.
        control.notifyListeners(SWT.Selection, new Event());
    }

    /** Presses the button labelled label in the next dialog that shows one; returns the dialog's texts. */
    public static List<String> answer(String label) {
        // Filled later, once the dialog shows and the button is found; read it after the action
        // that raises the dialog.
        List<String> said = new ArrayList<>();
        Display display = Display.getCurrent();
        // The count at arming time; after dispose increments closed, the timer returns without
        // searching or rescheduling.
        int fixture = closed;
        display.timerExec(100, new Runnable() {
            // Checked every 100 ms, at most 100 times: each miss decrements tries and reschedules
            // while it stays above 0, so the search ends after about ten seconds.
            int tries = 100;

            public void run() {
                if (fixture != closed) {
                    return;
                }
                for (Shell shell : display.getShells()) {
                    for (Button button : find(shell, Button.class)) {
                        // Removing "&" ignores mnemonic markers, so a button shown as "&Yes"
                        // matches "Yes".
                        if (button.getText().replace("&", "").equals(label)) {
                            // The texts of every Label in that shell are taken before the click
                            // closes it.
                            find(shell, Label.class).forEach(text -> said.add(text.getText()));
                            click(button);
                            return;
                        }
                    }
                }
                if (--tries > 0) {
                    display.timerExec(100, this);
                }
            }
        });
        return said;
    }

    public static void waitUntil(BooleanSupplier condition) {
        // Display.getCurrent is only set on the UI thread, so this must be called there.
        Display display = Display.getCurrent();
        // Stops when the condition holds or ten seconds have passed; a timeout is not reported
        // here, so callers assert afterwards.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
            // Dispatching events lets timers, async runnables and editor opening progress; when
            // none are waiting it sleeps 10 ms rather than spin.
            if (!display.readAndDispatch()) {
                LockSupport.parkNanos(10_000_000);
            }
        }
    }

    /** Closes the wizard, if open, and deletes every project in the workspace. */
    public void dispose() throws CoreException {
        // Incremented first, so leftover answer timers stop before the dialog closes.
        closed++;
        // finish may already have closed the dialog, leaving getShell null.
        if (getShell() != null) {
            close();
        }
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            project.delete(true, null);
        }
        // Clears the shared TestContributions state so the next test starts with no calls and no
        // working sets.
        TestContributions.calls.clear();
        TestContributions.workingSets = null;
    }
}
