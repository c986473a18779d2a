/*
 * Reads three XML resources and turns them into runtime objects: game settings and fonts, menu
 * resources and screens, and game levels. loadGameConfig reads /res/config.xml and sets the menu
 * and game XML paths, so it has to run before load and loadGameLevels, which open those paths.
 * load reads the menu XML's image lists, sounds and videos and passes them to the sound, video and
 * image loaders. It also builds an IntroSequenceAction that holds the same parser. parseScreens
 * takes a loader and a parser, builds each screen from its component elements with the instance
 * parsers, registers the screens with ScreenManager and closes menuInput. loadGameLevels appends
 * pauseImages to each level's images, so load must have parsed the pause list first. All component
 * parsers share one pull cursor: each starts at its element's start tag and leaves the reader
 * where the caller's next nextTag finds the following sibling.
 */
package com.rennolix.efw.manager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.AnimationManager;
import unnamed.Size;
import unnamed.ImageLoader;
import unnamed.FontInfo;
import unnamed.Screen;
import unnamed.OptionButton;
import unnamed.VideoManager;
import unnamed.Button;
import unnamed.Sprite2;
import unnamed.TextBox;
import unnamed.ProgressBar;
import unnamed.SoundManager;
import unnamed.Label;
import unnamed.ImageView;
import unnamed.VideoScreen;
import unnamed.ScreenManager;

final class ScreenConfigLoader {

    /**
     * Static sound path list. parseSounds replaces it each time it runs, load hands it to
     * SoundManager, and getSounds exposes it.
     */
    private static String[] sounds;

    /**
     * Video paths from parseVideos, handed to VideoManager in load.
     */
    private String[] videos;
    /**
     * Static menu image list: the menu_images entries in document order, followed by four fixed
     * resource paths. It stays null until parseImageLists has seen a menu_images element.
     */
    private static String[] menuImages;
    /**
     * Stays null until a pause_images element is parsed. loadGameLevels reads its length for every
     * level, so load must have set it first.
     */
    private String[] pauseImages;

    /**
     * The three paths are null until loadGameConfig reads their tags from /res/config.xml.
     */
    private String menuXmlPath;
    private String gameXmlPath;
    private String defaultLanguagePath;
    /** The menu XML's stream, opened in load and closed when parseScreens has read its last part. */
    private InputStreamReader menuInput;
    
    /**
     * Sets nothing; loadGameConfig has to fill the XML paths before load or loadGameLevels is
     * called.
     */
    public ScreenConfigLoader() {
    }

    /**
     * Parses the menu XML in a fixed order: the intro listener, then image lists, sounds and
     * videos. The listener goes to ImageLoader before loadAll is called, so it is already in
     * place when loading starts. Any failure is printed and swallowed, so callers get no
     * exception.
     */
    public final void load() {
        try {
            KXmlParser reader = new KXmlParser();
            // menuXmlPath comes from loadGameConfig. The stream stays open after load returns and
            // is closed at the end of parseScreens.
            menuInput = new InputStreamReader(getClass().getResourceAsStream(menuXmlPath));

            reader.setInput(menuInput);
            // The first nextTag lands on the root start tag, and IntroSequenceAction is built
            // while the reader sits there.
            reader.nextTag();

            IntroSequenceAction listener = new IntroSequenceAction(this,reader);
            // The second nextTag moves onto the image-lists container, which parseImageLists
            // expects as its starting point because its loop begins by stepping into the children.
            reader.nextTag();
            // Each list parser finishes with one extra nextTag, which puts the next parser on its
            // own container's start tag. The three calls therefore have to stay in this order.
            parseImageLists(reader);
            parseSounds(reader);
            parseVideos(reader);
            ImageLoader.getInstance().setListener(listener);
            // sounds is the static array that parseSounds filled just above.
            SoundManager.getInstance().loadAll(sounds);
            VideoManager.getInstance().setVideos(videos);
            // menuImages already includes the four fixed paths appended by parseImageLists.
            ImageLoader.getInstance().loadAll(menuImages);
            
        } catch (Exception e) {
        	e.printStackTrace();
		}

    }
    /**
     * Handles an animations block with a flat tag-by-tag scan. Attributes and child elements at
     * their start tags are collected, and an animation end tag builds and registers an
     * animation from what was collected. The scan stops at the animations end tag.
     */
    private void parseAnimations(Screen screen, KXmlParser reader) throws IOException ,
                                                                       XmlPullParserException {

	// attCount keeps the attribute count of the latest animation start tag. At the end tag it
	// decides what the animation drives.
	int attCount = 0;
	// delay[0] and delay[1] come from an interval element's two attributes. They are not reset
	// after an animation, so a later animation without an interval reuses the earlier values.
	// loopCount and repeatMode carry over the same way.
	int[] delay = new int[2];		
	int loopCount =0;
	int loopDelay = 0;
	int repeatMode =0;
	String idStr = null;
	String fps = null;
	String alias = null;
	String target = null;
	String[] animParams = null;
	String actionStr = null;
	String actionParam = null;
		
	// duration is the first attribute of the animations element. It stays 0 when that attribute is
	// empty, and 0 leaves AnimationManager's duration untouched.
	int duration = 0;
	// If the reader is not on an animations element, the method returns without moving the reader.
	if(reader.getName().equals("animations")){
	    if(!reader.getAttributeValue(0).equals("")){
		duration = Integer.parseInt(reader.getAttributeValue(0));
	    }
	    // nextTag only returns START_TAG (2) or END_TAG (3) and throws otherwise, so this loop
	    // ends through the break on the animations end tag or through an exception.
	    while(reader.nextTag()!=1){
		
		String tag = reader.getName();
		
		if (tag.equals("animations") && (reader.getEventType() == 3)) {
		    break;
		}
		
		// The first attribute is always the id. The others depend on the count: 4 gives target,
		// alias, fps; 3 gives target, fps; 2 gives fps only.
		if(tag.equals("animation")&& reader.getEventType() == 2){
		    idStr = reader.getAttributeValue(0);
		    attCount= reader.getAttributeCount();
		    if(attCount==4){
			target = reader.getAttributeValue(1);
			alias = reader.getAttributeValue(2);
			fps = reader.getAttributeValue(3);
		    }else if(attCount==3){
			target = reader.getAttributeValue(1);
			fps = reader.getAttributeValue(2);
		    }else if(attCount==2){
			fps = reader.getAttributeValue(1);
		    }
		}else if(tag.equals("animation")&& reader.getEventType() == 3){
		    // animParams must have been set by an anim_param element inside this animation. For
		    // example, text "1,2,3" gives frames {1, 2, 3}.
		    int[] frames = new int[animParams.length];		    
		    for (int i = 0; i < frames.length; i++) {
			frames[i] = Integer.parseInt(animParams[i]);
		    }

		    unnamed.Validator animation = null;
		    
		    // the attribute count decides the target: 4 an image of a component, 3 a component, otherwise the game engine
		    if(attCount==4){
			// obj is the image spec that applyComponentAttributes or parseButton stored on the
			// target component.
			Size obj = null;
			// The aliases map onto the getters that applyComponentAttributes and parseButton fill:
			// foreground on getForeground, background on getBackground, and the selected forms
			// on the button icons. An unknown alias leaves obj null.
			if (alias.equals("getfg")||alias.equals("fg")||alias.equals("foreground")) {
			    obj = screen.getComponent(target).getForeground();
			}else if(alias.equals("getbg")||alias.equals("bg")||alias.equals("background")){
			    obj = screen.getComponent(target).getBackground();
			}else if (alias.equals("getselectedbg")||alias.equals("selectedbg")||alias.equals("selected_background")) {
			    obj =  ((Button)screen.getComponent(target)).getSelectedBackground();
			}else if(alias.equals("getselectedfg")||alias.equals("selectedfg")||alias.equals("selected_foreground")){
			    obj = ((Button)screen.getComponent(target)).getSelectedForeground();
			}
			// Once an action element has appeared, the enabler subclass is chosen, and it is given
			// actionParam as well.
			if(actionStr!=null)
			animation = new BufferAnimationEnabler(this,
						  idStr,
						  obj,
						  Integer.parseInt(fps),
						  frames,
						  actionParam);
			else
			 animation = new unnamed.Validator(idStr,
						  obj,
						  Integer.parseInt(fps),
						  frames);
		    }else if(attCount==3){
			if(actionStr!=null)
			animation = new CanvasAnimationEnabler(this,
						  idStr,
						  screen.getComponent(target),
						  Integer.parseInt(fps),
						  frames,
						  actionParam);
			else
			    animation = new unnamed.Validator(idStr,
						  screen.getComponent(target),
						  Integer.parseInt(fps),
						  frames);
		    }else{
			// With no target attribute, the animation runs on the midlet canvas's graphics rather
			// than on a component.
			if(actionStr!=null)
			animation = new GraphicsAnimationEnabler(this,
						  idStr,
						  EMidlet.getInstance().canvas.graphics,
						  Integer.parseInt(fps),
						  frames,
						  actionParam);
			else
			    animation = new unnamed.Validator(idStr,
						  EMidlet.getInstance().canvas.graphics,
						  Integer.parseInt(fps),
						  frames);
		    }
		    
		    // The interval is always applied. Zero loop count and zero repeat mode are skipped, so
		    // the Validator's own defaults stay in place.
		    animation.setInterval(delay[0], delay[1]);
		    if(loopCount!=0) animation.setLoopCount(loopCount);
		    if(repeatMode!=0) animation.setRepeatMode(repeatMode);
		    // The same block-level duration is written again for each animation added.
		    if(duration!=0) AnimationManager.getInstance().setDuration(duration);
		    AnimationManager.getInstance().add(animation);
		    
		    // Only the per-animation fields are cleared here. delay, loopCount, repeatMode,
		    // actionStr and actionParam carry over to the next animation element.
		    idStr = null;
		    fps = null;
		    alias = null;
		    target = null;
		    animParams = null;
		    
		}else if(tag.equals("anim_param")&& reader.getEventType() == 2){
		    // Splits the trimmed text on commas. Each piece is parsed as a frame index when the
		    // end tag is reached.
		    animParams = AppProperties.split(reader.nextText().trim(), ",");
		}else if(tag.equals("interval")&& reader.getEventType() == 2){
		    // The interval element carries its two values as attributes 0 and 1, not as text.
		    delay[0] = Integer.parseInt(reader.getAttributeValue(0));
		    delay[1] = Integer.parseInt(reader.getAttributeValue(1));
		}else if(tag.equals("loop_count")&& reader.getEventType() == 2){
		    loopCount = Integer.parseInt(reader.nextText().trim());
		}else if(tag.equals("loop_delay")&& reader.getEventType() == 2){
		    loopDelay = Integer.parseInt(reader.nextText().trim());
		}else if(tag.equals("repeat_mode")&& reader.getEventType() == 2){
		    repeatMode = Integer.parseInt(reader.nextText().trim());
		}else if(tag.equals("action")&& reader.getEventType() == 2){
		    actionStr = reader.getAttributeValue(0);
		}else if(tag.equals("param")&& reader.getEventType() == 2){
		    actionParam = reader.nextText().trim();
		}
	    }
	}
    }
    
     /**
      * Reads child elements until nextTag() returns 3. Empty text keeps the current value. Unknown
      * type strings leave the type unchanged.
      */
     private unnamed.Layout parseLayout(KXmlParser reader) throws IOException,
	    XmlPullParserException {
	// Starts from the Layout defaults; each child element overrides one setting.
	unnamed.Layout layout= new unnamed.Layout();
	int start=0;
	int end = 0;
	// nextText leaves the reader on the child's end tag, so each nextTag moves to the next sibling
	// or to the layout end tag.
	while (reader.nextTag() != 3) {
	    String tag = reader.getName();
	    if (tag.equals("type")) {
		 String str;
		if (!(str = reader.nextText().trim()).equals("")) {
		    // Type names map to fixed constants, for example vertical_center to 7 and elliptical
		    // to 0. The "horizantal" spelling must match the XML exactly.
		    if (str.equals("vertical_center")) {
			layout.setType(7);
		    } else if (str.equals("vertical_left")) {
			layout.setType(6);
		    } else if (str.equals("vertical_right")) {
			layout.setType(8);
		    } else if (str.equals("diagonal_left")) {
			layout.setType(9);
		    } else if (str.equals("diagonal_right")) {
			layout.setType(10);
		    } else if (str.equals("horizantal_center")) {
			layout.setType(4);
		    } else if (str.equals("horizantal_bottom")) {
			layout.setType(5);
		    } else if (str.equals("horizantal_top")) {
			layout.setType(3);
		    }else if (str.equals("free")) {
			layout.setType(1);
		    }else if (str.equals("vertical_horizontal_flow")) {
			layout.setType(2);
		    }else if (str.equals("elliptical")) {
			layout.setType(0);
		    } 
		}

	    }else if (tag.equals("x")) {
		String str;
		if (!(str = reader.nextText().trim()).equals("")) {
		    // Each bound is written through setBounds with the other three read back from the
		    // layout, so x, y, width and height may come in any order.
		    layout.setBounds(Integer.parseInt(str),layout.getY(),layout.getWidth(),layout.getHeight());
		}
	    }else if (tag.equals("y")) {
		String str;
		if (!(str = reader.nextText().trim()).equals("")) {
		    layout.setBounds(layout.getX(),Integer.parseInt(str),layout.getWidth(),layout.getHeight());
		}
	    }else if (tag.equals("width")) {
		String str;
		if (!(str = reader.nextText().trim()).equals("")) {
		    layout.setBounds(layout.getX(),layout.getY(),Integer.parseInt(str),layout.getHeight());
		}
	    }else if (tag.equals("height")) {
		String str;
		if (!(str = reader.nextText().trim()).equals("")) {
		    layout.setBounds(layout.getX(),layout.getY(),layout.getWidth(),Integer.parseInt(str));
		}
	    }else if (tag.equals("ellipse")) {
		
		// The ellipse element has its own child loop. a, b, x and y are kept locally so every
		// setter call passes both current values: <a>10</a><b>6</b> calls setRadii(10, 0) and then
		// setRadii(10, 6).
		unnamed.Ellipse ellipse= new unnamed.Ellipse();
		  int a=0,b=0;
		  int x=0,y=0;
		while (reader.nextTag() != 3) {
		    tag= reader.getName();
		    if(tag.equals("a")){
			a = Integer.parseInt(reader.nextText().trim());
		        ellipse.setRadii(a, b);
		    }else if(tag.equals("b")){
			b=Integer.parseInt(reader.nextText().trim());
		        ellipse.setRadii(a, b);
		    }else if(tag.equals("angle")){
			ellipse.setAngle(Integer.parseInt(reader.nextText().trim()));
		    }else if(tag.equals("x")){
			x = Integer.parseInt(reader.nextText().trim());
			ellipse.setCenter(x,y);
		    }else if(tag.equals("y")){
			y = Integer.parseInt(reader.nextText().trim());
			ellipse.setCenter(x,y);
		    }
		}
		// The inner loop stopped on the ellipse end tag, so the outer loop continues with the next
		// layout child.
		layout.setEllipse(ellipse);
	    }else if (tag.equals("angle_start")) {
		String str;
		// Unlike the other layout fields, angle text is not checked for empty, so an empty value
		// throws NumberFormatException. start and end are kept so each setAngles call carries both
		// values.
		start = Integer.parseInt(str=reader.nextText().trim());
		layout.setAngles(start,end);
	    }else if (tag.equals("angle_end")) {
		String str;
		end = Integer.parseInt(str=reader.nextText().trim());
		layout.setAngles(start,end);
	    }
	}
	return layout;
    }
     
    /**
     * Applies the attributes shared by all component kinds. It stops when nextTag() returns 3 and
     * then advances one more event, so the caller resumes at the next sibling element.
     */
    private void applyComponentAttributes(Sprite2 comp, KXmlParser reader)
	    throws IOException, XmlPullParserException {
	
	// The caller has already stepped onto the attributes container's start tag, and this loop
	// reads that container's children.
	while (reader.nextTag() != 3) {
	    String tag = reader.getName();
	    if (tag.equals("x")) {
		String str;
		// Each coordinate or size is changed on its own, with the other value read back from the
		// component.
		comp.setPosition(Integer.parseInt(str = reader.nextText().trim()), comp.getY());
	    }else if (tag.equals("y")) {
		String str;
		comp.setPosition(comp.getX(), Integer.parseInt(str = reader.nextText().trim()));
	    }else if (tag.equals("width")) {
		String str;
		comp.setSize(Integer.parseInt(str = reader.nextText().trim()), comp.getHeight());
	    }else if (tag.equals("height")) {
		String str;
		comp.setSize(comp.getWidth(),Integer.parseInt(str = reader.nextText().trim()));
	    }else if (tag.equals("enabled")) {
		String str;
		// Only "true" or "1" counts as true; any other text, including empty, gives false.
		comp.setVisible((str = reader.nextText().trim()).equals("true")||str.equals("1"));
	    }else if (tag.equals("visible")) {
		String str;
		comp.setEnabled((str = reader.nextText().trim()).equals("true")||str.equals("1"));
	    }else if (tag.equals("auto_resize")) {
		String str;
		comp.setAutoSize(((str = reader.nextText().trim()).equals("true")|| str.equals("1")));
	    }else if (tag.equals("auto_pos")) {
		String str;
		comp.setActive((str = reader.nextText().trim()).equals("true")||str.equals("1"));
	    }else if (tag.equals("background_color")) {
		// The two colour tags are parsed in base 16, so "FF0000" gives 16711680. border_color and
		// border_size below are parsed as decimal.
		comp.setLayer(Integer.parseInt(reader.nextText().trim(),16));
	    }else if (tag.equals("foreground_color")) {
		comp.setFrame(Integer.parseInt(reader.nextText().trim(),16));
	    }else if (tag.equals("border_color")) {
		comp.setBorderColor(Integer.parseInt(reader.nextText().trim()));
	    }else if (tag.equals("border_size")) {
		comp.setScale(Integer.parseInt(reader.nextText().trim()));
	    }else if (tag.equals("background")) {
		// parseImageSpec consumes the nested element up to its own end tag, so this loop continues
		// with the next sibling.
		comp.setBackground(parseImageSpec(reader));
	    }else if (tag.equals("foreground")) {
		comp.setForeground(parseImageSpec(reader));
	    }
	}
	// Steps past the container's end tag onto the next sibling's start tag, which is where the
	// component parser's own loop expects to begin.
	reader.nextTag();
    }

    /**
     * Reads the children of an image element and stops on its end tag. Missing numbers stay at
     * their initial values, and a missing imagepath stays null.
     */
    private static Size parseImageSpec(KXmlParser reader) throws IOException,
	    XmlPullParserException {
	String imagePath = null;
	int frameWidth=-1;
	int frameHeight=-1;
	int width = 0;
	int height = 0;
	while (reader.nextTag() != 3) {
	    String tag;
	    tag =  reader.getName();
	    if (tag.equals("imagepath")) {
		imagePath =  reader.nextText().trim();
	    } else if (tag.equals("framewidth")) {
		frameWidth = Integer.parseInt(reader.nextText().trim());
	    } else if (tag.equals("frameheight")) {
		frameHeight = Integer.parseInt(reader.nextText().trim());
	    } else if (tag.equals("imagewidth")) {
		width = Integer.parseInt(reader.nextText().trim());
	    } else if (tag.equals("imageheight")) {
		height = Integer.parseInt(reader.nextText().trim());
	    }
	}
	Size size;
	// -1 marks a frame size that was not given. The framed constructor is used only when both
	// frame sizes are present, so framewidth 32 alone falls back to the plain constructor.
	if(frameWidth!=-1&&frameHeight!=-1)
	    size = new unnamed.Size(imagePath,frameWidth, frameHeight, width, height, false);
	else
	    size = new unnamed.Size(imagePath, width, height, false);

	return size;
    }

    private unnamed.Button parseButton(KXmlParser reader,String type) throws IOException,
	    XmlPullParserException {
	unnamed.Button button = null;
	
	String keyOption = null;

	// type is the element name passed in by parseScreens. Attribute 0 is the id for all three
	// kinds.
	if(type.equals("button")){
	    button = new unnamed.Button(reader.getAttributeValue(0));
	}else if(type.equals("optionbutton")){
	    button = new unnamed.OptionButton(reader.getAttributeValue(0));
	}else if(type.equals("sharebutton")){
	    button = new unnamed.ShareButton(reader.getAttributeValue(0));
	}
	// Moves onto the attributes container, which applyComponentAttributes reads first. The
	// expected order is attributes, button settings, options for option buttons, then actions.
	reader.nextTag();
	applyComponentAttributes(button, reader);

	while (reader.nextTag() != 3) {
	    String tag = reader.getName();
	    if (tag.equals("alignment")) {
		String str;
		if ((str = reader.nextText().trim()).equals("LEFT_CENTER")) {
		    // Only these three alignment names are recognised; other text leaves the alignment
		    // unchanged.
		    button.setAlignment(Button.ALIGNLEFT);
		} else if (str.equals("RIGHT_CENTER")) {
		    button.setAlignment(Button.ALIGNRIGHT);
		} else if (str.equals("CENTER")) {
		    button.setAlignment(Button.ALIGNHCENTER);
		}
	    } else if (tag.equals("text")) {
		button.setText(reader.nextText().trim());
	    } else if (tag.equals("textKey")) {
		String str;
		str = reader.nextText().trim();
		// An option button's text key is held back and applied after setOptions.
		if(type.equals("optionbutton")) keyOption = str;
		else
		 button.setTextKey(str,true);
	    } else if (tag.equals("selected_background_color")) {
		// The selected colour values are parsed as decimal, not hexadecimal.
		button.setNormalColor(Integer.parseInt(reader.nextText().trim()));
	    } else if (tag.equals("selected_foreground_color")) {
		button.setSelectedForegroundColor(Integer.parseInt(reader.nextText().trim()));
	    } else if (tag.equals("selected_border_color")) {
		button.setSelectedBorderColor(Integer.parseInt(reader.nextText().trim()));
	    } else if (tag.equals("selected_border_size")) {
		button.setSelectedBorderSize(Integer.parseInt(reader.nextText().trim()));
	    } else if (tag.equals("vertical_offset")) {
		button.setTextOffsetY(Integer.parseInt(reader.nextText().trim()));
	    } else if (tag.equals("horizontal_offset")) {
		button.setPadding(Integer.parseInt(reader.nextText().trim()));
	    } else if (tag.equals("selected_background")) {
		button.setSelectedBackground(parseImageSpec(reader));
	    } else if (tag.equals("selected_foreground")) {
		button.setSelectedForeground(parseImageSpec(reader));
	    }
	}
	// Moves past the settings container's end tag onto the next container: options for an option
	// button, otherwise actions.
	reader.nextTag();

	if(type.equals("optionbutton")){
	   // Collects option_key and image_path values in document order. Every child's text is read,
	   // so other tags are skipped cleanly.
	   Vector elements = new Vector();
	while (reader.nextTag() != 3) {
		String tag = reader.getName();
                String val = reader.nextText().trim();

		if (tag.equals("option_key") || tag.equals("image_path")) {
		    elements.addElement(val);
		}
	    }

	    String[] options = new String[elements.size()];
	    for (int i = 0; i < options.length; i++) {
		options[i] = (String) elements.elementAt(i);
	    }
	    ((OptionButton)button).setOptions(options,true);

	// Applied only now because it was held back until the options had been set.
	if(keyOption!=null){
	 button.setTextKey(keyOption,true);
	}
	 // Steps past the options container onto the actions element.
	 reader.nextTag();
	}
	// The owner dispatcher must exist before parseActions runs, because for a Sprite2 that method
	// registers listeners on getOwner().
	button.setOwner(new MultiEventDispatcher(this));
	parseActions(button, reader);
	// Moves onto the button's end tag, so the screen loop's next nextTag reaches the following
	// sibling.
	reader.nextTag();

	return button;
    }
    private void attachScreenListener(unnamed.Screen screen){
	 screen.setListener(new ClassicEventDispatcher(this));
    }
    /**
     * Registers one GameAction per action end tag, using the event type, action
     * name and param collected at the start tags before it. param is cleared after each action, but the
     * event type and action name carry over. Components of other classes are parsed but get no
     * listener.
     */
    private static void parseActions(Object component, KXmlParser reader)
	    throws IOException, XmlPullParserException {
	String actStr = null;
	String param = null;
	int evType = 0;
	// nextTag never returns END_DOCUMENT (1), so the loop ends only at the actions end tag or
	// through an exception.
	while (reader.nextTag() != 1) {
	    String tag = reader.getName();

	    if (tag.equals("actions") && (reader.getEventType() == 3)) {
		break;
	    }else if(tag.equals("action_performed")&& reader.getEventType() == 2){
		// Event containers map to codes 1 to 6 in the order written here, for example on_selected
		// gives 2. The code applies to every action that follows until another container appears.
		evType = 1;
	    }else if(tag.equals("on_selected")&& reader.getEventType() == 2){
		evType = 2;
	    }else if(tag.equals("on_deselected")&& reader.getEventType() == 2){
		evType = 3;
	    }else if(tag.equals("on_value_change")&& reader.getEventType() == 2){
		evType = 4;
	    }else if(tag.equals("on_shown")&& reader.getEventType() == 2){
		evType = 5;
	    }else if(tag.equals("on_close")&& reader.getEventType() == 2){
		evType = 6;
	    }else if(reader.getName().equals("action")&& reader.getEventType() == 2){
		actStr = reader.getAttributeValue(0);
	    }else if(tag.equals("param") && reader.getEventType() == 2){
		param = reader.nextText().trim();
	    }else if(reader.getName().equals("action")&& reader.getEventType() == 3){
		// The listener that receives the action depends on the component's class. A Screen or
		// VideoScreen needs its listener set before this call, which is why parseScreens attaches
		// one first.
		GameAction action =  new GameAction(component,actStr,param);

		if(component instanceof Sprite2){
		    ((Sprite2) component).getOwner().addListener(evType, action);
		}else if(component instanceof unnamed.Screen){
		    ((Screen)component).getListener().addListener(evType, action);
		}else if(component instanceof unnamed.VideoScreen){
		    ((VideoScreen)component).getListener().addListener(evType, action);
		}
		param = null;
	    }
	}

    }
    private void parseImageLists(KXmlParser reader) throws IOException, XmlPullParserException {

	// Two separate lists, because the menu and pause images end up in different arrays.
	Vector menuImageList = new Vector();
	Vector pauseImageList = new Vector();

	// Reads the children of the image-lists container until its end tag.
	while (reader.nextTag() != 3) {
	    String tag;
	    tag =  reader.getName();
	    if (tag.equals("menu_images")) {
		while (reader.nextTag()!= 3) {
		    menuImageList.addElement(reader.nextText().trim());
		}
		// Four extra slots hold fixed paths after the XML entries. With 3 menu images the array
		// has 7 entries: indices 0 to 2 from the XML and 3 to 6 fixed.
		menuImages = new String[menuImageList.size()+4];
		for (int i = 0; i < menuImageList.size(); i++) {
		    menuImages[i] = (String) menuImageList.elementAt(i);
		}
		menuImages[menuImages.length-4] = "/res/facebook.png";
		menuImages[menuImages.length-3] = "/res/twitter.png";
		menuImages[menuImages.length-2] = "/res/vk.png";
		menuImages[menuImages.length-1] = "/res/rennolix.png";

	    } else if (tag.equals("pause_images")) {
		while (reader.nextTag() != 3) {
		    pauseImageList.addElement(reader.nextText().trim());
		}
		// Pause images get no extra entries. loadGameLevels later appends them after each level's
		// own images.
		pauseImages = new String[pauseImageList.size()];
		for (int i = 0; i < pauseImageList.size(); i++) {
		    pauseImages[i] = (String) pauseImageList.elementAt(i);
		}
	    }
	}
	// Moves past the image-lists end tag onto the sounds container that parseSounds reads next.
	reader.nextTag();
    }

    /**
     * Static because it writes the static sounds field.
     */
    private static void parseSounds(KXmlParser reader) throws IOException, XmlPullParserException {
	Vector soundList = new Vector();
	while (reader.nextTag() != 3) {
	    String tag;
	    tag =  reader.getName();
	    if (tag.equals("sound")) {
		soundList.addElement(reader.nextText().trim());
	    }
	}
	// Replaces any earlier array, so the result holds only this parse's sound elements.
	sounds = new String[soundList.size()];
	for (int i = 0; i < soundList.size(); i++) {
	    sounds[i] = (String) soundList.elementAt(i);
	}
	// Moves onto the videos container for parseVideos.
	reader.nextTag();
    }

    private void parseVideos(KXmlParser reader) throws IOException, XmlPullParserException {
	Vector videoList = new Vector();
	while (reader.nextTag() != 3) {
	    String tag;
	    tag =  reader.getName();
	    if (tag.equals("video")) {
		videoList.addElement(reader.nextText().trim());
	    }
	}
	videos = new String[videoList.size()];
	for (int i = 0; i < videoList.size(); i++) {
	    videos[i] = (String) videoList.elementAt(i);
	}
	// Leaves the reader, which the IntroSequenceAction also holds, on the element that follows the
	// videos block.
	reader.nextTag();
    }
    
    private Label parseLabel(KXmlParser reader) throws IOException, XmlPullParserException {
	Label label = null;

	// A label needs two attributes, both passed to the constructor.
	label = new Label(reader.getAttributeValue(0),reader.getAttributeValue(1));
	
	
	// Moves onto the attributes container, the same layout that parseButton uses.
	reader.nextTag();
	applyComponentAttributes(label, reader);

	while (reader.nextTag() != 3) {
	    String tag = reader.getName();
	    if (tag.equals("alignment")) {
		String str;
		if (!(str = reader.nextText().trim()).equals("")) {
		    if (str.equals("center")) {
			// center gives 1, left 0 and right 2. Empty or unknown text keeps the current
			// alignment.
			label.setAlignment(1);
		    } else if (str.equals("left")) {
			label.setAlignment(0);
		    } else if (str.equals("right")) {
			label.setAlignment(2);
		    }
		}
	    } else if (tag.equals("vertical_offset")) {
		String str;
		if (!(str = reader.nextText().trim()).equals("")) {
		    label.setVerticalOffset(Integer.parseInt(str));
		}
	    } else if (tag.equals("horizontal_offset")) {
		String str;
			if (!(str = reader.nextText().trim()).equals("")) {
			    label.setHorizontalOffset(Integer.parseInt(str));
			}
	    } else if (tag.equals("selectedborder_color")) {
		    String str;
		    if (!(str = reader.nextText().trim()).equals("")) {
			label.setSelectedBorderColor(Integer.parseInt(str));
		    }
	    } else if (tag.equals("selectedborder_size")) {
		    String str;
		    if (!(str = reader.nextText().trim()).equals("")) {
			label.setSelectedBorderSize(Integer.parseInt(str));
		    }
	    } else if (tag.equals("automatic_shift")) {
		String str;
		if (!(str = reader.nextText().trim()).equals("")) {
		    // Here only the exact text "true" counts as true; "1" gives false, unlike in
		    // applyComponentAttributes.
		    label.setAutomaticShift((str.equals("true")));
		}
	    }else if (tag.equals("scrollBar_visibility")) {
		String str;
		if (!(str = reader.nextText().trim()).equals("")) {
		    label.setScrollBarVisible((str.equals("true")));
		}
	    }else if (tag.equals("scrollBar_velocity")) {
		String str;
		if (!(str = reader.nextText().trim()).equals("")) {
		    label.setScrollBarVelocity(Integer.parseInt(str));
		}
	    }
	}
	// Moves onto the label's end tag for the screen loop.
	reader.nextTag();

	return label;
    }
     private ProgressBar parseProgressBar(KXmlParser reader) throws IOException, XmlPullParserException {
	ProgressBar bar = new ProgressBar(reader.getAttributeValue(0));
	reader.nextTag();
	applyComponentAttributes(bar, reader);
	
	while (reader.nextTag()!=3) {
	    String tag = reader.getName();
	    // Every child's text is read up front, so unknown tags are passed over and the reader
	    // stays on each end tag.
	    String str = reader.nextText().trim();
	    if(tag.equals("value")&&!str.equals("")){
	       bar.setValue(Integer.parseInt(str));
	    }else if(tag.equals("type")){
		// Type names map to constants 10 to 13. color_mode below reuses 11 for BOX_FILL and uses
		// 101 and 102 for FADE and GRADIENT.
		if (str.equals("BOX_FILL")) {
		    bar.setType(11);
		}else if (str.equals("ANIMATION")) {
		    bar.setType(10);
		}else if (str.equals("CIRCULAR_FILL")) {
		    bar.setType(12);
		}else if (str.equals("CIRCULAR_LINE")) {
		    bar.setType(13);
		}
	    }else if(tag.equals("color_mode")){
		if (str.equals("BOX_FILL")) {
		    bar.setColorMode(11);
		}else if (str.equals("FADE")) {
		    bar.setColorMode(101);
		}else if (str.equals("GRADIENT")) {
		    bar.setColorMode(102);
		}
	    }else if(tag.equals("margin")&&!str.equals("")){
		bar.setMargin(Integer.parseInt(str));
	    }else if(tag.equals("fill_offset_x")&&!str.equals("")){
		// Each fill offset is set on its own, with the other axis read back from the bar.
		bar.setFillOffset(Integer.parseInt(str),bar.getFillOffsetY());
	    }else if(tag.equals("fill_offset_y")&&!str.equals("")){
		bar.setFillOffset(bar.getFillOffsetX(),Integer.parseInt(str));
	    }else if(tag.equals("trans_color")&&!str.equals("")){
		bar.setTransColor(Integer.parseInt(str));
	    }

	}
	
	reader.nextTag();
	return bar;
    }
     private 	unnamed.ImageView parseImageView(KXmlParser reader) throws IOException, XmlPullParserException {
	 unnamed.ImageView view =null;
	 // The attribute count picks the constructor. Two attributes whose second is named imageId
	 // give an id and an image id. Four attributes add two integer values. Any other count returns
	 // null at once.
	 int count = reader.getAttributeCount();

	 if(count==2){
	     if(reader.getAttributeName(1).equals("imageId")){
		 view = new ImageView(reader.getAttributeValue(0), reader.getAttributeValue(1));
	     }
	 }else if(count==4){
	     view = new ImageView(reader.getAttributeValue(0), reader.getAttributeValue(1),Integer.parseInt(reader.getAttributeValue(2)),Integer.parseInt(reader.getAttributeValue(3)));
	 }else{
	     return null;
	 }
	reader.nextTag();
	applyComponentAttributes(view, reader);

	// The second container's children are stepped over without being used.
	while (reader.nextTag() != 3) {
	}
	// Moves onto the imageview's end tag.
	reader.nextTag();
	
	return view;
    }
	 private 	unnamed.AdPanel parseAdPanel(KXmlParser reader) throws IOException, XmlPullParserException {
	 unnamed.AdPanel panel = new unnamed.AdPanel(reader.getAttributeValue(0));
	reader.nextTag();
	applyComponentAttributes(panel, reader);
	// The panel's settings container is read and its text is discarded; only the shared attributes
	// take effect.
	while (reader.nextTag() != 3) {
	    reader.nextText().trim();
	}
	reader.nextTag();
	 
	 return panel;
    }
   
    public final void loadGameConfig(EMidlet midlet) throws IOException ,
    XmlPullParserException {
// Both sizes default to 240 by 320 when config.xml leaves out the tags.
int defaultWidth = 240;
int defaultHeight = 320;
int currentWidth = 240;
int currentHeight = 320;

Vector fontNames = new Vector();
Vector fontTypes = new Vector();
Vector fontImages = new Vector();
Vector fontAtlas = new Vector();

KXmlParser reader = new KXmlParser();
InputStreamReader isr = new InputStreamReader(getClass().getResourceAsStream("/res/config.xml"));
try {
reader.setInput(isr);
// Two steps reach the settings container: the root start tag, then the container's start tag.
reader.nextTag();
reader.nextTag();

// Each child's text is read before matching, so tags that are not recognised are skipped.
while(reader.nextTag()!=3){
    String tag = reader.getName();
    String text = reader.nextText().trim();
    if(tag.equals("demo_duration")){
	midlet.version = Integer.parseInt(text);
    }else if(tag.equals("game_id")){
	midlet.gameId = Integer.parseInt(text);
    }else if(tag.equals("efw_version")){
	midlet.gameName = text;
    }else if(tag.equals("game_version")){
	midlet.title = text;
    }else if(tag.equals("default_width")){
	defaultWidth = Integer.parseInt(text);
    }else if(tag.equals("default_height")){
	defaultHeight = Integer.parseInt(text);
    }else if(tag.equals("current_width")){
	currentWidth = Integer.parseInt(text);
    }else if(tag.equals("current_height")){
	currentHeight = Integer.parseInt(text);
    }else if(tag.equals("menu_xml_path")){
	menuXmlPath = text;
    }else if(tag.equals("game_xml_path")){
	gameXmlPath = text;
    }else if(tag.equals("default_language_path")){
	defaultLanguagePath = text;
	// The language path is also written to the static LanguageConfig.path.
	unnamed.LanguageConfig.path = defaultLanguagePath;
    }
}
// The sizes are applied only after the whole settings block has been read, so the order of the
// size tags does not matter.
unnamed.ScreenInfo.getInstance().setCurrentSize(currentWidth,currentHeight);
unnamed.ScreenInfo.getInstance().setDefaultSize(defaultWidth,defaultHeight);

// Moves past the settings end tag onto the fonts container.
reader.nextTag();

// font start and end tags are passed over. Their name, type, png_file and index_file children go
// into four parallel vectors, and the loop ends at the fonts end tag.
while(reader.nextTag()!=1){
    String tag = reader.getName();
    if(tag.equals("fonts")){
	break;
    }
    if(!tag.equals("font")){
	String text = reader.nextText().trim();
	if(tag.equals("name")){
	    fontNames.addElement(text);
	}else if(tag.equals("type")){
	    fontTypes.addElement(text);
	}else if(tag.equals("png_file")){
	    fontImages.addElement(text);
	}else if(tag.equals("index_file")){
	    fontAtlas.addElement(text);
	}
    }
}
// Index i joins the i-th entry of each vector, so every font must list all four children for the
// entries to line up.
for (int i = 0; i < fontNames.size(); i++) {
    FontInfo info = null;
    // HEX and WEX fonts both use the same three-argument FontInfo constructor.
    if(((String)fontTypes.elementAt(i)).equals("HEX")){
	info = new FontInfo((String)fontNames.elementAt(i),(String)fontImages.elementAt(i),(String)fontAtlas.elementAt(i));
    }else if (((String)fontTypes.elementAt(i)).equals("WEX")){
	info = new FontInfo((String)fontNames.elementAt(i),(String)fontImages.elementAt(i),(String)fontAtlas.elementAt(i));
    }
    unnamed.TextWriter.getInstance().addFont(info);
}
} finally {
    // Runs on success and when parsing throws, so the config stream is closed either way.
    isr.close();
}

}

public final void loadGameLevels() throws IOException, XmlPullParserException {

KXmlParser reader = new KXmlParser();
// gameXmlPath is set by loadGameConfig.
InputStreamReader isr = new InputStreamReader(getClass().getResourceAsStream(gameXmlPath));
try {
reader.setInput(isr);

// images and sounds are replaced at each level start tag, so every level collects only its own
// entries.
Vector images = null;
Vector sounds = null;
String id =null;

reader.nextTag();
// The loop ends at the levels end tag. Each level end tag creates one Level.
while(reader.nextTag()!=1){
    String tag = reader.getName();
    if(tag.equals("levels")){
	break;
    }
    if(tag.equals("level")&& reader.getEventType() == 2){
	// The level id is the first attribute of the level element.
	id = reader.getAttributeValue(0);
	images = new Vector();
	sounds = new Vector();
    }else if(tag.equals("level")&& reader.getEventType() == 3){
	String[] imageLst = new String[images.size()];

	for (int i = 0; i < images.size(); i++) {
	    imageLst[i] = (String) images.elementAt(i);
	}
	String[] lst = new String[sounds.size()];
	for (int i = 0; i < sounds.size(); i++) {
	    lst[i] = (String) sounds.elementAt(i);
	}
	// The level's images come first and pauseImages follow. With 2 level images and 3 pause
	// images, ret has 5 entries and the pause images sit at indices 2 to 4.
	String[] aLst = this.pauseImages;
	String[] bLst = imageLst;
	String[] ret = new String[bLst.length +aLst.length ];
	System.arraycopy(bLst, 0, ret, 0, bLst.length);
	System.arraycopy(aLst, 0, ret, bLst.length, aLst.length);
	unnamed.Level data = new unnamed.Level(id, ret, lst);
	unnamed.LevelManager.getInstance().addLevel(data);
    }else if(tag.equals("image")){
	images.addElement(reader.nextText().trim());
    }else if(tag.equals("sound")){
	sounds.addElement(reader.nextText().trim());
    }
}
} finally {
    isr.close();
}

}
    
    /**
     * Returns the static array itself. It is null until parseImageLists has seen menu_images.
     */
    public static String[] getMenuImages() {
	return menuImages;
    }

    public static String[] getSounds() {
	return sounds;
    }
    

     /**
      * Static but given a loader instance, because the component parsers and attachScreenListener
      * are instance methods. The reader must be on the screens container, and the loop runs over
      * its screen elements.
      */
     static void parseScreens(ScreenConfigLoader cls, KXmlParser reader) throws IOException ,
                                                            XmlPullParserException
    {
        while(reader.nextTag() != 3){
	    String tag = reader.getName();

	    if(tag.equals("screen")){

		Screen screen;
		ScreenManager manager = ScreenManager.getInstance();

		// One attribute gives a named screen. A second attribute is parsed as an integer and
		// passed to the constructor.
		if(reader.getAttributeCount()==1){
		    screen = new Screen(reader.getAttributeValue(0));
		}else{
		    screen = new Screen(reader.getAttributeValue(0),Integer.parseInt(reader.getAttributeValue(1)));
		}

		while(reader.nextTag() != 3){
		    tag = reader.getName();
		    if(tag.equals("font")){
			screen.setFont( reader.nextText().trim());
		    }else if(tag.equals("text_orientation")){
			String str;
			 
			 // Orientation names map to the MIDP Sprite transform constants; unknown text leaves
			 // the orientation unchanged.
			 if (( str = reader.nextText().trim()).equals("none")) {
			     screen.setTextOrientation(Sprite.TRANS_NONE);
			 }
			 else if (str.equals("rot90")) {
			     screen.setTextOrientation(Sprite.TRANS_ROT90);
			 }
			 else if (str.equals("rot180")) {
			     screen.setTextOrientation(Sprite.TRANS_ROT180);
			 }
			 else if (str.equals("rot270")) {
			     screen.setTextOrientation(Sprite.TRANS_ROT270);
			 }
		    }else if(tag.equals("writer_type")){
			String str;
			 // hex gives writer type 0, wex 1 and string 2.
			 if (( str = reader.nextText().trim()).equals("hex")) {
			     screen.setWriterType(0);
			 }
			 else if (str.equals("wex")) {
			     screen.setWriterType(1);
			 }
			 else if (str.equals("string")) {
			     screen.setWriterType(2);
			 }
		    
		    }else if(tag.equals("layout")){
			 screen.setLayout(cls.parseLayout(reader));
		    }else if(tag.equals("button")){
			screen.add(cls.parseButton(reader, "button"));
		    }else if(tag.equals("optionbutton")){
			screen.add(cls.parseButton(reader, "optionbutton"));
		    }else if(tag.equals("sharebutton")){
			screen.add(cls.parseButton(reader, "sharebutton"));
		    }else if(tag.equals("adpanel")){
			screen.add(cls.parseAdPanel(reader));
		    }else if(tag.equals("imageview")){
			screen.add(cls.parseImageView(reader));
		    }else if(tag.equals("label")){
			screen.add(cls.parseLabel(reader));
		    }else if(tag.equals("progressbar")){
			screen.add(cls.parseProgressBar(reader));
		    }else if(tag.equals("textbox")){
			// The text box is parsed inline with the same structure as the other components:
			// attributes first, then its own settings.
			TextBox box = new TextBox(reader.getAttributeValue(0));
			reader.nextTag();
			cls.applyComponentAttributes(box, reader);
			while(reader.nextTag()!=3){
			    String name = reader.getName();
			    String value = reader.nextText().trim();
			    
			    if(name.equals("char_offset_x")){
				box.setCharOffsetX(Integer.parseInt(value));
			    }else if(name.equals("char_offset_y")){
				box.setCharOffsetY(Integer.parseInt(value));
			    }else if(name.equals("text_char_offset_y")){
				box.setTextCharOffsetY(Integer.parseInt(value));
			    }else if(name.equals("max_text_size")){
				box.setMaxTextSize(Integer.parseInt(value));
			    }else if(name.equals("initial_text")){
				box.setInitialText(value);
			    }
			}
			// Moves onto the textbox end tag. build is called only after every setting has been
			// applied, before the box is added.
			reader.nextTag();
			box.build();
			screen.add(box);
		    }else if(tag.equals("actions")){
			 // The listener has to be attached before parseActions, which registers each action on
			 // screen.getListener().
			 cls.attachScreenListener(screen);
			 parseActions(screen, reader);
		    }else if(tag.equals("animations")){
			 cls.parseAnimations(screen, reader);
		    }
		    
		}

		// Screens, main menu screens and video screens are added with true; loading and pause
		// screens are added with false.
		manager.addScreen(screen,true);
	    }else if(tag.equals("mainmenuscreen")){
		
		Screen screen;
		ScreenManager manager = ScreenManager.getInstance();

		// The main menu screen has a fixed name and accepts no attributes, textboxes, progress
		// bars or ad panels.
		screen = new Screen("mainmenuscreen");

		while(reader.nextTag() != 3){
		    tag = reader.getName();
		    if(tag.equals("font")){
			screen.setFont( reader.nextText().trim());
		    }else if(tag.equals("text_orientation")){
			 String str;
			 if (( str = reader.nextText().trim()).equals("none")) {
			     screen.setTextOrientation(Sprite.TRANS_NONE);
			 }
			 else if (str.equals("rot90")) {
			     screen.setTextOrientation(Sprite.TRANS_ROT90);
			 }
			 else if (str.equals("rot180")) {
			     screen.setTextOrientation(Sprite.TRANS_ROT180);
			 }
			 else if (str.equals("rot270")) {
			     screen.setTextOrientation(Sprite.TRANS_ROT270);
			 }
		    }else if(tag.equals("writer_type")){
			String str;
			 if (( str = reader.nextText().trim()).equals("hex")) {
			     screen.setWriterType(0);
			 }
			 else if (str.equals("wex")) {
			     screen.setWriterType(1);
			 }
			 else if (str.equals("string")) {
			     screen.setWriterType(2);
			 }
		    }else if(tag.equals("layout")){
			 screen.setLayout(cls.parseLayout(reader));
		    }else if(tag.equals("button")){
			screen.add(cls.parseButton(reader, "button"));
		    }else if(tag.equals("optionbutton")){
			screen.add(cls.parseButton(reader, "optionbutton"));
		    }else if(tag.equals("sharebutton")){
			screen.add(cls.parseButton(reader, "sharebutton"));
		    }else if(tag.equals("imageview")){
			screen.add(cls.parseImageView(reader));
		    }else if(tag.equals("label")){
			screen.add(cls.parseLabel(reader));
		    }else if(tag.equals("animations")){
			 cls.parseAnimations(screen, reader);
		    }else if(tag.equals("actions")){
			 cls.attachScreenListener(screen);
			 parseActions(screen, reader);
		    }
		}
		manager.addScreen(screen,true);
	    }else if(tag.equals("loadingscreen")){
		Screen screen;
		ScreenManager manager = ScreenManager.getInstance();

		// The loading screen has no actions element, so it never gets a listener.
		screen = new Screen("loadingscreen");

		while(reader.nextTag() != 3){
		    tag = reader.getName();
		    if(tag.equals("font")){
			screen.setFont( reader.nextText().trim());
		    }else if(tag.equals("text_orientation")){
			 String str;

			 if (( str = reader.nextText().trim()).equals("none")) {
			     screen.setTextOrientation(Sprite.TRANS_NONE);
			 }
			 else if (str.equals("rot90")) {
			     screen.setTextOrientation(Sprite.TRANS_ROT90);
			 }
			 else if (str.equals("rot180")) {
			     screen.setTextOrientation(Sprite.TRANS_ROT180);
			 }
			 else if (str.equals("rot270")) {
			     screen.setTextOrientation(Sprite.TRANS_ROT270);
			 }
		    }
		    // This is a separate if: after a text_orientation element the tag matches none of
		    // these branches, so nothing runs twice.
		    if(tag.equals("layout")){
			 screen.setLayout(cls.parseLayout(reader));
		    }else if(tag.equals("progressbar")){
			screen.add(cls.parseProgressBar(reader));
		    }else if(tag.equals("imageview")){
			screen.add(cls.parseImageView(reader));
		    }else if(tag.equals("label")){
			screen.add(cls.parseLabel(reader));
		    }
		}
		manager.addScreen(screen,false);
	    }else if(tag.equals("pausemenuscreen")){

		Screen screen;
		ScreenManager manager = ScreenManager.getInstance();

		// The pause menu accepts ad panels and actions but no animations.
		screen = new Screen("pausemenuscreen");

		while(reader.nextTag() != 3){
		    tag = reader.getName();
		    if(tag.equals("font")){
			screen.setFont( reader.nextText().trim());
		    }else if(tag.equals("text_orientation")){
			String str;
			if (( str = reader.nextText().trim()).equals("none")) {
			    screen.setTextOrientation(Sprite.TRANS_NONE);
			}
			else if (str.equals("rot90")) {
			    screen.setTextOrientation(Sprite.TRANS_ROT90);
			}
			else if (str.equals("rot180")) {
			    screen.setTextOrientation(Sprite.TRANS_ROT180);
			}
			else if (str.equals("rot270")) {
			    screen.setTextOrientation(Sprite.TRANS_ROT270);
		    }
		    }else if(tag.equals("writer_type")){
			String str;
			if (( str = reader.nextText().trim()).equals("hex")) {
			    screen.setWriterType(0);
			}
			else if (str.equals("wex")) {
			    screen.setWriterType(1);
			}
			else if (str.equals("string")) {
			    screen.setWriterType(2);
			}
		    }else if(tag.equals("layout")){
			 screen.setLayout(cls.parseLayout(reader));
		    }else if(tag.equals("button")){
			screen.add(cls.parseButton(reader, "button"));
		    }else if(tag.equals("optionbutton")){
			screen.add(cls.parseButton(reader, "optionbutton"));
		    }else if(tag.equals("sharebutton")){
			screen.add(cls.parseButton(reader, "sharebutton"));
		    }else if(tag.equals("imageview")){
			screen.add(cls.parseImageView(reader));
		    }else if(tag.equals("label")){
			screen.add(cls.parseLabel(reader));
		    }else if(tag.equals("adpanel")){
			screen.add(cls.parseAdPanel(reader));
		    }else if(tag.equals("actions")){
			 cls.attachScreenListener(screen);
			 parseActions(screen, reader);
		    }
		}
		manager.addScreen(screen,false);
	    }else if(tag.equals("videoscreen")){
		ScreenManager manager = ScreenManager.getInstance();

		// A video screen takes its first two attributes and the midlet canvas.
		VideoScreen videoScreen = new VideoScreen(reader.getAttributeValue(0),reader.getAttributeValue(1),EMidlet.getInstance().canvas);

		while(reader.nextTag() != 3){
		    tag = reader.getName();
		    if(tag.equals("fullscreen")){
			String str;
			// Only "true" or "1" makes the video screen full screen.
			videoScreen.setFullscreen(((str = reader.nextText().trim()).equals("true")|| str.equals("1")));
		    }else if(tag.equals("actions")){
			// The dispatcher is set before parseActions because actions on a VideoScreen go to
			// getListener().
			videoScreen.setListener(new ModernEventDispatcher(cls));
			parseActions(videoScreen, reader);
		    }
		}
		manager.addScreen(videoScreen,true);
	    }
	}	
	// The screens are the menu XML's last part: its stream, opened in load, ends here.
	cls.menuInput.close();
    }
}
