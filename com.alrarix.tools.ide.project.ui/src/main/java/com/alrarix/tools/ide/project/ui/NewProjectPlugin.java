/*
 * Bundle activator that keeps the running plug-in instance in a static field from start until
 * stop, plus static helpers that build status objects tagged with this plug-in's id and write them
 * to the plug-in log. The log helpers reach the log through getDefault(), so they depend on start
 * having run.
 */
package com.alrarix.tools.ide.project.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class NewProjectPlugin extends AbstractUIPlugin {

    public static final String PLUGIN_ID = "com.alrarix.tools.ide.project.ui"; //$NON-NLS-1$

    // The shared instance
    private static NewProjectPlugin plugin;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Assigned only after super.start succeeds, so getDefault never hands out a half-started
        // instance.
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop, so getDefault returns null from the moment shutdown begins.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static NewProjectPlugin getDefault() {
        return plugin;
    }

    public static void log(IStatus status) {
        getDefault().getLog().log(status);
    }

    public static void log(int severity, String message, Throwable t) {
        getDefault().getLog().log(status(severity, message, t));
    }

    public static void error(String message, Throwable t) {
        getDefault().getLog().log(status(IStatus.ERROR, message, t));
    }

    public static void warning(String message, Throwable t) {
        getDefault().getLog().log(status(IStatus.WARNING, message, t));
    }

    public static IStatus status(int severity, String message, Throwable t) {
        IStatus result;
        // A CoreException already carries its own status, which is nested here rather than lost.
        if (t instanceof CoreException) {
            IStatus nested = ((CoreException) t).getStatus();
            // With matching severity the nested status is the single child; otherwise the new
            // message becomes a sibling child, e.g. ERROR over a nested WARNING yields two
            // children, keeping both severities visible.
            if (nested.getSeverity() == severity) {
                result = new MultiStatus(PLUGIN_ID, -1, new IStatus[] { nested }, message, t);
            } else {
                IStatus parent = new Status(severity, PLUGIN_ID, -1, message, t);
                result = new MultiStatus(PLUGIN_ID, -1, new IStatus[] { parent, nested }, message, null);
            }
        } else {
            result = new Status(severity, PLUGIN_ID, -1, message, t);
        }
        return result;
    }

    /**
     * The given statuses become children in the order passed, with no exception attached.
     */
    public static IStatus multiStatus(int severity, String message, IStatus... stati) {
        return new MultiStatus(PLUGIN_ID, -1, stati, message, null);
    }

    /**
     * Returns an image descriptor for the image file at the given plug-in relative path
     * 
     * @param path
     *            the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }
}
