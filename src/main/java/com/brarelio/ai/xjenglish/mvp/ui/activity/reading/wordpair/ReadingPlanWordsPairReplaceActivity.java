/*
 * Hosts a web page through WebViewActivity and waits for the page's script to call synonymDone
 * with a JSON result. That call parses the result and starts
 * ReadingPlanWordsPairReplaceResultActivity under request code 100, passing the report info along
 * with the extras this activity was launched with. onActivityResult then uses that screen's result
 * code to rebuild this screen, close it, or close it while reporting success. A findViewById cache
 * keyed by id is kept alongside.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.wordpair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingFinishResultBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ReadingPlanWordsPairReplaceActivity extends WebViewActivity {
   /**
    * Views found by id, filled lazily by _$_findCachedViewById and emptied only by
    * _$_clearFindViewByIdCache.
    */
   public Map<Integer, View> viewCache = new LinkedHashMap<>();
   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      // Only results from the screen launched in synonymDone are handled: code 2 rebuilds this
      // activity, cancel closes it, OK is passed up to the caller before closing, and any other
      // code leaves it open.
      if(requestCode==100 ){
         if(resultCode == 2){
            this.recreate();;
         }
         if(resultCode ==Activity.RESULT_CANCELED ){
            finish();
         }
         if(resultCode==Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();;
         }
      }
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      this.viewCache.clear();
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   @Override
   @Nullable
   public View _$_findCachedViewById(int id) {
      View view = this.viewCache.get(id);
      // Only non-null lookups are stored, so an id absent from the layout is searched again on
      // every call.
      if(view == null) {
         view = this.findViewById(id);
         if(view == null) {
            return null;
         }

         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   /**
    * Called from the page's JavaScript; result must be JSON shaped like ReadingFinishResultBean,
    * and error is only logged.
    */
   @JavascriptInterface
   public final void synonymDone(String result, String error) {
      Log.d("JavascriptInterface", "synonymDone: " + result + ", " + error);
      ReadingFinishResultBean resultBean = new Gson().fromJson(result, ReadingFinishResultBean.class);
      Intent intent = new Intent(this, ReadingPlanWordsPairReplaceResultActivity.class);
      intent.putExtra("textId",getIntent().getStringExtra("textId"));
      // Int extras missing from the launching intent are forwarded as 0.
      intent.putExtra("sourceType",getIntent().getIntExtra("sourceType",0));
      intent.putExtra("quesSetType",getIntent().getIntExtra("quesSetType",0));
      intent.putExtra("isStart",getIntent().getIntExtra("isStart",0));
      intent.putExtra("type",getIntent().getIntExtra("type",0));
      intent.putExtra("quesSetId",getIntent().getIntExtra("quesSetId",0));
      intent.putExtra("reportInfo",resultBean.getReportInfo());
      this.startActivityForResult(intent,100);
   }
}
