/*
 * Grid viewer that shows each project type as a LabeledIcon with its name and icon, falling back
 * to a default icon. Item width scales with the dialog font. ItemFeedback colors each item by its
 * selected, hovered or plain state, draws focus on the selected item and reports hovers to an
 * optional listener. The one color it allocates is released when the viewer's control is disposed.
 */
package com.alrarix.tools.ide.project.ui.controls;

import com.alrarix.tools.ide.project.ui.model.IProjectType;
import com.alrarix.tools.utils.ui.jface.GridListViewer;
import com.alrarix.tools.utils.ui.jface.IControlFeedback;
import com.alrarix.tools.utils.ui.jface.IControlProvider;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ProjectTypeViewer extends GridListViewer<IProjectType, LabeledIcon> implements DisposeListener {

	private ItemFeedback itemFeedback;
	
	private IHoverListener hoverListener;
	
	

	public ProjectTypeViewer(
			Composite parent, int style, final ImageDescriptor defaultIcon) {
		super(parent, style, computeItemWidth());
		
		setRequiresSelection(true);
		
		setControlProvider(new IControlProvider<IProjectType, LabeledIcon>() {

			public LabeledIcon createControl(Composite parent,
					IProjectType model) {
				LabeledIcon icon = new LabeledIcon(parent, SWT.NONE, 48);
				updateControl(icon, model);
				Dialog.applyDialogFont(icon);
				return icon;
			}

			public void updateControl(LabeledIcon icon, IProjectType model) {
				icon.setText(model.getName());
				icon.setIcon((model.getIcon() != null) ? model.getIcon() : defaultIcon);
				// The model is stored on the control so hover feedback can pass it back to the
				// listener.
				icon.setData(model);
			}
			
		});
		
		itemFeedback = new ItemFeedback();
		setItemFeedback(itemFeedback);
		
		getControl().addDisposeListener(this);
	}

	
	/**
	 * Nine times the height of the first dialog font entry, or 80 when there is no font data.
	 * Example: a height of 9 gives 81.
	 */
	private static int computeItemWidth() {
		int result = 80;
		FontData[] fontData = JFaceResources.getDialogFont().getFontData();
		if (fontData.length > 0) {
			result = (int)(fontData[0].height * 9.0f);
		}
		return result;
	}

	public void setHoverListener(IHoverListener hoverListener) {
		this.hoverListener = hoverListener;
	}

	/**
	 * Frees the allocated selection color together with the control.
	 */
	public void widgetDisposed(DisposeEvent e) {
		itemFeedback.dispose();
	}

	
	public interface IHoverListener {
		public void onHover(IProjectType type);
	}
	
	
	private final class ItemFeedback implements IControlFeedback<LabeledIcon> {

		private Color selectionColor;
		
		public void applyStyle(LabeledIcon control, FeedbackState state) {
			Display display = control.getDisplay();

			if (state.isSelected()) {
				if (selectionColor == null) { 
					// Built through the HSB constructor (hue 221, saturation 0.38, brightness
					// 0.91) on the first selection and then reused until dispose.
					selectionColor = new Color(display, new RGB(221, 0.38f, 0.91f));
				}
				control.setBackground(selectionColor);
				control.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
			} else if (state.isMouseOver()) { 
				control.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
				control.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
			} else {
				control.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
				control.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
			}
			
			// Only a selected item draws the focus rectangle, and only while the viewer has focus.
			control.setHasFocus(state.isSelected() && hasFocus());
			
			// Each styling call reports either this item's type or null, so the listener receives
			// null whenever an item not under the mouse is restyled.
			if (hoverListener != null) {
				if (state.isMouseOver()) {
					hoverListener.onHover((IProjectType)control.getData());
				} else {
					hoverListener.onHover(null);
				}
			}
		}

		public void dispose() {
			if (selectionColor != null) {
				selectionColor.dispose();
			}
		}
	}

}
