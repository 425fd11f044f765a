/*
 * Adapts a list of AxListItems to a list view. Each row is inflated from ax_list_layout only when
 * no recycled row is offered, its TextView is cached in a holder stored as the view's tag, and
 * every call then rebinds that TextView to the label of the item at the requested position.
 */
package axon.apps.brainillusions;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class AxListAdapter extends BaseAdapter {

    private List<AxListItems> AxItemsList;
    private LayoutInflater mInflater;

    // Constructor
    public AxListAdapter(Activity activity, List<AxListItems> itemList) {
        super();
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AxItemsList = itemList;

    }

    @Override
    public int getCount() {
        return AxItemsList.size();
    }

    @Override
    public AxListItems getItem(int position) {
        return AxItemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so row 3 reports id 3, and ids follow the list order
        // rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means no recycled row is available, so one is inflated with
        // attachToRoot false, leaving the list to attach it.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.ax_list_layout, parent, false);
            holder.itemString = (TextView) convertView.findViewById(R.id.item_string);
            holder.itemPosition = position;
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebinding runs for new and recycled rows alike, so a reused row never keeps the text of
        // the item it showed before.
        AxListItems items = AxItemsList.get(position);
        holder.itemString.setText(items.getItemString());
        return  convertView;
    }
}
