/*
 * Builds the painting screen's on-screen controls as one scene2d group and pushes each choice the
 * user makes to the DrawingProcessController. The left column holds a menu toggle, a brush strip
 * that stays collapsed to the current brush, a size toggle and a background toggle; the bottom row
 * holds color swatches and the eraser. Brush, color and size selection run through
 * onBrushSelected, onColorSelected and onSizeChanged, which share the lastBrush state and call one
 * another. Background textures that are not yet loaded are queued, and draw polls the asset
 * manager each frame until the queued one can be applied.
 */
package com.mireza.paint.artist.stage.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.mireza.paint.artist.AnalyticsLogger;
import com.mireza.paint.artist.DrawingProcessController;
import com.mireza.paint.artist.brush.AbstractBrush;
import com.mireza.paint.artist.brush.DrawingColor;
import com.mireza.paint.artist.brush.EraserBrush;
import com.mireza.paint.artist.brush.SimpleBrush;
import com.mireza.paint.artist.manager.AdvertisingManager;
import com.mireza.paint.artist.manager.AssetManager;
import com.mireza.paint.artist.manager.LocaleManager;
import com.mireza.paint.artist.manager.SizeManager;
import com.mireza.paint.artist.platform.Analytics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Child actors are positioned in absolute SizeManager units. The popups, slider and size label are
 * added straight to the group rather than to the layout table, so they float over it.
 */
public class CanvasUI extends Group {

    private ImageButton backgroundButton;
    private ImageButton menuButton;
    private Table backgroundPopup;
    private Table menuPopup;
    private Label sizeLabel;

    // region brush ui
    private ImageButton eraserButton;
    /**
     * Kept in the same order as the brushes array, so index 0 is the pencil that init selects
     * first. Cell swaps in onBrushSelected reorder the table cells but never this list.
     */
    private ArrayList<ImageButton> brushButtons = new ArrayList<ImageButton>();
    /**
     * Kept in the same order as the colors array. Each button's user object is its DrawingColor
     * instance, and other code matches swatches to the current color by that identity.
     */
    private ArrayList<ImageButton> colorButtons = new ArrayList<ImageButton>();
    /**
     * Its value is the one brush size shared by every brush; onBrushSelected reapplies it to
     * whichever brush becomes current.
     */
    private Slider sizeSlider;
    private ImageButton sizeButton;
    // endregion

    AbstractBrush[] brushes = {
            new SimpleBrush("pencil", AssetManager.getInstance().get("brushes/brush_01.png", Texture.class), AssetManager.getInstance().get("brushes/brush_icon_01.png", Texture.class), AssetManager.getInstance().get("brushes/brush_colors_01.png", Texture.class)),
            new SimpleBrush("marker", AssetManager.getInstance().get("brushes/brush_02.png", Texture.class), AssetManager.getInstance().get("brushes/brush_icon_02.png", Texture.class), AssetManager.getInstance().get("brushes/brush_colors_02.png", Texture.class), false),
            new SimpleBrush("brush", AssetManager.getInstance().get("brushes/brush_03.png", Texture.class), AssetManager.getInstance().get("brushes/brush_icon_03.png", Texture.class), AssetManager.getInstance().get("brushes/brush_colors_03.png", Texture.class)),
            new SimpleBrush("wide", AssetManager.getInstance().get("brushes/brush_04.png", Texture.class), AssetManager.getInstance().get("brushes/brush_icon_04.png", Texture.class), AssetManager.getInstance().get("brushes/brush_colors_04.png", Texture.class)),
            new SimpleBrush("soft", AssetManager.getInstance().get("brushes/brush_05.png", Texture.class), AssetManager.getInstance().get("brushes/brush_icon_05.png", Texture.class), AssetManager.getInstance().get("brushes/brush_colors_05.png", Texture.class)),
    };
    /**
     * Shares the stroke texture of the third brush but has its own icon. It is not in
     * brushButtons, so brush-strip logic such as hiding, swapping and lastBrush never touches it.
     */
    EraserBrush eraserBrush = new EraserBrush("eraser", AssetManager.getInstance().get("brushes/brush_03.png", Texture.class), AssetManager.getInstance().get("icons/eraser.png", Texture.class));
    /**
     * Ten solid colors followed by four gradients give fourteen swatches, which sit in the bottom
     * row ahead of the eraser.
     */
    DrawingColor[] colors = new DrawingColor[]{
            new DrawingColor(0x000000FF),
            new DrawingColor(0x959595FF),
            new DrawingColor(0xFFFFFFFF),
            new DrawingColor(0xFF0000FF),
            new DrawingColor(0xF39C11FF),
            new DrawingColor(0xF7F160FF),
            new DrawingColor(0x00D41DFF),
            new DrawingColor(0x31C0F3FF),
            new DrawingColor(0x0066FFFF),
            new DrawingColor(0x9B58B5FF),
            new DrawingColor(DrawingColor.Gradient.Rainbow),
            new DrawingColor(DrawingColor.Gradient.Yellow),
            new DrawingColor(DrawingColor.Gradient.Green),
            new DrawingColor(DrawingColor.Gradient.Blue),
    };

    // region background ui
    private Canvas loadingCanvas;
    // endregion

    DrawingProcessController controller;


    /**
     * The call order matters. leftButtons must run before bottomButtons, and both before init,
     * because init reads brushButtons, colorButtons, sizeSlider and eraserButton.
     */
    public CanvasUI(final DrawingProcessController controller) {
        this.controller = controller;

        Table uiTable = new Table();
        uiTable.setSize(SizeManager.W_UNIT_100, SizeManager.H_UNIT_100);
        uiTable.setPosition(0, 0);
        addActor(uiTable);

        // Fills the first row of uiTable. bottomButtons fills the second, so the table has one
        // column whose width is set by the full-width bottom cell; the left cell is pinned
        // top-left inside it.
        leftButtons(uiTable);

        uiTable.row();
        bottomButtons(uiTable);

        backgroundPopup = new Table();
        backgroundPopup.setVisible(false);
        backgroundPopup.setBackground(new Image(AssetManager.getInstance().get("icons/frame.png", Texture.class)).getDrawable());
        // The x offset places the popup just right of the left buttons. With H_UNIT_100 = 660 the
        // buttons are 110 wide and the popup starts at 120. The size slider uses the same x.
        backgroundPopup.setPosition(SizeManager.H_UNIT_100 * 2/11, SizeManager.H_UNIT_100/6);
        backgroundPopup.setSize(SizeManager.W_UNIT_100/3, SizeManager.H_UNIT_1 * 39);

        Label.LabelStyle backgroundLabelStyle = new Label.LabelStyle(AssetManager.getInstance().get("prehist28.ttf", BitmapFont.class), Color.WHITE);
        backgroundPopup.add(new Label(LocaleManager.getInstance().t("background"), backgroundLabelStyle)).colspan(4).padBottom(SizeManager.H_UNIT_10/4);
        backgroundPopup.row();

        Canvas[] canvases = {
                new Canvas("backgrounds/background_01_icon.png", "backgrounds/background_01.png", Color.WHITE),
                new Canvas("backgrounds/picture_back_icon.png", "backgrounds/picture_back.png", Color.WHITE),
                new Canvas("backgrounds/background_03_icon.png", "backgrounds/background_01.png", new Color(0x54BAFFFF)),
                new Canvas("backgrounds/field_back_icon.png", "backgrounds/field_back.png", Color.WHITE),
                new Canvas("backgrounds/sea_back_icon.png", "backgrounds/sea_back.png", Color.WHITE),
                new Canvas("backgrounds/background_06_icon.png", "backgrounds/background_06.png", Color.WHITE),
                new Canvas("backgrounds/space_back_icon.png", "backgrounds/space_back.png", Color.WHITE),
                new Canvas("backgrounds/background_08_icon.png", "backgrounds/background_08.png", Color.WHITE),
                new Canvas("backgrounds/background_09_icon.png", "backgrounds/background_09.png", Color.WHITE),
                new Canvas("backgrounds/background_10_icon.png", "backgrounds/background_10.png", Color.WHITE),
                new Canvas("backgrounds/table_back_icon.png", "backgrounds/table_back.png", Color.WHITE),
                new Canvas("backgrounds/window_back_icon.png", "backgrounds/window_back.png", Color.WHITE)
        };

        // Counts buttons in the current grid row and starts a new row after every fourth, so the
        // twelve canvases form three rows of four under the title, which spans four columns.
        int onLine = 0;
        for (final Canvas canvas : canvases) {
            ImageButton.ImageButtonStyle canvasButtonStyle = new ImageButton.ImageButtonStyle();
            canvasButtonStyle.imageUp = new Image(AssetManager.getInstance().get(canvas.icon, Texture.class)).getDrawable();
            ImageButton canvasButton = new ImageButton(canvasButtonStyle);
            canvasButton.setUserObject(canvas);
            canvasButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Each background pick first requests an interstitial, then switches the
                    // canvas.
                    AdvertisingManager.getInstance().showInterstitial();

                    loadCanvas((Canvas) actor.getUserObject());
                    // Unchecking backgroundButton inside hidePopups closes this grid through that
                    // button's listener.
                    hidePopups();
                }
            });

            // The negative horizontal padding lets neighbouring thumbnails overlap by W_UNIT_1 on
            // each side, packing the four-wide grid tighter than the button size alone.
            backgroundPopup.add(canvasButton).size(SizeManager.W_UNIT_100/10, SizeManager.W_UNIT_100/10).pad(0, -SizeManager.W_UNIT_1, 0, -SizeManager.W_UNIT_1);
            onLine++;
            if (onLine == 4) {
                onLine = 0;
                backgroundPopup.row();
            }
        }
        addActor(backgroundPopup);
        // Applies the first background at construction. This goes through the same path as a user
        // pick, so it also logs a SELECT_CONTENT event.
        loadCanvas(canvases[0]);

        menuPopup = new Table();
        menuPopup.setVisible(false);
        menuPopup.setBackground(new Image(AssetManager.getInstance().get("icons/frame.png", Texture.class)).getDrawable());
        // Adding y and height gives a top edge of H_UNIT_100 minus 0.1 * H_UNIT_10, so the panel
        // reaches just under the top of the UI area.
        menuPopup.setPosition(SizeManager.W_UNIT_10, SizeManager.H_UNIT_100/6 + SizeManager.H_UNIT_10 * 0.9f);
        menuPopup.setSize(SizeManager.W_UNIT_100/2.5f, SizeManager.H_UNIT_100 - SizeManager.H_UNIT_100/6 - SizeManager.H_UNIT_10);

        Label.LabelStyle menuLabelStyle = new Label.LabelStyle(AssetManager.getInstance().get("prehist24.ttf", BitmapFont.class), Color.WHITE);
        menuPopup.add(new Label(LocaleManager.getInstance().t("menu"), menuLabelStyle)).padBottom(SizeManager.H_UNIT_10/4);
        menuPopup.row();
        // A Table is otherwise touchable only through its children. Making the panel itself
        // touchable and giving it a ClickListener lets taps on its empty area land on the panel,
        // and be handled there, instead of reaching whatever lies beneath it.
        menuPopup.setTouchable(Touchable.enabled);
        menuPopup.addListener(new ClickListener());

        TextButton.TextButtonStyle mainMenuButtonStyle = new TextButton.TextButtonStyle();
        mainMenuButtonStyle.up = new Image(AssetManager.getInstance().get("icons/green_long_button.png", Texture.class)).getDrawable();
        mainMenuButtonStyle.down = new Image(AssetManager.getInstance().get("icons/green_long_button_push.png", Texture.class)).getDrawable();
        mainMenuButtonStyle.font = AssetManager.getInstance().get("prehist24.ttf", BitmapFont.class);
        mainMenuButtonStyle.unpressedOffsetY = SizeManager.H_UNIT_1 * 3/2;
        mainMenuButtonStyle.checkedOffsetY = SizeManager.H_UNIT_1 * 3/2;
        mainMenuButtonStyle.pressedOffsetY = SizeManager.H_UNIT_1;

        // The copy starts from mainMenuButtonStyle. Of the values set there, only the font
        // survives, because the drawables and all three Y offsets are replaced just below.
        ImageTextButton.ImageTextButtonStyle shareButtonStyle = new ImageTextButton.ImageTextButtonStyle(mainMenuButtonStyle);
        shareButtonStyle.up = new Image(AssetManager.getInstance().get("icons/blue_long_button.png", Texture.class)).getDrawable();
        shareButtonStyle.down = new Image(AssetManager.getInstance().get("icons/blue_long_button_push.png", Texture.class)).getDrawable();
        shareButtonStyle.imageUp = new Image(AssetManager.getInstance().get("icons/share_icon.png", Texture.class)).getDrawable();
        shareButtonStyle.unpressedOffsetY = shareButtonStyle.checkedOffsetY = SizeManager.H_UNIT_1;
        shareButtonStyle.pressedOffsetY = SizeManager.H_UNIT_1/2;

        ImageTextButton.ImageTextButtonStyle rateButtonStyle = new ImageTextButton.ImageTextButtonStyle(shareButtonStyle);
        rateButtonStyle.up = new Image(AssetManager.getInstance().get("icons/gold_long_button.png", Texture.class)).getDrawable();
        rateButtonStyle.down = new Image(AssetManager.getInstance().get("icons/gold_long_button_push.png", Texture.class)).getDrawable();
        rateButtonStyle.imageUp = new Image(AssetManager.getInstance().get("icons/rate_icon.png", Texture.class)).getDrawable();
        rateButtonStyle.unpressedOffsetY = rateButtonStyle.checkedOffsetY = SizeManager.H_UNIT_1;
        rateButtonStyle.pressedOffsetY = SizeManager.H_UNIT_1/2;

        ImageTextButton shareButton = new ImageTextButton(LocaleManager.getInstance().t("share"), shareButtonStyle);
        // The icon is aligned right within its cell and the text left within its cell, so the two
        // meet in the middle of the button.
        shareButton.getImage().setAlign(Align.right);
        shareButton.getLabel().setAlignment(Align.left);
        shareButton.getImageCell().width(2 * SizeManager.W_UNIT_10).height(SizeManager.H_UNIT_10 + SizeManager.H_UNIT_1);
        shareButton.getLabelCell().width(2.5f * SizeManager.W_UNIT_10).height(SizeManager.H_UNIT_10 + SizeManager.H_UNIT_1);
        shareButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                controller.share();
                // The share and rate buttons both log the SHARE event; only CONTENT_TYPE tells
                // them apart.
                AnalyticsLogger.getInstance().log(Analytics.Event.SHARE, new HashMap<Analytics.Param, Object>(){{
                    put(Analytics.Param.CONTENT_TYPE, "share");
                }});
            }
        });

        ImageTextButton rateButton = new ImageTextButton(LocaleManager.getInstance().t("rate"), rateButtonStyle);
        rateButton.getImage().setAlign(Align.right);
        rateButton.getLabel().setAlignment(Align.left);
        rateButton.getImageCell().width(2 * SizeManager.W_UNIT_10).height(SizeManager.H_UNIT_10 + SizeManager.H_UNIT_1);
        rateButton.getLabelCell().width(2.5f * SizeManager.W_UNIT_10).height(SizeManager.H_UNIT_10 + SizeManager.H_UNIT_1);
        rateButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                controller.rate();
                AnalyticsLogger.getInstance().log(Analytics.Event.SHARE, new HashMap<Analytics.Param, Object>(){{
                    put(Analytics.Param.CONTENT_TYPE, "rate");
                }});
            }
        });

        menuPopup.add(shareButton).width(SizeManager.W_UNIT_100 / 2.8f).height(SizeManager.H_UNIT_10).pad(5, 0, 5, 0);
        menuPopup.row();
        menuPopup.add(rateButton).width(SizeManager.W_UNIT_100/2.8f).height(SizeManager.H_UNIT_10).pad(5, 0, 5, 0);
        addActor(menuPopup);

        // Selects the default brush and color. These calls pass log = false, so no brush or color
        // events are sent at startup.
        init();
    }

    /**
     * Builds the left column: the menu toggle, then the brush strip in a nested table, then the
     * size toggle, then the background toggle. It also adds the floating size slider and its label
     * to the group.
     */
    private void leftButtons(Table uiTable) {
        // region left buttons
        Table leftTable = new Table();
        // The column is H_UNIT_10 shorter than the full height, which leaves room for the bottom
        // color row in the next uiTable row.
        uiTable.add(leftTable).top().left().size(SizeManager.H_UNIT_100 * 9 / 11, SizeManager.H_UNIT_100 - SizeManager.H_UNIT_10);

        Table brushTable = new Table();


        // add menu
        ImageButton.ImageButtonStyle menuButtonStyle = getButtonStyle("blue", false);
        menuButtonStyle.imageUp = new Image(AssetManager.getInstance().get("icons/menu_icon.png", Texture.class)).getDrawable();
        menuButton = new ImageButton(menuButtonStyle);
        menuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // This style has no checked drawable, but the button still flips its checked flag
                // on each click. Popup visibility follows that flag, and hidePopups closes the
                // popup by clearing it.
                menuPopup.setVisible(((ImageButton)actor).isChecked());
            }
        });
        leftTable.add(menuButton).left().size(SizeManager.H_UNIT_100 / 6, SizeManager.H_UNIT_100 / 6);
        leftTable.row();
        leftTable.add(brushTable);

        // add brushes
        for (AbstractBrush brush: brushes) {
            ImageButton.ImageButtonStyle brushButtonStyle = getButtonStyle("green", true);
            brushButtonStyle.imageUp = brush.getIcon();
            ImageButton button = new ImageButton(brushButtonStyle);
            brushTable.add(button).size(SizeManager.H_UNIT_100 / 6, SizeManager.H_UNIT_100 / 6);

            brushButtons.add(button);
            button.setUserObject(brush);
            // Turning off programmatic events stops onBrushSelected's setChecked calls from firing
            // this listener again, which would recurse. The same is done for the color and eraser
            // buttons.
            button.setProgrammaticChangeEvents(false);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onBrushSelected((ImageButton) actor, true);
                    // A drawing brush ends eraser mode: the eraser is unchecked and the swatch of
                    // the color in use is checked again.
                    eraserButton.setChecked(false);
                    // The match is by reference. It works because setCurrentColor was given the
                    // same DrawingColor instance stored as the swatch's user object. This
                    // re-checks the swatch that the eraser listener cleared.
                    for (ImageButton colorButton : colorButtons) {
                        colorButton.setChecked(colorButton.getUserObject() == controller.getCurrentColor());
                    }
                }
            });
        }

        leftTable.row();
        // add size
        ImageButton.ImageButtonStyle sizeButtonStyle = getButtonStyle("green", true);
        sizeButtonStyle.imageUp = new Image(AssetManager.getInstance().get("icons/size_icon.png", Texture.class)).getDrawable();
        sizeButton = new ImageButton(sizeButtonStyle);
        leftTable.add(sizeButton).left().size(SizeManager.H_UNIT_100/ 6, SizeManager.H_UNIT_100 / 6);

        leftTable.row();

        // add size slider
        {
            Slider.SliderStyle sizeSliderStyle = new Slider.SliderStyle();
            // The 8-pixel left and right borders keep the rounded ends of the track from
            // stretching; with 0 top and bottom borders, only the middle stretches.
            NinePatch sliderBack = new NinePatch(AssetManager.getInstance().get("icons/progress_back.png", Texture.class), 8, 8, 0, 0);
            NinePatch sliderSizeFront = new NinePatch(AssetManager.getInstance().get("icons/progress_size.png", Texture.class), 8, 8, 0, 0);
            sizeSliderStyle.background = new Image(AssetManager.getInstance().get("transparent32.png", Texture.class)).getDrawable();
            sizeSliderStyle.knobAfter = new NinePatchDrawable(sliderBack);
            sizeSliderStyle.knobBefore = new NinePatchDrawable(sliderSizeFront);
            sizeSliderStyle.knob = new Image(AssetManager.getInstance().get("icons/progress.png", Texture.class)).getDrawable();

            // These minimum sizes only cover the time before the first onSizeChanged, which
            // resizes the knob to the slider value.
            sizeSliderStyle.knob.setMinWidth(SizeManager.W_UNIT_1 * 3);
            sizeSliderStyle.knob.setMinHeight(SizeManager.W_UNIT_1 * 3);
            sizeSliderStyle.background.setMinHeight(SizeManager.W_UNIT_1);
            sizeSliderStyle.knobAfter.setMinHeight(SizeManager.W_UNIT_1 * 2);
            sizeSliderStyle.knobBefore.setMinHeight(SizeManager.W_UNIT_1 * 2);

            // The range runs from getMultipliedSize(24) to getMultipliedSize(100) in whole steps,
            // so brush sizes follow SizeManager's scaling.
            sizeSlider = new Slider(SizeManager.getMultipliedSize(24), SizeManager.getMultipliedSize(100), 1f, false, sizeSliderStyle);
            // This value is set before any listener is attached, so it fires nothing. It reaches
            // the brush later, when init's onBrushSelected calls onSizeChanged.
            sizeSlider.setValue(SizeManager.getMultipliedSize(48));
            sizeSlider.setVisible(false);
            sizeSlider.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onSizeChanged((Slider) actor);
                }
            });

            sizeSlider.setSize(SizeManager.W_UNIT_10 * 5, SizeManager.W_UNIT_1 * 5);
            sizeSlider.setPosition(SizeManager.H_UNIT_100 * 2/11, SizeManager.H_UNIT_100 / 2  + SizeManager.H_UNIT_100 / 20);
            addActor(sizeSlider);

            Label.LabelStyle sizeLabelStyle = new Label.LabelStyle(AssetManager.getInstance().get("prehist14.ttf", BitmapFont.class), Color.BLACK);
            sizeLabel = new Label(LocaleManager.getInstance().t("size"), sizeLabelStyle);
            sizeLabel.setVisible(false);
            sizeLabel.setPosition(SizeManager.H_UNIT_100 * 2/11 + SizeManager.W_UNIT_1 * 20, SizeManager.H_UNIT_100 / 2  + SizeManager.H_UNIT_100 / 20 + SizeManager.W_UNIT_1 * 6);
            addActor(sizeLabel);
        }

        // add background
        {
            ImageButton.ImageButtonStyle backgroundButtonStyle = getButtonStyle("green", true);
            backgroundButtonStyle.imageUp = new Image(AssetManager.getInstance().get("icons/background_icon.png", Texture.class)).getDrawable();
            backgroundButton = new ImageButton(backgroundButtonStyle);
            // The background and size toggles exclude each other. Neither disables programmatic
            // events, so checking one unchecks the other through setChecked, and that runs the
            // other's listener, which hides its panel.
            backgroundButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    boolean checked = ((ImageButton) actor).isChecked();
                    backgroundPopup.setVisible(checked);
                    // Only the checked branch touches the other toggle, so the two listeners
                    // cannot ping-pong. Unchecking sizeButton runs its listener with checked =
                    // false, which does nothing further.
                    if (checked) {
                        sizeButton.setChecked(false);
                    }
                }
            });

            sizeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    boolean checked = ((ImageButton) actor).isChecked();
                    sizeSlider.setVisible(checked);
                    sizeLabel.setVisible(checked);
                    if (checked) {
                        backgroundButton.setChecked(false);
                    }
                }
            });
            leftTable.add(backgroundButton).left().bottom().size(SizeManager.H_UNIT_100 / 6, SizeManager.H_UNIT_100 / 6);

        }
        leftTable.row();

        // endregion
    }

    /**
     * Adds one swatch per color, then the eraser, all in a single row at the bottom of the screen.
     */
    private void bottomButtons(Table uiTable) {
        // region bottom line buttons
        Table bottomTable = new Table();
        uiTable.add(bottomTable).size(SizeManager.W_UNIT_100, SizeManager.H_UNIT_10);
        for (DrawingColor color: colors) {
            ImageButton.ImageButtonStyle colorButtonStyle = new ImageButton.ImageButtonStyle();
            // A selected or pressed swatch is lifted by 4 H_UNIT_1 units. The style has no up
            // drawable, and its imageUp is filled in later by onBrushSelected from the current
            // brush.
            colorButtonStyle.checkedOffsetY = colorButtonStyle.pressedOffsetY = SizeManager.H_UNIT_1 * 4;
            ImageButton colorButton = new ImageButton(colorButtonStyle);
            bottomTable.add(colorButton).bottom().size(SizeManager.H_UNIT_1 * 5, SizeManager.H_UNIT_10).pad(SizeManager.H_UNIT_10, SizeManager.W_UNIT_1/5, 0, SizeManager.W_UNIT_1/5);
            colorButton.setUserObject(color);
            colorButtons.add(colorButton);

            colorButton.setProgrammaticChangeEvents(false);
            colorButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onColorSelected((ImageButton) actor, true);
                }
            });
        }

        ImageButton.ImageButtonStyle eraserBrushStyle = new ImageButton.ImageButtonStyle();
        eraserBrushStyle.imageUp = eraserBrush.getIcon();
        // Uses the same lift as the swatches so the eraser looks like one more item in the row
        // when checked.
        eraserBrushStyle.checkedOffsetY = eraserBrushStyle.pressedOffsetY = SizeManager.H_UNIT_1 * 4;
        eraserButton = new ImageButton(eraserBrushStyle);
        bottomTable.add(eraserButton).bottom().size(SizeManager.H_UNIT_1 * 5, SizeManager.H_UNIT_10).pad(SizeManager.H_UNIT_10, SizeManager.W_UNIT_1/5, 0, SizeManager.W_UNIT_1/5);
        eraserButton.setUserObject(eraserBrush);

        eraserButton.setProgrammaticChangeEvents(false);
        // Tapping a checked eraser unchecks it. The listener then checks it again through
        // onBrushSelected, so eraser mode only ends when a brush or color is picked.
        eraserButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onBrushSelected((ImageButton) actor, true);
                // While the eraser is active, no color appears selected. The brush and color
                // listeners restore the selection.
                for (ImageButton button: colorButtons) {
                    button.setChecked(false);
                }
            }
        });
        // endregion
    }

    /**
     * Hides every brush button except lastBrush, which leaves the strip collapsed to the current
     * brush. Before init sets lastBrush, it would hide all of them.
     */
    public void hideBrushes() {
        for (ImageButton button: brushButtons) {
            if (lastBrush != button)
                button.setVisible(false);
        }
    }

    /**
     * Collapses the brush strip, then unchecks the three toggles. Their listeners then hide the
     * menu, the background grid, the size slider and its label.
     */
    public boolean hidePopups() {
        hideBrushes();
        menuButton.setChecked(false);
        backgroundButton.setChecked(false);
        sizeButton.setChecked(false);
        // Always returns false.
        return false;
    }

    /**
     * Applies the canvas at once if its texture is loaded. Otherwise it queues the load and leaves
     * draw to apply it. The pick is logged in both cases.
     */
    private void loadCanvas(final Canvas canvas) {
        if (AssetManager.getInstance().isLoaded(canvas.texture, Texture.class)) {
            setCanvas(canvas);
        } else {
            // Only the latest pending pick is remembered. If another unloaded canvas is chosen
            // while one is loading, the earlier one is never applied.
            loadingCanvas = canvas;
            AssetManager.getInstance().load(canvas.texture, Texture.class, AssetManager.getInstance().params);
        }

        AnalyticsLogger.getInstance().log(Analytics.Event.SELECT_CONTENT, new HashMap<Analytics.Param, Object>(){{
            put(Analytics.Param.CONTENT_TYPE, "background");
            put(Analytics.Param.ITEM_NAME, canvas.texture);
        }});
    }

    /**
     * Clearing loadingCanvas here also stops a still-pending load from overriding this choice
     * later, when a loaded canvas is picked mid-load.
     */
    private void setCanvas(Canvas canvas) {
        loadingCanvas = null;
        // The drawing is cleared before the new background and its tint color are set.
        controller.clearCanvas();
        controller.setCurrentCanvas(AssetManager.getInstance().get(canvas.texture, Texture.class), canvas.color);
    }

    /**
     * Builds the texture paths from the style name; for example "green" gives
     * icons/green_button.png and icons/green_button_push.png. The checked drawable,
     * ..._button_push_select.png, is added only when checkAllowed is true.
     */
    private ImageButton.ImageButtonStyle getButtonStyle(String style, boolean checkAllowed) {
        ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();
        if (checkAllowed)
            buttonStyle.checked = new Image(AssetManager.getInstance().get("icons/" + style + "_button_push_select.png", Texture.class)).getDrawable();
        buttonStyle.up = new Image(AssetManager.getInstance().get("icons/" + style + "_button.png", Texture.class)).getDrawable();
        buttonStyle.down = new Image(AssetManager.getInstance().get("icons/" + style + "_button_push.png", Texture.class)).getDrawable();
        // These offsets are raw units rather than SizeManager units, so the press shift does not
        // scale with screen size.
        buttonStyle.unpressedOffsetY = -2;
        buttonStyle.pressedOffsetY = -4;
        buttonStyle.checkedOffsetY = -4;
        return buttonStyle;
    }

    private void init() {
        // The brush must come first. onColorSelected reapplies lastBrush, which is still null
        // until this call sets it and collapses the strip.
        onBrushSelected(brushButtons.get(0), false);
        onColorSelected(colorButtons.get(0), false);
    }

    /**
     * Each call applies the slider value to the current brush, resizes the shared knob drawable so
     * the knob previews the brush size, and logs a size event. The event is logged every time,
     * including calls from onBrushSelected.
     */
    private void onSizeChanged(Slider slider) {
        controller.getCurrentBrush().setSize(Math.round(slider.getValue()));
        // The knob drawable belongs to the slider's style object, so this resizes the knob the
        // slider draws.
        slider.getStyle().knob.setMinWidth(Math.round(slider.getValue()));
        slider.getStyle().knob.setMinHeight(Math.round(slider.getValue()));

        AnalyticsLogger.getInstance().log(Analytics.Event.SELECT_CONTENT, new HashMap<Analytics.Param, Object>(){{
            put(Analytics.Param.CONTENT_TYPE, "size");
            put(Analytics.Param.ITEM_NAME, slider.getValue());
        }});
    }

    /**
     * The drawing brush last chosen, which sits in the first cell of the brush strip. It is never
     * the eraser, because it is only assigned inside the non-eraser branch.
     */
    private ImageButton lastBrush;
    /**
     * log is true only for taps. With log false the method also skips its brush event, and a
     * repeat of the current brush collapses the strip instead of expanding it.
     */
    private void onBrushSelected(final ImageButton brushButton, boolean log) {
        for (ImageButton button: brushButtons) {
            button.setChecked(false);
        }
        // The eraser is not in brushButtons, so the loop above leaves it alone. When the eraser is
        // chosen, every drawing brush shows unchecked while the eraser stays checked.
        brushButton.setChecked(true);

        if (!(brushButton.getUserObject() instanceof EraserBrush)) {
            // change icon of first menu item
            if (lastBrush != null && lastBrush != brushButton) {
                // firstCell is lastBrush's cell, which is always the top slot. Exchanging the two
                // actors moves the newly chosen brush to the top. firstCell is emptied first: a
                // setActor of an actor still in the table would remove it from the table.
                Cell firstCell = ((Table) brushButton.getParent()).getCell(lastBrush);
                Cell currentCell = ((Table) brushButton.getParent()).getCell(brushButton);
                firstCell.setActor(null);
                currentCell.setActor(lastBrush);
                firstCell.setActor(brushButton);
            }

            // Worked example with the strip order pencil, marker, brush, wide, soft and pencil
            // current. Tapping pencil shows all five. Tapping wide then swaps cells, making the
            // order wide, marker, brush, pencil, soft; sets lastBrush to wide; and hides the rest.
            // Calls with log false always collapse the strip.
            if (lastBrush == brushButton && log) {
                for (ImageButton button : brushButtons) {
                    button.setVisible(true);
                }
            } else {
                lastBrush = brushButton;
                hideBrushes();
            }


            for (ImageButton button : colorButtons) {
                // Each swatch's image comes from the current brush, so swatches preview colors in
                // that brush's look. Every button has its own style instance, so each change
                // touches only one swatch.
                button.getStyle().imageUp = ((AbstractBrush) brushButton.getUserObject()).getColorIcon((DrawingColor) button.getUserObject());
            }
        }
        // This runs for the eraser too, which makes it the controller's current brush without
        // changing lastBrush.
        final AbstractBrush brush = ((AbstractBrush) brushButton.getUserObject());
        controller.setCurrentBrush(brush);
        // The slider value is shared, so the new brush takes the current size rather than keeping
        // one of its own.
        onSizeChanged(sizeSlider);

        if (log)
            AnalyticsLogger.getInstance().log(Analytics.Event.SELECT_CONTENT, new HashMap<Analytics.Param, Object>(){{
                put(Analytics.Param.CONTENT_TYPE, "brush");
                put(Analytics.Param.ITEM_NAME, brush.getId());
            }});
    }

    /**
     * Picking a color also leaves eraser mode: after storing the color, the method reinstalls
     * lastBrush, which collapses the strip and re-skins the swatches, and unchecks the eraser.
     */
    private void onColorSelected(final ImageButton colorButton, boolean log) {
        for (ImageButton button: colorButtons) {
            button.setChecked(false);
        }
        colorButton.setChecked(true);

        // The controller receives the very instance held by the button, which later lets the brush
        // listener find the swatch by reference.
        final DrawingColor currentColor = (DrawingColor)colorButton.getUserObject();
        controller.setCurrentColor(currentColor);

        // Needs lastBrush set, which init guarantees by selecting a brush first. With log false
        // this logs no second brush event, but onSizeChanged still logs its size event.
        onBrushSelected(lastBrush, false);
        eraserButton.setChecked(false);

        if (log)
            AnalyticsLogger.getInstance().log(Analytics.Event.SELECT_CONTENT, new HashMap<Analytics.Param, Object>(){{
                put(Analytics.Param.CONTENT_TYPE, "color");
                put(Analytics.Param.ITEM_NAME, currentColor.getName());
            }});
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Runs once per frame while a canvas is pending. When update() reports true, the pending
        // canvas is applied, and setCanvas clears loadingCanvas so polling stops.
        if (loadingCanvas != null && AssetManager.getInstance().update()) {
            setCanvas(loadingCanvas);
        }
        super.draw(batch, parentAlpha);
    }

    // region private classes
    private class Canvas {
        /**
         * The icon is the grid thumbnail and is fetched directly at construction. The texture is
         * the full background, which loadCanvas may have to queue. The color is passed with the
         * texture to setCurrentCanvas; the third entry reuses the first texture with a non-white
         * color.
         */
        public String icon;
        public String texture;
        public Color color;
        public Canvas(String icon, String texture, Color color) {
            this.icon = icon;
            this.texture = texture;
            this.color = color;
        }
    }
    // endregion
}
