package com.rennolix.framework.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.EventManager;
import unnamed.RecordEntry;
import unnamed.RecordManager;

/** The framework's rules under the menus: focus, screen events, labels, records, loaded images. */
class FrameworkRulesTest {

    @BeforeAll
    static void start() throws Exception {
        Evleza.start("ad-server: http://127.0.0.1:9/none");
    }

    /** Records the events a screen hears. */
    static final class Events implements ScreenListener {
        final StringBuffer heard = new StringBuffer();

        public void onLoad() {
            heard.append("load ");
        }

        public void onFocus() {
            heard.append("focus ");
        }

        public void onBlur() {
            heard.append("blur ");
        }

        public void run() {
            heard.append("run ");
        }

        public void onEnter() {
            heard.append("enter ");
        }

        public void onExit() {
            heard.append("exit ");
        }
    }

    @Test
    void focusSkipsADisabledButtonAndWraps() {
        FormContainer form = new FormContainer("rules");
        form.viewport.setMode(7);
        Button first = new Button("first");
        Button off = new Button("off");
        off.enabled = false;
        Button last = new Button("last");
        form.addComponent(first);
        form.addComponent(off);
        form.addComponent(last);
        Events pressed = new Events();
        last.listener = pressed;
        assertTrue(first.isSelected());
        form.setState(222);
        assertTrue(last.isSelected());
        assertFalse(off.isSelected());
        form.setState(225);
        assertEquals("focus load ", pressed.heard.toString());
        form.setState(222);
        assertTrue(first.isSelected());
        assertEquals("focus load blur ", pressed.heard.toString());
    }

    @Test
    void showingAFormEndsTheOneLeft() {
        FormContainer a = new FormContainer("a");
        FormContainer b = new FormContainer("b");
        Events left = new Events();
        Events shown = new Events();
        a.listener = left;
        b.listener = shown;
        ScreenManager.getInstance().add(a, true);
        ScreenManager.getInstance().add(b, true);
        ScreenManager.getInstance().show("a");
        ScreenManager.getInstance().show("b");
        assertEquals("enter exit ", left.heard.toString());
        assertEquals("enter ", shown.heard.toString());
        ScreenManager.getInstance().removeScreen("a");
        assertNull(ScreenManager.getInstance().getScreen("a"));
    }

    @Test
    void aLabelKeyMissingFromTheBundleShowsAsWritten() {
        new CommandAction(this, "SETLABELTEXT", "youwinscreen|score|Hello").execute();
        assertEquals("Hello", Evleza.text("youwinscreen", "score"));
        new CommandAction(this, "SETLABELTEXT", "youwinscreen|score|score_label").execute();
        assertEquals("Your score:", Evleza.text("youwinscreen", "score"));
    }

    @Test
    void aRecordOfTheSameKeyIsReplaced() {
        RecordManager.getInstance().open("rules");
        RecordManager.getInstance().addEntry(new RecordEntry("k", "1"));
        RecordManager.getInstance().addEntry(new RecordEntry("k", "2"));
        RecordManager.getInstance().addEntry(new RecordEntry("j", "a|b"));
        assertEquals(2, RecordManager.getInstance().getRecords().length);
        assertEquals("2", RecordManager.getInstance().getEntry("k").getValue());
        assertEquals("a|b", RecordManager.getInstance().getEntry("j").getValue());
        RecordManager.getInstance().close();
    }

    @Test
    void onlyListedImagesAreLoaded() {
        assertTrue(EventManager.getInstance().getImage("/res/vk.png") != null);
        assertNull(EventManager.getInstance().getImage("/pictures/hand.png"));
    }
}
