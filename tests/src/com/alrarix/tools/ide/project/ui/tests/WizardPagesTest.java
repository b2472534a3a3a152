/*
 * Checks the wizard's pages as a user sees them: the type page with its category list, icon grid,
 * hover text and splitters, the template page, the breadcrumb labels, and how Next, Back and
 * Finish follow the page list. Each test opens a fresh fixture whose first page is the type page
 * with Full selected; dispose after each test clears projects and recorded calls.
 */
package com.alrarix.tools.ide.project.ui.tests;

import static com.alrarix.tools.ide.project.ui.tests.WizardFixture.click;
import static com.alrarix.tools.ide.project.ui.tests.WizardFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrarix.tools.ide.project.ui.controls.LabeledIcon;

import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Choosing a type and a template, the breadcrumb bar, moving through the wizard. */
public class WizardPagesTest {
    private final WizardFixture wizard = new WizardFixture();

    @AfterEach
    public void close() throws Exception {
        wizard.dispose();
    }

    /**
     * Texts of every Label on the current page, in widget-tree order.
     */
    private List<String> labels() {
        return find(wizard.page().getControl(), Label.class).stream().map(Label::getText).toList();
    }

    @Test
    public void choosingAProjectType() {
        org.eclipse.swt.widgets.List categories = find(wizard.page().getControl(), org.eclipse.swt.widgets.List.class).get(0);
        // First and Second are the categories the loader kept.
        assertEquals(List.of("First", "Second"), List.of(categories.getItems()));
        List<LabeledIcon> types = find(wizard.page().getControl(), LabeledIcon.class);
        // Relies on each LabeledIcon printing its type's name in braces.
        assertEquals("[{Full}, {Basic}]", types.toString());
        // Full is selected at first, so its title and description are shown.
        assertTrue(labels().containsAll(List.of("Full First", "Has it all")), labels()::toString);

        // Hovering shows the hovered type; leaving falls back to the selected one.
        types.get(1).notifyListeners(SWT.MouseEnter, new Event());
        // Basic has no description, so the fallback text is shown.
        assertTrue(labels().containsAll(List.of("Basic First", "No description provided.")), labels()::toString);
        // The pointer is placed on the category list, away from the type icons, before the exit
        // event is sent.
        categories.getDisplay().setCursorLocation(categories.toDisplay(1, 1));
        types.get(1).notifyListeners(SWT.MouseExit, new Event());
        assertTrue(labels().contains("Full First"), labels()::toString);

        // Another category lists its own types; choosing one rebuilds the pages after the first.
        categories.select(1);
        click(categories);
        types = find(wizard.page().getControl(), LabeledIcon.class);
        // Second holds only Failing.
        assertEquals("[{Failing}]", types.toString());
        // Failing needs no template page and adds no pages of its own, so only two pages remain.
        assertEquals(List.of("Project Type", "Basic Settings"), wizard.pageNames());

        // A drag moves each splitter, and the panel before it, at once; it stops short of its
        // minimum on either side.
        for (Sash sash : find(wizard.page().getControl(), Sash.class)) {
            boolean vertical = (sash.getStyle() & SWT.VERTICAL) != 0;
            // The farthest position keeps at least 150 px after a vertical sash and 100 px below a
            // horizontal one; for example, a 600 px wide parent and a 4 px sash give 446.
            int room = vertical ? sash.getParent().getClientArea().width - sash.getBounds().width - 150
                    : sash.getParent().getClientArea().height - sash.getBounds().height - 100;
            // Each pair is a drag target and the position it must stop at: 100000 is held at room,
            // and 0 at the minimum of 150 or 100 px.
            for (int[] dragAndStop : new int[][] { { 100000, room }, { 0, vertical ? 150 : 100 } }) {
                Event drag = new Event();
                // Both coordinates are set so the same event serves either orientation.
                drag.x = drag.y = dragAndStop[0];
                sash.notifyListeners(SWT.Selection, drag);
                Rectangle moved = sash.getBounds();
                Rectangle panel = (vertical ? categories : types.get(0).getParent()).getBounds();
                assertEquals(dragAndStop[1], vertical ? moved.x : moved.y);
                // The panel before the sash, the category list or the icon grid's parent, must end
                // exactly where the sash now starts.
                assertEquals(dragAndStop[1], vertical ? panel.x + panel.width : panel.y + panel.height);
            }
        }
    }

    @Test
    public void choosingATemplate() {
        // Two templates: a page to pick one, whose pick is applied on leaving it.
        assertEquals(List.of("Project Type", "Project Template", "Basic Settings", "Extra"), wizard.pageNames());
        wizard.next();
        Table table = find(wizard.page().getControl(), Table.class).get(0);
        // Item 1 is Provided, after Declared, matching the loader's order.
        assertEquals("Provided", table.getItem(1).getText());
        table.select(1);
        click(table);
        // Picking a row alone applies nothing.
        assertTrue(TestContributions.calls.isEmpty());
        wizard.next();
        // Leaving the page applies the picked template, whose generator records its defaults.
        assertEquals(List.of("defaults Provided"), TestContributions.calls);

        // Exactly one: applied at once, without a page.
        wizard.back();
        wizard.back();
        TestContributions.calls.clear();
        // Choosing Basic again with its single template applies that template's defaults at once.
        wizard.choose(0, 1);
        assertEquals(List.of("Project Type", "Basic Settings"), wizard.pageNames());
        assertEquals(List.of("defaults Only"), TestContributions.calls);
    }

    @Test
    public void breadcrumbNamesThePagesAndMarksTheShownOne() {
        wizard.next();
        // On the template page the first four labels are the breadcrumb, one per page.
        List<Label> crumbs = find(wizard.page().getControl(), Label.class).subList(0, 4);
        for (Label crumb : crumbs) {
            // The shown page's crumb uses the bold dialog font; comparing references works because
            // the registry hands out the same Font each time.
            boolean bold = crumb.getFont() == JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
            assertEquals(crumb.getText().endsWith("Project Template"), bold, crumb.getText());
        }
        // Every crumb after the first starts with "›" and a space.
        assertEquals(List.of("Project Type", "\u203a Project Template", "\u203a Basic Settings", "\u203a Extra"),
                crumbs.stream().map(Label::getText).toList());
    }

    @Test
    public void nextAndBackFollowThePagesAndFinishWaitsForAllOfThem() {
        wizard.next();
        wizard.next();
        assertEquals("Basic Settings", wizard.page().getName());
        wizard.type(0, "keptName");
        // Field index 2 is Full's panel, which must not be empty.
        wizard.type(2, "x");
        assertTrue(wizard.page().isPageComplete());
        // The page is complete, but Finish stays off while the Extra page after it is incomplete.
        assertFalse(wizard.page().getWizard().canFinish());
        wizard.back();
        assertEquals("Project Template", wizard.page().getName());
        wizard.next();
        // Leaving the page wrote the name to the model; entering it again read it back.
        assertEquals("keptName", find(wizard.page().getControl(), org.eclipse.swt.widgets.Text.class).get(0).getText());
        // The panel is filled again before moving on; its initFrom and applyTo keep nothing in the
        // model.
        wizard.type(2, "x");
        wizard.next();
        assertEquals("Extra", wizard.page().getName());
        assertFalse(wizard.page().getWizard().canFinish());
        wizard.type(0, "y");
        // Filling the last page's panel completes every page, so Finish becomes possible.
        assertTrue(wizard.page().getWizard().canFinish());
        // Extra is the last page, so it has no next page.
        assertSame(null, wizard.page().getWizard().getNextPage(wizard.page()));
    }
}
