package axon.apps.brainillusions;

import android.widget.TextView;

/**
 * Row views of AxListAdapter, kept in the row's tag so recycled rows skip the lookup.
 */
class ViewHolder {
    TextView itemString;
    int itemPosition;
}
