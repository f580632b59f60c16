/*
 * Plain data holder: an outer config object wraps a nested Theme that carries one color string,
 * and both are read through getters.
 */
package com.app.model;

/**
 * 主题包里 app.json 的内容
 */
public class ThemeConfig {
    public Theme theme;

    public Theme getTheme() {
        return theme;
    }

    public static class Theme {
        public String themeColor;

        public String getThemeColor() {
            return themeColor;
        }
    }
}
