/*
 * Builds the game's runtime setup from bundled XML resources with a kXML pull parser. loadConfig
 * reads config.xml first: it sets the menu and game XML paths, the viewport sizes and the fonts,
 * so it has to run before loadMenu and loadLevels. loadMenu reads the image, sound and video lists
 * and hands them to the preloading singletons. loadLevels then adds the pause images that loadMenu
 * stored to every level's image list. parseScreens walks a screens element and builds panels,
 * dialogs and video views from its entries, passing each widget to a private parser. Each parser
 * starts on its element's start tag and leaves the cursor on a known tag for its caller.
 */
package com.rennolix.efw.ui;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.AnimatedSprite;
import unnamed.AnimationManager;
import unnamed.FixedTransform;
import unnamed.FontDef;
import unnamed.GameState;
import unnamed.ImageCache;
import unnamed.Language;
import unnamed.Level;
import unnamed.PlasmaEffect;
import unnamed.SoundManager;
import unnamed.Sprite;
import unnamed.TaskRunner;
import unnamed.TextRenderer;
import unnamed.VideoPlayer;
import unnamed.Viewport;

// Parser event codes as used here: 1 = end of document, 2 = start tag, 3 = end tag.
final class GameXmlLoader {

    /**
     * Static, so it is shared by every loader instance. Filled by parseImages and read through
     * getMenuImages; it stays null until a menu_images block has been parsed.
     */
    private static String[] menuImages;
    /**
     * Filled by parseImages from pause_images. loadLevels appends it to each level's image list,
     * so loadMenu must set it before loadLevels runs.
     */
    private String[] pauseImages;
    /**
     * Static like menuImages: written by parseSounds, preloaded by loadMenu and exposed by
     * getSounds.
     */
    private static String[] sounds;
    /**
     * Video paths from parseVideos, handed to VideoPlayer.preload in loadMenu.
     */
    private String[] videos;
    private EMidlet midlet;
    /**
     * Resource path of the menu XML. loadConfig sets it from menu_xml_path and loadMenu opens it,
     * so it is null until loadConfig has run.
     */
    private String menuXmlPath;
    /**
     * Resource path of the levels XML. loadConfig sets it from game_xml_path and loadLevels opens
     * it.
     */
    private String gameXmlPath;
    /**
     * Set by loadConfig, which also copies it into Language.defaultPath.
     */
    private String defaultLanguagePath;

    /**
     * Keeps the midlet. Its loading canvas is used by animations without a target component and by
     * video screens.
     */
    public GameXmlLoader(EMidlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Reads the menu XML at menuXmlPath and preloads the resources it lists. Any exception is
     * printed and not rethrown, so the caller cannot tell from this method whether the lists were
     * filled.
     */
    public final void loadMenu() {
        try {
            KXmlParser par = new KXmlParser();
            par.setInput(new InputStreamReader(getClass().getResourceAsStream(menuXmlPath)));
            // Moves to the root start tag and requires it to be menu; any other root throws and
            // ends in the catch below.
            par.nextTag();
            par.require(2, null, "menu");

            // The handler is built while the parser is still on the menu start tag. It is handed
            // to ImageCache only after all three lists have been read.
            IntroLoadHandler img = new IntroLoadHandler(this, par);
            // Steps into the first child, which parseImages requires to be images.
            par.nextTag();

            // images, sounds and videos are each required in exactly this order. Each
            // parser leaves the cursor one step past its own closing tag, so the next one can
            // check its start tag.
            parseImages(par);
            parseSounds(par);
            parseVideos(par);

            // The cache's loader is installed before ImageCache.preload is called for the menu
            // images further down.
            ImageCache.getInstance().setLoader(img);

            // Sounds and videos are preloaded before the images. Each array is the one its parser
            // has just written.
            SoundManager.getInstance().preload(sounds);

            VideoPlayer.getInstance().preload(videos);

            ImageCache.getInstance().preload(menuImages);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an animations element into sprites and registers them with AnimationManager. The
     * cursor must be on the animations start tag, or nothing is read. Settings come from child
     * elements inside an animation, and the sprite is built when the animation's end tag arrives,
     * so every setting element must come before that end tag. After each animation only the name,
     * speed, mode, target and frame list are cleared. Interval, loop, repeat and action values
     * carry over to later animations that don't set their own.
     */
    private void parseAnimations(ComponentPanel componentPanel, KXmlParser parser)
            throws IOException, XmlPullParserException {
        int numAtts = 0;
        Sprite animation;
        int[] repeat = new int[2];
        int[] animParams = null;
        String tagName;
        int loop_count = 0;
        int loop_delay = 0;
        int repeat_mode = 0;
        String animName = null;
        String animationSpeed = null;
        String animation_mode = null;
        String target_component = null;
        String[] comma_seperated = null;

        String on_action = null;
        String action_param = null;
        int anim_loop_speed = 0;

        // Any other current tag name skips the whole method and leaves the cursor where it was.
        if (parser.getName().equals("animations")) {

            // Attribute 0 of animations is a global loop speed. An empty value keeps 0, which
            // skips the setSpeed call for each animation below.
            if (!parser.getAttributeValue(0).equals("")) {
                anim_loop_speed = Integer.parseInt(parser.getAttributeValue(0));
            }

            // Loops until the closing animations tag.
            while ((parser.nextTag() != 1)) {

                tagName = parser.getName();

                // The animations end tag stops the loop and leaves the cursor on it, so the screen
                // loop in parseScreens steps past it.
                if (tagName.equals("animations") && (parser.getEventType() == 3)) {
                    break;
                }
                // An animation start tag only records its attributes; attribute 0 is always taken
                // as the name.
                if (tagName.equals("animation") && (parser.getEventType() == 2)) {
                    animName = parser.getAttributeValue(0);

                    // The attribute count picks the target. 4 means component, image mode and
                    // speed; 3 means component and speed; 2 means speed only, and the sprite then
                    // drives the loading canvas's graphics.
                    numAtts = parser.getAttributeCount();

                    if (numAtts == 4) {
                        target_component = parser.getAttributeValue(1);
                        animation_mode = parser.getAttributeValue(2);
                        animationSpeed = parser.getAttributeValue(3);
                    } else if (numAtts == 3) {
                        target_component = parser.getAttributeValue(1);
                        animationSpeed = parser.getAttributeValue(2);

                    } else if (numAtts == 2) {
                        animationSpeed = parser.getAttributeValue(1);
                    }

                } else if (tagName.equals("animation") && (parser.getEventType() == 3)) {
                    // The frame list comes from the anim_param element. Example: the text "0,2,4"
                    // splits into three strings and becomes {0, 2, 4}.
                    animParams = new int[comma_seperated.length];

                    for (int i = 0; i < comma_seperated.length; i++) {
                        animParams[i] = Integer.parseInt(comma_seperated[i]);
                    }

                    // Four attributes: the sprite animates one of the target component's images,
                    // chosen by mode, and each mode has three accepted spellings. A mode matching
                    // none of them leaves bckGroundImage null.
                    if (numAtts == 4) {
                        Widget target = null;
                        AnimatedSprite bckGroundImage = null;
                        if (animation_mode.equals("getfg") || animation_mode.equals("fg") || animation_mode.equals("foreground")) {
                            target = componentPanel.getComponent(target_component);
                            bckGroundImage = target.foreground;

                        } else if (animation_mode.equals("getbg") || animation_mode.equals("bg") || animation_mode.equals("background")) {
                            target = componentPanel.getComponent(target_component);
                            bckGroundImage = target.background;

                        } else if (animation_mode.equals("getselectedbg") || animation_mode.equals("selectedbg") || animation_mode.equals("selected_background")) {
                            target = componentPanel.getComponent(target_component);
                            // The two selected-image modes cast the target to LabelItem, so the
                            // target must be a LabelItem, as every button built by parseButton is.
                            bckGroundImage = ((LabelItem) target).getIcon();

                        } else if (animation_mode.equals("getselectedfg") || animation_mode.equals("selectedfg") || animation_mode.equals("selected_foreground")) {
                            target = componentPanel.getComponent(target_component);
                            bckGroundImage = ((LabelItem) target).getIconPressed();
                        }


                        // A non-null on_action selects the toggle variant, which also receives
                        // action_param. The action name itself is only tested for null.
                        if (on_action != null)
                            animation = new AnimationToggleC(animName, bckGroundImage,
                                    Integer.parseInt(animationSpeed), animParams, action_param);
                        else
                            animation = new Sprite(animName, bckGroundImage,
                                    Integer.parseInt(animationSpeed), animParams);
                    } else if (numAtts == 3) {
                        // Three attributes: the sprite acts on the target component itself rather
                        // than on one of its images.
                        if (on_action != null)
                            animation = new AnimationToggleA(animName, componentPanel.getComponent(target_component),
                                    Integer.parseInt(animationSpeed), animParams, action_param);
                        else
                            animation = new Sprite(animName, componentPanel.getComponent(target_component),
                                    Integer.parseInt(animationSpeed), animParams);
                    } else {
                        // Any other attribute count, including 2, draws on the loading canvas's
                        // graphics instead of on a component.
                        if (on_action != null)
                            animation = new AnimationToggleB(animName, midlet.loadingCanvas.graphics,
                                    Integer.parseInt(animationSpeed), animParams, action_param);
                        else
                            animation = new Sprite(animName, midlet.loadingCanvas.graphics,
                                    Integer.parseInt(animationSpeed), animParams);

                    }
                    // repeat holds the two interval attributes. They stay {0, 0} unless an
                    // interval element was read for this animation or an earlier one.
                    animation.setInterval(repeat[0], repeat[1]);

                    // A nonzero loop_delay enables the setLoop call, and a nonzero repeat_mode
                    // enables the setRepeat call; both calls take loop_count.
                    if (loop_delay != 0) {
                        animation.setLoop(loop_count);
                    }
                    if (repeat_mode != 0) {
                        animation.setRepeat(loop_count);
                    }

                    // The global speed is set once for each animation added, always to the value
                    // read from the animations tag.
                    if (anim_loop_speed != 0) {
                        AnimationManager.getInstance().setSpeed(anim_loop_speed);
                    }

                    AnimationManager.getInstance().add(animation);

                    // Clearing these makes the next animation supply its own name, speed, target,
                    // mode and frame list; the other settings above are kept.
                    animName = null;
                    animationSpeed = null;
                    animation_mode = null;
                    target_component = null;
                    comma_seperated = null;

                } else if (tagName.equals("anim_param") && (parser.getEventType() == 2)) {
                    // nextText consumes everything up to the end tag, so leaf elements never reach
                    // the loop as end events. Only the animation and animations end tags are
                    // handled.
                    comma_seperated = Sprite.split(parser.nextText(), ",");

                } else if (tagName.equals("interval") && (parser.getEventType() == 2)) {
                    // interval carries its two values as attributes 0 and 1, not as text.
                    repeat[0] = Integer.parseInt(parser.getAttributeValue(0));
                    repeat[1] = Integer.parseInt(parser.getAttributeValue(1));
                } else if (tagName.equals("loop_count") && (parser.getEventType() == 2)) {
                    loop_count = Integer.parseInt(parser.nextText());

                } else if (tagName.equals("loop_delay") && (parser.getEventType() == 2)) {
                    loop_delay = Integer.parseInt(parser.nextText());

                } else if (tagName.equals("repeat_mode") && (parser.getEventType() == 2)) {
                    repeat_mode = Integer.parseInt(parser.nextText());

                } else if (tagName.equals("action") && (parser.getEventType() == 2)) {
                    // Attribute 0 of the action element. Once set, it is kept for every following
                    // animation in this block.
                    on_action = parser.getAttributeValue(0);

                } else if (tagName.equals("param") && (parser.getEventType() == 2)) {
                    action_param = parser.nextText();

                }
            }
        }

    }

    /**
     * Reads a layout element into LayoutParams; the cursor must be on the layout start tag. Each
     * child is read as a leaf with nextText, so the first end tag the loop meets is taken as the
     * close of layout.
     */
    private static LayoutParams parseLayout(KXmlParser parser)
            throws IOException, XmlPullParserException {

        String tagName;
        parser.require(2, null, "layout");
        String value;

        // Starts from a default LayoutParams, so any child that is absent leaves that default in
        // place.
        LayoutParams layout = new LayoutParams();
        int angleStart = 0;
        int angleEnd = 0;
        while ((parser.nextTag() != 3)) {
            tagName = parser.getName();
            // Layout type names map to mode numbers. The spellings, including horizantal, must
            // match exactly, and an unknown name leaves the mode unchanged.
            if (tagName.equals("type")) {
                value = parser.nextText();
                if (!value.equals("")) {
                    if (value.equals("vertical_center")) {
                        layout.setMode(7);
                    } else if (value.equals("vertical_left")) {
                        layout.setMode(6);
                    } else if (value.equals("vertical_right")) {
                        layout.setMode(8);
                    } else if (value.equals("diagonal_left")) {
                        layout.setMode(9);
                    } else if (value.equals("diagonal_right")) {
                        layout.setMode(10);
                    } else if (value.equals("horizantal_center")) {
                        layout.setMode(4);
                    } else if (value.equals("horizantal_bottom")) {
                        layout.setMode(5);
                    } else if (value.equals("horizantal_top")) {
                        layout.setMode(3);
                    } else if (value.equals("free")) {
                        layout.setMode(1);
                    } else if (value.equals("vertical_horizontal_flow")) {
                        layout.setMode(2);
                    } else if (value.equals("elliptical")) {
                        layout.setMode(0);
                    }
                }
            } else if (tagName.equals("x")) {
                value = parser.nextText();
                if (!value.equals("")) {
                    // Each coordinate child rewrites the whole bounds, taking the other three
                    // values from the current ones. Example: x=10 then width=50 gives bounds (10,
                    // top, 50, height), whatever order the two arrive in.
                    layout.setBounds(Integer.parseInt(value), layout.top, layout.width, layout.height);
                }
            } else if (tagName.equals("y")) {
                value = parser.nextText();
                if (!value.equals("")) {
                    layout.setBounds(layout.left, Integer.parseInt(value), layout.width, layout.height);
                }
            } else if (tagName.equals("width")) {
                value = parser.nextText();
                if (!value.equals("")) {
                    layout.setBounds(layout.left, layout.top, Integer.parseInt(value), layout.height);
                }
            } else if (tagName.equals("height")) {
                value = parser.nextText();
                if (!value.equals("")) {
                    layout.setBounds(layout.left, layout.top, layout.width, Integer.parseInt(value));
                }
            } else if (tagName.equals("ellipse")) {
                // ellipse is the only nested block. Its own loop ends on the ellipse end tag,
                // after which the outer loop goes on with the next layout child.
                FixedTransform grid = new FixedTransform();
                int axisA = 0;
                int axisB = 0;
                int x = 0;
                int y = 0;
                parser.require(2, null, "ellipse");
                while ((parser.nextTag() != 3)) {
                    tagName = parser.getName();
                    if (tagName.equals("a")) {
                        axisA = Integer.parseInt(parser.nextText());
                        // Scale is reset from both axes whenever either one is read. Example: a=30
                        // then b=20 calls setScale(30, 0) and then setScale(30, 20); a lone a
                        // leaves b at 0.
                        grid.setScale(axisA, axisB);
                    } else if (tagName.equals("b")) {
                        axisB = Integer.parseInt(parser.nextText());
                        grid.setScale(axisA, axisB);
                    } else if (tagName.equals("angle")) {
                        grid.setAngle(Integer.parseInt(parser.nextText()));
                    } else if (tagName.equals("x")) {
                        x = Integer.parseInt(parser.nextText());
                        // Translation is built the same way as scale, from the latest x and y.
                        grid.setTranslation(x, y);
                    } else if (tagName.equals("y")) {
                        y = Integer.parseInt(parser.nextText());
                        grid.setTranslation(x, y);
                    }
                }
                // The transform is attached only after the whole ellipse block has been read.
                layout.grid = grid;
            } else if (tagName.equals("angle_start")) {
                angleStart = Integer.parseInt((parser.nextText()));
                // The range is set from both current angles whenever either one arrives. Example:
                // angle_start 0 then angle_end 180 calls setRange(0, 0) and then setRange(0, 180).
                layout.setRange(angleStart, angleEnd);
            } else if (tagName.equals("angle_end")) {
                angleEnd = Integer.parseInt((parser.nextText()));
                layout.setRange(angleStart, angleEnd);
            }
        }
        // Returns with the cursor on the layout end tag; the caller's loop steps past it.
        return layout;
    }

    /**
     * Applies a component_attributes block to a widget that is already built; the cursor must be
     * on the block's start tag. Each size or position child keeps the other coordinate. Boolean
     * children accept "true" or "1" and treat any other text as false. Tag enabled sets focusable,
     * auto_resize sets enabled and auto_pos sets active. On return the cursor is past the closing
     * tag, on the next tag, which every caller then requires to be its own type-specific
     * attributes element.
     */
    private static void parseComponentAttributes(Widget item, KXmlParser parser)
            throws IOException, XmlPullParserException {


        String tagName;

        parser.require(2, null, "component_attributes");

        while ((parser.nextTag() != 3)) {
            tagName = parser.getName();
            String value;
            if (tagName.equals("x")) {
                item.setPosition(Integer.parseInt(parser.nextText()), item.y);
            } else if (tagName.equals("y")) {

                item.setPosition(item.x, Integer.parseInt(parser.nextText()));
            } else if (tagName.equals("width")) {
                value = parser.nextText();
                item.setSize(Integer.parseInt(value), item.height);

            } else if (tagName.equals("height")) {
                value = parser.nextText();
                item.setSize(item.width, Integer.parseInt(value));

            } else if (tagName.equals("enabled")) {
                value = parser.nextText();
                if (value.equals("true") || value.equals("1")) {
                    item.focusable = true;
                } else {
                    item.focusable = false;
                }
            } else if (tagName.equals("visible")) {
                value = parser.nextText();
                if (value.equals("true") || value.equals("1")) {
                    item.visible = true;
                } else {
                    item.visible = false;
                }
            } else if (tagName.equals("auto_resize")) {
                value = parser.nextText();
                if (value.equals("true") || value.equals("1")) {
                    item.enabled = true;
                } else {
                    item.enabled = false;
                }
            } else if (tagName.equals("auto_pos")) {
                value = parser.nextText();
                if (value.equals("true") || value.equals("1")) {
                    item.active = true;
                } else {
                    item.active = false;
                }
            } else if (tagName.equals("background_color")) {
                // Background and foreground colours are parsed as hex text with no prefix:
                // "ff8000" gives 16744448. The border colour below is decimal.
                item.setBgColor(Integer.parseInt(parser.nextText(), 16));
            } else if (tagName.equals("foreground_color")) {
                item.setFgColor(Integer.parseInt(parser.nextText(), 16));
            } else if (tagName.equals("border_color")) {
                item.borderColor = Integer.parseInt(parser.nextText());
            } else if (tagName.equals("border_size")) {
                item.borderWidth = Integer.parseInt(parser.nextText());
            } else if (tagName.equals("background")) {
                // background and foreground are nested image blocks. parseImageSpec reads each one
                // and stops on its end tag, so this loop carries on normally.
                item.setBackground(parseImageSpec(parser));
            } else if (tagName.equals("foreground")) {
                item.setForeground(parseImageSpec(parser));
            }

        }

        parser.nextTag();
    }

    /**
     * Builds an AnimatedSprite from the children of an image block; the cursor must be on the
     * block's start tag and is left on its end tag. Frame sizes start at -1 to mean not given, and
     * the frame-based constructor runs only when both framewidth and frameheight are present.
     * Example: framewidth 16 and frameheight 16 with a 64 by 16 image selects the frame
     * constructor, while framewidth alone selects the plain image-size one.
     */
    private static AnimatedSprite parseImageSpec(KXmlParser parser) throws IOException, XmlPullParserException {


        String tagName;

        AnimatedSprite bckGroundImage = null;
        String bckGroundImagePath = null;
        int frameWidth = -1;
        int frameHeight = -1;
        int imageWidth = 0;
        int imageHeight = 0;


        while ((parser.nextTag() != 3)) {
            tagName = parser.getName();

            if (tagName.equals("imagepath")) {
                bckGroundImagePath = parser.nextText();
            } else if (tagName.equals("framewidth")) {
                frameWidth = Integer.parseInt(parser.nextText());
            } else if (tagName.equals("frameheight")) {
                frameHeight = Integer.parseInt(parser.nextText());
            } else if (tagName.equals("imagewidth")) {
                imageWidth = Integer.parseInt(parser.nextText());
            } else if (tagName.equals("imageheight")) {

                imageHeight = Integer.parseInt(parser.nextText());
            }

        }

        if (frameWidth != -1 && frameHeight != -1) {
            bckGroundImage = new AnimatedSprite(bckGroundImagePath, frameWidth, frameHeight, imageWidth, imageHeight, false);
        } else {
            bckGroundImage = new AnimatedSprite(bckGroundImagePath, imageWidth, imageHeight, false);
        }

        return bckGroundImage;
    }

    /**
     * Builds a button of the kind named by the tag: button gives a LabelItem, optionbutton an
     * OptionItem and keybutton a MoreItem, each named by attribute 0. The element must hold
     * component_attributes, button_attributes, the kind-specific part and then actions, in that
     * order, because each step requires or steps into the next one. It returns with the cursor on
     * the button's own end tag, so the screen loop's nextTag reaches the next sibling.
     */
    private LabelItem parseButton(KXmlParser parser, String name)
            throws IOException, XmlPullParserException {


        String tagName;

        parser.require(2, null, name);

        LabelItem item = null;
        String textKey = null;
        if (name.equals("button")) {
            item = new LabelItem(parser.getAttributeValue(0));

        } else if (name.equals("optionbutton")) {
            item = new OptionItem(parser.getAttributeValue(0));

        } else if (name.equals("keybutton")) {
            item = new MoreItem(parser.getAttributeValue(0));

        }

        // Steps from the button start tag to component_attributes, which parseComponentAttributes
        // requires.
        parser.nextTag();
        parseComponentAttributes(item, parser);
        parser.require(2, null, "button_attributes");

        while ((parser.nextTag() != 3)) {
            tagName = parser.getName();
            String attribute_value;
            // Alignment names map to 0, 1 and 2; any other text leaves the alignment unchanged.
            if (tagName.equals("alignment")) {
                attribute_value = parser.nextText();
                if (attribute_value.equals("LEFT_CENTER")) {
                    item.setAlignment(0);
                } else if (attribute_value.equals("RIGHT_CENTER")) {
                    item.setAlignment(1);
                } else if (attribute_value.equals("CENTER")) {
                    item.setAlignment(2);
                }
            } else if (tagName.equals("textKey")) {
                // An option button's text is held back and applied after setOptions below; the
                // other kinds take it at once.
                String text = parser.nextText();
                if (name.equals("optionbutton")) {
                    textKey = text;

                } else {
                    item.setRawText(text, true);
                }

            } else if (tagName.equals("selected_background_color")) {
                // Selected-state colours are decimal here, unlike the hex background and
                // foreground colours in component_attributes.
                item.setBgColorPressed(Integer.parseInt(parser.nextText()));
            } else if (tagName.equals("selected_foreground_color")) {
                item.setTextColorPressed(Integer.parseInt(parser.nextText()));
            } else if (tagName.equals("selected_border_color")) {
                item.setBorderColorPressed(Integer.parseInt(parser.nextText()));
            } else if (tagName.equals("selected_border_size")) {
                item.setBorderWidthPressed(Integer.parseInt(parser.nextText()));
            } else if (tagName.equals("vertical_offset")) {

                item.setIconGap(Integer.parseInt(parser.nextText()));

            } else if (tagName.equals("horizontal_offset")) {
                item.setPadding(Integer.parseInt(parser.nextText()));
            } else if (tagName.equals("selected_background")) {
                // The selected images are nested blocks. The background one becomes the icon and
                // the foreground one the pressed icon; parseAnimations reaches the same two images
                // through getIcon and getIconPressed.
                item.setIcon(parseImageSpec(parser));
            } else if (tagName.equals("selected_foreground")) {
                item.setIconPressed(parseImageSpec(parser));
            }

        }
        // Moves from the button_attributes end tag to the next start tag. That is actions for a
        // plain button, optionbutton_attributes for an option button, and the text element for a
        // key button.
        parser.nextTag();

        if (name.equals("optionbutton")) {

            parser.require(2, null, "optionbutton_attributes");

            // option_key and image_path texts go into one list in document order, so a mix of both
            // becomes a single choices array. Every child is read with nextText first, so each one
            // must be a leaf.
            Vector choices_vec = new Vector();
            while ((parser.nextTag() != 3)) {
                tagName = parser.getName();

                String value = parser.nextText();
                if (tagName.equals("option_key")) {
                    choices_vec.addElement(value);

                } else if (tagName.equals("image_path")) {
                    choices_vec.addElement(value);
                }

            }

            // Copies the Vector into a String array; the cast holds because only strings from
            // nextText were added.
            String[] choices = new String[choices_vec.size()];
            for (int i = 0; i < choices.length; i++) {
                choices[i] = (String) choices_vec.elementAt(i);
            }

            ((OptionItem) item).setOptions(choices, true);

            // Applied after setOptions, and only if a textKey element was present.
            if (textKey != null) {
                item.setRawText(textKey, true);
            }

            parser.nextTag();

        } else if (name.equals("keybutton")) {
            ((MoreItem) item).setText2(parser.nextText());
            // The key button's second text was read just above from whatever element follows
            // button_attributes; this step moves on to actions.
            parser.nextTag();

        }


        // A fresh dispatcher is assigned before parseActions, whose Widget branch registers into
        // item.listener.
        item.listener = new ListenerDispatcher();
        parseActions(item, parser);
        // Steps from the actions end tag to the button's end tag.
        parser.nextTag();

        return item;
    }

    /**
     * Gives the panel a new handler registry. parseScreens calls this just before parseActions, so
     * the ComponentPanel branch there has a registry to fill. A second actions block in the same
     * screen replaces the registry, and with it the commands of the first block.
     */
    private void initActions(ComponentPanel screen) {
        screen.handler = new EventHandlerRegistry();
    }

    /**
     * Reads an actions block and attaches one ActionCommand per action element. The loop ends at
     * the closing actions tag.
     */
    private static void parseActions(Object item, KXmlParser parser)
            throws IOException, XmlPullParserException {


        String tagName;

        // Event kind codes: action_performed 1, on_selected 2, on_deselected 3, on_value_change 4,
        // on_shown 5, on_close 6. The code and the action name stay set after each command; only
        // param is cleared. End tags of the event wrappers pass through the loop without effect.
        int on_action = 0;
        String action_name = null;
        String param = null;

        while ((parser.nextTag() != 1)) {
            tagName = parser.getName();

            if (tagName.equals("actions") && (parser.getEventType() == 3)) {
                break;
            }
            if (tagName.equals("action_performed") && (parser.getEventType() == 2)) {
                on_action = 1;
            } else if (tagName.equals("on_selected") && (parser.getEventType() == 2)) {
                on_action = 2;
            } else if (tagName.equals("on_deselected") && (parser.getEventType() == 2)) {
                on_action = 3;
            } else if (tagName.equals("on_value_change") && (parser.getEventType() == 2)) {
                on_action = 4;
            } else if (tagName.equals("on_shown") && (parser.getEventType() == 2)) {
                on_action = 5;
            } else if (tagName.equals("on_close") && (parser.getEventType() == 2)) {
                on_action = 6;
            } else if (parser.getName().equals("action") && (parser.getEventType() == 2)) {
                action_name = parser.getAttributeValue(0);
            } else if (tagName.equals("param") && (parser.getEventType() == 2)) {

                // nextText leaves the cursor on the param end tag, so that end event never reaches
                // the loop.
                param = parser.nextText();

            } else if (tagName.equals("action") && (parser.getEventType() == 3)) {

                // The command is built at the action end tag from the current code, name and
                // param. Example: an on_selected wrapping an action named open with param main
                // registers ActionCommand(item, "open", "main") under code 2.
                ActionCommand cmd = new ActionCommand(item, action_name, param);
                // The target type is checked in this order. An item that is none of these types
                // gets no registration, and the command is dropped.
                if (item instanceof Widget) {
                    ((Widget) item).listener.register(on_action, cmd);
                } else if (item instanceof ComponentPanel) {

                    ((ComponentPanel) item).handler.register(on_action, cmd);
                } else if (item instanceof VideoView) {

                    ((VideoView) item).listener.register(on_action, cmd);
                }
                // Clearing param stops one action's param from carrying over to a later action
                // that has none.
                param = null;

            }
        }
    }

    /**
     * Reads the images block into menuImages and pauseImages; the cursor must be on the block's
     * start tag. Each list is a flat run of leaf elements whose names are ignored; only their text
     * is kept, in document order. If one of the two blocks is missing, its array keeps whatever it
     * held before.
     */
    private void parseImages(KXmlParser parser)
            throws IOException, XmlPullParserException {


        parser.require(2, null, "images");

        String tagName;

        Vector menu_vector = new Vector();
        Vector pause_vector = new Vector();

        while ((parser.nextTag() != 3)) {
            tagName = parser.getName();
            if (tagName.equals("menu_images")) {
                parser.require(2, null, "menu_images");
                while ((parser.nextTag() != 3)) {
                    menu_vector.addElement(parser.nextText());
                }
                // The block is turned into an array only once its end tag is reached.
                menuImages = new String[menu_vector.size()];
                for (int i = 0; i < menu_vector.size(); i++) {
                    menuImages[i] = (String) menu_vector.elementAt(i);
                }

            } else if (tagName.equals("pause_images")) {
                parser.require(2, null, "pause_images");
                while ((parser.nextTag() != 3)) {
                    pause_vector.addElement(parser.nextText());
                }
                pauseImages = new String[pause_vector.size()];
                for (int i = 0; i < pause_vector.size(); i++) {
                    pauseImages[i] = (String) pause_vector.elementAt(i);
                }
            }

        }

        // Moves past the closing images tag so parseSounds can require its start tag.
        parser.nextTag();
        return;
    }

    /**
     * Collects the text of each sound child into the static sounds array, in document order. An
     * empty block gives an array of length 0. Like parseImages, it moves past its own end tag so
     * that parseVideos can require videos.
     */
    private static void parseSounds(KXmlParser parser) throws IOException, XmlPullParserException {

        parser.require(2, null, "sounds");
        String tagName;
        Vector vec = new Vector();
        while ((parser.nextTag() != 3)) {
            tagName = parser.getName();
            if (tagName.equals("sound")) {
                vec.addElement(parser.nextText());
            }

        }
        sounds = new String[vec.size()];
        for (int i = 0; i < vec.size(); i++) {
            sounds[i] = (String) vec.elementAt(i);
        }

        parser.nextTag();
        return;
    }

    /**
     * Works like parseSounds, but for video children and the instance field videos. After the
     * final nextTag the cursor is on whatever follows the videos block.
     */
    private void parseVideos(KXmlParser parser) throws IOException, XmlPullParserException {

        parser.require(2, null, "videos");
        String tagName;
        Vector vec = new Vector();
        while ((parser.nextTag() != 3)) {
            tagName = parser.getName();
            if (tagName.equals("video")) {
                vec.addElement(parser.nextText());
            }

        }
        videos = new String[vec.size()];
        for (int i = 0; i < vec.size(); i++) {
            videos[i] = (String) vec.elementAt(i);
        }

        parser.nextTag();
        return;
    }

    /**
     * Builds a TextArea from the label's attributes 0 and 1, then applies component_attributes and
     * label_attributes. Children with empty text are skipped. It returns with the cursor on the
     * label end tag, so nothing may follow label_attributes inside a label.
     */
    private TextArea parseLabel(KXmlParser parser) throws IOException, XmlPullParserException {

        String tagName;

        parser.require(2, null, "label");
        TextArea label = new TextArea(parser.getAttributeValue(0), parser.getAttributeValue(1));

        parser.nextTag();
        parseComponentAttributes(label, parser);
        parser.require(2, null, "label_attributes");

        while ((parser.nextTag() != 3)) {
            tagName = parser.getName();

            String value;

            if (tagName.equals("alignment")) {
                value = parser.nextText();
                // center, left and right map to 1, 0 and 2; any other text is ignored.
                if (!value.equals("")) {
                    if (value.equals("center")) {
                        label.setAlignment(1);
                    } else if (value.equals("left")) {
                        label.setAlignment(0);
                    } else if (value.equals("right")) {
                        label.setAlignment(2);
                    }
                }
            } else if (tagName.equals("vertical_offset")) {
                value = parser.nextText();
                if (!value.equals("")) {
                    label.setOriginY(Integer.parseInt(value));
                }
            } else if (tagName.equals("horizontal_offset")) {
                value = parser.nextText();
                if (!value.equals("")) {
                    label.setOriginX(Integer.parseInt(value));
                }
            } else if (tagName.equals("selectedborder_color")) {
                value = parser.nextText();
                if (!value.equals("")) {

                    label.setFocusColor(Integer.parseInt(value));
                }
            } else if (tagName.equals("selectedborder_size")) {
                value = parser.nextText();
                if (!value.equals("")) {
                    Integer.parseInt(value);
                }
            } else if (tagName.equals("automatic_shift")) {
                value = parser.nextText();
                if (!value.equals("")) {
                    // Only the exact text "true" switches these on; "1" counts as false, unlike in
                    // component_attributes.
                    if (value.equals("true")) {
                        label.setScrolling(true);
                    } else {
                        label.setScrolling(false);
                    }
                }
            } else if (tagName.equals("scrollBar_visibility")) {
                value = parser.nextText();
                if (!value.equals("")) {
                    if (value.equals("true")) {
                        label.setScrollEnabled(true);
                    } else {
                        label.setScrollEnabled(false);
                    }
                }
            } else if (tagName.equals("scrollBar_velocity")) {
                value = parser.nextText();
                if (!value.equals("")) {

                    label.scrollBy(Integer.parseInt(value));
                }
            }
        }
        parser.nextTag();
        return label;

    }

    /**
     * Builds a ProgressBar named by attribute 0. Unlike most parsers it does not check the start
     * tag's name, so it relies on parseScreens calling it on a progressbar. Every child of
     * progressbar_attributes is read as text before its name is matched, so each one must be a
     * leaf. Like parseLabel, it returns on the element's own end tag.
     */
    private ProgressBar parseProgressBar(KXmlParser parser) throws IOException, XmlPullParserException {
        String tagName;

        ProgressBar bar = new ProgressBar(parser.getAttributeValue(0));
        parser.nextTag();


        parseComponentAttributes(bar, parser);
        parser.require(2, null, "progressbar_attributes");


        while ((parser.nextTag() != 3)) {
            tagName = parser.getName();
            String value = parser.nextText();
            if (tagName.equals("value")) {
                if (!value.equals("")) {
                    bar.setValue(Integer.parseInt(value));
                }
            } else if (tagName.equals("type")) {
                // type names map to 10 through 13. color_mode also maps BOX_FILL to 11 and adds
                // 101 and 102. Unknown names leave the setting unchanged.
                if (value.equals("BOX_FILL")) {
                    bar.setType(11);
                } else if (value.equals("ANIMATION")) {
                    bar.setType(10);
                } else if (value.equals("CIRCULAR_FILL")) {
                    bar.setType(12);
                } else if (value.equals("CIRCULAR_LINE")) {
                    bar.setType(13);
                }
            } else if (tagName.equals("color_mode")) {
                if (value.equals("BOX_FILL")) {
                    bar.setColorMode(11);
                } else if (value.equals("FADE")) {
                    bar.setColorMode(101);
                } else if (value.equals("GRADIENT")) {
                    bar.setColorMode(102);
                }
            } else if (tagName.equals("margin")) {
                if (!value.equals("")) {
                    bar.setMargin(Integer.parseInt(value));
                }
            } else if (tagName.equals("fill_offset_x")) {
                if (!value.equals("")) {
                    // Each offset keeps the other axis from the bar's current value, in the same
                    // way as setBounds in parseLayout.
                    bar.setFillOffset(Integer.parseInt(value), bar.getFillOffsetY());
                }
            } else if (tagName.equals("fill_offset_y")) {
                if (!value.equals("")) {
                    bar.setFillOffset(bar.getFillOffsetX(), Integer.parseInt(value));
                }
            } else if (tagName.equals("trans_color")) {
                if (!value.equals("")) {
                    bar.setTransparentColor(Integer.parseInt(value));
                }
            }
        }

        parser.nextTag();

        return bar;

    }

    /**
     * Builds a TiledImageCanvas whose constructor depends on the attribute count. Two attributes
     * require the second one to be named imageId; four attributes pass attributes 2 and 3 as
     * integers. Any other count returns null before the start tag is left, and a two-attribute tag
     * with a different second name leaves view null. Otherwise it returns on the imageview end
     * tag, after stepping over the children of imageview_attributes by tag events alone, without
     * reading any text.
     */
    private TiledImageCanvas parseImageView(KXmlParser parser) throws IOException, XmlPullParserException {

        parser.require(2, null, "imageview");

        TiledImageCanvas view = null;

        int numAtts = parser.getAttributeCount();

        if (numAtts == 2) {
            String attr_name = parser.getAttributeName(1);
            if (attr_name.equals("imageId")) {
                view = new TiledImageCanvas(parser.getAttributeValue(0), parser.getAttributeValue(1));
            }
        } else if (numAtts == 4) {
            view = new TiledImageCanvas(parser.getAttributeValue(0), parser.getAttributeValue(1), Integer.parseInt(parser.getAttributeValue(2)), Integer.parseInt(parser.getAttributeValue(3)));
        } else {
            return null;
        }


        parser.nextTag();
        parseComponentAttributes(view, parser);
        parser.require(2, null, "imageview_attributes");

        // image view attributes are skipped
        while ((parser.nextTag() != 3)) {
        }
        parser.nextTag();

        return view;

    }

    /**
     * Builds a ViewPane from the single attribute of particleview; any other count returns null at
     * once. Each fire child creates a PlasmaEffect from its two integer attributes, adds it to the
     * TaskRunner, starts the runner and becomes the view's content. With several fire children
     * every effect is added as a task, but the view keeps the last one.
     */
    private ViewPane parseParticleView(KXmlParser parser) throws IOException, XmlPullParserException {
        String tagName;

        parser.require(2, null, "particleview");
        int numAtts = parser.getAttributeCount();

        ViewPane view = null;
        if (numAtts == 1) {
            view = new ViewPane(parser.getAttributeValue(0), null);

        } else {
            return null;
        }

        parser.nextTag();


        parseComponentAttributes(view, parser);
        parser.require(2, null, "particleview_attributes");

        while ((parser.nextTag() != 3)) {
            tagName = parser.getName();
            if (tagName.equals("fire")) {

                parser.require(2, null, "fire");

                PlasmaEffect plasmaEffect = new PlasmaEffect(Integer.parseInt(parser.getAttributeValue(0)), Integer.parseInt(parser.getAttributeValue(1)));
                TaskRunner.getInstance().addTask(plasmaEffect);
                TaskRunner.getInstance().setRunning(true);
                // fire carries its data in attributes, so this step goes from its start tag to its
                // end tag; the element must therefore be empty.
                parser.nextTag();


                view.setView(plasmaEffect);
            }
        }
        parser.nextTag();
        return view;

    }

    /**
     * Builds an AdSlot named by attribute 0 and applies component_attributes. The required
     * attributes element is spelled adPanel_attributes, with a capital P, and each of its children
     * is read and dropped. Returns on the adpanel end tag.
     */
    private AdSlot parseAdPanel(KXmlParser parser) throws IOException, XmlPullParserException {

        parser.require(2, null, "adpanel");

        AdSlot adpanel = new AdSlot(parser.getAttributeValue(0));


        parser.nextTag();


        parseComponentAttributes(adpanel, parser);
        parser.require(2, null, "adPanel_attributes");

        // ad panel attributes are read and ignored
        while ((parser.nextTag() != 3)) {
            parser.nextText();
        }

        parser.nextTag();

        return adpanel;

    }

    /**
     * Reads /res/config.xml: the game properties first, then the fonts. It writes to the midlet
     * passed in, not to the field set by the constructor. It also stores the XML paths that
     * loadMenu and loadLevels open later, so it must be called before them. The reader is closed
     * in the finally block whether parsing succeeds or fails.
     */
    public final void loadConfig(EMidlet midlet) throws IOException, XmlPullParserException {
        String tagName;
        Vector names = new Vector();
        Vector types = new Vector();
        Vector fnts = new Vector();
        Vector indexes = new Vector();
        // Sizes used when the matching property is absent: 240 by 320 for both the screen and the
        // content.
        int widthMax = 240;
        int heightMax = 320;
        int widthM = 240;
        int heightM = 320;

        KXmlParser par = new KXmlParser();
        InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream("/res/config.xml"));
        try {
        par.setInput(reader);
        // The first nextTag reaches the root, whose name is not checked. The second enters
        // game_properties, which must be the root's first child.
        par.nextTag();
        par.nextTag();
        par.require(2, null, "game_properties");
        // Every property is a leaf read with nextText, so its value is taken before its name is
        // matched; unknown names are read and ignored.
        while ((par.nextTag() != 3)) {
            String value;

            tagName = par.getName();
            value = par.nextText();
            if (tagName.equals("demo_duration")) {
                midlet.state = Integer.parseInt(value);
            } else if (tagName.equals("game_id")) {
                midlet.gameId = Integer.parseInt(value);
            } else if (tagName.equals("efw_version")) {
                midlet.efwVersion = value;
            } else if (tagName.equals("game_version")) {
                midlet.gameVersion = value;
            } else if (tagName.equals("orientation")) {
                if (value.equals("vertical") || value.equals("horizontal")) {
                }
            } else if (tagName.equals("default_width")) {
                widthMax = Integer.parseInt(value);
            } else if (tagName.equals("default_height")) {
                heightMax = Integer.parseInt(value);
            } else if (tagName.equals("current_width")) {
                widthM = Integer.parseInt(value);
            } else if (tagName.equals("current_height")) {
                heightM = Integer.parseInt(value);
            } else if (tagName.equals("menu_xml_path")) {
                menuXmlPath = value;
            } else if (tagName.equals("game_xml_path")) {
                gameXmlPath = value;
            } else if (tagName.equals("default_language_path")) {
                defaultLanguagePath = value;
                Language.defaultPath = defaultLanguagePath;
            }
        }

        // The current_* sizes set the content size and the default_* sizes set the screen size.
        // Both are applied after all properties are read, so their order in the file does not
        // matter.
        Viewport.getInstance().setContentSize(widthM, heightM);
        Viewport.getInstance().setScreenSize(widthMax, heightMax);

        // Steps past the game_properties end tag to the fonts block, which must come next.
        par.nextTag();

        par.require(2, null, "fonts");

        // Runs until a fonts event, which is the closing tag since the opening one was required
        // above. Font wrapper tags are skipped; their children
        // fill four parallel lists.
        while ((par.nextTag() != 1) && !(tagName = par.getName()).equals("fonts")) {
            if (tagName.equals("font")) {
            } else {
                String value = par.nextText();
                if (tagName.equals("name")) {
                    names.addElement(value);
                } else if (tagName.equals("type")) {
                    types.addElement(value);
                } else if (tagName.equals("png_file")) {
                    fnts.addElement(value);
                } else if (tagName.equals("index_file")) {
                    indexes.addElement(value);
                }
            }
        }

        // The four lists are read in parallel by index, so every font must supply name, type,
        // png_file and index_file. A font missing one of them shifts the later entries or makes
        // elementAt throw.
        for (int i = 0; i < names.size(); i++) {
            FontDef fontDef = null;
            if (((String) types.elementAt(i)).equals("HEX")) {

                fontDef = new FontDef((String) names.elementAt(i),
                        (String) fnts.elementAt(i),
                        (String) indexes.elementAt(i));
            } else if (((String) types.elementAt(i)).equals("WEX")) {

                fontDef = new FontDef((String) names.elementAt(i),
                        (String) fnts.elementAt(i),
                        (String) indexes.elementAt(i));
            }
            TextRenderer.getInstance().addFont(fontDef);
        }

        } finally {
            reader.close();
        }
    }

    /**
     * Reads the levels XML at gameXmlPath and adds one Level to GameState for each level element.
     * Each level's images are followed by the pause images from loadMenu, so loadMenu must have
     * filled pauseImages first. The reader is closed in the finally block.
     */
    public final void loadLevels() throws IOException, XmlPullParserException {

        KXmlParser par = new KXmlParser();

        InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream(gameXmlPath));
        try {
        par.setInput(reader);

        String tagName;
        Vector img_files = null;
        Vector snd_files = null;
        String level_name = null;

        par.nextTag();

        par.require(2, null, "levels");
        // Loops over tag events until the end of the document. Leaf texts are consumed by
        // nextText, so their end tags never appear here.
        while ((par.nextTag() != 1)) {
            tagName = par.getName();
            // Any event named levels ends the loop. In a well-formed file this is the closing root
            // tag, since the opening one was required above.
            if (tagName.equals("levels")) {
                break;
            }
            if (tagName.equals("level") && (par.getEventType() == 2)) {
                // A level start opens fresh lists, so image and sound elements must sit inside a
                // level.
                level_name = par.getAttributeValue(0);
                img_files = new Vector();
                snd_files = new Vector();

            } else if (tagName.equals("level") && (par.getEventType() == 3)) {
                // At the level's end tag the collected paths become arrays. Example: images a.png
                // and b.png with pause images p.png give {a.png, b.png, p.png}.
                String[] images = new String[img_files.size()];
                for (int i = 0; i < img_files.size(); i++) {
                    images[i] = (String) img_files.elementAt(i);
                }

                // This local array shadows the static sounds field, which stays as parseSounds
                // left it.
                String[] sounds = new String[snd_files.size()];
                for (int i = 0; i < snd_files.size(); i++) {
                    sounds[i] = (String) snd_files.elementAt(i);
                }

                String[] images1 = pauseImages;
                String[] images2 = images;

                // level images first, then the pause menu images
                String[] images_ = new String[images1.length + images2.length];
                System.arraycopy(images2, 0, images_, 0, images2.length);
                System.arraycopy(images1, 0, images_, images2.length, images1.length);

                Level level = new Level(level_name, images_, sounds);
                GameState.getInstance().addLevel(level);

            } else if (tagName.equals("image")) {
                Object str = par.nextText();
                img_files.addElement(str);
            } else if (tagName.equals("sound")) {
                snd_files.addElement(par.nextText());
            }
        }

        } finally {
            reader.close();
        }
    }

    /**
     * Returns the static array itself; it is null until parseImages has read a menu_images block.
     */
    public static String[] getMenuImages() {
        return menuImages;
    }

    /**
     * Returns the static array written by parseSounds, or null before that.
     */
    public static String[] getSounds() {
        return sounds;
    }

    /**
     * Builds every screen listed in a screens element and registers it with ScreenManager; the
     * cursor must be on the screens start tag. It is static and reaches the instance parsers
     * through loader, which self always equals. screen, mainmenuscreen, loadingscreen and
     * pausemenuscreen become ComponentPanels that accept different sets of children; messagebox
     * becomes a ChoiceDialog and videoscreen a VideoView. Each built entry is registered when its
     * end tag is reached: loading and pause screens pass false, and every other kind passes true.
     */
    static void parseScreens(GameXmlLoader loader, KXmlParser parser) throws IOException, XmlPullParserException {
        String tagName;
        GameXmlLoader self = loader;
        parser.require(2, null, "screens");
        while ((parser.nextTag() != 3)) {
            tagName = parser.getName();
            if (tagName.equals("screen")) {
                ScreenManager screenManager = ScreenManager.getInstance();
                self = loader;
                parser.require(2, null, "screen");

                ComponentPanel componentPanel;
                // With one attribute the panel gets just a name; with more, attribute 1 is passed
                // as an integer as well.
                if (parser.getAttributeCount() == 1) {
                    componentPanel = new ComponentPanel(parser.getAttributeValue(0));

                } else {
                    componentPanel = new ComponentPanel(parser.getAttributeValue(0), Integer.parseInt(parser.getAttributeValue(1)));
                }

                while ((parser.nextTag() != 3)) {
                    tagName = parser.getName();
                    String value;
                    // font and text_orientation are tested in an if that is separate from the
                    // component chain below. Neither name matches that chain, so each tag is
                    // handled at most once.
                    if (tagName.equals("font")) {
                        componentPanel.setStyleName(parser.nextText());

                    } else if (tagName.equals("text_orientation")) {
                        value = parser.nextText();

                        // Orientation names map to 0, 5, 3 and 6; any other text leaves the
                        // setting unchanged.
                        if (value.equals("none")) {
                            componentPanel.setPressedKey(0);
                        } else if (value.equals("rot90")) {
                            componentPanel.setPressedKey(5);
                        } else if (value.equals("rot180")) {
                            componentPanel.setPressedKey(3);
                        } else if (value.equals("rot270")) {
                            componentPanel.setPressedKey(6);
                        }
                    }
                    if (tagName.equals("layout")) {

                        // parseLayout leaves the cursor on the layout end tag, which this loop's
                        // next nextTag steps past. The other parsers likewise end on their
                        // element's end tag whenever they build a component.
                        componentPanel.layout = parseLayout(parser);
                    } else if (tagName.equals("button")) {

                        componentPanel.addComponent(self.parseButton(parser, "button"));
                    } else if (tagName.equals("keybutton")) {

                        componentPanel.addComponent(self.parseButton(parser, "keybutton"));
                    } else if (tagName.equals("optionbutton")) {

                        componentPanel.addComponent(self.parseButton(parser, "optionbutton"));
                    } else if (tagName.equals("adpanel")) {

                        componentPanel.addComponent(self.parseAdPanel(parser));
                    } else if (tagName.equals("imageview")) {

                        componentPanel.addComponent(self.parseImageView(parser));
                    } else if (tagName.equals("particleview")) {

                        componentPanel.addComponent(self.parseParticleView(parser));
                    } else if (tagName.equals("label")) {
                        componentPanel.addComponent(self.parseLabel(parser));

                    } else if (tagName.equals("progressbar")) {

                        componentPanel.addComponent(self.parseProgressBar(parser));
                    } else if (tagName.equals("textbox")) {
                        // textbox is parsed inline. Attribute 0 names it, component_attributes
                        // come first, and every textbox_attributes child is a leaf read as text.
                        ComponentPanel componentPanel1 = componentPanel;
                        parser.require(2, null, "textbox");

                        TextBox item = new TextBox(parser.getAttributeValue(0));

                        parser.nextTag();
                        parseComponentAttributes(item, parser);
                        parser.require(2, null, "textbox_attributes");


                        while ((parser.nextTag() != 3)) {
                            tagName = parser.getName();
                            String attribute_value = parser.nextText();


                            if (tagName.equals("char_offset_x")) {
                                item.setCharOffsetX(Integer.parseInt(attribute_value));
                            } else if (tagName.equals("char_offset_y")) {
                                item.setCharOffsetY(Integer.parseInt(attribute_value));
                            } else if (tagName.equals("text_char_offset_y")) {
                                item.setTextCharOffsetY(Integer.parseInt(attribute_value));
                            } else if (tagName.equals("max_text_size")) {
                                item.setMaxTextSize(Integer.parseInt(attribute_value));
                            } else if (tagName.equals("initial_text")) {
                                item.setInitialText(attribute_value);
                            }
                        }
                        parser.nextTag();
                        // finish runs after all attributes are set and before the box is added to
                        // the panel.
                        item.finish();
                        componentPanel1.addComponent(item);
                    } else if (tagName.equals("scrollbar")) {
                        ComponentPanel componentPanel1 = componentPanel;
                        parser.require(2, null, "scrollbar");

                        // The scrollbar becomes a GradientBar. Its numeric children are decimal,
                        // and empty texts are skipped.
                        GradientBar item = new GradientBar(parser.getAttributeValue(0));

                        parser.nextTag();
                        parseComponentAttributes(item, parser);
                        parser.require(2, null, "scrollbar_attributes");

                        while ((parser.nextTag() != 3)) {
                            tagName = parser.getName();
                            if (tagName.equals("max_value")) {
                                value = parser.nextText();
                                if (!value.equals("")) {
                                    item.setSteps(Integer.parseInt(value));
                                }
                            } else if (tagName.equals("value")) {
                                value = parser.nextText();
                                if (!value.equals("")) {
                                    item.setStepIndex(Integer.parseInt(value));
                                }
                            } else if (tagName.equals("background_trans_color")) {
                                value = parser.nextText();
                                if (!value.equals("")) {
                                    item.setGradientMode(Integer.parseInt(value));
                                }
                            } else if (tagName.equals("foreground_trans_color")) {
                                value = parser.nextText();
                                if (!value.equals("")) {
                                    item.setEndGradient(Integer.parseInt(value));
                                }
                            }
                        }

                        parser.nextTag();
                        componentPanel1.addComponent(item);
                    } else if (tagName.equals("actions")) {
                        // The handler must exist before parseActions, whose ComponentPanel branch
                        // registers into it.
                        self.initActions(componentPanel);

                        parseActions(componentPanel, parser);

                    } else if (tagName.equals("animations")) {
                        // parseAnimations looks up targets by name on this panel, so a target
                        // component has to be declared before the animations block.
                        self.parseAnimations(componentPanel, parser);
                    }
                }
                screenManager.register(componentPanel, true);


            } else if (tagName.equals("mainmenuscreen")) {
                ScreenManager screenManager = ScreenManager.getInstance();
                self = loader;
                parser.require(2, null, "mainmenuscreen");

                ComponentPanel componentPanel;

                // The main menu panel always has the fixed name mainmenuscreen and reads no
                // attributes. It accepts fewer child kinds than screen.
                componentPanel = new ComponentPanel("mainmenuscreen");


                while ((parser.nextTag() != 3)) {
                    tagName = parser.getName();
                    String value;

                    if (tagName.equals("font")) {
                        componentPanel.setStyleName(parser.nextText());

                    } else if (tagName.equals("text_orientation")) {
                        value = parser.nextText();

                        if (value.equals("none")) {
                            componentPanel.setPressedKey(0);
                        } else if (value.equals("rot90")) {
                            componentPanel.setPressedKey(5);
                        } else if (value.equals("rot180")) {
                            componentPanel.setPressedKey(3);
                        } else if (value.equals("rot270")) {
                            componentPanel.setPressedKey(6);
                        }
                    }
                    if (tagName.equals("layout")) {

                        componentPanel.layout = parseLayout(parser);
                    } else if (tagName.equals("button")) {

                        componentPanel.addComponent(self.parseButton(parser, "button"));
                    } else if (tagName.equals("optionbutton")) {

                        componentPanel.addComponent(self.parseButton(parser, "optionbutton"));
                    } else if (tagName.equals("imageview")) {

                        componentPanel.addComponent(self.parseImageView(parser));
                    } else if (tagName.equals("particleview")) {

                        componentPanel.addComponent(self.parseParticleView(parser));
                    } else if (tagName.equals("label")) {
                        componentPanel.addComponent(self.parseLabel(parser));

                    } else if (tagName.equals("animations")) {
                        self.parseAnimations(componentPanel, parser);
                    } else if (tagName.equals("actions")) {
                        self.initActions(componentPanel);

                        parseActions(componentPanel, parser);

                    }
                }
                screenManager.register(componentPanel, true);


            } else if (tagName.equals("loadingscreen")) {
                ScreenManager screenManager = ScreenManager.getInstance();
                self = loader;
                parser.require(2, null, "loadingscreen");

                ComponentPanel componentPanel;

                // The loading panel is named loading and accepts no buttons, actions or
                // animations.
                componentPanel = new ComponentPanel("loading");


                while ((parser.nextTag() != 3)) {
                    tagName = parser.getName();
                    String value;

                    if (tagName.equals("font")) {
                        componentPanel.setStyleName(parser.nextText());

                    } else if (tagName.equals("text_orientation")) {
                        value = parser.nextText();

                        if (value.equals("none")) {
                            componentPanel.setPressedKey(0);
                        } else if (value.equals("rot90")) {
                            componentPanel.setPressedKey(5);
                        } else if (value.equals("rot180")) {
                            componentPanel.setPressedKey(3);
                        } else if (value.equals("rot270")) {
                            componentPanel.setPressedKey(6);
                        }
                    }
                    if (tagName.equals("layout")) {

                        componentPanel.layout = parseLayout(parser);
                    } else if (tagName.equals("imageview")) {

                        componentPanel.addComponent(self.parseImageView(parser));
                    } else if (tagName.equals("particleview")) {

                        componentPanel.addComponent(self.parseParticleView(parser));
                    } else if (tagName.equals("label")) {
                        componentPanel.addComponent(self.parseLabel(parser));

                    } else if (tagName.equals("progressbar")) {
                        componentPanel.addComponent(self.parseProgressBar(parser));

                    }
                }
                screenManager.register(componentPanel, false);

            } else if (tagName.equals("pausemenuscreen")) {
                ScreenManager screenManager = ScreenManager.getInstance();
                self = loader;
                parser.require(2, null, "pausemenuscreen");

                ComponentPanel componentPanel;

                // The pause panel is named pause. It accepts buttons and an ad panel, but no
                // actions or animations.
                componentPanel = new ComponentPanel("pause");


                while ((parser.nextTag() != 3)) {
                    tagName = parser.getName();
                    String value;

                    if (tagName.equals("font")) {
                        componentPanel.setStyleName(parser.nextText());

                    } else if (tagName.equals("text_orientation")) {
                        value = parser.nextText();

                        if (value.equals("none")) {
                            componentPanel.setPressedKey(0);
                        } else if (value.equals("rot90")) {
                            componentPanel.setPressedKey(5);
                        } else if (value.equals("rot180")) {
                            componentPanel.setPressedKey(3);
                        } else if (value.equals("rot270")) {
                            componentPanel.setPressedKey(6);
                        }
                    }
                    if (tagName.equals("layout")) {

                        componentPanel.layout = parseLayout(parser);
                    } else if (tagName.equals("button")) {

                        componentPanel.addComponent(self.parseButton(parser, "button"));
                    } else if (tagName.equals("optionbutton")) {

                        componentPanel.addComponent(self.parseButton(parser, "optionbutton"));
                    } else if (tagName.equals("imageview")) {

                        componentPanel.addComponent(self.parseImageView(parser));
                    } else if (tagName.equals("particleview")) {

                        componentPanel.addComponent(self.parseParticleView(parser));
                    } else if (tagName.equals("label")) {
                        componentPanel.addComponent(self.parseLabel(parser));

                    } else if (tagName.equals("adpanel")) {

                        componentPanel.addComponent(self.parseAdPanel(parser));
                    }
                }
                screenManager.register(componentPanel, false);
            } else if (tagName.equals("messagebox")) {
                ScreenManager screenManager = ScreenManager.getInstance();
                self = loader;
                parser.require(2, null, "messagebox");
                int width = 0;
                int height = 0;

                String value;
                ChoiceDialog msg = null;
                // The attribute count chooses the dialog constructor; only 5 or 10 attributes
                // build a dialog.
                int numAtts = parser.getAttributeCount();

                if (numAtts == 5) {

                    int close_button;

                    if (parser.getAttributeValue(3).equals("MessageBox.OK")) {
                        close_button = 0;
                    } else if (parser.getAttributeValue(3).equals("OK")) {
                        close_button = 0;
                    }

                    // Five attributes: attributes 0, 1, 2 and 4 are passed as strings, with 0 as
                    // the fourth argument.
                    msg = new ChoiceDialog(parser.getAttributeValue(0), parser.getAttributeValue(1),
                            parser.getAttributeValue(2), 0, parser.getAttributeValue(4));
                } else if (numAtts == 10) {

                    int close_button;

                    if (parser.getAttributeValue(3).equals("MessageBox.OK")) {
                        close_button = 0;
                    } else if (parser.getAttributeValue(3).equals("OK")) {
                        close_button = 0;
                    }

                    // attribute 8 is parsed but not passed on
                    Integer.parseInt(parser.getAttributeValue(8));
                    // Ten attributes: attributes 0, 1 and 2 are strings, 4 through 7 are parsed as
                    // integers, and 9 is passed as a string.
                    msg = new ChoiceDialog(parser.getAttributeValue(0), parser.getAttributeValue(1),
                            parser.getAttributeValue(2), 0, Integer.parseInt(parser.getAttributeValue(4)),
                            Integer.parseInt(parser.getAttributeValue(5)), Integer.parseInt(parser.getAttributeValue(6)),
                            Integer.parseInt(parser.getAttributeValue(7)), parser.getAttributeValue(9));
                } else {
                    // unsupported attribute count: the entry's children are skipped
                    while ((parser.nextTag() != 3)) {
                        parser.nextText();
                    }
                    // continue returns to the screens loop with the cursor on the messagebox end
                    // tag, so the entry is not registered.
                    continue;
                }
                // Every child is a leaf. Width and height are only collected here and are applied
                // together after the loop.
                while ((parser.nextTag() != 3)) {
                    tagName = parser.getName();
                    value = parser.nextText();

                    if (tagName.equals("x")) {
                        // Each position child keeps the other coordinate from the dialog's current
                        // value.
                        msg.setPosition(Integer.parseInt(value), msg.getY());

                    } else if (tagName.equals("y")) {

                        msg.setPosition(msg.getX(), Integer.parseInt(value));
                    } else if (tagName.equals("width")) {
                        width = Integer.parseInt(value);

                    } else if (tagName.equals("height")) {
                        height = Integer.parseInt(value);

                    } else if (tagName.equals("barcolor")) {
                        msg.setLineColor(Integer.parseInt(value));


                    } else if (tagName.equals("visible")) {
                        // visible maps to setEnabled and enabled maps to setActive; only the exact
                        // text "true" counts as true.
                        if (value.equals("true")) {
                            msg.setEnabled(true);
                        } else {
                            msg.setEnabled(false);
                        }
                    } else if (tagName.equals("enabled")) {
                        if (value.equals("true")) {
                            msg.setActive(true);
                        } else {
                            msg.setActive(false);
                        }
                    } else if (tagName.equals("bgcolor")) {
                        int color = Integer.parseInt(value);

                    } else if (tagName.equals("fgcolor")) {
                        msg.setBackColor(Integer.parseInt(value));


                    } else if (tagName.equals("bordercolor")) {
                        msg.setBorderColor(Integer.parseInt(value));


                    } else if (tagName.equals("barsize")) {
                        msg.setPadding(Integer.parseInt(value));
                    }

                }
                // Size is set from both collected values, using 0 for any that was absent.
                msg.setSize(width, height);
                // setSize leaves the OK button where the old size put it.
                msg.setPosition(msg.getX(), msg.getY());

                screenManager.register(msg, true);

            } else if (tagName.equals("videoscreen")) {
                ScreenManager screenManager = ScreenManager.getInstance();
                self = loader;
                parser.require(2, null, "videoscreen");


                // The view is built from attributes 0 and 1 and the midlet's loading canvas.
                // self.midlet reaches the instance field from this static method.
                VideoView videoView =
                        new VideoView(parser.getAttributeValue(0),
                        parser.getAttributeValue(1),
                        self.midlet.loadingCanvas);
                while ((parser.nextTag() != 3)) {
                    tagName = parser.getName();
                    String value;

                    if (tagName.equals("fullscreen")) {
                        value = parser.nextText();
                        // Accepts true or 1 and false or 0; any other text leaves fullscreen as
                        // the constructor set it.
                        if (value.equals("true") || value.equals("1")) {
                            videoView.setFullscreen(true);
                        } else if (value.equals("false") || value.equals("0")) {
                            videoView.setFullscreen(false);
                        }
                    } else if (tagName.equals("actions")) {
                        // A new HandlerRegistry is assigned before parseActions, whose VideoView
                        // branch registers into it.
                        videoView.listener = new HandlerRegistry();
                        parseActions(videoView, parser);

                    }
                }

                screenManager.register(videoView, true);

            }
        }

    }

    /**
     * Static accessor for the midlet field of the given loader.
     */
    static EMidlet getMidlet(GameXmlLoader loader) {
        return loader.midlet;
    }
}
