/*
 * Builds and draws the main menu with a scene2d stage. show creates the batch and stage, lays out
 * an icon in the left half and a button column in the right half, and starts the in-game ad. The
 * painting button switches to the canvas screen, forwarding the sharer and rater given to the
 * constructor. The more-games button calls the rater and logs an analytics event. show must run
 * before render or dispose, because both use the batch and stage it creates.
 */
package com.mireza.paint.artist.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.mireza.paint.artist.AnalyticsLogger;
import com.mireza.paint.artist.manager.AdvertisingManager;
import com.mireza.paint.artist.manager.AssetManager;
import com.mireza.paint.artist.manager.LocaleManager;
import com.mireza.paint.artist.manager.ScreenManager;
import com.mireza.paint.artist.manager.SizeManager;
import com.mireza.paint.artist.platform.Analytics;
import com.mireza.paint.artist.platform.Rater;
import com.mireza.paint.artist.platform.Sharer;

import java.util.HashMap;

public class MenuScreen implements Screen{
  private Stage stage;
  private Table table;
  private SpriteBatch batch;
  /**
   * Kept only to pass on to the canvas screen and to the more-games button.
   */
  private Sharer sharer;
  private Rater rater;

  public MenuScreen(Sharer sharer, Rater rater){
    this.sharer=sharer;
    this.rater=rater;
  }

  @Override
  public void show() {
    batch = new SpriteBatch();
    stage=new Stage();
    // Routes touch and mouse input to the stage; without this the buttons never receive clicks.
    Gdx.input.setInputProcessor(stage);

    table=new Table();
    // The table starts 50 pixels up and is 50 pixels shorter than the screen. For example, on a
    // 1280x720 screen it spans y 50 to 720, leaving the bottom strip empty.
    table.setBounds(0,50,Gdx.graphics.getWidth(), Gdx.graphics.getHeight()-50);
    stage.addActor(table);

    Image icon= new Image(AssetManager.getInstance().get("icons/icon.png",Texture.class));
    // fillY scales the icon to the cell height and keeps its aspect ratio, so a wide icon may
    // overflow or fall short of the half-width cell.
    icon.setScaling(Scaling.fillY);
    table.top().add(icon).width(Gdx.graphics.getWidth()/2).height(Gdx.graphics.getHeight()-50);

    Table buttonTable=new Table();
    ImageTextButton.ImageTextButtonStyle paintingButtonStyle=new ImageTextButton.ImageTextButtonStyle();
    paintingButtonStyle.up=new Image(AssetManager.getInstance().get("icons/green_long_button.png",Texture.class)).getDrawable();
    paintingButtonStyle.down=new Image(AssetManager.getInstance().get("icons/green_long_button_push.png",Texture.class)).getDrawable();
    paintingButtonStyle.imageUp=new Image(AssetManager.getInstance().get("icons/painting_icon.png",Texture.class)).getDrawable();
    paintingButtonStyle.font=AssetManager.getInstance().get("prehist24.ttf",BitmapFont.class);
    // The content sits one height unit up when idle and half a unit up when pressed, so it drops
    // by half a unit on touch.
    paintingButtonStyle.checkedOffsetY=paintingButtonStyle.unpressedOffsetY=SizeManager.H_UNIT_1;
    paintingButtonStyle.pressedOffsetY=0.5f*SizeManager.H_UNIT_1;

    ImageTextButton paintingButton=new ImageTextButton(LocaleManager.getInstance().t("painting"),paintingButtonStyle);
    // The image is pushed right and the label left, so the two meet near the middle of the button.
    paintingButton.getImage().setAlign(Align.right);
    paintingButton.getLabel().setAlignment(Align.left);
    paintingButton.getImageCell().width(SizeManager.W_UNIT_10 * 2).height(SizeManager.H_UNIT_10 + SizeManager.H_UNIT_1);
    paintingButton.getLabelCell().width(SizeManager.W_UNIT_10 * 2.5f).height(SizeManager.H_UNIT_10 + SizeManager.H_UNIT_1);
    paintingButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // Runs on a click of the button, replacing this menu with the canvas screen.
        ScreenManager.getInstance().show(ScreenManager.CustomScreen.CANVAS_SCREEN, sharer, rater);
      }
    });
    // The bottom padding of one height unit separates this button from the one below. row() places
    // the next button on a new line.
    buttonTable.add(paintingButton).size(SizeManager.W_UNIT_10 * 3.5f, SizeManager.H_UNIT_10+SizeManager.H_UNIT_1).pad(0,0,SizeManager.H_UNIT_1,0);
    buttonTable.row();

    TextButton.TextButtonStyle moreButtonStyle=new TextButton.TextButtonStyle();
    moreButtonStyle.up=new Image(AssetManager.getInstance().get("icons/blue_long_button.png",Texture.class)).getDrawable();
    moreButtonStyle.down=new Image(AssetManager.getInstance().get("icons/blue_long_button_push.png",Texture.class)).getDrawable();
    // This button uses offsets twice as large as the painting button's, with the same half-unit
    // drop when pressed.
    moreButtonStyle.checkedOffsetY=moreButtonStyle.unpressedOffsetY=2*SizeManager.H_UNIT_1;
    moreButtonStyle.pressedOffsetY=1.5f*SizeManager.H_UNIT_1;
    moreButtonStyle.font=AssetManager.getInstance().get("prehist24.ttf",BitmapFont.class);

    TextButton moreButton=new TextButton(LocaleManager.getInstance().t("more_games"),moreButtonStyle);
    moreButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent changeEvent, Actor actor) {
        rater.moreGames();
        // Logs a SEARCH event with an empty parameter map after asking the platform to show more
        // games.
        AnalyticsLogger.getInstance().log(Analytics.Event.SEARCH,new HashMap<Analytics.Param, Object>());
      }
    });
    // The width is a third of W_UNIT_100, and the top padding adds two height units of space above
    // the button.
    buttonTable.add(moreButton).size(SizeManager.W_UNIT_100/3,SizeManager.H_UNIT_10+SizeManager.H_UNIT_1).pad(2*SizeManager.H_UNIT_1,0,0,0);

    // Added to the same row as the icon, so the buttons take the right half of the screen.
    table.add(buttonTable).width(Gdx.graphics.getWidth()/2);

    // The banner takes the free bottom 50 pixels.
    AdvertisingManager.getInstance().showInGameAd();
  }

  @Override
  public void render(float delta) {
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    batch.begin();

    // The background is stretched to the full screen, and it is drawn before the stage so the
    // widgets appear on top of it.
    batch.draw(AssetManager.getInstance().get("backgrounds/startscreen_back.png",Texture.class),0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());

    batch.end();

    // Advances widget actions by the frame time before drawing, so press animations progress.
    stage.act(delta);
    stage.draw();
  }

  @Override
  public void resize(int width, int height) {

  }

  @Override
  public void pause() {

  }

  @Override
  public void resume() {

  }

  @Override
  public void hide() {

  }

  @Override
  public void dispose() {
    // Frees only what show created; textures and fonts come from the shared AssetManager and are
    // left to it.
    stage.dispose();
    batch.dispose();
  }
}
