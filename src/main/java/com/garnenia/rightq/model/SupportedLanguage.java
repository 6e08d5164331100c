/*
 * Describes one selectable language by a drawable resource id, a string resource id for its name,
 * and a language code.
 */
package com.garnenia.rightq.model;

import java.util.Objects;

public class SupportedLanguage {

    private int drawableId;
    private int languageNameStringId;
    private String languageCode;

    public SupportedLanguage(int drawableId, int languageName, String languageCode) {
        this.drawableId = drawableId;
        this.languageNameStringId = languageName;
        this.languageCode = languageCode;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * Returns the string resource id, not the name text.
     */
    public int getLanguageName() {
        return languageNameStringId;
    }

    public void setLanguageName(int languageName) {
        this.languageNameStringId = languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * Equality and hashCode use only languageCode, so entries with the same code but different
     * icons or names are equal; AuthChoiceFragment's indexOf lookup depends on this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SupportedLanguage that = (SupportedLanguage) o;
        return Objects.equals(languageCode, that.languageCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(languageCode);
    }
}
