/*
 * Singleton string table that holds the UI texts and the font glyph set for one language. Russian
 * is chosen only for the exact code "ru", and every other code gets English. init fills the map; t
 * and getCharacters read from it.
 */
package com.mireza.paint.artist.manager;

import java.util.HashMap;
import java.util.Map;

public class LocaleManager {

    private static LocaleManager ourInstance = new LocaleManager();

    /**
     * Both branches write the same keys, so calling init again overwrites every entry rather than
     * mixing languages.
     */
    private Map<String, String> translations = new HashMap<String, String>();

    public static LocaleManager getInstance() {
        return ourInstance;
    }

    private LocaleManager() {

    }

    public void init(String locale) {
        // A null locale would throw here, so callers must pass a non-null code.
        if (locale.equals("ru")) {
            // Glyph set for font generation: it covers Cyrillic and Latin letters, digits and
            // punctuation, so any text outside it cannot be drawn.
            translations.put("characters", "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯRUB$ABCDEFGHIJKLMNOPQRSTUVWXYZабвгдеёжзийклмнопрстуфхцчшщъыьэюя1234567890.,:;_¡!¿?\"'+-*/()[]={}%");
            translations.put("painting", "Рисование");
            translations.put("more_games", "Еще игры");
            translations.put("main_menu", "Главное меню");
            translations.put("menu", "Меню");
            translations.put("share", "Поделиться");
            translations.put("rate", "Оценить");
            translations.put("size", "Размер");
            translations.put("opacity", "Прозрачность");
            translations.put("background", "Фон");
            translations.put("outline", "Раскраска");
            translations.put("subscription", "Получите еще больше раскрасок и их обновление");
            translations.put("subscription_week", "На неделю");
            translations.put("subscription_month", "На месяц");
            translations.put("subscription_cancel", "Закрыть");
            translations.put("subscription_success", "Спасибо за подписку!\nВаши новые раскраски\nуже начали загружаться");
            translations.put("subscription_success_close", "Хорошо");
        } else {
            // The English set also includes the letters of "руб", so those can still be rendered.
            translations.put("characters", "ABCDEFGHIJKLMNOPQRSTUVWXYZ$руб" +
                    "abcdefghijklmnopqrstuvwxyz1234567890.,:;_¡!¿?\"'+-*/()[]={}%");
            translations.put("painting", "Painting");
            translations.put("more_games", "More games");
            translations.put("main_menu", "Main menu");
            translations.put("menu", "Menu");
            translations.put("share", "Share");
            translations.put("rate", "Rate");
            translations.put("size", "Size");
            translations.put("background", "Background");
            translations.put("opacity", "Opacity");
            translations.put("outline", "Coloring");
            translations.put("subscription", "Get more contours and updates");
            translations.put("subscription_week", "For a week");
            translations.put("subscription_month", "For a month");
            translations.put("subscription_cancel", "Close");
            translations.put("subscription_success", "Thank you for a subscription!\n Your new contours\nare downloading now");
            translations.put("subscription_success_close", "Ok");
        }
    }

    /**
     * Returns null for an unknown key or before init has run.
     */
    public String t(String code) {
        return translations.get(code);
    }

    public String getCharacters() {
        return translations.get("characters");
    }

}
