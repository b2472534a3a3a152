package com.alrarix.tools.ide.project.ui.pages;

import com.alrarix.tools.ide.project.ui.model.IProjectWizardPage;
import com.alrarix.tools.ide.project.ui.model.IProjectWizardPanel;
import com.alrarix.tools.model.AnnotationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page that displays a set of dynamically configured panels. 
 */
public class DynamicPage extends AbstractNewProjectWizardPage {

	private List<IProjectWizardPanel> panels;
	private Map<IProjectWizardPanel, Message> messages = new HashMap<>();
	private Composite frame;
	private ScrolledComposite frameScroll;

	public DynamicPage(IProjectWizardPage descriptor, String title, ImageDescriptor titleImage) {
		// A descriptor with no name gives a page named "[null]".
		this(descriptor.getName() != null ? descriptor.getName() : "[null]", title, titleImage); //$NON-NLS-1$
		panels.addAll(descriptor.getPanels());
	}
	
	public DynamicPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		// Every constructor path goes through here, so the panel list always exists.
		this.panels = new ArrayList<>();
		setPageComplete(false);
	}

	/**
	 * Prepares the scrollable control for the page and creates the controls of its panels.
	 */
	@Override
	public void createPageContents(Composite parent) {
		frameScroll = new ScrolledComposite(parent, SWT.V_SCROLL);
		// Each layout pushes the content's preferred height into the scroller. Content taller than
		// the page then gets a vertical scrollbar instead of being squeezed.
		frame = new Composite(frameScroll, SWT.NONE) {
			@Override
		    public void layout(boolean changed, boolean all) {
		        super.layout(changed, all);
		        Point preferredSize = computeSize(SWT.DEFAULT, SWT.DEFAULT);
		        frameScroll.setMinHeight(preferredSize.y);
			}
		};
		frame.setLayout(new GridLayout());
		frameScroll.setContent(frame);
		frameScroll.setExpandHorizontal(true);
		frameScroll.setExpandVertical(true);
		// The page control is the scroller, not frame.
		setControl(frameScroll);
		
		// Only panels known at construction are created here. Panels added later need initPanel().
		for (IProjectWizardPanel panel : panels) {
			initPanel(panel);
		}
	}

	protected Composite getContent() {
		return frame;
	}

	@Override
	public void initFrom(AnnotationModel model) {
		super.initFrom(model);
		for (IProjectWizardPanel panel : panels) {
			panel.initFrom(model);
		}
		// Panels may have changed size, so the layout is redone, which also updates the scroll
		// height.
		frame.layout();
	}

	public void applyTo(AnnotationModel model) {
		for (IProjectWizardPanel panel : panels) {
			panel.applyTo(model);
		}
	}

	/**
	 * Create control for the panel. Wizard elements need to add to <code>frame</code> control
	 */
	protected void initPanel(IProjectWizardPanel panel) {
		// frame must already exist, so call this only after createPageContents().
		panel.createControl(frame, new FeedbackHandler(panel));
		panel.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Dialog.applyDialogFont(panel.getControl());
	}
	
	/**
	 * This is the live list. Changes to it affect layout, apply and validation.
	 */
	public List<IProjectWizardPanel> getPanels() {
		return panels;
	}

	protected void clearPanels() {
		panels.clear();
	}

	protected void addPanel(IProjectWizardPanel panel) {
		panels.add(panel);
	}

	public void validate() {
		for (IProjectWizardPanel panel : panels) {
			panel.validate(new FeedbackHandler(panel));
		}
		boolean isPageComplete = true;
		// Any ERROR still stored for any panel blocks the page, even if it is not the one shown.
		for (Message message : messages.values()) {
			if (message.getType() == IMessageProvider.ERROR) {
				isPageComplete = false;
			}
		}
		setPageComplete(isPageComplete);
	}

	public void setMessage(IProjectWizardPanel source, Message newMessage) {
		// Each panel keeps one message, and a newer one replaces the older. A message milder than
		// the one shown is stored but not displayed. For example, INFO (1) while another panel's
		// WARNING (2) is shown changes only the map.
		Message oldMessage = messages.put(source, newMessage);
		if (newMessage.getType() >= getMessageType()) {
			setMessage(newMessage.getMessage(), newMessage.getType());
			setPageComplete(newMessage.getType() < IMessageProvider.ERROR);
		} else if (oldMessage != null && oldMessage.getType() > newMessage.getType()) {
			// This panel's own message got milder and may be the one shown: the worst of the
			// others is shown, then this one if it is worse.
			clearMessage(source);
			setMessage(source, newMessage);
		}
		updateDialogButtons();
	}

	public void clearMessage(IProjectWizardPanel source) {
		messages.remove(source);
		if (!messages.isEmpty()) {
			// On equal types the first one met wins, and HashMap iteration order is unspecified.
			Message worstMessage = messages.values().iterator().next();
			for (Message message : messages.values()) {
				// ERROR = 3; INFO = 1; WARNING = 2; NONE = 0
				if (message.getType() > worstMessage.getType()) {
					worstMessage = message;
				}
			}
			setMessage(worstMessage.getMessage(), worstMessage.getType());
			setPageComplete(worstMessage.getType() < IMessageProvider.ERROR);
		} else {
			// With no messages left, the page counts as complete.
			setMessage(null);
			setPageComplete(true);
		}
		updateDialogButtons();
	}

	private void updateDialogButtons() {
		// The container is null until the page sits in a dialog. The wizard must be set.
		IWizardContainer container = getWizard().getContainer();
		if (container != null) {
			container.updateButtons();
		}
	}

	/**
	 * The handler ties feedback to one panel, so messages are stored and cleared per panel.
	 */
	protected class FeedbackHandler implements IProjectWizardPanel.IWizardFeedback {

		private IProjectWizardPanel panel;

		public FeedbackHandler(IProjectWizardPanel panel) {
			this.panel = panel;
		}

		@Override
		public void setMessage(String newMessage, int type) {
			DynamicPage.this.setMessage(panel, new Message(newMessage, type));
		}

		@Override
		public void clearMessage() {
			DynamicPage.this.clearMessage(panel);
		}

	}

	/**
	 * type is an IMessageProvider constant, and severity is compared by its numeric value.
	 */
	protected static class Message {
		private String message;
		private int type;

		/**
		 * Creates a new message with given type.
		 * 
		 * @param message
		 *            text message
		 * @param type
		 *            one of the IMessageProvider message types
		 */
		public Message(String message, int type) {
			this.message = message;
			this.type = type;
		}

		public String getMessage() {
			return message;
		}

		public int getType() {
			return type;
		}

		@Override
		public String toString() {
			return message;
		}
	}
}
