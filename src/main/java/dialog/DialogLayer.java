package dialog;

import device.Device;
import geometry.Rect;
import menu.Menu;
import node.Node;
import nodes.Sprite;
import scene.Layer;

/**
 * A dialog: a content node centred on the screen with the background and frame images, holding
 * the menu made by createMenu() once the dialog enters the stage. A visible modal dialog takes
 * every touch.
 */
public abstract class DialogLayer extends Layer {
    protected final Node content = Node.node();
    protected Menu menu = null;
    private final Rect padding;
    private final Sprite background;
    private final Sprite frame;
    private boolean modal = false;

    /** The padding's width and height are added around the menu when it outgrows the images. */
    public DialogLayer(Rect padding) {
        super(0);
        this.padding = padding;
        background = Sprite.sprite(getBackgroundImage());
        frame = Sprite.sprite(getFrameImage());
        background.setAnchorPoint(0.0f, 0.0f);
        frame.setAnchorPoint(0.0f, 0.0f);
        content.setContentSize(background.getContentSizeRef().width, background.getContentSizeRef().height);
        content.setAnchorPoint(0.5f, 0.5f);
        content.setPosition(Device.getGameHalfWidth(), Device.getGameHeight() / 2.0f);
        content.addChild(background, 0);
        content.addChild(frame, 1);
        super.addChild(content);
    }

    protected abstract Menu createMenu();

    protected abstract String getBackgroundImage();

    protected abstract String getFrameImage();

    @Override
    public void onEnter() {
        super.onEnter();
        if (menu == null) {
            menu = createMenu();
            float width = background.getContentSizeRef().width;
            float height = Math.max(background.getContentSizeRef().height,
                    menu.getMenuHeight() + padding.height);
            content.setContentSize(width, height);
            background.setScaleY(height / background.getContentSizeRef().height);
            frame.setScaleY(height / frame.getContentSizeRef().height);
            menu.setPosition(width / 2.0f + padding.x, height / 2.0f + padding.y);
            content.addChild(menu, 2);
        }
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public boolean isModal() {
        return modal;
    }
}
