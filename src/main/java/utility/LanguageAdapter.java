/*
 * Lists entries of the form "label:tag", showing the label and attaching the tag to the row view,
 * where getTag can read it back.
 */
package utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raj.bocw.R;

public class LanguageAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;

    public LanguageAdapter(Context context, String[] values) {
        super(context, R.layout.row, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates a new row on every call and does not reuse convertView.
        View rowView = inflater.inflate(R.layout.row, parent, false);
        TextView tv = rowView.findViewById(R.id.reportItemLabel);
        // Only the first two parts are used: "French:FRENCH:x" shows French with tag FRENCH. An
        // entry with no colon gives a row with unchanged text and no tag.
        String[] labelWithTag = values[position].split(":");
        if (labelWithTag.length > 1) {
            tv.setText(labelWithTag[0]);
            rowView.setTag(labelWithTag[1]);
        }
        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
