/*
 * Reads the categories contributed under the wizard id "loader test" and checks what the loader
 * keeps, in what order, what it logs while leaving entries out, and that later calls return the
 * same list. Log messages are caught with a platform log listener that is removed in a finally
 * block, so it does not outlive the call.
 */
package com.alrarix.tools.ide.project.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrarix.tools.ide.project.ui.NewProjectWizardExtensionLoader;
import com.alrarix.tools.ide.project.ui.model.IProjectCategory;
import com.alrarix.tools.ide.project.ui.model.IProjectType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;

/** Reading the contributions. */
public class ExtensionLoaderTest {

    /**
     * Turns categories, types or templates into their toString text, which the assertions expect
     * to be their names.
     */
    private static List<String> names(List<?> items) {
        return items.stream().map(String::valueOf).toList();
    }

    @Test
    public void readsLinksSortsAndSkipsOncePerWizardId() {
        List<String> logged = new ArrayList<>();
        ILogListener listener = (status, plugin) -> logged.add(status.getMessage());
        Platform.addLogListener(listener);
        List<IProjectCategory> categories;
        try {
            // Only this call is wrapped by the listener, so only messages logged while the
            // contributions are read are caught.
            categories = NewProjectWizardExtensionLoader.getInstance().getCategories("loader test");
        } finally {
            Platform.removeLogListener(listener);
        }
        // The category without types and the type without a generator are left out, and logged.
        assertEquals(List.of("First", "Second"), categories.stream().map(c -> c.getName()).toList());
        // Full comes before Basic: the order the loader returns, which is not alphabetical.
        assertEquals(List.of("Full", "Basic"), names(categories.get(0).getProjectTypes()));
        assertTrue(logged.contains("Ignoring project type NoGenerator, missing required generator class"), logged::toString);
        assertTrue(logged.contains("Project category Empty has no associated project types"), logged::toString);
        // A class name that cannot be loaded is logged with that name in the message.
        assertTrue(logged.stream().anyMatch(m -> m.contains("does.not.Exist")), logged::toString);
        // A class of the wrong kind is skipped and logged like one that does not load.
        assertTrue(logged.contains("Ignoring project type BadGenerator, missing required generator class"), logged::toString);
        // TestContributions$Perspective, contributed as a wizard panel, loads but is not a panel,
        // so it is refused with its class name.
        assertTrue(logged.contains("Invalid type for wizardPanel class: com.alrarix.tools.ide.project.ui.tests.TestContributions$Perspective"), logged::toString);

        IProjectType full = categories.get(0).getProjectTypes().get(0);
        // A type points back to the very category object that lists it.
        assertSame(categories.get(0), full.getCategory());
        assertEquals("Has it all", full.getDescription());
        // Of Full's contributed panels only one loads.
        assertEquals(1, full.getWizardPanels().size());
        // A wizardPage none of whose panels loads is dropped.
        assertEquals(List.of("Extra"), full.getWizardPages().stream().map(p -> p.getName()).toList());
        // Templates declared in the contribution come first, then those of the Provider class,
        // which supplies "Provided".
        assertEquals(List.of("Declared", "Provided"), names(full.getAllTemplates()));

        // A second call for the same wizard id returns the same list object, so the contributions
        // are read, and their problems logged, only once.
        assertSame(categories, NewProjectWizardExtensionLoader.getInstance().getCategories("loader test"));
    }
}
