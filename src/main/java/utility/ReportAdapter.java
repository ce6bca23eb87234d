/*
 * Turns an array of "label<>tag" strings into list rows inflated from R.layout.row. Each row shows
 * the label and stores the tag on the row view. Stable ids are each string's index in the original
 * array.
 */
package utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raj.bocw.R;

import java.util.HashMap;

public class ReportAdapter extends ArrayAdapter<String> {
	
	  private final Context context;
	  private final String[] values;
	  
	  /**
	   * Maps each full string to its index. With duplicate strings the last index wins, so equal
	   * entries share one id.
	   */
	  HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

	  public ReportAdapter(Context context, String[] values) {
	    super(context, R.layout.row, values);
	    this.context = context;
	    this.values = values;
	    for (int i = 0; i < values.length; ++i) {
	        mIdMap.put(values[i], i);
	      }
	  }
	  
	  @Override
	  public long getItemId(int position) {
	    String item = getItem(position);
	    // Unboxes the stored index. An item that is missing from the map would throw
	    // NullPointerException here.
	    return mIdMap.get(item);
	  }

	  @Override
	  public boolean hasStableIds() {
	    return true;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A new row is inflated on every call, and convertView is not reused.
	    View rowView = inflater.inflate(R.layout.row, parent, false);
	    TextView textView = rowView.findViewById(R.id.reportItemLabel);
	    
	    // Each value is "label<>tag"
	    String[] data = values[position].split("<>");
	    
	    // split never returns null. A string without "<>" gives one element and leaves the row's
	    // text and tag unset; e.g. "Daily<>d1" shows Daily and is tagged d1.
	    if(data!=null && data.length>1) {
	    	
	    	textView.setText(data[0]);
	    	rowView.setTag(data[1]);
	    }
	    return rowView;
	  }
	}
