package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.Area;

/**
 *	A pane that displays an <code>Area</code> object.
 *	
 */
public final class ViewPane extends Widget
{
    /**
     * The view.
     *
     */
    private Area view = null;

    /**
     * One constructor for this class. The view, if given, is set as with setView().
     *
     * @param label Menu or screen label
     */
    public ViewPane(final String label, final Area view)
    {
        // The view argument is set here when given; otherwise view stays null until setView is
        // called, and paint needs it to be set.
        super(label);
        x = 0;
        y = 0;
        if (view != null)
        {
            setView(view);
        }
    }

    /**
     * Sets a view.
     *
     * @param view The view to set
     */
    public final void setView(final Area view)
    {
        this.view = view;
        // The pane takes its size from the view, so the clip set in paint covers the whole view.
        this.width = view.getWidth();
        this.height = view.getHeight();
    }

    /**
     * Paints the pane using the view.
     *
     * @param g Graphics
     */
    public final void paint(final Graphics g)
    {
        if (!visible)
        {
            return;
        }

        saveClip(g);

        // The clip is saved before the translate and restored after undoing it, so both happen in
        // the parent's coordinates.
        g.translate(x, y);

        g.setClip(0, 0, width, height);
        // The last argument is true only when fgColor is -1, the "no colour" value.
        view.paint(g, 0, 0, fgColor == -1);
        g.translate(-x, -y);

        restoreClip(g);
    }
}
