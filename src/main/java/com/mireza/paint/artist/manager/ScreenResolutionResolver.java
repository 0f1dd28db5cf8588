package com.mireza.paint.artist.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class ScreenResolutionResolver implements FileHandleResolver {

    private String quality = "128";

    @Override
    public FileHandle resolve(String fileName) {
        // Icons are looked up in the subfolder for the current quality
      String filePath = fileName.startsWith("icons") ? "icons/" + quality + fileName.replace("icons", "") : fileName;
        return Gdx.files.internal(filePath);
    }

    /**
     * Sets screen quality to resolve
     * @param quality name of the icons subfolder
     */
    public void setQuality(String quality) {
        // Only affects files resolved after this call; textures already loaded keep their folder.
        this.quality = quality;
    }
}
