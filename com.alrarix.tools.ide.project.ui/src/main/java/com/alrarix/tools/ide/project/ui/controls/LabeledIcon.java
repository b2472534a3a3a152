/*
 * Composite that shows an image above a centered, wrapping text and draws a focus rectangle around
 * itself when told it has focus. It owns the image made from the descriptor: setIcon disposes the
 * previous image, and a dispose listener on the icon releases the last one. Background changes are
 * pushed down to both children, so the whole cell shows one color.
 */
package com.alrarix.tools.ide.project.ui.controls;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LabeledIcon extends Composite {
	
	private CLabel icon;
	private Label label;
	
	private boolean hasFocus;
	
	public LabeledIcon(Composite parent, int style, int iconSize) {
		super(parent, style);
		setLayout(new GridLayout());
		icon = new CLabel(this, SWT.NONE);
		icon.setLayoutData(new GridData(SWT.CENTER, SWT.BOTTOM, true, false));
		// Releases the image when the icon widget is disposed, since an image made by createImage
		// is not freed along with the widget.
		icon.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				setIcon(null);
			}
		});
		
		label = new Label(this, SWT.CENTER | SWT.WRAP);
		label.setLayoutData(new GridData(SWT.CENTER, SWT.BOTTOM, true, false));
		
		addPaintListener(new FocusPaintListener());
		
		// setBackground is overridden to touch both children, so this call must come after icon
		// and label exist.
		setBackground(parent.getBackground()); //Match parent background
	}
	
	
	public void setText(String text) {
		label.setText(text);
	}
	
	
	/**
	 * A null descriptor clears the icon. The image made for the previous icon is released.
	 */
	public void setIcon(ImageDescriptor descriptor) {
		Image image = null;
		if (descriptor != null) {
			image = descriptor.createImage();
		}
		// The old image is replaced on the label before it is disposed, so the label never holds a
		// disposed image.
		Image oldImage = icon.getImage();
		icon.setImage(image);
		if (oldImage != null) {
			oldImage.dispose();
		}
	}
	
	
	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		icon.setBackground(color);
		label.setBackground(color);
	}
	
	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		label.setForeground(color);
	}
	
	@Override
	public String toString() {
		return "{" + label.getText() + "}";
	}
	
	
	/**
	 * Triggers a repaint so FocusPaintListener draws or clears the focus rectangle.
	 */
	public void setHasFocus(boolean hasFocus) {
		this.hasFocus = hasFocus;
		redraw();
	}
	
	
	private final class FocusPaintListener implements PaintListener {
		public void paintControl(PaintEvent e) {
			if (hasFocus) {
				Rectangle rect = getClientArea();
				e.gc.drawFocus(0, 0, rect.width, rect.height);
			}
		}
	}

}
