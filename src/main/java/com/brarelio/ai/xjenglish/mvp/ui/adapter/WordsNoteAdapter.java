/*
 * Shows a list of saved words and phrases, each row with a picture, the English text and either a
 * word block (phonetic and meaning) or a phrase block (meaning only), chosen by the bean's type.
 * Rows are inflated from item_iwords_note_list in onCreateDefViewHolder and filled through convert
 * into bindNote. Taps on the horn icon are registered as child clicks for the adapter's owner to
 * handle.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsNoteBean;

import java.util.ArrayList;

public class WordsNoteAdapter extends BaseQuickAdapter<WordsNoteBean.WordsInfoBean, WordsNoteAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<WordsNoteBean.WordsInfoBean> notes;

    public WordsNoteAdapter(Context context, ArrayList<WordsNoteBean.WordsInfoBean> dataList) {
        super(dataList);
        inflater = LayoutInflater.from(context);
        notes = dataList;
    }

    protected ViewHolder createNoteHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_iwords_note_list, parent, false));
    }

    protected void bindNote(ViewHolder holder, WordsNoteBean.WordsInfoBean data) {
        // The picture loads with Glide's defaults and no placeholder; into(view) cancels an
        // earlier request on a reused holder.
        Glide.with(holder.image)
                .load(data.getWordPicUrl())
                .into(holder.image);

        holder.titleText.setText(data.getWordEnText());

        // The first row hides background_lin with INVISIBLE, keeping its space; every other row
        // shows it.
        if (holder.getAdapterPosition() == 0)
            holder.background.setVisibility(View.INVISIBLE);
        else
            holder.background.setVisibility(View.VISIBLE);

        // "1" selects the word block and "2" the phrase block; comparing from the literal means a
        // null type matches neither and does not throw.
        if ("1".equals(data.getType())) {
            holder.wordsLayout.setVisibility(View.VISIBLE);
            holder.phraseLayout.setVisibility(View.GONE);

            // The phonetic is prefixed with 美 and two spaces, e.g. a symbol kæt shows as "美  kæt".
            holder.phoneticText.setText("美  " + data.getWordPhoneticSymbol());
            holder.wordDescText.setText(data.getWordChnText());
        } else if ("2".equals(data.getType())) {
            holder.wordsLayout.setVisibility(View.GONE);
            holder.phraseLayout.setVisibility(View.VISIBLE);
            holder.phraseDescText.setText(data.getWordChnText());
        }

        // The horn icon is a child click target, so its tap reaches the adapter's item-child click
        // listener with the row position.
        holder.addOnClickListener(R.id.iv_words_note_horn);
    }

    @Override
    protected void convert(ViewHolder holder, WordsNoteBean.WordsInfoBean data) {
        bindNote(holder, data);
    }

    @Override
    protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createNoteHolder(parent, viewType);
    }

    public class ViewHolder extends BaseViewHolder {
        View background;
        ImageView image;
        TextView titleText;
        LinearLayout wordsLayout;
        LinearLayout phraseLayout;
        TextView phoneticText;
        TextView wordDescText;
        TextView phraseDescText;

        public ViewHolder(View v) {
            super(v);
            background = v.findViewById(R.id.background_lin);
            image = v.findViewById(R.id.iwords_note_image);
            titleText = v.findViewById(R.id.tv_words_note_title);
            wordsLayout = v.findViewById(R.id.ll_words_note_words);
            phraseLayout = v.findViewById(R.id.ll_words_note_phrase);
            phoneticText = v.findViewById(R.id.tv_words_note_yinbiao);
            wordDescText = v.findViewById(R.id.tv_words_note_worddesc);
            phraseDescText = v.findViewById(R.id.tv_words_note_phrasedesc);
            // Poppins regular is applied once when the holder is built, to the title and phonetic
            // texts only, so binds need not reapply it.
            TypefaceHelper.INSTANCE.applyFont(titleText, Font.poppins_regular);
            TypefaceHelper.INSTANCE.applyFont(phoneticText, Font.poppins_regular);
        }
    }
}
