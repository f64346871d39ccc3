/*
 * Carries a label and a value as two public string fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

class OptionsBean  {
    public String label;

    public String value;
}
