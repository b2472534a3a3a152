/*
 * Stand-in for the maker's shared library, which cannot be had: a small working replacement
 * written from the calls of com.alrarix.tools.ide.project.ui (see README.md, "stubs/").
 */
package com.alrarix.tools.utils.ui.jface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Items in a wrapping grid of itemWidth-wide controls made by the control provider. A click, the
 * arrow keys or setSelection select an item and announce the change; the item feedback restyles
 * an item when it is selected, deselected, entered or left by the mouse.
 */
public class GridListViewer<M, C extends Control> implements ISelectionProvider {
    private final Canvas grid;
    private final int itemWidth;
    private final List<M> items = new ArrayList<>();
    private final List<C> controls = new ArrayList<>();
    private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<>();
    private IControlProvider<M, C> controlProvider;
    private IControlFeedback<C> itemFeedback;
    private boolean requiresSelection;
    private int selected = -1;
    private int mouseOver = -1;

    public GridListViewer(Composite parent, int style, int itemWidth) {
        this.itemWidth = itemWidth;
        grid = new Canvas(parent, style);
        grid.setBackground(grid.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        layout.wrap = true;
        grid.setLayout(layout);
        grid.addListener(SWT.Traverse, e -> e.doit = e.detail != SWT.TRAVERSE_ARROW_NEXT && e.detail != SWT.TRAVERSE_ARROW_PREVIOUS);
        grid.addListener(SWT.KeyDown, this::keyPressed);
        grid.addListener(SWT.FocusIn, e -> restyleAll());
        grid.addListener(SWT.FocusOut, e -> restyleAll());
    }

    /** With requiresSelection one item stays selected once there are items. */
    public void setRequiresSelection(boolean requiresSelection) {
        this.requiresSelection = requiresSelection;
    }

    public void setControlProvider(IControlProvider<M, C> controlProvider) {
        this.controlProvider = controlProvider;
    }

    public void setItemFeedback(IControlFeedback<C> itemFeedback) {
        this.itemFeedback = itemFeedback;
    }

    public Control getControl() {
        return grid;
    }

    public boolean hasFocus() {
        return grid.isFocusControl();
    }

    @SafeVarargs
    public final void add(M... models) {
        for (M model : models) {
            C control = controlProvider.createControl(grid, model);
            control.setLayoutData(new RowData(itemWidth, SWT.DEFAULT));
            hookMouse(control, control);
            items.add(model);
            controls.add(control);
            restyle(controls.size() - 1);
        }
        grid.layout();
        if (requiresSelection && selected < 0 && !items.isEmpty()) {
            select(0);
        }
    }

    /** Removes every item without announcing a selection change. */
    public void clear() {
        for (C control : controls) {
            control.dispose();
        }
        items.clear();
        controls.clear();
        selected = -1;
        mouseOver = -1;
        grid.layout();
    }

    private void hookMouse(Control part, C item) {
        part.addListener(SWT.MouseDown, e -> {
            grid.forceFocus();
            select(controls.indexOf(item));
        });
        part.addListener(SWT.MouseEnter, e -> setMouseOver(controls.indexOf(item)));
        part.addListener(SWT.MouseExit, e -> {
            // Moving onto a child of the same item is no exit from the item.
            Rectangle bounds = grid.getDisplay().map(grid, null, item.getBounds());
            if (controls.indexOf(item) == mouseOver && !bounds.contains(grid.getDisplay().getCursorLocation())) {
                setMouseOver(-1);
            }
        });
        if (part instanceof Composite) {
            for (Control child : ((Composite) part).getChildren()) {
                hookMouse(child, item);
            }
        }
    }

    private void keyPressed(Event e) {
        if (controls.isEmpty()) {
            return;
        }
        int columns = 0;
        int firstRow = controls.get(0).getLocation().y;
        for (C control : controls) {
            if (control.getLocation().y == firstRow) {
                columns++;
            }
        }
        int step = switch (e.keyCode) {
            case SWT.ARROW_LEFT -> -1;
            case SWT.ARROW_RIGHT -> 1;
            case SWT.ARROW_UP -> -columns;
            case SWT.ARROW_DOWN -> columns;
            default -> 0;
        };
        int target = selected + step;
        if (step != 0 && target >= 0 && target < controls.size()) {
            select(target);
        }
    }

    private void setMouseOver(int index) {
        if (index != mouseOver) {
            int old = mouseOver;
            mouseOver = index;
            restyle(old);
            restyle(index);
        }
    }

    private void select(int index) {
        if (index != selected) {
            int old = selected;
            selected = index;
            restyle(old);
            restyle(index);
            SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
            for (ISelectionChangedListener listener : listeners) {
                listener.selectionChanged(event);
            }
        }
    }

    private void restyle(int index) {
        if (itemFeedback != null && index >= 0 && index < controls.size()) {
            itemFeedback.applyStyle(controls.get(index), new IControlFeedback.FeedbackState(index == selected, index == mouseOver));
        }
    }

    private void restyleAll() {
        for (int i = 0; i < controls.size(); i++) {
            restyle(i);
        }
        // The item under the mouse goes last, so its style is the last one announced.
        restyle(mouseOver);
    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public ISelection getSelection() {
        return selected < 0 ? StructuredSelection.EMPTY : new StructuredSelection(items.get(selected));
    }

    @Override
    public void setSelection(ISelection selection) {
        Object first = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
        int index = items.indexOf(first);
        if (index >= 0 || !requiresSelection) {
            select(index);
        }
    }
}
