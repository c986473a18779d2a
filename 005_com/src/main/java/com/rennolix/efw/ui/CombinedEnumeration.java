/*
 * Walks every value of ScreenManager's screens table, then every value of its dialogs table, as
 * one Enumeration.
 */
package com.rennolix.efw.ui;

import java.util.Enumeration;

final class CombinedEnumeration
    implements Enumeration
{
    /** Owner */
    private final ScreenManager         owner;


    private Enumeration first;
    private Enumeration second;


    // CombinedEnumeration(ScreenManager)
    CombinedEnumeration(ScreenManager screenManager)
    {
        owner= screenManager;

        first = ScreenManager.screensOf(owner).elements();
        second = ScreenManager.dialogsOf(owner).elements();
    }


    public boolean hasMoreElements()
    {


        return (first.hasMoreElements() || second.hasMoreElements()) ? true : false;
    }


    public Object nextElement()
    {

        // The second table is read only after the first is used up, so screens always come before
        // dialogs.
        if (first.hasMoreElements()) {
            return first.nextElement();
        }
        else {
            return second.nextElement();
        }
    }
}
