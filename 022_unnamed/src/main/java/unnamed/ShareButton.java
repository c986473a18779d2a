package unnamed;

/**
 * A button of the menu that shares the game (its actions run SHARE with facebook, twitter or vk).
 */
public final class ShareButton extends Button {

    public ShareButton(String id) {
        super(id);
    }
}
