/*
 * An activity whose creation only runs the superclass setup and then inflates
 * activity_writing_again_distinguish as its content; it has no state of its own.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brarelio.ai.xjenglish.R;

public final class WritingAgainDistinguishActivity extends AppCompatActivity {


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_writing_again_distinguish);
  }
}
