/*
 * Loads the game's XML resources with a kXML pull parser and turns them into settings, fonts,
 * screens, UI components, animations, actions and per-level resource lists, which it hands to the
 * framework's singleton handlers and holders. readConfigXml has to run first, because it stores
 * the menu and game XML paths, screen sizes and fonts that the other readers depend on.
 * readMenuXml then reads the image, sound and video lists and starts loading them. It builds the
 * screens later, inside a listener registered with the image handler, continuing with the same
 * parser from where it stopped. readGameXml builds one Level per level element and appends the
 * pause images that readMenuXml collected. The private readers are entered on their element's
 * start tag and return with the parser where the caller's nextTag loop expects it.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.controller.Animation;
import com.rennolix.efw.controller.AnimationHolder;
import com.rennolix.efw.controller.IMemoryListener;
import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.controller.VideoHandler;
import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.game.Level;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.text.EFont;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.ui.AdPanel;
import com.rennolix.efw.ui.Button;
import com.rennolix.efw.ui.Component;
import com.rennolix.efw.ui.ImageView;
import com.rennolix.efw.ui.Label;
import com.rennolix.efw.ui.Layout;
import com.rennolix.efw.ui.OptionButton;
import com.rennolix.efw.ui.ProgressBar;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;
import com.rennolix.efw.ui.ShareButton;
import com.rennolix.efw.ui.TextBox;
import com.rennolix.efw.ui.VideoScreen;
import com.rennolix.efw.util.Ellipse;
import com.rennolix.efw.util.StringEx;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps the resource lists from the menu XML and the file paths from the config XML between calls,
 * so the public readers are meant to run in the order config, menu, game.
 */
class GameXmlReader {

    /**
     * Static so that the static getMenuImages can return it; holds the listed menu image paths
     * followed by the four fixed entries that readImages appends.
     */
    private static String[] menuImages;
    /**
     * Set by readImages and merged into every level's image list by readGameXml.
     */
    private String[] pauseImages;
    /**
     * Static like menuImages; these are the sound paths that readMenuXml passes to the sound
     * handler through getMenuSounds.
     */
    private static String[] sounds;
    private String[] videos;
    /**
     * These three paths come from the config XML; readMenuXml and readGameXml open their streams
     * from menu_xml_path and game_xml_path, so both are null until readConfigXml has run.
     */
    private String menu_xml_path;
    private String game_xml_path;
    private String default_language_path;

    public GameXmlReader(EMidlet midlet) {
    }

    /**
     * Expects a root element whose sections appear in this order: images, sounds, videos, then
     * screens. The first three are read here; the screens are read later, by the listener.
     */
    public void readMenuXml() throws XmlPullParserException, IOException {

        try {
            final KXmlParser parser = new KXmlParser();

            // The menu XML is opened as a class-path resource, using the path read from the config
            // XML.
            parser.setInput(new InputStreamReader(this.getClass().getResourceAsStream(menu_xml_path)));
            // Moves onto the root element's start tag.
            parser.nextTag();

            // Screens are built in this callback, not inline, once the image handler calls
            // onHandlerLoaded. The final parser is captured, so the callback resumes exactly where
            // readVideos left it, on the screens section's start tag. Exceptions here are only
            // printed, because a callback cannot throw them to readMenuXml's caller.
            IMemoryListener listener = new IMemoryListener() {

                public void onHandlerLoaded() {
                    try {
                        readScreens(parser);
                        // Mode 0 without the demo-screen property first shows a generated demo
                        // intro screen. Every other case activates the screen with id intro, so
                        // the menu XML is expected to define one.
                        if (GameModeHandler.getInstance().mode == 0
                                && !EMidlet.getInstance().getProperties().isShowDemoScreen()) {
                            ScreenFactory.createDemoIntroScreen();
                            ScreenHolder.getInstance().setActiveScreenId("demointro");
                        } else {
                            ScreenHolder.getInstance().setActiveScreenId("intro");
                        }
                        // Cleared only after the screens have been added and an active id has been
                        // set; an exception above skips this line and leaves loading set.
                        EMidlet.getInstance().canvas.loading = false;
                    } catch (XmlPullParserException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            };
            // Steps from the root onto the first section, which must be the images section.
            // readImages, readSounds and readVideos each end by stepping onto the next section's
            // start tag, which is why they are called in this order.
            parser.nextTag();
            readImages(parser);
            readSounds(parser);
            readVideos(parser);
            // The listener is registered before any load call, so it is in place when the image
            // load starts. Images are loaded last, after the sound and video load calls.
            ImageHandler.getInstance().setListener(listener);
            SoundHandler.getInstance().load(getMenuSounds());
            VideoHandler.getInstance().load(getVideos());
            ImageHandler.getInstance().load(getMenuImages());
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
            throw ex;
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IOException(ex.toString());
        }
    }

    /**
     * Entered on the screens section's start tag. Each child is parsed by the reader for its tag
     * and registered with the screen holder: true is passed for plain, main-menu and video
     * screens, and false for loading and pause-menu screens. The loop ends on the section's end
     * tag, which relies on each child reader returning with the parser on its own element's end
     * tag.
     */
    private void readScreens(KXmlParser parser) throws XmlPullParserException, IOException {

        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("screen")) {
                ScreenHolder.getInstance().addScreen(readScreen(parser), true);
            } else if (name.equals("mainmenuscreen")) {
                ScreenHolder.getInstance().addScreen(readMainMenuScreen(parser), true);
            } else if (name.equals("loadingscreen")) {
                ScreenHolder.getInstance().addScreen(readLoadingScreen(parser), false);
            } else if (name.equals("pausemenuscreen")) {
                ScreenHolder.getInstance().addScreen(readPauseMenuScreen(parser), false);
            } else if (name.equals("videoscreen")) {
                ScreenHolder.getInstance().addScreen(readVideoScreen(parser), true);
            }
        }
    }

    /**
     * Builds the screen under the fixed id pausemenuscreen. It accepts the same styling and
     * component tags as the main menu, plus adpanel, but no animations.
     */
    private Screen readPauseMenuScreen(KXmlParser parser) throws XmlPullParserException, IOException {


        Screen screen = new Screen("pausemenuscreen");
        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("font")) {
                String fontName = parser.nextText();
                screen.setFontName(fontName);
            } else if (name.equals("text_orientation")) {
                // Orientation words map to the numeric codes passed to setTextOrientation; an
                // unrecognised word leaves the screen's orientation unchanged.
                String orientation = parser.nextText();
                if (orientation.equals("none")) {
                    screen.setTextOrientation(0);
                } else if (orientation.equals("rot90")) {
                    screen.setTextOrientation(5);
                } else if (orientation.equals("rot180")) {
                    screen.setTextOrientation(3);
                } else if (orientation.equals("rot270")) {
                    screen.setTextOrientation(6);
                }
            } else if (name.equals("writer_type")) {
                // hex, wex and string select the matching TextWriter type; any other text is
                // ignored.
                String writertype = parser.nextText();
                if (writertype.equals("hex")) {
                    screen.setWriterType(TextWriter.WRITER_TYPE_HEX);
                } else if (writertype.equals("wex")) {
                    screen.setWriterType(TextWriter.WRITER_TYPE_WEX);
                } else if (writertype.equals("string")) {
                    screen.setWriterType(TextWriter.WRITER_TYPE_STRING);
                }
            } else if (name.equals("layout")) {
                screen.setLayout(readLayout(parser));

            } else if (name.equals("button")) {
                screen.addChild(readButton(parser, "button"));

            } else if (name.equals("optionbutton")) {
                screen.addChild(readButton(parser, "optionbutton"));

            } else if (name.equals("sharebutton")) {
                screen.addChild(readButton(parser, "sharebutton"));

            } else if (name.equals("imageview")) {
                screen.addChild(readImageView(parser));

            } else if (name.equals("label")) {
                screen.addChild(readLabel(parser));

            } else if (name.equals("adpanel")) {
                screen.addChild(readAdPanel(parser));

            } else if (name.equals("actions")) {
                // The listener has to exist before readActions runs, because readActions adds each
                // Action through the sender's getActionListener.
                createScreenActionListener(screen);
                readActions(screen, parser);
            }
        }
        return screen;
    }

    /**
     * Reads the loading screen under the fixed id loadingscreen. It takes font, orientation and
     * layout, and only progress bars, image views and labels as children; there is no writer type,
     * no buttons and no actions.
     */
    private Screen readLoadingScreen(KXmlParser parser) throws XmlPullParserException, IOException {

        Screen screen = new Screen("loadingscreen");
        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("font")) {
                String fontName = parser.nextText();
                screen.setFontName(fontName);
            } else if (name.equals("text_orientation")) {
                String fontName = parser.nextText();
                if (fontName.equals("none")) {
                    screen.setTextOrientation(0);
                } else if (fontName.equals("rot90")) {
                    screen.setTextOrientation(5);
                } else if (fontName.equals("rot180")) {
                    screen.setTextOrientation(3);
                } else if (fontName.equals("rot270")) {
                    screen.setTextOrientation(6);
                }
            }

            // This chain is separate from the one above, but font and text_orientation match none
            // of its names, so each child still reaches at most one branch.
            if (name.equals("layout")) {
                screen.setLayout(readLayout(parser));

            } else if (name.equals("progressbar")) {
                screen.addChild(readProgressBar(parser));

            } else if (name.equals("imageview")) {
                screen.addChild(readImageView(parser));

            } else if (name.equals("label")) {
                screen.addChild(readLabel(parser));

            }
        }
        return screen;
    }

    /**
     * Same tag set as the pause menu, except that it accepts animations and not adpanel; the id is
     * fixed as mainmenuscreen.
     */
    private Screen readMainMenuScreen(KXmlParser parser) throws XmlPullParserException, IOException {

        Screen screen = new Screen("mainmenuscreen");
        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("font")) {
                String fontName = parser.nextText();
                screen.setFontName(fontName);
            } else if (name.equals("text_orientation")) {
                String orientation = parser.nextText();
                if (orientation.equals("none")) {
                    screen.setTextOrientation(0);
                } else if (orientation.equals("rot90")) {
                    screen.setTextOrientation(5);
                } else if (orientation.equals("rot180")) {
                    screen.setTextOrientation(3);
                } else if (orientation.equals("rot270")) {
                    screen.setTextOrientation(6);
                }
            } else if (name.equals("writer_type")) {
                String writertype = parser.nextText();
                if (writertype.equals("hex")) {
                    screen.setWriterType(TextWriter.WRITER_TYPE_HEX);
                } else if (writertype.equals("wex")) {
                    screen.setWriterType(TextWriter.WRITER_TYPE_WEX);
                } else if (writertype.equals("string")) {
                    screen.setWriterType(TextWriter.WRITER_TYPE_STRING);
                }
            } else if (name.equals("layout")) {
                screen.setLayout(readLayout(parser));

            } else if (name.equals("button")) {
                screen.addChild(readButton(parser, "button"));

            } else if (name.equals("optionbutton")) {
                screen.addChild(readButton(parser, "optionbutton"));

            } else if (name.equals("sharebutton")) {
                screen.addChild(readButton(parser, "sharebutton"));

            } else if (name.equals("imageview")) {
                screen.addChild(readImageView(parser));

            } else if (name.equals("label")) {
                screen.addChild(readLabel(parser));

            } else if (name.equals("animations")) {
                // readAnimations looks up target components by id on this screen when each
                // animation closes, so the animations element has to come after the components it
                // animates. The same holds in readScreen.
                readAnimations(screen, parser);

            } else if (name.equals("actions")) {
                createScreenActionListener(screen);
                readActions(screen, parser);
            }
        }
        return screen;
    }

    /**
     * The screen id is attribute 0. With exactly one attribute the one-argument constructor is
     * used; otherwise attribute 1 is parsed as an integer and passed too, so a non-numeric second
     * attribute throws NumberFormatException.
     */
    private Screen readScreen(KXmlParser parser) throws XmlPullParserException, IOException {

        Screen screen = null;
        if (parser.getAttributeCount() == 1) {
            screen = new Screen(parser.getAttributeValue(0));
        } else {
            screen = new Screen(parser.getAttributeValue(0), Integer.parseInt(parser.getAttributeValue(1)));
        }

        // A generic screen accepts every component kind handled in this class, including text
        // boxes and progress bars, as well as actions and animations.
        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("font")) {
                String fontName = parser.nextText();
                screen.setFontName(fontName);
            } else if (name.equals("text_orientation")) {
                String orientation = parser.nextText();
                if (orientation.equals("none")) {
                    screen.setTextOrientation(0);
                } else if (orientation.equals("rot90")) {
                    screen.setTextOrientation(5);
                } else if (orientation.equals("rot180")) {
                    screen.setTextOrientation(3);
                } else if (orientation.equals("rot270")) {
                    screen.setTextOrientation(6);
                }
            } else if (name.equals("writer_type")) {
                String writertype = parser.nextText();
                if (writertype.equals("hex")) {
                    screen.setWriterType(TextWriter.WRITER_TYPE_HEX);
                } else if (writertype.equals("wex")) {
                    screen.setWriterType(TextWriter.WRITER_TYPE_WEX);
                } else if (writertype.equals("string")) {
                    screen.setWriterType(TextWriter.WRITER_TYPE_STRING);
                }
            } else if (name.equals("layout")) {
                screen.setLayout(readLayout(parser));

            } else if (name.equals("button")) {
                screen.addChild(readButton(parser, "button"));

            } else if (name.equals("optionbutton")) {
                screen.addChild(readButton(parser, "optionbutton"));

            } else if (name.equals("sharebutton")) {
                screen.addChild(readButton(parser, "sharebutton"));

            } else if (name.equals("adpanel")) {
                screen.addChild(readAdPanel(parser));

            } else if (name.equals("imageview")) {
                screen.addChild(readImageView(parser));

            } else if (name.equals("label")) {
                screen.addChild(readLabel(parser));

            } else if (name.equals("progressbar")) {
                screen.addChild(readProgressBar(parser));

            } else if (name.equals("textbox")) {
                screen.addChild(readTextBox(parser));

            } else if (name.equals("actions")) {
                createScreenActionListener(screen);
                readActions(screen, parser);

            } else if (name.equals("animations")) {
                readAnimations(screen, parser);
            }
        }
        return screen;
    }

    /**
     * Attributes 0 and 1 go straight to VideoScreen together with the midlet's canvas. The only
     * children handled are fullscreen, where true or 1 enables it, and actions.
     */
    private VideoScreen readVideoScreen(KXmlParser parser) throws XmlPullParserException, IOException {

        VideoScreen screen = new VideoScreen(parser.getAttributeValue(0),
                parser.getAttributeValue(1), EMidlet.getInstance().canvas);
        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("fullscreen")) {
                String text = parser.nextText();
                screen.setFullScreen(text.equals("true") || text.equals("1"));
            } else if (name.equals("actions")) {
                // Installs the video-screen adapter before the actions are added, for the same
                // reason as with other screens.
                createVideoScreenActionListener(screen);
                readActions(screen, parser);
            }
        }

        return screen;
    }

    /**
     * Entered on the animations start tag of a screen. This walker steps through nested tags with
     * only END_DOCUMENT as its bound, so each branch checks the event type itself, and the method
     * returns on the animations end tag. Settings from the anim_param, interval, loop, repeat and
     * action children are collected while an animation element is open, and the Animation is built
     * when its end tag arrives.
     */
    private void readAnimations(Screen sender, KXmlParser parser) throws XmlPullParserException, IOException {

        // parameterCount remembers the attribute count of the open animation element; at its end
        // tag this count decides what the animation drives.
        int parameterCount = 0;
        int[] interval = new int[2];
        int loopCount = 0;
        int loopDelay = 0;
        int repeatMode = 0;
        String animationId = null, animationType = null, gameObjectName = null, componentId = null;
        String[] param = null;
        String actionName = null;
        String actionParam = null;
        int worldTime = 0;

        if (parser.getName().equals("animations")) {
            // Attribute 0 of animations is a world time limit. An empty value keeps 0, and then
            // the holder's limit is not touched.
            if (!parser.getAttributeValue(0).equals("")) {
                worldTime = Integer.parseInt(parser.getAttributeValue(0));
            }
            while (parser.nextTag() != KXmlParser.END_DOCUMENT) {
                String name = parser.getName();

                if (name.equals("animations") && parser.getEventType() == KXmlParser.END_TAG) {
                    return;
                } else if (name.equals("animation") && parser.getEventType() == KXmlParser.START_TAG) {
                    // Attribute layout depends on the count. Four attributes give component id,
                    // sprite selector and type; three give component id and type; two give only
                    // the type. Fields not read here keep the null from the last reset.
                    animationId = parser.getAttributeValue(0);
                    parameterCount = parser.getAttributeCount();

                    if (parameterCount == 4) {
                        componentId = parser.getAttributeValue(1);
                        gameObjectName = parser.getAttributeValue(2);
                        animationType = parser.getAttributeValue(3);
                    } else if (parameterCount == 3) {
                        componentId = parser.getAttributeValue(1);
                        animationType = parser.getAttributeValue(2);
                    } else if (parameterCount == 2) {
                        animationType = parser.getAttributeValue(1);
                    }
                } else if (name.equals("animation") && parser.getEventType() == KXmlParser.END_TAG) {
                    // anim_param must have been read for this animation, because param is reset to
                    // null after each one. Example: a split result of 10, 20, 30 gives parameters
                    // {10, 20, 30}; a non-numeric entry throws NumberFormatException.
                    int[] parameters = new int[param.length];

                    for (int i = 0; i < param.length; i++) {
                        parameters[i] = Integer.parseInt(param[i]);
                    }

                    Animation anim = null;
                    // Four attributes target one sprite of the named child: fg, bg, or, for
                    // buttons, the selected bg or fg, each accepting three spellings. An unmatched
                    // selector leaves tmpSprite null. Three attributes animate the child component
                    // itself, and any other count animates the canvas's g field.
                    if (parameterCount == 4) {
                        EFLiteSprite tmpSprite = null;
                        if (gameObjectName.equals("getfg") || gameObjectName.equals("fg") || gameObjectName.equals("foreground")) {
                            tmpSprite = sender.getChild(componentId).getFg();
                        } else if (gameObjectName.equals("getbg") || gameObjectName.equals("bg") || gameObjectName.equals("background")) {
                            tmpSprite = sender.getChild(componentId).getBg();
                        } else if (gameObjectName.equals("getselectedbg") || gameObjectName.equals("selectedbg") || gameObjectName.equals("selected_background")) {
                            tmpSprite = (((Button) sender.getChild(componentId))).getSelectedBg();
                        } else if (gameObjectName.equals("getselectedfg") || gameObjectName.equals("selectedfg") || gameObjectName.equals("selected_foreground")) {
                            tmpSprite = (((Button) sender.getChild(componentId))).getSelectedFg();
                        }

                        // Any action element seen so far adds a finishing callback. Its name is
                        // not used: the callback always runs SETANIMATIONENABLED with the last
                        // param text, copied into a final local so the anonymous class can capture
                        // it.
                        if (actionName != null) {
                            final String actionParameter = actionParam;
                            anim = new Animation(animationId, tmpSprite, Integer.parseInt(animationType), parameters) {

                                public void onAnimationFinished() {
                                    Action animAction = new Action(this, "SETANIMATIONENABLED", actionParameter);
                                    animAction.doAction();
                                }
                            };
                        } else {
                            anim = new Animation(animationId, tmpSprite, Integer.parseInt(animationType), parameters);
                        }
                    } else if (parameterCount == 3) {

                        if (actionName != null) {
                            final String actionParameter = actionParam;
                            anim = new Animation(animationId, sender.getChild(componentId), Integer.parseInt(animationType), parameters) {

                                public void onAnimationFinished() {
                                    Action animAction = new Action(this, "SETANIMATIONENABLED", actionParameter);
                                    animAction.doAction();
                                }
                            };
                        } else {
                            anim = new Animation(animationId, sender.getChild(componentId), Integer.parseInt(animationType), parameters);
                        }
                    } else {
                        if (actionName != null) {
                            final String actionParameter = actionParam;
                            anim = new Animation(animationId, EMidlet.getInstance().canvas.g, Integer.parseInt(animationType), parameters) {

                                public void onAnimationFinished() {
                                    Action animAction = new Action(this, "SETANIMATIONENABLED", actionParameter);
                                    animAction.doAction();
                                }
                            };
                        } else {
                            anim = new Animation(animationId, EMidlet.getInstance().canvas.g, Integer.parseInt(animationType), parameters);
                        }
                    }

                    // Interval, loop count, loop delay, repeat mode and the action settings are
                    // not cleared between animations, so a later animation in the same block
                    // inherits them unless it sets its own. A zero counts as unset and leaves the
                    // Animation's own value.
                    anim.setInterval(interval[0], interval[1]);
                    if (loopCount != 0) {
                        anim.setLoopCount(loopCount);
                    }
                    if (loopDelay != 0) {
                        anim.setLoopDelay(loopDelay);
                    }
                    if (repeatMode != 0) {
                        anim.setRepeatMode(repeatMode);
                    }
                    // The world time limit is applied again for each animation in the block,
                    // always with the same value from the animations attribute.
                    if (worldTime != 0) {
                        AnimationHolder.getInstance().setWorldTimeLimit(worldTime);

                    }
                    AnimationHolder.getInstance().addAnimation(anim);
                    // Reset so the next animation starts without this one's attributes or
                    // parameters. Fields that a shorter attribute list does not assign stay null.
                    animationId = null;
                    animationType = null;
                    gameObjectName = null;
                    componentId = null;
                    param = null;
                } else if (name.equals("anim_param") && parser.getEventType() == KXmlParser.START_TAG) {
                    // The text is split on commas and kept as strings until the end tag converts
                    // them to integers.
                    param = StringEx.split(parser.nextText(), ",");
                } else if (name.equals("interval") && parser.getEventType() == KXmlParser.START_TAG) {
                    // interval carries two integer attributes, stored in order as the two
                    // arguments of setInterval.
                    interval[0] = Integer.parseInt(parser.getAttributeValue(0));
                    interval[1] = Integer.parseInt(parser.getAttributeValue(1));
                } else if (name.equals("loop_count") && parser.getEventType() == KXmlParser.START_TAG) {
                    loopCount = Integer.parseInt(parser.nextText());
                } else if (name.equals("loop_delay") && parser.getEventType() == KXmlParser.START_TAG) {
                    loopDelay = Integer.parseInt(parser.nextText());
                } else if (name.equals("repeat_mode") && parser.getEventType() == KXmlParser.START_TAG) {
                    repeatMode = Integer.parseInt(parser.nextText());
                } else if (name.equals("action") && parser.getEventType() == KXmlParser.START_TAG) {
                    actionName = parser.getAttributeValue(0);
                } else if (name.equals("param") && parser.getEventType() == KXmlParser.START_TAG) {
                    actionParam = parser.nextText();
                }
            }
        }
    }

    /**
     * Builds a Layout from the children of the layout tag and returns on its end tag. Empty text
     * for type or for an area field is skipped, so the Layout keeps its previous value; an
     * unrecognised type word is ignored as well.
     */
    private Layout readLayout(KXmlParser parser) throws XmlPullParserException, IOException {

        Layout layout = new Layout();
        int start_angle = 0;
        int end_angle = 0;
        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("type")) {
                String text = parser.nextText();
                if (!text.equals("")) {
                    if (text.equals("vertical_center")) {
                        layout.setType(Layout.VERTICAL_CENTER);
                    } else if (text.equals("vertical_left")) {
                        layout.setType(Layout.VERTICAL_LEFT);
                    } else if (text.equals("vertical_right")) {
                        layout.setType(Layout.VERTICAL_RIGHT);
                    } else if (text.equals("diagonal_left")) {
                        layout.setType(Layout.DIAGONAL_LEFT);
                    } else if (text.equals("diagonal_right")) {
                        layout.setType(Layout.DIAGONAL_RIGHT);
                    } else if (text.equals("horizantal_center")) {
                        layout.setType(Layout.HORIZONTAL_CENTER);
                    } else if (text.equals("horizantal_bottom")) {
                        layout.setType(Layout.HORIZONTAL_BOTTOM);
                    } else if (text.equals("horizantal_top")) {
                        layout.setType(Layout.HORIZONTAL_TOP);
                    } else if (text.equals("free")) {
                        layout.setType(Layout.FREE);
                    } else if (text.equals("vertical_horizontal_flow")) {
                        layout.setType(Layout.VERTICAL_HORIZONTAL_FLOW);
                    } else if (text.equals("elliptical")) {
                        layout.setType(Layout.ELLIPTICAL);
                    }
                }
            } else if (name.equals("x")) {
                String text = parser.nextText();
                if (!text.equals("")) {
                    // Each area field is set by passing the other three current values back in, so
                    // x, y, width and height may arrive in any order and in any subset.
                    layout.setArea(Integer.parseInt(text), layout.getAreaY(), layout.getAreaWidth(), layout.getAreaHeigth());
                }
            } else if (name.equals("y")) {
                String text = parser.nextText();
                if (!text.equals("")) {
                    layout.setArea(layout.getAreaX(), Integer.parseInt(text), layout.getAreaWidth(), layout.getAreaHeigth());
                }
            } else if (name.equals("width")) {
                String text = parser.nextText();
                if (!text.equals("")) {
                    layout.setArea(layout.getAreaX(), layout.getAreaY(), Integer.parseInt(text), layout.getAreaHeigth());
                }
            } else if (name.equals("height")) {
                String text = parser.nextText();
                if (!text.equals("")) {
                    layout.setArea(layout.getAreaX(), layout.getAreaY(), layout.getAreaWidth(), Integer.parseInt(text));
                }
            } else if (name.equals("ellipse")) {
                layout.setEllipse(readEllipse(parser));
            } else if (name.equals("angle_start")) {
                String text = parser.nextText();
                start_angle = Integer.parseInt(text);
                layout.setAngleBetween(start_angle, end_angle);
            } else if (name.equals("angle_end")) {
                String text = parser.nextText();
                end_angle = Integer.parseInt(text);
                layout.setAngleBetween(start_angle, end_angle);
            }
        }

        return layout;

    }

    /**
     * Uses the same pairing as the layout angles: a 40 and then b 25 call setAB(40, 0) and then
     * setAB(40, 25), and x and y pair up for setPosition in the same way. Unlike the layout
     * reader, an empty value here throws NumberFormatException.
     */
    private Ellipse readEllipse(KXmlParser parser) throws XmlPullParserException, IOException {

        Ellipse ellipse = new Ellipse();
        int a = 0, b = 0, x = 0, y = 0;
        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("a")) {
                String text = parser.nextText();
                a = Integer.parseInt(text);
                ellipse.setAB(a, b);
            } else if (name.equals("b")) {
                String text = parser.nextText();
                b = Integer.parseInt(text);
                ellipse.setAB(a, b);
            } else if (name.equals("angle")) {
                String text = parser.nextText();
                ellipse.setAngle(Integer.parseInt(text));
            } else if (name.equals("x")) {
                String text = parser.nextText();
                x = Integer.parseInt(text);
                ellipse.setPosition(x, y);
            } else if (name.equals("y")) {
                String text = parser.nextText();
                y = Integer.parseInt(text);
                ellipse.setPosition(x, y);
            }
        }

        return ellipse;
    }

    /**
     * Reads the common component section (geometry, flags, colours, border, and background or
     * foreground sprites), applying each value as soon as its tag is read. After the section's end
     * tag, the extra nextTag steps onto the next sibling's tag; this is how callers such as
     * readButton and readLabel move from this section to their own.
     */
    private void readComponent(Component component, KXmlParser parser) throws XmlPullParserException, IOException {

        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            int x = 0, y = 0, width = 0, height = 0;
            if (name.equals("x")) {
                String text = parser.nextText();
                x = Integer.parseInt(text);
                // Position and size change one coordinate at a time; the other coordinate is read
                // back from the component.
                component.setPosition(x, component.getY());
            } else if (name.equals("y")) {
                String text = parser.nextText();
                y = Integer.parseInt(text);
                component.setPosition(component.getX(), y);
            } else if (name.equals("width")) {
                String text = parser.nextText();
                width = Integer.parseInt(text);
                component.setSize(width, component.getHeight());
            } else if (name.equals("height")) {
                String text = parser.nextText();
                height = Integer.parseInt(text);
                component.setSize(component.getWidth(), height);
            } else if (name.equals("enabled")) {
                String text = parser.nextText();
                // Boolean flags accept only true or 1; any other text, including TRUE, sets false.
                component.setEnabled(text.equals("true") || text.equals("1"));
            } else if (name.equals("visible")) {
                String text = parser.nextText();
                component.setVisible(text.equals("true") || text.equals("1"));
            } else if (name.equals("auto_resize")) {
                String text = parser.nextText();
                component.setAutoResize(text.equals("true") || text.equals("1"));
            } else if (name.equals("auto_pos")) {
                String text = parser.nextText();
                component.setAutoPos(text.equals("true") || text.equals("1"));
            } else if (name.equals("background_color")) {
                String text = parser.nextText();
                // Background and foreground colours are hexadecimal, so FF0000 gives 16711680,
                // while the border colour below is read as decimal.
                component.setBgColor(Integer.parseInt(text, 16));
            } else if (name.equals("foreground_color")) {
                String text = parser.nextText();
                component.setFgColor(Integer.parseInt(text, 16));
            } else if (name.equals("border_color")) {
                String text = parser.nextText();
                component.setBorderColor(Integer.parseInt(text));
            } else if (name.equals("border_size")) {
                String text = parser.nextText();
                component.setBorderSize(Integer.parseInt(text));
            } else if (name.equals("background")) {
                component.setBg(readSprite(parser));

            } else if (name.equals("foreground")) {
                component.setFg(readSprite(parser));
            }

        }
        parser.nextTag();
    }

    /**
     * Reads imagepath and the optional sizes, then chooses a constructor. If frame width and
     * height are both given, for example 16 and 16, the framed form is used. If either is missing
     * it keeps its -1 marker, and the plain form with the image size is used instead. Missing
     * image sizes stay 0.
     */
    private EFLiteSprite readSprite(KXmlParser parser) throws XmlPullParserException, IOException {

        EFLiteSprite efl = null;
        String imagepath = null;
        int frameheight = -1, framewidth = -1, imagewidth = 0, imageheight = 0;
        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("imagepath")) {
                imagepath = parser.nextText();
            } else if (name.equals("framewidth")) {
                framewidth = Integer.parseInt(parser.nextText());
            } else if (name.equals("frameheight")) {
                frameheight = Integer.parseInt(parser.nextText());
            } else if (name.equals("imagewidth")) {
                imagewidth = Integer.parseInt(parser.nextText());
            } else if (name.equals("imageheight")) {
                imageheight = Integer.parseInt(parser.nextText());
            }
        }

        if (framewidth != -1 && frameheight != -1) {
            efl = new EFLiteSprite(imagepath, framewidth, frameheight, imagewidth, imageheight, false);
        } else {
            efl = new EFLiteSprite(imagepath, imagewidth, imageheight, false);
        }

        return efl;
    }
    /**
     * Event type codes that readActions and the adapters' addAction use to choose which list an
     * Action goes into.
     */
    static final int ACTION_PERFORMED = 1;
    static final int ON_SELECTED = 2;
    static final int ON_DESELECTED = 3;
    static final int ON_VALUE_CHANGE = 4;
    static final int ON_SHOWN = 5;
    static final int ON_CLOSED = 6;
    static final int ON_ANIMATION_FINISHED = 7;
    static final int ON_ANIMATION_TIME_CHANGES = 8;

    /**
     * Parses button, optionbutton and sharebutton elements, choosing the class by tag and taking
     * attribute 0 as the id. The element must hold, in order: the component section, a section of
     * button settings, an options section for option buttons only, and the actions section. Each
     * stage ends with nextTag, so the parser lands on the next stage's start tag; the last nextTag
     * leaves it on the button's end tag for the screen loop.
     */
    private Button readButton(KXmlParser parser, String tag) throws XmlPullParserException, IOException {

        Button button = null;
        String fgText = null;
        if (tag.equals("button")) {
            button = new Button(parser.getAttributeValue(0));
        } else if (tag.equals("optionbutton")) {
            button = new OptionButton(parser.getAttributeValue(0));
        } else if (tag.equals("sharebutton")) {
            button = new ShareButton(parser.getAttributeValue(0));
        }
        parser.nextTag();
        readComponent(button, parser);

        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("alignment")) {
                String text = parser.nextText();
                if (text.equals("LEFT_CENTER")) {
                    button.setAlignment(Button.LEFT);
                } else if (text.equals("RIGHT_CENTER")) {
                    button.setAlignment(Button.RIGHT);
                } else if (text.equals("CENTER")) {
                    button.setAlignment(Button.CENTER);
                }
            } else if (name.equals("text")) {
                String text = parser.nextText();
                button.setText(text);
            } else if (name.equals("textKey")) {
                String text = parser.nextText();
                // For option buttons the key is held in fgText and applied after the values are
                // set; other buttons get it at once through the two-argument setText.
                if (tag.equals("optionbutton")) {
                    fgText = text;
                } else {
                    button.setText(text, true);
                }
            } else if (name.equals("selected_background_color")) {
                String text = parser.nextText();
                // Selected background and foreground colours are decimal, while the selected
                // border colour below is hexadecimal.
                button.setSelectedBgColor(Integer.parseInt(text));
            } else if (name.equals("selected_foreground_color")) {
                String text = parser.nextText();
                button.setSelectedFgColor(Integer.parseInt(text));
            } else if (name.equals("selected_border_color")) {
                String text = parser.nextText();
                button.setSelectedBorderColor(Integer.parseInt(text, 16));
            } else if (name.equals("selected_border_size")) {
                String text = parser.nextText();
                button.setSelectedBorderSize(Integer.parseInt(text));
            } else if (name.equals("vertical_offset")) {
                String text = parser.nextText();
                button.setVerticalOffset(Integer.parseInt(text));
            } else if (name.equals("horizontal_offset")) {
                String text = parser.nextText();
                button.setHorizontalOffset(Integer.parseInt(text));
            } else if (name.equals("selected_background")) {
                button.setSelectedBg(readSprite(parser));
            } else if (name.equals("selected_foreground")) {
                button.setSelectedFg(readSprite(parser));
            }
        }
        parser.nextTag();

        if (tag.equals("optionbutton")) {
            // Every child of the options section is read as text. option_key entries become the
            // values, and image_path entries, if any, become sprites.
            Vector optionText = new Vector();
            Vector optionImage = new Vector();
            String name = null;
            boolean optionWithImage = false;
            while (parser.nextTag() != KXmlParser.END_TAG) {
                name = parser.getName();
                String text = parser.nextText();
                if (name.equals("option_key")) {
                    optionText.addElement(text);
                } else if (name.equals("image_path")) {
                    optionImage.addElement(text);
                    optionWithImage = true;
                }
            }
            String[] values = new String[optionText.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = (String) optionText.elementAt(i);
            }
            ((OptionButton) button).setValues(values, true);

            // The saved key is applied when it is present, and also whenever the button has no
            // sprite values, in which case fgText may be null.
            if (fgText != null || ((OptionButton) button).getEFLiteSpriteValues() == null) {
                button.setText(fgText, true);
            }

            // With images, the values are set again and then the sprite array is set, one
            // EFLiteSprite per image path in the same index order as the keys. The section
            // therefore lists as many image paths as option keys.
            if (optionWithImage) {
                String[] values1 = new String[optionImage.size()];
                for (int i = 0; i < values.length; i++) {
                    values1[i] = (String) optionImage.elementAt(i);
                }

                EFLiteSprite[] valuesImagePath = new EFLiteSprite[values.length];
                for (int i = 0; i < values.length; i++) {
                    valuesImagePath[i] = new EFLiteSprite(values1[i]);
                }
                ((OptionButton) button).setValues(values, true);
                ((OptionButton) button).setEFLiteSpriteValues(valuesImagePath);
            }
            parser.nextTag();
        }
        // A fresh component listener is installed just before the actions are read, because
        // readActions adds into getActionListener.
        createComponentActionListener(button);
        readActions(button, parser);
        parser.nextTag();
        return button;
    }

    /**
     * Installs an adapter that keeps one list of Actions per event and, when that event fires,
     * runs the list's actions in insertion order. addAction stores performed, selected,
     * deselected, value-change and animation-time types; ON_SHOWN and ON_CLOSED actions are not
     * stored here. onValueChange does not pass newValue to the actions.
     */
    private void createComponentActionListener(Component actionSender) {

        actionSender.setActionListener(new ActionAdapter() {

            Vector actionPerformedVector = new Vector();
            Vector onSelectedVector = new Vector();
            Vector onDeselectedVector = new Vector();
            Vector onValueChangeVector = new Vector();
            Vector onAnimationTimeChangedVector = new Vector();

            public void actionPerformed() {
                if (actionPerformedVector != null) {
                    for (int i = 0; i < actionPerformedVector.size(); i++) {
                        ((Action) actionPerformedVector.elementAt(i)).doAction();
                    }
                }
            }

            public void onSelected() {
                if (onSelectedVector != null) {
                    for (int i = 0; i < onSelectedVector.size(); i++) {
                        ((Action) onSelectedVector.elementAt(i)).doAction();
                    }
                }
            }

            public void onDeselected() {
                if (onDeselectedVector != null) {
                    for (int i = 0; i < onDeselectedVector.size(); i++) {
                        ((Action) onDeselectedVector.elementAt(i)).doAction();
                    }
                }
            }

            public void onValueChange(String newValue) {
                if (onValueChangeVector != null) {
                    for (int i = 0; i < onValueChangeVector.size(); i++) {
                        ((Action) onValueChangeVector.elementAt(i)).doAction();
                    }
                }
            }

            public void addAction(int actionType, Action action) {
                if (actionType == ACTION_PERFORMED) {
                    actionPerformedVector.addElement(action);
                } else if (actionType == ON_SELECTED) {
                    onSelectedVector.addElement(action);
                } else if (actionType == ON_DESELECTED) {
                    onDeselectedVector.addElement(action);
                } else if (actionType == ON_VALUE_CHANGE) {
                    onValueChangeVector.addElement(action);
                } else if (actionType == ON_ANIMATION_TIME_CHANGES) {
                    onAnimationTimeChangedVector.addElement(action);
                }
            }

            public void onAnimationTimeChange() {
                if (onAnimationTimeChangedVector != null) {
                    for (int i = 0; i < onAnimationTimeChangedVector.size(); i++) {
                        ((Action) onAnimationTimeChangedVector.elementAt(i)).doAction();
                    }
                }
            }
        });
    }

    /**
     * The screen version of the adapter keeps lists for shown, close, animation-time and performed
     * events; selection and value-change types are dropped by addAction.
     */
    private void createScreenActionListener(Screen actionSender) {

        actionSender.setActionListener(new ActionAdapter() {

            Vector actionPerformedVector = new Vector();
            Vector onShownVector = new Vector();
            Vector onCloseVector = new Vector();
            Vector onAnimationTimeChangedVector = new Vector();

            public void actionPerformed() {
                if (actionPerformedVector != null) {
                    for (int i = 0; i < actionPerformedVector.size(); i++) {
                        ((Action) actionPerformedVector.elementAt(i)).doAction();
                    }
                }
            }

            public void addAction(int actionType, Action action) {
                if (actionType == ON_SHOWN) {
                    onShownVector.addElement(action);
                } else if (actionType == ON_CLOSED) {
                    onCloseVector.addElement(action);
                } else if (actionType == ON_ANIMATION_TIME_CHANGES) {
                    onAnimationTimeChangedVector.addElement(action);
                } else if (actionType == ACTION_PERFORMED) {
                    actionPerformedVector.addElement(action);
                }
            }

            public void onShown() {
                if (onShownVector != null) {
                    for (int i = 0; i < onShownVector.size(); i++) {
                        ((Action) onShownVector.elementAt(i)).doAction();
                    }
                }
            }

            public void onClose() {
                if (onCloseVector != null) {
                    for (int i = 0; i < onCloseVector.size(); i++) {
                        ((Action) onCloseVector.elementAt(i)).doAction();
                    }
                }
            }

            public void onAnimationTimeChange() {
                if (onAnimationTimeChangedVector != null) {
                    for (int i = 0; i < onAnimationTimeChangedVector.size(); i++) {
                        ((Action) onAnimationTimeChangedVector.elementAt(i)).doAction();
                    }
                }
            }
        });
    }

    /**
     * Same adapter shape as for screens, installed on a VideoScreen.
     */
    private void createVideoScreenActionListener(VideoScreen actionSender) {

        actionSender.setActionListener(new ActionAdapter() {

            Vector actionPerformedVector = new Vector();
            Vector onShownVector = new Vector();
            Vector onCloseVector = new Vector();
            Vector onAnimationTimeChangedVector = new Vector();

            public void actionPerformed() {
                if (actionPerformedVector != null) {
                    for (int i = 0; i < actionPerformedVector.size(); i++) {
                        ((Action) actionPerformedVector.elementAt(i)).doAction();
                    }
                }
            }

            public void addAction(int actionType, Action action) {
                if (actionType == ON_SHOWN) {
                    onShownVector.addElement(action);
                } else if (actionType == ON_CLOSED) {
                    onCloseVector.addElement(action);
                } else if (actionType == ON_ANIMATION_TIME_CHANGES) {
                    onAnimationTimeChangedVector.addElement(action);
                } else if (actionType == ACTION_PERFORMED) {
                    actionPerformedVector.addElement(action);
                }
            }

            public void onShown() {
                if (onShownVector != null) {
                    for (int i = 0; i < onShownVector.size(); i++) {
                        ((Action) onShownVector.elementAt(i)).doAction();
                    }
                }
            }

            public void onClose() {
                if (onCloseVector != null) {
                    for (int i = 0; i < onCloseVector.size(); i++) {
                        ((Action) onCloseVector.elementAt(i)).doAction();
                    }
                }
            }

            public void onAnimationTimeChange() {
                if (onAnimationTimeChangedVector != null) {
                    for (int i = 0; i < onAnimationTimeChangedVector.size(); i++) {
                        ((Action) onAnimationTimeChangedVector.elementAt(i)).doAction();
                    }
                }
            }
        });
    }

    /**
     * Walks the actions section until its end tag. An event tag such as on_shown sets actionType,
     * which stays in force for every following action until another event tag appears. Each action
     * takes its name from attribute 0, and its param text is optional. On the action's end tag an
     * Action is built and added to the sender's listener under the current type. Example: on_shown
     * holding two actions adds both under ON_SHOWN, in order.
     */
    private void readActions(Object sender, KXmlParser parser) throws XmlPullParserException, IOException {

        int actionType = 0;
        String actionName = null;
        String param = null;

        while (parser.nextTag() != KXmlParser.END_DOCUMENT) {
            String name = parser.getName();
            if (name.equals("actions") && parser.getEventType() == KXmlParser.END_TAG) {
                break;
            } else if (name.equals("action_performed") && parser.getEventType() == KXmlParser.START_TAG) {
                actionType = ACTION_PERFORMED;
            } else if (name.equals("on_selected") && parser.getEventType() == KXmlParser.START_TAG) {
                actionType = ON_SELECTED;
            } else if (name.equals("on_deselected") && parser.getEventType() == KXmlParser.START_TAG) {
                actionType = ON_DESELECTED;
            } else if (name.equals("on_value_change") && parser.getEventType() == KXmlParser.START_TAG) {
                actionType = ON_VALUE_CHANGE;
            } else if (name.equals("on_shown") && parser.getEventType() == KXmlParser.START_TAG) {
                actionType = ON_SHOWN;
            } else if (name.equals("on_close") && parser.getEventType() == KXmlParser.START_TAG) {
                actionType = ON_CLOSED;
            } else if (parser.getName().equals("action") && parser.getEventType() == KXmlParser.START_TAG) {
                actionName = parser.getAttributeValue(0);
            } else if (name.equals("param") && parser.getEventType() == KXmlParser.START_TAG) {
                param = parser.nextText();
            } else if (name.equals("action") && parser.getEventType() == KXmlParser.END_TAG) {

                Action action = new Action(sender, actionName, param);
                // The sender's listener must already be installed, which is why each caller
                // creates one just before calling this method.
                if (sender instanceof Component) {
                    (((Component) sender).getActionListener()).addAction(actionType, action);
                } else if (sender instanceof Screen) {
                    (((Screen) sender).getActionListener()).addAction(actionType, action);
                } else if (sender instanceof VideoScreen) {
                    (((VideoScreen) sender).getActionListener()).addAction(actionType, action);
                }
                // Only param is cleared, so an action without a param element gets null rather
                // than the previous action's text; the name is always read again from the next
                // action's attribute.
                param = null;
            }
        }
    }

    /**
     * Reads the images section. menu_images and pause_images children become arrays, and bgColor
     * is a hexadecimal value. After the section ends, nextTag steps onto the sounds section.
     */
    private void readImages(KXmlParser parser) throws XmlPullParserException, IOException {

        Vector menuImageVector = new Vector();
        Vector pauseImageVector = new Vector();
        int bgColor = 0;
        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("menu_images")) {

                while (parser.nextTag() != KXmlParser.END_TAG) {
                    String text = parser.nextText();
                    menuImageVector.addElement(text);

                }
                // Four slots after the listed images are reserved for fixed resource paths. For
                // example, three menu images give an array of seven, with indices 3 to 6 fixed.
                menuImages = new String[menuImageVector.size() + 4];
                for (int i = 0; i < menuImageVector.size(); i++) {
                    menuImages[i] = (String) menuImageVector.elementAt(i);
                }

                menuImages[menuImages.length - 4] = "/res/facebook.png";
                menuImages[menuImages.length - 3] = "/res/twitter.png";
                menuImages[menuImages.length - 2] = "/res/vk.png";
                menuImages[menuImages.length - 1] = "/res/rennolix.png";


            } else if (name.equals("pause_images")) {

                while (parser.nextTag() != KXmlParser.END_TAG) {
                    String text = parser.nextText();
                    pauseImageVector.addElement(text);
                }
                pauseImages = new String[pauseImageVector.size()];
                for (int i = 0; i < pauseImageVector.size(); i++) {
                    pauseImages[i] = (String) pauseImageVector.elementAt(i);
                }
            } else if (name.equals("bgColor")) {
                bgColor = Integer.parseInt(parser.nextText(), 16);
            }
            // Runs after every child of the section, so the canvas colour is 0 until the bgColor
            // child has been read, and that value from then on.
            EMidlet.getInstance().canvas.setBgColor(bgColor);
        }
        parser.nextTag();
    }

    /**
     * Collects the sound children of the sounds section into the static sounds array, then steps
     * onto the videos section.
     */
    private void readSounds(KXmlParser parser) throws XmlPullParserException, IOException {

        Vector soundsVector = new Vector();

        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("sound")) {
                String text = parser.nextText();
                soundsVector.addElement(text);
            }
        }

        sounds = new String[soundsVector.size()];
        for (int i = 0; i < soundsVector.size(); i++) {
            sounds[i] = (String) soundsVector.elementAt(i);

        }
        parser.nextTag();
    }

    /**
     * Same pattern for video children. The final nextTag leaves the parser on the screens
     * section's start tag, where the load listener later continues.
     */
    private void readVideos(KXmlParser parser) throws XmlPullParserException, IOException {

        Vector videosVector = new Vector();

        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            if (name.equals("video")) {
                String text = parser.nextText();
                videosVector.addElement(text);
            }
        }

        videos = new String[videosVector.size()];
        for (int i = 0; i < videosVector.size(); i++) {
            videos[i] = (String) videosVector.elementAt(i);
        }
        parser.nextTag();
    }

    /**
     * Label takes attributes 0 and 1. After the component section comes a label section; empty
     * texts are skipped, and the boolean flags here accept only the word true, unlike
     * readComponent, which also takes 1.
     */
    private Label readLabel(KXmlParser parser) throws XmlPullParserException, IOException {

        Label label = new Label(parser.getAttributeValue(0), parser.getAttributeValue(1));
        parser.nextTag();
        readComponent(label, parser);

        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();

            if (name.equals("alignment")) {

                String text = parser.nextText();
                if (!text.equals("")) {
                    if (text.equals("center")) {
                        label.setAlignment(Label.CENTER);
                    } else if (text.equals("left")) {
                        label.setAlignment(Label.LEFT);
                    } else if (text.equals("right")) {
                        label.setAlignment(Label.RIGHT);
                    }
                }
            } else if (name.equals("vertical_offset")) {
                String text = parser.nextText();
                if (!text.equals("")) {
                    label.setVerticalOffset(Integer.parseInt(text));
                }
            } else if (name.equals("horizontal_offset")) {
                String text = parser.nextText();
                if (!text.equals("")) {
                    label.setHorizontalOffset(Integer.parseInt(text));
                }
            } else if (name.equals("selectedborder_color")) {
                String text = parser.nextText();
                if (!text.equals("")) {
                    label.setSelectedBorderColor(Integer.parseInt(text));
                }
            } else if (name.equals("selectedborder_size")) {
                String text = parser.nextText();
                if (!text.equals("")) {
                    label.setSelectedBorderSize(Integer.parseInt(text));
                }
            } else if (name.equals("automatic_shift")) {
                String text = parser.nextText();
                if (!text.equals("")) {
                    label.setAutomaticShift(text.equals("true"));
                }
            } else if (name.equals("scrollBar_visibility")) {
                String text = parser.nextText();
                if (!text.equals("")) {
                    label.setScrollBarVisibility(text.equals("true"));
                }
            } else if (name.equals("scrollBar_velocity")) {
                String text = parser.nextText();
                if (!text.equals("")) {
                    label.setShiftVelocity(Integer.parseInt(text));
                }
            }
        }
        // Steps from the label section's end tag onto the label's own end tag.
        parser.nextTag();
        return label;
    }

    /**
     * Every child of the progress bar section is read as text before its name is checked, so each
     * child must be a plain text element. Empty numeric values are skipped.
     */
    private ProgressBar readProgressBar(KXmlParser parser) throws XmlPullParserException, IOException {

        ProgressBar pb = new ProgressBar(parser.getAttributeValue(0));
        parser.nextTag();
        readComponent(pb, parser);
        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            String text = parser.nextText();

            if (name.equals("value") && !text.equals("")) {
                pb.setValue(Integer.parseInt(text));
            } else if (name.equals("type")) {
                if (text.equals("BOX_FILL")) {
                    pb.setType(ProgressBar.BOX_FILL);
                } else if (text.equals("ANIMATION")) {
                    pb.setType(ProgressBar.ANIMATION);
                } else if (text.equals("CIRCULAR_FILL")) {
                    pb.setType(ProgressBar.CIRCULAR_FILL);
                } else if (text.equals("CIRCULAR_LINE")) {
                    pb.setType(ProgressBar.CIRCULAR_LINE);
                }
            } else if (name.equals("color_mode")) {

                // BOX_FILL as a colour mode maps to the literal 11, while FADE and GRADIENT use
                // ProgressBar constants.
                if (text.equals("BOX_FILL")) {
                    pb.setColorMode(11);
                } else if (text.equals("FADE")) {
                    pb.setColorMode(ProgressBar.FADE);
                } else if (text.equals("GRADIENT")) {
                    pb.setColorMode(ProgressBar.GRADIENT);
                }
            } else if (name.equals("margin") && !text.equals("")) {
                pb.setMargin(Integer.parseInt(text));
            } else if (name.equals("fill_offset_x") && !text.equals("")) {
                // Each fill offset axis is set by passing the other axis's current value back in.
                pb.setFillOffset(Integer.parseInt(text), pb.getFillOffsetY());
            } else if (name.equals("fill_offset_y") && !text.equals("")) {
                pb.setFillOffset(pb.getFillOffsetX(), Integer.parseInt(text));
            } else if (name.equals("trans_color") && !text.equals("")) {
                pb.setTransColor(Integer.parseInt(text));
            }
        }
        parser.nextTag();
        return pb;
    }

    /**
     * Reads offsets, maximum size and initial text, then calls initializePositions only after all
     * of them have been applied, so it sees the final settings. Numeric values here may not be
     * empty.
     */
    private TextBox readTextBox(KXmlParser parser) throws XmlPullParserException, IOException {

        TextBox tb = new TextBox(parser.getAttributeValue(0));
        parser.nextTag();
        readComponent(tb, parser);
        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();

            String text = parser.nextText();


            if (name.equals("char_offset_x")) {
                tb.setCharOffsetX(Integer.parseInt(text));

            } else if (name.equals("char_offset_y")) {
                tb.setCharOffsetY(Integer.parseInt(text));

            } else if (name.equals("text_char_offset_y")) {
                tb.setTextCharSetOffsetY(Integer.parseInt(text));

            } else if (name.equals("max_text_size")) {
                tb.setMaxTextSize(Integer.parseInt(text));

            } else if (name.equals("initial_text")) {
                tb.setText(text);
            }
        }
        parser.nextTag();
        tb.initializePositions();
        return tb;
    }

    /**
     * Two attributes are accepted only when the second is named imageId, giving the id and the
     * image id. Four attributes add two integers. Any other count returns null before any child is
     * read.
     */
    private ImageView readImageView(KXmlParser parser) throws XmlPullParserException, IOException {

        ImageView iv = null;
        int attributeCount = parser.getAttributeCount();
        if (attributeCount == 2) {
            if (parser.getAttributeName(1).equals("imageId")) {
                iv = new ImageView(parser.getAttributeValue(0), parser.getAttributeValue(1));
            }
        } else if (attributeCount == 4) {
            iv = new ImageView(parser.getAttributeValue(0), parser.getAttributeValue(1),
                    Integer.parseInt(parser.getAttributeValue(2)), Integer.parseInt(parser.getAttributeValue(3)));
        } else {
            return null;
        }

        parser.nextTag();
        readComponent(iv, parser);
        // skip any remaining child tags
        while (parser.nextTag() != KXmlParser.END_TAG) {
        }

        // One more step lands on the imageview's end tag for the screen loop.
        parser.nextTag();
        return iv;
    }

    /**
     * After the component section, the children of the ad panel's own section are read as text and
     * discarded; the final nextTag lands on the adpanel's end tag.
     */
    private AdPanel readAdPanel(KXmlParser parser) throws XmlPullParserException, IOException {

        AdPanel adPanel = new AdPanel(parser.getAttributeValue(0));
        parser.nextTag();
        readComponent(adPanel, parser);
        while (parser.nextTag() != KXmlParser.END_TAG) {
            parser.nextText();
        }
        parser.nextTag();
        return adPanel;
    }

    /**
     * Reads the fixed config resource: a settings section of text elements, then a fonts section.
     * Width and height default to 240 by 320 when their elements are missing. Settings go to the
     * midlet and the resolution handler, the XML paths go into this reader's fields, and the fonts
     * are built after the stream is closed.
     */
    public void readConfigXml(EMidlet midlet) throws XmlPullParserException, IOException {

        int defaultWidth = 240, defaultHeight = 320;
        int currentWidth = 240, currentHeight = 320;

        Vector fontName = new Vector();
        Vector fontType = new Vector();
        Vector fontImage = new Vector();
        Vector fontIndexFile = new Vector();

        KXmlParser parser = new KXmlParser();
        // The finally block below closes this reader even when parsing fails.
        InputStreamReader reader = new InputStreamReader(this.getClass().getResourceAsStream("/res/config.xml"));
        try {
        parser.setInput(reader);

        // Two steps: onto the root, then onto the settings section.
        parser.nextTag();
        parser.nextTag();

        while (parser.nextTag() != KXmlParser.END_TAG) {
            String name = parser.getName();
            // Every settings child is read as text before its name is checked, so each one must be
            // text-only.
            String text = parser.nextText();
            if (name.equals("demo_duration")) {
                midlet.demoDuration = Integer.parseInt(text);
            } else if (name.equals("game_id")) {
                midlet.gameId = Integer.parseInt(text);
            } else if (name.equals("efw_version")) {
                midlet.efwVersion = text;
            } else if (name.equals("game_version")) {
                midlet.gameVersion = text;
            } else if (name.equals("orientation")) {
                if (text.equals("vertical")) {
                    ResolutionHandler.getInstance().setOrientation(ResolutionHandler.VERTICAL);
                } else if (text.equals("horizontal")) {
                    ResolutionHandler.getInstance().setOrientation(ResolutionHandler.HORIZONTAL);
                }
            } else if (name.equals("default_width")) {
                defaultWidth = Integer.parseInt(text);
            } else if (name.equals("default_height")) {
                defaultHeight = Integer.parseInt(text);
            } else if (name.equals("current_width")) {
                currentWidth = Integer.parseInt(text);
            } else if (name.equals("current_height")) {
                currentHeight = Integer.parseInt(text);
            } else if (name.equals("menu_xml_path")) {
                menu_xml_path = text;
            } else if (name.equals("game_xml_path")) {
                game_xml_path = text;
            } else if (name.equals("default_language_path")) {
                default_language_path = text;
                // The language path is also handed to LocalizationSupport as its messages bundle.
                LocalizationSupport._MESSAGES_BUNDLE = default_language_path;
            }
        }

        // Sizes are applied after the loop, so their elements may come in any order; the current
        // size is set before the default size.
        ResolutionHandler.getInstance().setCurrentSize(currentWidth, currentHeight);
        ResolutionHandler.getInstance().setDefaultSize(defaultWidth, defaultHeight);
        // Steps from the settings end tag onto the fonts section's start tag.
        parser.nextTag();
        while (parser.nextTag() != KXmlParser.END_DOCUMENT) {
            String name = parser.getName();
            // Inside the fonts section, font start and end tags are passed over, and each field is
            // appended to its own list; the fonts end tag stops the scan. The four lists stay
            // aligned by index only if every font element has all four fields.
            if (name.equals("fonts")) {
                break;
            }
            if (name.equals("font")) {
                continue;
            }
            String text = parser.nextText();
            if (name.equals("name")) {
                fontName.addElement(text);
            } else if (name.equals("type")) {
                fontType.addElement(text);
            } else if (name.equals("png_file")) {
                fontImage.addElement(text);
            } else if (name.equals("index_file")) {
                fontIndexFile.addElement(text);
            }
        }
        } finally {
            reader.close();
        }

        for (int i = 0; i < fontName.size(); i++) {
            EFont myFont = null;
            // HEX fonts are built with 0 and WEX fonts with 1 as the last EFont argument; any
            // other type string leaves myFont null when it reaches loadFont.
            if (((String) fontType.elementAt(i)).equals("HEX")) {
                myFont = new EFont((String) fontName.elementAt(i), (String) fontImage.elementAt(i),
                        (String) fontIndexFile.elementAt(i), 0);
            } else if (((String) fontType.elementAt(i)).equals("WEX")) {
                myFont = new EFont((String) fontName.elementAt(i), (String) fontImage.elementAt(i),
                        (String) fontIndexFile.elementAt(i), 1);
            }
            TextWriter.getInstance().loadFont(myFont);
        }
    }

    /**
     * Reads level definitions from the game XML path. A level start tag takes its id from
     * attribute 0 and opens fresh image and sound lists; image and sound elements append to those
     * lists; the level end tag builds the Level and adds it to the holder. After the root, the
     * first tag named levels, start or end, stops the scan.
     */
    public void readGameXml(EMidlet midlet) throws IOException, XmlPullParserException {

        KXmlParser parser = new KXmlParser();
        InputStreamReader reader = new InputStreamReader(this.getClass().getResourceAsStream(game_xml_path));
        try {
        parser.setInput(reader);

        Vector levelImages = null;
        Vector levelSounds = null;
        String levelId = null;
        parser.nextTag();
        while (parser.nextTag() != KXmlParser.END_DOCUMENT) {
            String name = parser.getName();

            if (name.equals("levels")) {
                break;
            } else if (name.equals("level") && parser.getEventType() == KXmlParser.START_TAG) {
                levelId = parser.getAttributeValue(0);
                levelImages = new Vector();
                levelSounds = new Vector();
            } else if (name.equals("level") && parser.getEventType() == KXmlParser.END_TAG) {


                String[] levelImagesArray = new String[levelImages.size()];
                for (int i = 0; i < levelImages.size(); i++) {
                    levelImagesArray[i] = (String) levelImages.elementAt(i);
                }
                String[] levelSoundsArray = new String[levelSounds.size()];
                for (int i = 0; i < levelSounds.size(); i++) {
                    levelSoundsArray[i] = (String) levelSounds.elementAt(i);
                }
                // Each level's images are merged with the pause images from readMenuXml, so
                // readMenuXml must have read the images section before this runs; otherwise
                // getPauseImages returns null.
                Level level = new Level(levelId, (StringEx.merge(levelImagesArray, getPauseImages())), levelSoundsArray);
                LevelHolder.getInstance().addLevel(level);

            } else if (name.equals("image")) {
                // image and sound elements are expected inside a level, because the lists are
                // created only by a level start tag.
                levelImages.addElement(parser.nextText());
            } else if (name.equals("sound")) {
                levelSounds.addElement(parser.nextText());
            }
        }
        } finally {
            reader.close();
        }
    }

    /**
     * The getters return the arrays themselves, not copies, and each stays null until its reader
     * has run.
     */
    public static String[] getMenuImages() {
        return menuImages;
    }

    public String[] getPauseImages() {
        return pauseImages;
    }

    public static String[] getMenuSounds() {
        return sounds;
    }

    public String[] getVideos() {
        return videos;
    }
}
