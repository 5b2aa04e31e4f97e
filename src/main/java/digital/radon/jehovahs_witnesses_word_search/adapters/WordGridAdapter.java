/*
 * Shows each word to find in a platform one-line row and strikes through those in its found set.
 */
package digital.radon.jehovahs_witnesses_word_search.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One cell per word to find. Found words are struck through.
 */
public class WordGridAdapter extends ArrayAdapter<String> {

    private Set<String> foundWords = new HashSet<>();

    public WordGridAdapter(Context context, List<String> words) {
        super(context, android.R.layout.simple_list_item_1, words);
    }

    public void markWordFound(String word) {
        foundWords.add(word);
        // Redraws the visible rows so the new strike appears at once.
        notifyDataSetChanged();
    }

    public void setFoundWords(Set<String> words) {
        // Copies the caller's set and does not refresh, so the list redraws only on its next
        // layout or notify.
        foundWords = new HashSet<>(words);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        int flags = view.getPaintFlags();
        boolean found = foundWords.contains(getItem(position));
        // The flag is cleared as well as set because rows are recycled; a reused row from a found
        // word would otherwise stay struck.
        view.setPaintFlags(found ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        return view;
    }
}
