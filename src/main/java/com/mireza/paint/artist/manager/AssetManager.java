/*
 * Singleton libGDX asset manager that queues every font and texture the app uses. Its file
 * resolver redirects icon paths into a quality subfolder. init must be called before loading
 * starts: it registers the FreeType loaders and then queues the resources. Font pixel sizes come
 * from SizeManager, so SizeManager has to be initialised first. Textures share one parameter
 * object with linear filtering.
 */
package com.mireza.paint.artist.manager;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

public class AssetManager extends com.badlogic.gdx.assets.AssetManager {

    private static AssetManager instance;
    private static AssetManager localInstance;

    public static int VIEWPORT_WIDTH = 640;
    public static int VIEWPORT_HEIGHT = 358;

    /**
     * Shared by every texture load below, so a change here affects all queued textures at once.
     */
    public TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();

    public static AssetManager getInstance() {
        // Created lazily on first access, so the resolver is fixed for the lifetime of the
        // instance.
        if (instance == null) {
            ScreenResolutionResolver resolver = new ScreenResolutionResolver();
            instance = new AssetManager(resolver);
        }
        return instance;
    }

    private AssetManager(FileHandleResolver resolver) {
        super(resolver);
        // Linear filtering in both directions smooths textures that are drawn at sizes other than
        // their native size.
        params.minFilter = Texture.TextureFilter.Linear;
        params.magFilter = Texture.TextureFilter.Linear;
    }

    /**
     * The string passed in becomes the font glyph set, so only those characters can be drawn with
     * the queued fonts.
     */
    public void init(String locale){
        // The generator loader has to be registered too, because the FreeType font loader loads
        // its generator as a dependency.
        setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(getFileHandleResolver()));
        // Binds the .ttf suffix to the FreeType loader, which is why the font asset names below
        // end in .ttf even though they are only keys.
        setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(getFileHandleResolver()));
        loadResources(locale);
    }

    /**
     * load only queues assets; they can be fetched only after the asset manager's update or
     * finishLoading has processed the queue.
     */
    private void loadResources(String locale){

        //Load fonts
        //PREHIST 24.0
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontSmall = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontSmall.fontFileName = "fonts/Prehist-Regular.ttf";
        // Scaled by screen width, for example a 1920 px wide screen gives a multiplier of 2.0 and
        // a 48 px font; if SizeManager has not been initialised the multiplier is 0 and the size
        // is 0.
        fontSmall.fontParameters.size = SizeManager.getMultipliedSize(24);
        fontSmall.fontParameters.spaceY = SizeManager.getMultipliedSize(8);
        fontSmall.fontParameters.characters = locale;
        // The name "prehist24.ttf" is only the lookup key, and the real file comes from
        // fontFileName, so all three fonts share one file at different sizes.
        load("prehist24.ttf", BitmapFont.class, fontSmall);

        //PREHIST 14.0
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontSmaller = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontSmaller.fontFileName = "fonts/Prehist-Regular.ttf";
        fontSmaller.fontParameters.size = SizeManager.getMultipliedSize(14);
        fontSmaller.fontParameters.characters = locale;
        load("prehist14.ttf", BitmapFont.class, fontSmaller);

        //PREHIST 28.0
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontBig2 = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontBig2.fontFileName = "fonts/Prehist-Regular.ttf";
        fontBig2.fontParameters.size = SizeManager.getMultipliedSize(28);
        fontBig2.fontParameters.characters = locale;
        load("prehist28.ttf", BitmapFont.class, fontBig2);

        //Load textures
        load("icons/icon.png", Texture.class, params);
        load("icons/opacity_icon.png", Texture.class, params);
        load("icons/size_icon.png", Texture.class, params);

        //main menu image
        load("backgrounds/startscreen_back.png", Texture.class, params);

        //long buttons
        load("icons/green_long_button.png", Texture.class, params);
        load("icons/green_long_button_push.png", Texture.class, params);
        load("icons/blue_long_button.png", Texture.class, params);
        load("icons/blue_long_button_push.png", Texture.class, params);
        load("icons/gold_long_button.png", Texture.class, params);
        load("icons/gold_long_button_push.png", Texture.class, params);

        //square buttons
        load("icons/blue_button.png", Texture.class, params);
        load("icons/blue_button_push.png", Texture.class, params);
        load("icons/blue_button_push_select.png", Texture.class, params);
        load("icons/green_button.png", Texture.class, params);
        load("icons/green_button_push.png", Texture.class, params);
        load("icons/green_button_push_select.png", Texture.class, params);

        //other game textures
        load("icons/frame.png", Texture.class, params);
        load("icons/painting_icon.png", Texture.class, params);
        load("icons/background_icon.png", Texture.class, params);
        load("icons/menu_icon.png", Texture.class, params);

        //brushes
        load("transparent32.png", Texture.class, params);

        load("brushes/brush_01.png", Texture.class, params);
        load("brushes/brush_icon_01.png", Texture.class, params);
        load("brushes/brush_02.png", Texture.class, params);
        load("brushes/brush_icon_02.png", Texture.class, params);
        load("brushes/brush_03.png", Texture.class, params);
        load("brushes/brush_icon_03.png", Texture.class, params);
        load("brushes/brush_04.png", Texture.class, params);
        load("brushes/brush_icon_04.png", Texture.class, params);
        load("brushes/brush_05.png", Texture.class, params);
        load("brushes/brush_icon_05.png", Texture.class, params);

        load("icons/eraser.png", Texture.class, params);

        load("brushes/brush_colors_01.png", Texture.class, params);
        load("brushes/brush_colors_02.png", Texture.class, params);
        load("brushes/brush_colors_03.png", Texture.class, params);
        load("brushes/brush_colors_04.png", Texture.class, params);
        load("brushes/brush_colors_05.png", Texture.class, params);

        //hud textures
        load("icons/progress_size.png", Texture.class, params);
        load("icons/progress_alpha.png", Texture.class, params);
        load("icons/progress_back.png", Texture.class, params);
        load("icons/progress.png", Texture.class, params);
        // Kept apart from "icons/frame.png" because only the icons path gets the quality
        // subfolder; the two keys point to different files.
        load("backgrounds/frame.png", Texture.class, params);

        //backgrounds
        load("backgrounds/background_01_icon.png", Texture.class, params);
        load("backgrounds/background_01.png", Texture.class, params);
        load("backgrounds/background_03_icon.png", Texture.class, params);
        load("backgrounds/background_06_icon.png", Texture.class, params);
        load("backgrounds/background_08_icon.png", Texture.class, params);
        load("backgrounds/background_09_icon.png", Texture.class, params);
        load("backgrounds/background_10_icon.png", Texture.class, params);

        load("backgrounds/picture_back_icon.png", Texture.class, params);
        load("backgrounds/field_back_icon.png", Texture.class, params);
        load("backgrounds/sea_back_icon.png", Texture.class, params);
        load("backgrounds/space_back_icon.png", Texture.class, params);
        load("backgrounds/table_back_icon.png", Texture.class, params);
        load("backgrounds/window_back_icon.png", Texture.class, params);

        //menu icons
        load("icons/share_icon.png", Texture.class, params);
        load("icons/rate_icon.png", Texture.class, params);

        //watermark
        load("icons/watermark.png", Texture.class, params);
    }
}
