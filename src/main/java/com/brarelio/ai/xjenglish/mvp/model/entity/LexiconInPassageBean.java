/*
 * Holds a lexicon string with its translation and American and British phonetic text, each paired
 * with a URL stored as a plain String. Nothing validates or fetches the URLs, and every field
 * starts null until set. It has the same six fields as LexiconInQuestionBean but no shared
 * supertype, so code handling both must copy values field by field. No serialVersionUID is
 * declared, so Java derives one from the class shape, and adding or removing a field changes it.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class LexiconInPassageBean implements Serializable {

   private String americanPhonetic;
   private String americanPhoneticUrl;
   private String britishPhonetic;
   private String britishPhoneticUrl;
   private String lexicon;
   private String translation;

   public final String getAmericanPhonetic() {
      return americanPhonetic;
   }

   public final String getAmericanPhoneticUrl() {
      return americanPhoneticUrl;
   }

   public final String getBritishPhonetic() {
      return britishPhonetic;
   }

   public final String getBritishPhoneticUrl() {
      return britishPhoneticUrl;
   }

   public final String getLexicon() {
      return lexicon;
   }

   public final String getTranslation() {
      return translation;
   }

   public final void setAmericanPhonetic(String americanPhonetic) {
      this.americanPhonetic = americanPhonetic;
   }

   public final void setAmericanPhoneticUrl(String americanPhoneticUrl) {
      this.americanPhoneticUrl = americanPhoneticUrl;
   }

   public final void setBritishPhonetic(String britishPhonetic) {
      this.britishPhonetic = britishPhonetic;
   }

   public final void setBritishPhoneticUrl(String britishPhoneticUrl) {
      this.britishPhoneticUrl = britishPhoneticUrl;
   }

   public final void setLexicon(String lexicon) {
      this.lexicon = lexicon;
   }

   public final void setTranslation(String translation) {
      this.translation = translation;
   }
}
