/*
 * Checks that the bundle is active once one of its classes is used, and that NewProjectPlugin's
 * helpers log and build statuses as expected. error must send exactly one ERROR status to the
 * platform log with the given message. status wraps a CoreException's status as a child, and adds
 * a status of its own when its severity is lower.
 */
package com.alrarix.tools.ide.project.ui.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrarix.tools.ide.project.ui.NewProjectPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/** The plug-in's life cycle and log. */
public class NewProjectPluginTest {

    @Test
    public void eclipseStartsTheBundleAndItsHelpersLog() {
        Bundle bundle = Platform.getBundle(NewProjectPlugin.PLUGIN_ID);
        // The bundle activates lazily, on the first use of one of its classes.
        NewProjectPlugin.getDefault();
        // getDefault above is the first use of the plug-in class, which activates the bundle.
        assertEquals(Bundle.ACTIVE, bundle.getState());
        // The plug-in instance is the bundle's activator, so its bundle is the one looked up by
        // PLUGIN_ID.
        assertSame(bundle, NewProjectPlugin.getDefault().getBundle());

        List<IStatus> logged = new ArrayList<>();
        // The listener is removed in finally so it cannot catch messages from other tests.
        ILogListener listener = (status, plugin) -> logged.add(status);
        Platform.addLogListener(listener);
        try {
            NewProjectPlugin.error("failed", new IllegalStateException());
        } finally {
            Platform.removeLogListener(listener);
        }
        // One call to error gives exactly one log entry, with ERROR severity whatever the
        // exception.
        assertEquals(1, logged.size());
        assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
        assertEquals("failed", logged.get(0).getMessage());
    }

    @Test
    public void statusKeepsACoreExceptionsStatusAsChild() {
        IStatus nested = new Status(IStatus.ERROR, "x", "disk full");
        // With the same severity as the nested status, that status is the only child.
        IStatus same = NewProjectPlugin.status(IStatus.ERROR, "creating", new CoreException(nested));
        assertArrayEquals(new IStatus[] { nested }, same.getChildren());

        // With a lower severity, the result holds its own WARNING status followed by the nested
        // one, and its overall severity rises to the nested ERROR.
        IStatus lower = NewProjectPlugin.status(IStatus.WARNING, "creating", new CoreException(nested));
        assertEquals(2, lower.getChildren().length);
        assertEquals(IStatus.WARNING, lower.getChildren()[0].getSeverity());
        assertSame(nested, lower.getChildren()[1]);
        assertEquals(IStatus.ERROR, lower.getSeverity());
        // Without an exception there is nothing to wrap, so there are no children.
        assertTrue(NewProjectPlugin.status(IStatus.ERROR, "m", null).getChildren().length == 0);
    }
}
